/*
 * Declares constants shared by clients and adapters: TX stream and mic type codes, legacy audio
 * event codes, client tag strings, volume adjust directions and focus request results.
 * AudioAttributesMapper maps the stream codes to platform attributes. AudioService returns the
 * platform's AUDIOFOCUS_REQUEST_FAILED, which has the same value 0 as the constant here.
 */
package com.tencent.tai.pal.audio;

import com.tencent.tai.pal.INoProguardInterface;

public interface IAudio extends INoProguardInterface {

    /**
     * AudioAttributesMapper matches these exact values; a code it does not list gets unknown usage
     * and content type.
     */
    int TX_PHONE = 10;
    int TX_VR_TTS = 20;
    int TX_IM_TTS = 30;

    int TX_NAVI_GUIDANCE_L2 = 50;
    @Deprecated
    int TX_NAVI_GUIDANCE_L1 = 60;

    int TX_NOTIFICATION = 80;
    int TX_VR = 100;
    int TX_MEDIA = 110;/*music and movie*/
    int TX_IM_RING = 1000;

    int TX_RADIO = 120;
    int TX_BT_MUSIC = 121; // TX for bluetooth audio stream
    int TX_BT_PHONE = 122;
    int TX_SYS = 123;


    /**
     * Mic codes reach requestMicFocus as micType; AudioAttributesMapper lists none of them.
     */
    int TX_MIC_VOIP = 200;
    int TX_MIC_VR = 210;
    int TX_MIC_VR_WAKEUP = 220;

    /**
     * 系统音效 开始录音的音效
     */
    @Deprecated
    int AUDIO_EVENT_RECORD_START = 1;

    /**
     * 系统音效 结束录音的音效
     */
    @Deprecated
    int AUDIO_EVENT_RECORD_END = 2;

    /**
     * 系统音效 播放普通音频的音效
     */
    @Deprecated
    int AUDIO_EVENT_AUDIO_PLAY = 3;

    /**
     * 系统音效 停止播放音频的音效
     */
    @Deprecated
    int AUDIO_EVENT_AUDIO_STOP = 4;

    /**
     * Every tag shares the TAG_ prefix.
     */
    public static final String TAG_WECARMAP = "TAG_com_tencent_wecarnavi";

    public static final String TAG_WECARSPEECH = "TAG_com_tencent_wecarspeech";

    public static final String TAG_WECARFLOW = "TAG_com_tencent_wecarflow";

    public static final String TAG_WECARMOSS = "TAG_com_tencent_wecarmoss";

    public static final String TAG_WECARMAS = "TAG_com_tencent_wecarmas";

    public static final String TAG_WECARSCENE = "TAG_com_tencent_wecarscene";

    public static final String TAG_WECARGAMES = "TAG_com_tencent_wecargames";

    public static final String TAG_WECHAT = "TAG_com_tencent_wechat";


    /**
     * RAISE, LOWER, SAME, MUTE, UNMUTE and TOGGLE_MUTE carry the same values as the platform's
     * AudioManager adjust constants; ADJUST_SET_TO has no platform counterpart.
     */
    int ADJUST_RAISE = 1;
    int ADJUST_LOWER = -1;
    int ADJUST_SAME = 0;
    int ADJUST_MUTE = -100;
    int ADJUST_UNMUTE = 100;
    int ADJUST_TOGGLE_MUTE = 101;
    int ADJUST_SET_TO = 888;

    /**
     * These equal the platform's AudioManager focus request results 0, 1 and 2.
     */
    int AUDIOFOCUS_REQUEST_FAILED = 0;
    int AUDIOFOCUS_REQUEST_GRANTED = 1;
    int AUDIOFOCUS_REQUEST_DELAYED = 2;
}
