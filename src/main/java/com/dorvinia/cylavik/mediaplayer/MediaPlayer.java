/*
 * Runs a playback thread that pulls PCM sample arrays from the native readAudioData and writes
 * them to an LZAudioTrack until stopped. initMediaPlayer sets up the track and starts the thread
 * paused. startMediaPlayer and resumeMediaPlayer clear the pause flag, and pauseMediaPlayer sets
 * it. stopMediaPlayer ends the loop, after which run releases the track.
 */
package com.dorvinia.cylavik.mediaplayer;

import android.util.Log;

import com.dorvinia.cylavik.audio.LZAudioTrack;

import java.util.Locale;

public class MediaPlayer extends Thread {
	
	public MediaPlayer() {
		
	}
	
	public MediaPlayer(long handle) {
		mHandle = handle;
	}
	
	public void initMediaPlayer(int sampleRate, int chancelsnum) {
		Log.i("MediaPlayer", String.format(Locale.ENGLISH, "sampleRate(%d), channels(%d)", 
				sampleRate, chancelsnum));
		if (mAudioTrack == null) {
			mAudioTrack = new LZAudioTrack();
		}
		mAudioTrack.initTrack(sampleRate, chancelsnum);
		isPaused = true;
		// Thread.start throws if called twice, so initMediaPlayer can run only once per instance.
		start();
	}
	
	public boolean isMediaPlaying() {
		Log.i("MediaPlayer", "isMediaPlaying");
		return !isPaused && !isStopped;
	}
	
	public void pauseMediaPlayer() {
		Log.i("MediaPlayer", "pauseMediaPlayer");
		isPaused = true;
	}
	
	public void resumeMediaPlayer() {
		Log.i("MediaPlayer", "resumeMediaPlayer");
		isPaused = false;
	}
	
	@Override
	public void run() {
		Log.i("MediaPlayer", "MediaPlayer thread running");
		try {
			short[] audioData;
			while (!isStopped) {
				if (isPaused) {
					// While paused the loop polls the flag every 2 ms instead of blocking.
					Thread.sleep(2);
				} else {
					audioData = readAudioData();
					mAudioTrack.playTrackShort(audioData, audioData.length);
					// Each buffer is followed by a 10 ms sleep before the next native read.
					Thread.sleep(10);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// The finally block releases the track on normal stop and on interruption alike.
			if (mAudioTrack != null) {
				mAudioTrack.releaseTrack();
			}
		}
	}
	
	public void startMediaPlayer() {
		Log.i("MediaPlayer", "startMediaPlayer");
		isPaused = false;
	}
	
	public void stopMediaPlayer() {
		Log.i("MediaPlayer", "stopMediaPlayer");
		isStopped = true;
	}

	public native short[] readAudioData();
	
	private LZAudioTrack mAudioTrack = null;
	private boolean isPaused = true;
	private boolean isStopped = false;
	
	private static int BUFFER_LEN = 4096;
	
	public long mHandle;
}
