/*
 * Holds one audio item with the same scalar fields as HotAudioBean except play_url_with_token,
 * plus cats, a list of CatgorysBean id and name pairs. It does not extend HotAudioBean, so code
 * that takes a HotAudioBean or AudioBean cannot take this class without copying fields across.
 * toString prints every field, the category list through each CatgorysBean's toString, and then
 * BaseBean's text.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

import java.util.List;

public class SpecifyAudioBean extends BaseBean {


    private static final long serialVersionUID = -1458121955053472962L;

    public String performer;
    public String lyrics;
    public int audio_price;
    public int duration;
    public int has_chapter;
    /**
     * Both ends read 0 when unset, so an unfilled range prints as age_to=0, age_from=0.
     */
    public int age_to;
    public int age_from;
    public String md5_file;
    public String author;
    public String play_url;
    public String id;
    public String audio_filename;
    public int filesize;
    public String taxonomys;
    public String editor_comment;
    public String audio_id;
    public String description;
    public int audio_size;
    public int price;
    public String audio_name;
    public int chapter_count;
    public int audio_bitrate;
    public int bitrate;
    public String md5;
    public String name;
    public int is_multichapter;
    public String icon;
    /**
     * Each element prints through CatgorysBean.toString, which appends BaseBean's text itself, so
     * that suffix repeats once per category inside the brackets.
     */
    public List<CatgorysBean> cats;

    /**
     * A new field has to be added here by hand too, or it will not be printed.
     */
    @Override
    public String toString() {
        return "SpecifyAudioBean{" +
                "performer='" + performer + '\'' +
                ", lyrics='" + lyrics + '\'' +
                ", audio_price=" + audio_price +
                ", duration=" + duration +
                ", has_chapter=" + has_chapter +
                ", age_to=" + age_to +
                ", age_from=" + age_from +
                ", md5_file='" + md5_file + '\'' +
                ", author='" + author + '\'' +
                ", play_url='" + play_url + '\'' +
                ", id='" + id + '\'' +
                ", audio_filename='" + audio_filename + '\'' +
                ", filesize=" + filesize +
                ", taxonomys='" + taxonomys + '\'' +
                ", editor_comment='" + editor_comment + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", description='" + description + '\'' +
                ", audio_size=" + audio_size +
                ", price=" + price +
                ", audio_name='" + audio_name + '\'' +
                ", chapter_count=" + chapter_count +
                ", audio_bitrate=" + audio_bitrate +
                ", bitrate=" + bitrate +
                ", md5='" + md5 + '\'' +
                ", name='" + name + '\'' +
                ", is_multichapter=" + is_multichapter +
                ", icon='" + icon + '\'' +
                ", cats=" + cats +
                "} " + super.toString();
    }

    /**
     * A minimal category pair that uses the same names cat_id and cat_name as AudioCatgoryBean but
     * is a separate type, so values must be copied between the two.
     */
    public static class CatgorysBean extends BaseBean {

        private static final long serialVersionUID = 7179790325376714308L;

        public int cat_id;
        public String cat_name;

        @Override
        public String toString() {
            return "CatgorysBean{" +
                    "cat_id=" + cat_id +
                    ", cat_name='" + cat_name + '\'' +
                    "} " + super.toString();
        }
    }
}
