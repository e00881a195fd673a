/*
 * Keeps one shared instance that steps the music stream volume and pushes the new level to every
 * registered listener. Pages register through addListener and must call removeListener themselves,
 * since the list holds them until then.
 */
package net.galsabex.pet.ui.home.index.recommend;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.App;

/**
 * The volume keys of the video pages: changes the music stream volume one step and shows the new
 * level to the registered pages (their volume bar).
 */
public class RecommendManager {

    public interface RecommendListener {
        void showVolumeProgress(int position, int maxProgress);
    }

    private static final RecommendManager INSTANCE = new RecommendManager();

    private final List<RecommendListener> listeners = new ArrayList<>();

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    private AudioManager audioManager() {
        return (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void addListener(RecommendListener listener) {
        // Duplicates are skipped, so a page that registers twice still gets one call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RecommendListener listener) {
        listeners.remove(listener);
    }

    public void volumeUp() {
        changeVolume(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        changeVolume(AudioManager.ADJUST_LOWER);
    }

    private void changeVolume(int direction) {
        AudioManager manager = audioManager();
        // Flags 0 shows no system volume panel; the pages draw their own bar from the callback.
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        // The level is read back after the change. On a 15-step stream, raising from 7 reports (8,
        // 15), and raising at the top reports (15, 15).
        int volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Iterates over a copy, so a listener can remove itself inside the callback without a
        // ConcurrentModificationException.
        for (RecommendListener listener : new ArrayList<>(listeners)) {
            listener.showVolumeProgress(volume, max);
        }
    }
}
