package app.connectfour;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.tspmobile.tsp4inaline.R;

import util.RandomUtil;

public class SoundPlayer {
    /**
     * Index order is relied on by callers: 0 and 2 by playRandomOk, 1 by playWrong, 3 by
     * playSlider.
     */
    int[] soundResIds = {
            R.raw.jupi, R.raw.noooo_wrong, R.raw.ok_3, R.raw.suwak
    };
    int[] soundIds = null;                  // SoundPool sound IDs aligned to soundResIds
    SoundPool soundPool = null;
    private Context context;
    boolean loaded = false;                 // Set once the sounds have been queued for loading
    private GameState controller;           // Source of the soundOn flag
    public int currentStreamId = 0;         // Stream stopped before the next sound is played

    public SoundPlayer(GameState controller) {
        this.context = controller.context;
        // loadSounds reads context, so context is set first; controller is not read while loading.
        loadSounds();
        this.controller = controller;
    }

    /**
     * - Check master soundOn flag; ignore if muted
     * - Delegate to playStream without tracking the new stream
     * - Exceptions are ignored
     */
    public void playSound(int soundIndex) {
        if (!controller.soundOn) return;
        try {
            // loop is false, so currentStreamId is never changed here and the same stored stream
            // is stopped before each sound.
            playStream(soundIndex, currentStreamId, false);
        } catch (Exception e) {
        }
    }

    /**
     * Randomly pick between the sounds at indices 2 and 0
     */
    public void playRandomOk() {
        int w = RandomUtil.nextInt(2);
        if (w == 0) playSound(2);
        else playSound(0);
    }

    /**
     * - Stops previous stream (by handle) if valid
     * - Starts new stream; index 3 gets priority 0, others priority 1
     * - Stores new streamId only when loop=true
     */
    void playStream(int soundIndex, int streamId, boolean loop) {
        if (!loaded) return;                                    // Not initialized
        // A negative index still stops the previous stream, then plays nothing.
        if (streamId != 0) soundPool.stop(streamId);
        // This is SoundPool's loop count, not the priority (the fifth argument, 0 for all): index
        // 3 plays once, every other sound repeats once.
        int myloop = 1;
        if (soundIndex >= 0) {
            if (soundIndex == 3) myloop = 0;
            int mysoundId = soundIds[soundIndex];
            // A sound id of 0 is skipped.
            if (mysoundId != 0) {
                int str = soundPool.play(mysoundId, 0.90f, 0.90f, myloop, 0, 1);
                if (loop) currentStreamId = str;
            }
        }
    }

    /**
     * - Create SoundPool (max 5 streams, stream type STREAM_MUSIC)
     * - Load each raw resource and store returned ID
     * - Mark loaded=true
     */
    public void loadSounds() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);  // Max concurrent streams = 5
        this.soundIds = new int[soundResIds.length];
        for (int i = 0; i < soundResIds.length; i++) {
            soundIds[i] = soundPool.load(context, soundResIds[i], 1);
        }
        // Set as soon as loads are queued; SoundPool loads asynchronously, so a sound played right
        // away can be silent.
        loaded = true;
    }

    /**
     * - Release and null SoundPool reference to reclaim native resources
     * - Set loaded=false, so later playStream calls return immediately
     */
    public void releaseSounds() {
        // Repeated calls find soundPool null and only clear loaded.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        loaded = false;
    }

    /**
     * Play the slider sound (index 3)
     */
    public void playSlider() {
        playSound(3);
    }

    /**
     * No-op
     */
    public void resume() {
    }

    /**
     * Play the wrong move sound (index 1)
     */
    public void playWrong() {
        playSound(1);
    }
}
