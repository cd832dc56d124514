package com.health.free.sevenmins;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Singleton that preloads the sound effects into one SoundPool. init must run before playSound.
 */
public class SoundEffects {

    /**
     * The SOUND_ constants are keys of soundPoolMap. They are not SoundPool sample ids.
     */
    public static final int SOUND_CLICK = 1;
    public static final int SOUND_ONE = 2;
    public static final int SOUND_TWO = 3;
    public static final int SOUND_THREE = 4;
    public static final int SOUND_ONETWO = 5;
    public static final int SOUND_THREETOGO = 6;
    public static final int SOUND_TENTOGO = 7;
    public static final int SOUND_FINISH = 8;
    public static final int SOUND_WHISTLE = 9;

    // Used for debugging and logging
    private static final String TAG = SoundEffects.class.toString();

    /**
     * Single instance, keep the instance of the class itself.
     */
    private static final SoundEffects INSTANCE = new SoundEffects();

    /**
     * App context.
     */
    private Context context;

    private SoundPool soundPool;

    private HashMap<Integer, Integer> soundPoolMap;

    /**
     * Used to hold the current volume (from AudioManager), as a fraction from 0.0 to 1.0.
     */
    private float volume;

    /**
     * Playback settings.
     */
    int priority = 1;
    int no_loop = 0; // no loop
    // this value can be 1 to play it again once, 2 to play it repeatedly 2
    // times and so on

    float normal_playback_rate = 1f; // 0.5f to play at half speed, 2f to play
    // at double speed, etc...

    /**
     * Empty constructor to prevent instantiation.
     */
    private SoundEffects() {
    }

    /**
     * Provide the single instance object.
     *
     * @return The single instance of this class.
     */
    public static SoundEffects getInstance() {
        return INSTANCE;
    }

    /**
     * Load the sound effects.
     */
    public void init(Context context) {
        // Initialize a passed context object
        this.context = context;

        // Up to 10 streams at once. The second argument is the stream type, the third the source
        // quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

        soundPoolMap = new HashMap<Integer, Integer>();

        // load() returns the sample id SoundPool assigned, and that id is stored under the
        // matching SOUND_ key. Loading is asynchronous, so a sample may not be ready right after
        // init.
        soundPoolMap.put(SOUND_CLICK, soundPool.load(context, R.raw.click, 1));
        soundPoolMap.put(SOUND_ONE, soundPool.load(context, R.raw.one, 2));
        soundPoolMap.put(SOUND_TWO, soundPool.load(context, R.raw.two, 3));
        soundPoolMap.put(SOUND_THREE, soundPool.load(context, R.raw.three, 4));
        soundPoolMap.put(SOUND_ONETWO, soundPool.load(context, R.raw.onetwo, 5));
        soundPoolMap.put(SOUND_THREETOGO, soundPool.load(context, R.raw.threetogo, 6));
        soundPoolMap.put(SOUND_TENTOGO, soundPool.load(context, R.raw.tentogo, 7));
        soundPoolMap.put(SOUND_FINISH, soundPool.load(context, R.raw.finish, 8));
        soundPoolMap.put(SOUND_WHISTLE, soundPool.load(context, R.raw.whistle, 9));

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is read once here, so later changes to the system volume are not picked up
        // until init runs again.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }

    /**
     * Handle playing the sound effects.
     *
     * @param soundId The id of the sound to play.
     */
    public void playSound(int soundId) {
        // The same value is used for the left and right channels, with no loop and normal rate.
        soundPool.play(soundPoolMap.get(soundId), volume, volume, priority, no_loop, normal_playback_rate);
    }
}
