/*
 * Process-wide singleton that maps a sound type to a tone and duration and plays it on one
 * ToneGenerator, remembering the type it last started so stop cuts only that sound. getInstance
 * creates it lazily; release frees the generator and clears the instance, so the next getInstance
 * builds a new one. play is the only method that is not synchronized.
 */
package net.galsabex.pet.ui.answer.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 答题音效：1 答对，2 答错，3 十秒倒计时，4 时间到，5 开场。
 * 应用里没有音效文件，用系统提示音（ToneGenerator）播放。
 */
public class AnswerSoundPlayer {
    private static AnswerSoundPlayer instance;
    private ToneGenerator toneGenerator;
    /**
     * Type last passed to play; stop resets it to 0, but it stays set when a tone ends by itself.
     */
    private int playingType;

    private AnswerSoundPlayer() {
        try {
            // Volume 80 on ToneGenerator's 0 to 100 scale, played on the music stream.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } catch (RuntimeException e) {
            // 设备无法创建提示音时不播放
            toneGenerator = null;
        }
    }

    public static synchronized AnswerSoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AnswerSoundPlayer();
        }
        return instance;
    }

    public void play(int type) {
        if (toneGenerator == null) {
            return;
        }
        int tone;
        int durationMs;
        // Type 3 asks for a 10000 ms tone to cover the countdown; any type other than 1 to 4,
        // including 5, gets the default prompt tone.
        switch (type) {
            case 1:
                tone = ToneGenerator.TONE_PROP_ACK;
                durationMs = 300;
                break;
            case 2:
                tone = ToneGenerator.TONE_PROP_NACK;
                durationMs = 300;
                break;
            case 3:
                tone = ToneGenerator.TONE_CDMA_PIP;
                durationMs = 10000;
                break;
            case 4:
                tone = ToneGenerator.TONE_PROP_BEEP2;
                durationMs = 500;
                break;
            default:
                tone = ToneGenerator.TONE_PROP_PROMPT;
                durationMs = 500;
                break;
        }
        playingType = type;
        // Starting a tone replaces any tone already playing, so playingType names the sound now
        // heard.
        toneGenerator.startTone(tone, durationMs);
    }

    /**
     * 停止该类音效（正在播放的是它时）
     */
    public static synchronized void stop(int type) {
        // For example, play(3) then stop(1) leaves the countdown tone playing, while stop(3) ends
        // it.
        if (instance != null && instance.toneGenerator != null && instance.playingType == type) {
            instance.toneGenerator.stopTone();
            instance.playingType = 0;
        }
    }

    public static synchronized void release() {
        if (instance != null) {
            if (instance.toneGenerator != null) {
                instance.toneGenerator.release();
            }
            instance = null;
        }
    }
}
