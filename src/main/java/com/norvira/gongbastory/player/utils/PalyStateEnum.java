/*
 * Defines four player state codes, 0 to 3, each with an exist flag. Static predicates compare a
 * raw int state against one constant's key, so callers can pass plain ints around and still test
 * them here.
 */
package com.norvira.gongbastory.player.utils;

public enum PalyStateEnum {
    STATE_IDLE(0,true),//初始状态
    STATE_PREPARING(1,true),//准备状态
    STATE_PLAYING(2,true),//播放中状态
    STATE_PAUSE(3,true);//暂停状态

    PalyStateEnum(int key, boolean exist) {
        this.key = key;
        this.exist = exist;
    }

    private int key;
    private boolean exist;

    /**
     * Returns the exist flag of the first constant whose key equals num, or false when no key
     * matches. Every constant is declared with exist true, so state(2) is true and state(7) is
     * false.
     */
    public static boolean state(int num) {
        boolean result = false;
        for (PalyStateEnum playStateEnum : PalyStateEnum.values()) {
            if (playStateEnum.getKey()==num) {
                result = playStateEnum.isExist();
                break;
            }
        }
        return result;
    }

    public static boolean isPreparing(int state){
        return state==PalyStateEnum.STATE_PREPARING.getKey();
    }


    public static boolean isPlaying(int state){
        return state==PalyStateEnum.STATE_PLAYING.getKey();
    }

    public static boolean isPausing(int state){
        return state==PalyStateEnum.STATE_PAUSE.getKey();
    }

    public static boolean isIdle(int state){
        return state==PalyStateEnum.STATE_IDLE.getKey();
    }


    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    @Override
    public String toString() {
        return "PalyStateEnum{" +
                "key=" + key +
                ", exist=" + exist +
                "} " + super.toString();
    }
}
