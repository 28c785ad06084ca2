/*
 * Holds one audio item's metadata as public fields that callers fill and read directly. AudioBean
 * extends it with a chapter list, so every field here also exists on AudioBean. toString prints
 * every field in declaration order and then BaseBean's text.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

public class HotAudioBean extends BaseBean {


    /**
     * A fixed serialVersionUID lets Java serialization read stored copies after the field list
     * changes; changing the number makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 7407595806902188544L;

    public String performer;
    public String lyrics;
    public int audio_price;
    /**
     * play_url_with_token and play_url are separate fields; nothing here derives one from the
     * other, so whoever fills the object sets each.
     */
    public String play_url_with_token;
    public int duration;
    public int has_chapter;
    public int age_to;
    public int age_from;
    public String md5_file;
    public String author;
    public String play_url;
    public String id;
    public String audio_filename;
    /**
     * filesize and audio_size, bitrate and audio_bitrate, and price and audio_price are likewise
     * independent ints that read 0 when unset.
     */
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
    /**
     * is_multichapter, has_chapter and chapter_count are three separate ints; nothing in the class
     * ties their values together.
     */
    public int is_multichapter;
    public String icon;

    /**
     * A new field has to be added here by hand as well, or it will be missing from the printed
     * text.
     */
    @Override
    public String toString() {
        return "HotAudioBean{" +
                "performer='" + performer + '\'' +
                ", lyrics='" + lyrics + '\'' +
                ", audio_price=" + audio_price +
                ", play_url_with_token='" + play_url_with_token + '\'' +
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
                "} " + super.toString();
    }
}
