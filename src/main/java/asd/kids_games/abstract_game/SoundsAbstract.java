/*
 * Manages game audio: a single looping background MediaPlayer for music, plus short effects played
 * through one lazily created shared SoundsPlayer. The master volume is static and shared by all
 * instances, while the music volume belongs to each instance. Both volumes are persisted through
 * Storage, and the volume actually applied to music is their product.
 */
package asd.kids_games.abstract_game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import asd.kids_games.abstract_game.util.Storage;

public class SoundsAbstract {
    public static int WIN = -1;
    public static int FAIL = -1;
    public static int BONUS = -1;
    /**
     * These counts are passed to SoundsPlayer only when getSoundsPlayer first creates it, so
     * changing them afterwards has no effect.
     */
    public static int maxSoundsPerSoundPoolForLessThenSDK14 = 2;
    public static int maxSoundsPerSoundPoolForMoreThenSDK14 = 5;
    static float volume;
    private static SoundsPlayer soundsPlayer;
    private MediaPlayer backgroundPlayer;
    private float backgroundVolume;

    public SoundsAbstract() {
        // first launch: store default volumes
        if (!ActivityAbstract.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).contains("volume")) {
            setVolume(1f);
            setMusicVolume(0.2f);
        }
        // Both values are read back from Storage even right after the defaults were written, so
        // the fields always reflect what is stored.
        volume = Storage.getFloat("volume", ActivityAbstract.getActivity());
        backgroundVolume = Storage.getFloat("musicVolume", ActivityAbstract.getActivity());
    }

    /**
     * Created on first use; loadSound is the only caller in this class.
     */
    static SoundsPlayer getSoundsPlayer() {
        if (soundsPlayer == null) {
            soundsPlayer = new SoundsPlayer(maxSoundsPerSoundPoolForLessThenSDK14, maxSoundsPerSoundPoolForMoreThenSDK14);
        }
        return soundsPlayer;
    }

    /**
     * The previous track is stopped and released first, so only one background player exists. Its
     * volume is master × music, e.g. 1 × 0.2 = 0.2.
     */
    public void playMusic(int sound) {
        stopMusic();
        backgroundPlayer = MediaPlayer.create(ActivityAbstract.getActivity(), sound);
        backgroundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        backgroundPlayer.setLooping(true);
        backgroundPlayer.setVolume(volume * backgroundVolume, volume * backgroundVolume);
        backgroundPlayer.start();
    }

    public void stopMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.stop();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    public void playSound(int i) {
        playSound(i, 1);
    }

    public void playSound(int i, float v) {
        try {
            // This uses the field directly, so before any loadSound call it is null; the resulting
            // exception is caught and logged rather than propagated.
            soundsPlayer.playSound(i, v);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("ERROR", "cant play sound " + i);
        }
    }

    public static int loadSound(int r) {
        return getSoundsPlayer().loadSound(r, 1, 0);
    }

    /**
     * Persists the new master volume and reapplies the master × music product to any running
     * track; the music volume itself is unchanged.
     */
    public void setVolume(float volume) {
        SoundsAbstract.volume = volume;
        Storage.setFloat("volume", ActivityAbstract.getActivity(), volume);
        if (backgroundPlayer != null) {
            backgroundPlayer.setVolume(SoundsAbstract.volume * backgroundVolume, SoundsAbstract.volume * backgroundVolume);
        }
    }

    /**
     * Persists the new music volume and reapplies it, scaled by the master volume, to any running
     * track.
     */
    public void setMusicVolume(float volume) {
        this.backgroundVolume = volume;
        Storage.setFloat("musicVolume", ActivityAbstract.getActivity(), volume);
        if (backgroundPlayer != null) {
            backgroundPlayer.setVolume(SoundsAbstract.volume * backgroundVolume, SoundsAbstract.volume * backgroundVolume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public float getMusicVolume() {
        return backgroundVolume;
    }
}
