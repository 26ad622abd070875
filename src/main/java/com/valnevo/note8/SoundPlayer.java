/*
 * Plays short effects through a SoundPool, indexed by sound number with room for one sound. load
 * must run before play, since it creates the pool, loads each raw resource and measures its length
 * with a temporary MediaPlayer. play refuses to restart a sound while its playing flag is set, and
 * update clears that flag once the measured duration has passed, so a sound starts at most once
 * per its own length.
 */
package com.valnevo.note8;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundPlayer
{
private SoundPool soundPool;
private int[] streamIds = new int[1];
private int[] soundIds = new int[1];
private int[] rawIds = new int[1];
private int[] durations = new int[1];
private boolean[] playing = new boolean[1];
private long[] startTimes = new long[1];
private Context context;

private void releasePlayer(MediaPlayer mp) 
{
    if (mp != null) 
    {
        if (!mp.isPlaying())
            mp.stop();
        mp.release();
    }
}

/**
 * Returns the resource's length in milliseconds and releases the temporary player straight after.
 */
private long measureDuration(int rawId) 
{
    long duration;
    MediaPlayer mp = MediaPlayer.create(context, rawId);
    duration = mp.getDuration();
    releasePlayer(mp);
    return duration;
}

public void release()
{
	if(soundPool != null)
	{
		soundPool.release();
		soundPool = null;
	}
}

public void play(int soundToPlay)
{
	if(!Settings.sound)
		return;

	if(soundIds[soundToPlay] == -1) // no sound
		return;

	if(playing[soundToPlay])
		return; // already playing

	playing[soundToPlay] = true;
	startTimes[soundToPlay] = System.currentTimeMillis();
	// Full volume on both channels, priority 0, no looping, normal rate; a 300 ms sound started at
	// 1000 ms ignores further calls until update runs after 1300 ms.
	streamIds[soundToPlay] = soundPool.play(soundIds[soundToPlay], 1f, 1f, 0, 0, 1f);
	Log.i(">>>>>>>>>>>>>>>>>>", "play sound " + soundToPlay);
}

public void load(Context c)
{
	context = c;
	rawIds[0] = R.raw.lock;
	// At most one stream plays at a time, on the music stream.
	soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

	for(int i = 0; i < 1; ++i)
	{
		soundIds[i] = -1;// no sound
		soundIds[i] = soundPool.load(c, rawIds[i], 1);
		durations[i] = (int) measureDuration(rawIds[i]);
		Log.i(">>>>>>>>>>>>>>>>>>", "mSoundsDuration = " + durations[i]);
	}
}

public void update()
{
	for(int i = 0; i < 1; ++i)
	{
		if(playing[i])
		{
			if(System.currentTimeMillis() - startTimes[i] > durations[i])
			{
				playing[i] = false;
				Log.i(">>>>>>>>>>>>>>>>>>", "mSoundIsPlaying false " + i);
			}
		}
	}	
}
}
