/*
 * Holds the background-music and sound-effect decoders for a social call and hands out their
 * decoded PCM one frame at a time. A setter opens a native decoder for a file and keeps its
 * handle. A caller then polls getMusicData and getEffectData with its own short buffer. Each
 * stream has its own lock, so the two never wait on each other, and each is read only while its
 * on-flag is set. When a stream runs out, its flag drops and the listener hears
 * onMusicPlayFinished or onEffectPlayFinished.
 */
package com.dorvinia.cylavik.socialcontact;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

public class SocialContactAudioData {

	//音乐文件解码对象
	private JNIFFmpegDecoder mDecoderMusic = null;
	/**
	 * Native handle returned by initdecoder. Every music decoder call passes it, and it only has
	 * meaning while mDecoderMusic is non-null.
	 */
	private long mDecoderHandle = 0l;
	private String mMusicPath = null;
	//文件类型
	private JNIFFmpegDecoder.AudioType mMusicType = null;
	
	//音效解码对象
	private String mEffectPath = null;
	private JNIFFmpegDecoder mDecoderEffect = null;
	private long mDecoderEffectHandle = 0l;


	//当前音乐、音效播放状态
	private boolean isMusicOn = false;
	private boolean isEffectOn = false;

	//帧长
	private int FRAMELEN = 2048;
	//音乐文件位置
	private long mPosition = 0l;
	/**
	 * Length the decoder reported when the music was opened. getMusicLength hands it out only
	 * while a decoder exists, so an old value left after a failed open is never returned.
	 */
	private long mDuration = 0l;
	/**
	 * Counts the getMusicData reads that found enough data left. Every ninth one sends a position
	 * update, and opening new music resets the count.
	 */
	private int positionCount = 0;
	//音乐文件锁
	private byte[] mMusicLock = new byte[0];
	//音效文件锁
	private byte[] mEffectLock = new byte[0];
	private SocialContactEngine.SocialContactAudioListener audioListener;
	/**
	 * Used in ONECYCLE mode: the number of interleaved samples to play, and the number read so
	 * far. When the count reaches the duration, the effect stops.
	 */
	private long mEffectSampleDuration = 0l;
	private long mEffectSampleCount = 0l;
	/**
	 * Any type other than ONECYCLE plays the effect from its start until the file ends. ONECYCLE
	 * starts at a random second and wraps round until one full length has played.
	 */
	private EffectPlayerType mEffectPlayerType = EffectPlayerType.STARTPOINT;
	/**
	 * Any previous decoder is destroyed first, so calling this again swaps tracks. The path and
	 * type are stored even when the file is missing; in that case no decoder exists and
	 * getMusicData returns 0.
	 */
	public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType musicType) {
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
		LogzUtils.e("SocialContactAudioData setMusicDecoder musicPath = " + musicPath);
		synchronized (mMusicLock) {
			if (mDecoderMusic != null) {
				mDecoderMusic.decoderDestroy(mDecoderHandle);
				mDecoderMusic = null;
			}
			this.mMusicPath = musicPath;
			this.mMusicType = musicType;
			if (!StringUtils.isNullOrEmpty(musicPath)) {
				File file = new File(musicPath);
				if (file.exists()) {
					mDecoderMusic = new JNIFFmpegDecoder();
					mDecoderHandle = mDecoderMusic.initdecoder(musicPath,FRAMELEN,musicType,0);
					LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
					LogzUtils.i("SocialContactAudioData init decode handle %d for music path %s", mDecoderHandle , musicPath);
				} else {
					LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
					LogzUtils.e("SocialContactAudioData music path is not exist!");
				}
				// The position restarts at zero for new music, but the duration is only refreshed
				// when a decoder was opened.
				mPosition = 0l;
				if (mDecoderMusic != null) {
					mDuration = mDecoderMusic.getLength(mDecoderHandle);
				}
			} else {
				LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
				LogzUtils.e("SocialContactAudioData music path is null or empty!");
			}
			positionCount = 0;
		}
	}

	/**
	 * Runs under the effect lock, so getEffectData never reads a half-built decoder. The player
	 * type is recorded before the old decoder is swapped out.
	 */
	public void setEffectDecoder(String musicPath, EffectPlayerType playerType) {
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
		LogzUtils.e("SocialContactAudioData setEffectDecoder musicPath = " + musicPath);
		synchronized (mEffectLock) {
			this.mEffectPlayerType = playerType;
			if (mDecoderEffect != null) {
				mDecoderEffect.decoderDestroy(mDecoderEffectHandle);
				mDecoderEffect = null;
			}
			this.mEffectPath = musicPath;
			if (!StringUtils.isNullOrEmpty(musicPath)) {
				File file = new File(musicPath);
				if (file.exists()) {
					mDecoderEffect = new JNIFFmpegDecoder();
					//现在只支持音效源为MP3格式
					mDecoderEffectHandle = mDecoderEffect.initdecoder(musicPath,FRAMELEN,JNIFFmpegDecoder.AudioType.MP3,0);
					if(mEffectPlayerType == EffectPlayerType.ONECYCLE) {
						long duration = mDecoderEffect.getLength(mDecoderEffectHandle);
						// Picks a start point in whole seconds: a random number from 0 to 9999,
						// modulo the length divided by 1000. For a length of 30000 and a random
						// 4567, time is 4567 % 30 = 7.
						int random = (int) (Math.random() * 10000);
						int time = 0;
						if (duration != 0) {
							time = (int) (random % (duration/ 1000L));
						}
						LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
						LogzUtils.e("SocialContactAudioData setEffectDecoder random time = " + time);

						if (mDecoderEffect != null) {
							// Seconds become interleaved samples with no division by 1000. At
							// 44100 Hz stereo, 7 gives 7 * 44100 * 2 = 617400 samples to skip.
							long pos = (long) (time * 1.0 * mDecoderEffect.getFFSampleRate(mDecoderEffectHandle) * mDecoderEffect.getNumChannels(mDecoderEffectHandle));
							if (pos > 0) {
								mDecoderEffect.skipSamples(mDecoderEffectHandle, pos);
							}
							// The play budget converts the length to samples and divides by 1000.
							// For the example, 30000 * 44100 * 2 / 1000 = 2646000 samples, counted
							// from the random start.
							mEffectSampleDuration = (long) (duration * 1.0 * mDecoderEffect.getFFSampleRate(mDecoderEffectHandle)
									* mDecoderEffect.getNumChannels(mDecoderEffectHandle)  / 1000.0 );
							mEffectSampleCount = 0;
						}
					}

					LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
					LogzUtils.i("SocialContactAudioData init decode handle %d for effect path %s", mDecoderEffectHandle , musicPath);
				} else {
					LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
					LogzUtils.e("SocialContactAudioData effect path is not exist!");
				}
			} else {
				LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
				LogzUtils.e("SocialContactAudioData effect path is null or empty!");
			}
		}
	}

	/**
	 * Seeks the music to time, which the division by 1000 treats as milliseconds, then backs off
	 * ten frames per channel. At 44100 Hz stereo, 5000 gives 441000 - 2 * 10 * 2048 = 400040
	 * samples. A time too short to leave a positive count (under about 464 for those values) skips
	 * nothing and sets the position to 0.
	 */
	public void skipSamples(long time) {
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
		LogzUtils.e("SocialContactAudioData skipSamples time = " + time);
		synchronized (mMusicLock) {
			if (time <= 0) {
				return;
			}
            if (mDecoderMusic != null) {
                long pos = (long) (time * 1.0 * mDecoderMusic.getFFSampleRate(mDecoderHandle) *  mDecoderMusic.getNumChannels(mDecoderHandle) / 1000.0
						- mDecoderMusic.getNumChannels(mDecoderHandle) * 10 * FRAMELEN);
                if (pos > 0) {
                	mPosition = time;
                    mDecoderMusic.skipSamples(mDecoderHandle, pos);
                    LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
                    LogzUtils.e("SocialContactAudioData skipSamples time time = " + time);
                } else {
                	mPosition = 0;
				}
            }
		}
	}

	/**
	 * Fills pcm with effect samples. It returns size whenever any were read, and 0 once the effect
	 * is off or has stopped, which the caller must treat as silence.
	 */
	public int getEffectData(short[] pcm,int size) {
		synchronized (mEffectLock) {
			if (!isEffectOn || mDecoderEffect == null) {
				return 0;
			}
		    int resEffect = mDecoderEffect.readFFSamples(mDecoderEffectHandle, pcm, size);
		    // The count grows by the samples actually read, so a ONECYCLE effect stops after one
		    // full length has been delivered, even if the file has more.
		    if(mEffectPlayerType == EffectPlayerType.ONECYCLE) {
				mEffectSampleCount += resEffect;
				if (mEffectSampleCount >= mEffectSampleDuration) {
					return stopEffectPlayer();
				}
			}
			if (resEffect <= 0) {
				// At end of file, a ONECYCLE effect reopens the decoder at the start and reads
				// again, so playback wraps from the random offset back to the beginning.
				if(mEffectPlayerType == EffectPlayerType.ONECYCLE) {
					if (mDecoderEffect != null) {
						mDecoderEffect.decoderDestroy(mDecoderEffectHandle);
						mDecoderEffect = null;
					}
					if (!StringUtils.isNullOrEmpty(mEffectPath)) {
						File file = new File(mEffectPath);
						if (file.exists()) {
							mDecoderEffect = new JNIFFmpegDecoder();
							//现在只支持音效源为MP3格式
							mDecoderEffectHandle = mDecoderEffect.initdecoder(mEffectPath, FRAMELEN, JNIFFmpegDecoder.AudioType.MP3, 0);
						}
					}
					int resEffect2  = mDecoderEffect.readFFSamples(mDecoderEffectHandle, pcm, size);
					if (resEffect2 <= 0) {
						return stopEffectPlayer();
					} else {
						return size;
					}
				} else {
					return stopEffectPlayer();
				}
			} else {
				return size;
			}
		}
	}

	/**
	 * Returns size after a read, or 0 when music is off, missing or finished. Finishing clears
	 * isMusicOn, so later calls return 0 at once.
	 */
	public int getMusicData(short[] pcm,int size) {
		synchronized (mMusicLock) {
			if (!isMusicOn || mDecoderMusic == null) {
				return 0;
			}
			int resMusic = 0;
			// Less than 200 left, in the decoder's own length units, counts as the end. Nothing is
			// read, the position resets to 0, and the finish path below runs.
			if ((mDecoderMusic.getLength(mDecoderHandle) - mDecoderMusic.getPosition(mDecoderHandle)) >= 200) {
				mPosition = mDecoderMusic.getPosition(mDecoderHandle);
				positionCount++;
				// With a listener set, the position goes out on calls 9, 18, 27 and so on, not on
				// every frame.
				if (positionCount % 9 == 0) {
					if (audioListener != null) {
						audioListener.onUpdataMusicPosition(mPosition);
					}
				}
				resMusic = mDecoderMusic.readFFSamples(mDecoderHandle, pcm, size);
			} else {
				mPosition = 0l;
			}
			if (resMusic <= 0) {
				LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
				LogzUtils.e("SocialContactAudioData getMusicData resMusic <= 0");
				isMusicOn = false;
				if (audioListener != null) {
					LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
					LogzUtils.e("SocialContactAudioData getMusicData onMusicPlayFinished ! ");
					audioListener.onMusicPlayFinished();
				}
				return 0;
			} else {
				return size;
			}
		}
	}


	public void setEffectStatus(boolean state) {
		isEffectOn = state;
	}

	/**
	 * Clears the effect flag, notifies the listener and returns 0, so getEffectData can return
	 * this result directly.
	 */
	private int stopEffectPlayer() {
		isEffectOn = false;
		if (audioListener != null) {
			LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
			LogzUtils.e("SocialContactAudioData getEffectData onEffectPlayFinished ! ");
			audioListener.onEffectPlayFinished();
		}
		return 0;
	}

	public void setMusicStatus(boolean state) {
		isMusicOn = state;
	}

    public String getMusicPath() {
		return mMusicPath;
    }

    public long getMusicLength() {
		if (mDecoderMusic != null) {
			return mDuration;
		}
        return 0;
    }

	public long getMusicPosition() {
		if (mDecoderMusic != null) {
			return mPosition;
		}
		return 0;
	}

    public JNIFFmpegDecoder.AudioType getMusicType() {
        return mMusicType;
    }

    public boolean isEffectPlaying() {
        return isEffectOn;
    }

    public boolean isMusicPlaying() {
        return isMusicOn;
    }

	/**
	 * Destroys both decoders. Afterwards both data getters return 0 until a setter opens a new
	 * file.
	 */
	public void release() {
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
		LogzUtils.e("SocialContactAudioData release !");
		synchronized (mMusicLock) {
			if (mDecoderMusic != null) {
				mDecoderMusic.decoderDestroy(mDecoderHandle);
				mDecoderMusic = null;
			}
			if (mDecoderEffect != null) {
				mDecoderEffect.decoderDestroy(mDecoderEffectHandle);
				mDecoderEffect = null;
			}
		}
	}

	public void setAudioListener(SocialContactEngine.SocialContactAudioListener listener) {
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudioData");
		LogzUtils.i("SocialContactAudioData setAudioListener listener = " + listener);
		this.audioListener = listener;

	}

	/**
	 * Each constant is parcelled as its int value, and createFromParcel uses that value as an
	 * index into values(). So each value must equal its constant's ordinal (0, 1, 2) for a round
	 * trip to return the same constant.
	 */
	public enum EffectPlayerType implements Parcelable {
		STARTPOINT(0),ONECYCLE(1),unknown(2);

		private int mValue;

		EffectPlayerType(int value) {
			mValue = value;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mValue);
		}

		public static final Creator<EffectPlayerType> CREATOR = new Creator<EffectPlayerType>() {
			@Override
			public EffectPlayerType createFromParcel(Parcel source) {
				return EffectPlayerType.values()[source.readInt()];
			}

			@Override
			public EffectPlayerType[] newArray(int size) {
				return new EffectPlayerType[size];
			}
		};
	}
}
