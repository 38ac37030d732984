/*
 * Plays one looping track from a SoundPool limited to a single stream. It keeps the stream id so
 * the track can be stopped, restarted or left running.
 */
package com.tspmobile.tsp4inaline;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The menu music: one looping track.
 */
public class MenuMusic
{
    private SoundPool soundPool;
    private int track;
    public int streamId = 0;    // 0 while the music is not playing

    public MenuMusic(Context context)
    {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        track = soundPool.load(context, R.raw.muzyka, 1);
    }

    public void playMusic(boolean on, boolean restart)
    {
        if (!on)
        {
            stopMusic();
            return;
        }
        // If the track is already playing and no restart was asked for, the current stream is
        // kept.
        if (streamId != 0 && !restart) return;
        stopMusic();
        // A loop count of -1 repeats forever. A failed play returns 0, which then reads as not
        // playing.
        streamId = soundPool.play(track, 1, 1, 1, -1, 1);
    }

    public void stopMusic()
    {
        if (streamId != 0) soundPool.stop(streamId);
        streamId = 0;
    }

    public void release()
    {
        soundPool.release();
    }
}
