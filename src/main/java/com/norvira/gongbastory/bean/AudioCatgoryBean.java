/*
 * Carries one category record as public fields and prints them all, followed by BaseBean's text,
 * in toString.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

public class AudioCatgoryBean extends BaseBean {


    private static final long serialVersionUID = -3854798149666848335L;

    public int cat_count;
    public String cat_icon_url;
    public String cat_name;
    public int cat_id;
    public String cat_group_age_scope;
    /**
     * A plain int like cat_id, so an unset value reads as 0, the same as an explicit 0.
     */
    public int cat_parent;

    @Override
    public String toString() {
        return "AudioCatgoryBean{" +
                "cat_count=" + cat_count +
                ", cat_icon_url='" + cat_icon_url + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", cat_id=" + cat_id +
                ", cat_group_age_scope='" + cat_group_age_scope + '\'' +
                ", cat_parent=" + cat_parent +
                "} " + super.toString();
    }
}
