/*
 * Integer codes carried in MessageEvent.type and posted on EventBus; MusicPlayService posts the
 * playing and next-track codes.
 */
package com.norvira.gongbastory.eventbus;

public final class EventbusType {

    /** 网络连接*/
    public static final int TYPE_NET_CONNECT = 100001;

    /** 网络未连接*/
    public static final int TYPE_NET_UNCONNECT = 100002;

    /** 播放开始*/
    public static final int TYPE_AUDIO_PLAYING = 100003;

    /** 跳转到发现页*/
    public static final int TYPE_GOTO_FIND_FRAGMENT = 100004;

    /** 播放下一首歌*/
    public static final int TYPE_AUDIO_NEXT = 100005;


}
