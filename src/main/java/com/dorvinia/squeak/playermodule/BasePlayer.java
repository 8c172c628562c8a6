/*
 * Base for players whose playback may not begin until 1500 ms after the object was created.
 * startPlayDelayed sets state 0 and either starts the media player at once or posts delPlayRun on
 * the main handler for the rest of that delay.
 */
package com.dorvinia.squeak.playermodule;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;

public abstract class BasePlayer extends APlayer {
	private final static long DELAY_PLAY_TIME = 1500;
	/**
	 * Creation time in milliseconds; startPlayDelayed measures the 1500 ms delay from here.
	 */
	private long creatTime = System.currentTimeMillis();
	public BasePlayer(Context mContext, String tag, String url,
			int seekTo, int rate, EventListener eventListener) {
		super(mContext, tag, url, seekTo, rate, eventListener);
	}

	private Runnable delPlayRun = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				// When the posted run fires, it starts only if the state is not 2, 1 or 6 by then.
				if (getPlayState() != 2 && getPlayState() != 1 && getPlayState() != 6) {
					setState(0);
					// 准备好了就开始播放
					mediaPlayer.start();
				}
			}
						
		}
	};
	
	/**
	 * Created 400 ms ago, the start is posted 1100 ms later. Once 1500 ms or more have passed, it
	 * starts now only when isAllReady, and the posted path ignores isAllReady.
	 */
	protected void startPlayDelayed(boolean isAllReady) {
		long delay = System.currentTimeMillis() - creatTime;
		
		setState(0);
		
		if (delay >= DELAY_PLAY_TIME) {
			synchronized (this) {
				if (mediaPlayer != null && isAllReady) {
					// 准备好了就开始播放
					mediaPlayer.start();
				}
			}
		} else {
			ApplicationUtils.mMainHandler.postDelayed(delPlayRun, DELAY_PLAY_TIME - delay);
		}
	}

	
}
