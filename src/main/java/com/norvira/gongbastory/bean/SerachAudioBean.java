/*
 * Holds one search hit as public fields, a smaller set than HotAudioBean plus a cats list.
 * toString prints every field and then BaseBean's text.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

import java.util.List;

public class SerachAudioBean extends BaseBean {


    /**
     * Fixing this number keeps serialized copies readable across field changes; a new value breaks
     * reading the old ones.
     */
    private static final long serialVersionUID = -8516224261513340711L;

    public int audio_price;
    public String name;
    public String play_url;
    public int price;
    public String audio_name;
    public int has_chapter;
    public String audio_filename;
    public String md5_file;
    public int chapter_count;
    public int is_multichapter;
    public String taxonomys;
    public String md5;
    public String id;
    public String audio_id;
    public String icon;
    /**
     * The element type is left open, so readers must cast each element; when printed, List's
     * toString calls each element's own toString.
     */
    public List<?> cats;

    @Override
    public String toString() {
        return "SerachAudioBean{" +
                "audio_price=" + audio_price +
                ", name='" + name + '\'' +
                ", play_url='" + play_url + '\'' +
                ", price=" + price +
                ", audio_name='" + audio_name + '\'' +
                ", has_chapter=" + has_chapter +
                ", audio_filename='" + audio_filename + '\'' +
                ", md5_file='" + md5_file + '\'' +
                ", chapter_count=" + chapter_count +
                ", is_multichapter=" + is_multichapter +
                ", taxonomys='" + taxonomys + '\'' +
                ", md5='" + md5 + '\'' +
                ", id='" + id + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", icon='" + icon + '\'' +
                ", cats=" + cats +
                "} " + super.toString();
    }
}
