/*
 * Play modes with fixed integer codes, so a mode can be kept as a number and turned back into a
 * constant.
 */
package com.norvira.gongbastory.player.utils;

public enum PlayModeEnum {
    LOOP(0),//顺序播放
    SHUFFLE(1),//随机播放
    SINGLE(2);//单曲循环

    PlayModeEnum(int value) {
        this.value = value;
    }

    private int value;

    /**
     * An unknown value gives LOOP, the default order.
     */
    public static PlayModeEnum valueOf(int value) {
        for (PlayModeEnum playModeEnum : PlayModeEnum.values()) {
            if (playModeEnum.value() == value) {
                return playModeEnum;
            }
        }
        return LOOP;
    }

    public int value() {
        return value;
    }
}
