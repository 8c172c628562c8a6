package com.dorvinia.squeak.playermodule;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

import java.io.File;

public class AudioPlayer {
	private final Object lock = new Object();
	private APlayer player = null;
	/**
	 * Reused only when its url equals the requested one; otherwise releaseNext discards it.
	 */
	private OnlinePlayer nextPreloadPlayer = null;
	private EventListener eventListener;

	public AudioPlayer(EventListener eventListener){
		this.eventListener = eventListener;
	}

	public boolean buildAndPreparePlayer(Context mContext, String tag,
			String url, int seekTo, int rate, int serverSize) {
		LogzTagUtils.e("buildAndPreparePlayer, tag = %s, url = %s",tag, url);
		// The previous player gets onReady() before being replaced, so only one player stays in
		// use.
		if (player != null) {
			player.onReady();
		}

		boolean isReady = false;

		boolean isLocalFile = url.startsWith("file://");
		File cacheFile = null;
		if (isLocalFile) {
			cacheFile = new File(url.substring("file://".length()));
		} else {
			cacheFile = new File(OnlineTempFileUtils.getOnlineCachedFile(url));
		}

		boolean isWifi = ConnectivityUtils.isWIFI(ApplicationContext
				.getContext());

		LogzTagUtils.e("cacheFile = %s",cacheFile);

		// A remote url with a cached copy plays through LocalPlayer from the cache file; only
		// uncached remote urls use OnlinePlayer.
		if (!cacheFile.exists() && !isLocalFile) {
			LogzTagUtils.e("AudioPlayer use OnlinePlayer");
			if (nextPreloadPlayer != null && nextPreloadPlayer.url.equals(url)) {
				nextPreloadPlayer.setPlayablePlayer();
				player = nextPreloadPlayer;
				isReady = true;
				nextPreloadPlayer = null;
			} else {
				releaseNext();
				player = new OnlinePlayer(mContext, tag, url, seekTo,
						eventListener, rate, isWifi, serverSize);
			}
		} else {
			releaseNext();
			LogzTagUtils.e("AudioPlayer use LocalPlayer");
			player = new LocalPlayer(mContext, tag, cacheFile.getAbsolutePath(),
					seekTo, rate, eventListener);
		}
		try {
			// A reused preload counts as ready without asking; otherwise isReady() decides, and an
			// exception counts as not ready.
			if (player != null && (!isReady))
				isReady = player.isReady();
		} catch (Exception e) {
			LogzTagUtils.d(e, "AudioPlayer");
			isReady = false;
		}

		// A cached copy that fails to prepare is deleted and reported as event type 2 with code 5,
		// which AudioManager forwards to onError.
		if (!isReady && !isLocalFile && cacheFile.exists()) {
			OnlineTempFileUtils.deleteTempFiles(url);
			if (eventListener != null) {
				eventListener.event(2, 5, tag);
			}
		}

		LogzTagUtils.e("AudioPlayer buildAndPreparePlayer return %s",isReady);

		return isReady;
	}

	/**
	 * Synchronized on lock, so clearing the preload is serialized with other work on the same
	 * lock.
	 */
	private void releaseNext() {
		LogzTagUtils.d("AudioPlayer stopNextCachePlayer");
		synchronized (lock) {
			if (nextPreloadPlayer != null) {
				nextPreloadPlayer.onReady();
				nextPreloadPlayer = null;
			}
		}
	}

	public void setVolume(float volume) {
		if (player != null) {
			player.setVolume(volume);
		}
	}

	public long curBufferedPos() {
		return player == null ? 0 : player.getBufferPosition();
	}

	public long curTimePos() {
		return player == null ? 0 : player.getPlayPosition();
	}

	public void release() {
		if (player != null) {
			player.onReady();
			player = null;
		}
	}

	public void replaying() {
		if (player != null) {
			player.release();
		}

	}

	public void prepareAndReplay() {
		if (player != null) {
			player.start2();
		}
	}

	public boolean isActive() {
		return player == null ? false : player.isActive();
	}

	/**
	 * Returns 3 when there is no player; AudioManager treats 1 and 6 as resumable states.
	 */
	public int curState() {
		return player == null ? 3 : player
				.getPlayState();
	}

	public void replay() {
		if (player != null) {
			player.onPrepared();
		}
	}

	public long duration() {
		return player == null ? 0 : player.getDuration();
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public long totalSize() {
		return player == null ? 0 : player.getLastPosition();
	}

	public int progress() {
		return player == null ? 0 : player.getErrorCode();
	}

	/**
	 * The int position is passed to getBufferedTimeAt and its result returned; with no player the
	 * result is 0.
	 */
	public long seekTo(int timePos) {
		return player == null ? 0 : player.getBufferedTimeAt(timePos);
	}

	public boolean isBufferedFinish() {
		return player == null ? true : player.isBufferedFinish();
	}

	public boolean hasBufferToPlay() {
		return player == null ? false : player.hasBufferToPlay();
	}

	public void pausing() {
		if (player != null) {
			player.prepare();
		}
	}

	public void setSpeed(float speed) {
		if (player != null) {
			player.setSpeed(speed);
		}
	}

	public void close() {
		if (player != null) {
			player.onReady();
			player = null;
		}
	}

	/**
	 * Only a LocalPlayer exposes its file path; online players and an empty slot give null.
	 */
	public String getUrl() {
		boolean isLocal = (player != null && player instanceof LocalPlayer);
		return isLocal ? ((LocalPlayer)player).filePath:null;
	}
}
