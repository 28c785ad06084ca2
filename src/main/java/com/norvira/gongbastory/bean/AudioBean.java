/*
 * Holds one audio item with its chapter list. It inherits every field of HotAudioBean and adds
 * chapters, whose entries are ChaptersBean values. toString prints this class's part first and
 * then the HotAudioBean part, so one call dumps the whole item and each chapter.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

import java.util.List;

public class AudioBean extends HotAudioBean {


    private static final long serialVersionUID = -1922437789772862045L;
    /**
     * May be null, in which case toString prints chapters=null instead of failing.
     */
    public List<ChaptersBean> chapters;

    @Override
    public String toString() {
        return "AudioBean{" +
                "chapters=" + chapters +
                "} " + super.toString();
    }

    /**
     * One chapter entry with its own play_url and md5, separate from the enclosing item's fields;
     * nothing here links the two.
     */
    public static class ChaptersBean extends BaseBean {

        private static final long serialVersionUID = -4466632665063229231L;

        public int status;
        public String name;
        public String lyrics;
        public String play_url;
        public String chapter_id;
        public int free;
        public int filesize;
        public int duration;
        public int order_no;
        public String md5;

        @Override
        public String toString() {
            return "ChaptersBean{" +
                    "status=" + status +
                    ", name='" + name + '\'' +
                    ", lyrics='" + lyrics + '\'' +
                    ", play_url='" + play_url + '\'' +
                    ", chapter_id='" + chapter_id + '\'' +
                    ", free=" + free +
                    ", filesize=" + filesize +
                    ", duration=" + duration +
                    ", order_no=" + order_no +
                    ", md5='" + md5 + '\'' +
                    "} " + super.toString();
        }
    }
}
