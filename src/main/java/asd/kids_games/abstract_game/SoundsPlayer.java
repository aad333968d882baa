package asd.kids_games.abstract_game;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sound effects over one SoundPool. Each sound keeps the priority and loop count it was
 * loaded with.
 */
public class SoundsPlayer {
	final SoundPool soundPool;
	private final Map<Integer, int[]> priorityAndLoop = new HashMap<Integer, int[]>();

	public SoundsPlayer(int maxStreamsBelowSdk14, int maxStreamsFromSdk14) {
		// srcQuality 0 is the SoundPool default.
		soundPool = new SoundPool(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? maxStreamsBelowSdk14 : maxStreamsFromSdk14, AudioManager.STREAM_MUSIC, 0);
	}

	public int loadSound(int resId, int priority, int loop) {
		int soundId = soundPool.load(ActivityAbstract.getActivity(), resId, priority);
		// Keyed by the id SoundPool returns. playSound needs an id from here.
		priorityAndLoop.put(soundId, new int[]{priority, loop});
		return soundId;
	}

	/**
	 * Plays at v times the stored volume.
	 */
	public void playSound(int soundId, float v) {
		// An id not loaded here gives null params, and playSound throws.
		int[] params = priorityAndLoop.get(soundId);
		float volume = v * SoundsAbstract.volume;
		// Loop -1 repeats forever, 0 plays once. Rate 1 is normal speed.
		soundPool.play(soundId, volume, volume, params[0], params[1], 1f);
	}
}
