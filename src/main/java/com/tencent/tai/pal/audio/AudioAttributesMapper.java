/*
 * Turns the IAudio stream codes into platform AudioAttributes by choosing a usage and a content
 * type for each group of codes. It requires API 21, so AudioAdapter.getAudioAttributes checks the
 * SDK level before calling it.
 */
package com.tencent.tai.pal.audio;

import android.media.AudioAttributes;
import android.os.Build;
import android.support.annotation.RequiresApi;

public final class AudioAttributesMapper {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AudioAttributes fromStreamType(int streamType) {
        // Both stay 0, the platform's unknown usage and unknown content type, for any code not
        // listed below, such as the mic types.
        int usage = 0;
        int contentType = 0;
        switch (streamType) {
        case IAudio.TX_NAVI_GUIDANCE_L2:
        case IAudio.TX_NAVI_GUIDANCE_L1:
            usage = AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
            contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
            break;
        case IAudio.TX_VR:
        case IAudio.TX_VR_TTS:
            // USAGE_ASSISTANT exists only from API 26 (O), so older releases fall back to the
            // accessibility usage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                usage = AudioAttributes.USAGE_ASSISTANT;
            } else {
                usage = AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY;
            }
            contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
            break;
        case IAudio.TX_IM_RING:
            usage = AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST;
            contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
            break;
        case IAudio.TX_IM_TTS:
            usage = AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY;
            contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
            break;
        // Media, Bluetooth music and radio all share media usage with music content, so the
        // resulting attributes cannot tell them apart.
        case IAudio.TX_MEDIA:
        case IAudio.TX_BT_MUSIC:
        case IAudio.TX_RADIO:
            usage = AudioAttributes.USAGE_MEDIA;
            contentType = AudioAttributes.CONTENT_TYPE_MUSIC;
            break;
        case IAudio.TX_NOTIFICATION:
            usage = AudioAttributes.USAGE_NOTIFICATION;
            contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
            break;
        case IAudio.TX_BT_PHONE:
        case IAudio.TX_PHONE:
            usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
            contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
            break;
        case IAudio.TX_SYS:
            usage = AudioAttributes.USAGE_ASSISTANCE_SONIFICATION;
            contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
            break;
        default:
            break;
        }
        // A new object is built on each call. Example: TX_PHONE (10) and TX_BT_PHONE (122) both
        // give voice communication usage with speech content.
        return new AudioAttributes.Builder().setContentType(contentType).setUsage(usage).build();
    }
}
