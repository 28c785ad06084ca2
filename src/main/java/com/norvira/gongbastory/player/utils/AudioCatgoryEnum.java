/*
 * Maps each audio category to an integer id and a Chinese display name. The two static lookups
 * scan every constant in declaration order to translate a name to its id or an id to its name.
 */
package com.norvira.gongbastory.player.utils;

public enum AudioCatgoryEnum {
    STORY_SLEEP(6709,"睡前故事"),//故事
    STORY_BOY(11893,"男孩故事"),
    STORY_GIRL(11549, "女孩故事"),
    STORY_CLASSIC(12029,"经典童话"),
    STORY_IDIOM(10046, "智慧故事"),
    STORY_FABLE(12030,"经典寓言"),
    SONG_CLASSIC(8118,"经典儿歌"),//儿歌
    SONG_MUSIC(13945, "韵律童谣"),
    SONG_HABIT(14655,"幼小衔接"),
    POETRY_ANCIENT(7983,"古诗精选"),//国学教育
    POETRY_CHINESE(8119,"国学启蒙"),
    POETRY_READING(10510,"国学诵读" ),
    ENGLISH_SONG(10715,"英语儿歌"),//英语
    ENGLISH_STORY(10716,"英语故事"),
    ENGLISH_INITIATION(11678,"英语启蒙");

    AudioCatgoryEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    private int key;
    private String value;

    /**
     * The match uses getValue().equals(name), so a null name matches nothing. Any name not listed
     * falls through to -1.
     */
    public static int getCatgoryId(String name) {
        for (AudioCatgoryEnum audioCatgoryEnum : AudioCatgoryEnum.values()) {
            if (audioCatgoryEnum.getValue().equals(name)) {
                return  audioCatgoryEnum.getKey();
            }
        }
        return -1;
    }

    /**
     * An unknown key yields an empty string rather than null, so callers can set it on a view
     * directly.
     */
    public static String getCatgoryName(int key) {
        for (AudioCatgoryEnum audioCatgoryEnum : AudioCatgoryEnum.values()) {
            if (audioCatgoryEnum.getKey()==key) {
                return  audioCatgoryEnum.getValue();
            }
        }
        return "";
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AudioCatgoryEnum{" +
                "key=" + key +
                ", value='" + value + '\'' +
                "} " + super.toString();
    }
}
