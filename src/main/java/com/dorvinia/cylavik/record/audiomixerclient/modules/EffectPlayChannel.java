/*
 * Plays a decoded sound-effect file as one input channel of the mixer. setEffectPath replaces the
 * decoder, and renderChannelData pulls one block per call, counts it in mSongPosList and scales it
 * by a gain that depends on the mode. When the decoder returns no data, an end flag latches and
 * the finish callback is posted to the main thread. The block count drives the reported position
 * and the seek done by resetEffectStateAfterRecover. The render and path-change methods are
 * synchronized on the instance, so a decoder is never swapped out in the middle of a read.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder.AudioType;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

/**
 * @说明: 音效播放通道
 */
public class EffectPlayChannel implements AudioController.ChannelAction {
	private AudioType mAudioType;
	/**
	 * Count of blocks rendered since the file was loaded or since the last recovery.
	 */
	public int mSongPosList = 0;
	private String mEffectPath = null;
	private JNIFFmpegDecoder mDecoder = null;
	private long mDecoderHandle = 0L;

	/**
	 * Latches end of data so onEffectPlayFinished is posted once per loaded file; only
	 * setEffectPath clears it.
	 */
	private boolean mSongEndFlag = false;
	private AudioController mAudioController = null;
	private boolean mChannelIsPlaying = false;

	public EffectPlayChannel(AudioController audioController){
		mAudioController = audioController;
	}

	/***
	 * 获取当前音效播放进度
	 */
	public long getDecoderPosition() {
		// Worked example: 100 blocks gives 100*2048*1000/44100 = 4643 after integer division,
		// which is then capped at the decoder length and floored at 0.
		long position = mSongPosList * 2048 * 1000L / 44100L;
		if(mDecoder != null && position > mDecoder.getLength(mDecoderHandle)) {
			position = mDecoder.getLength(mDecoderHandle);
		}
		return position < 0 ? 0 : position;
	}

	public long getEffectDuration() {
		return mDecoder.getLength(mDecoderHandle);
	}

	public void release() {
		if (mDecoder != null) {
			mDecoder.decoderDestroy(mDecoderHandle);
			mDecoder = null;
		}
	}

	@Override
	public synchronized boolean renderChannelData(int sampleCount, short[] data) {
		if (mDecoder == null) {
			return false;
		}
		if (!mSongEndFlag) {
			// Asks for twice sampleCount shorts; any positive return counts as one block.
			if (mDecoder.readFFSamples(mDecoderHandle, data, sampleCount * 2)>0) {
				mSongPosList++;
				processVolume(data,sampleCount * 2);
				return true;
			} else {
				mSongEndFlag = true;
				if (mAudioController.mAudioRecordListener != null) {
					// The listener runs on the main handler, not on the render thread, and the
					// field is read again when the Runnable runs.
					ApplicationUtils.mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							mAudioController.mAudioRecordListener.onEffectPlayFinished();
						}
					});
				}
				return false;
			}
		}
			// After the end flag is set, every call returns false until a new path is loaded.
			return false;
	}

	public void resetEffectStateAfterRecover(int songpostlist,long effectSeekms, long accompanySeekPts) {
		LogzUtils.i("RecordEngine resetMusicStateAfterRecover");
		if(mDecoder == null) {
			return;
		}
		if(songpostlist < 0)
		{
			songpostlist = 0;
		}

		// 精确回退
		long seekBytePerBlock = mDecoder.getFFSampleRate(mDecoderHandle) * 4096 / mAudioController.SAMPLERATE;
		seekBytePerBlock *= mDecoder.getNumChannels(mDecoderHandle);
		// Example, assuming decoder and controller rates are both 44100 and the file is stereo:
		// the per-block value is 8192, halved to 4096, times songpostlist 10 is 40960, plus
		// accompanySeekPts*2, plus effectSeekms 500 giving 500*44100*2/1000 = 44100, so 85060 in
		// total with accompanySeekPts 0.
		long seekTo = ((seekBytePerBlock / (2)) * songpostlist + ((long)accompanySeekPts)*2 + (long)effectSeekms * 1* (long)mDecoder.getFFSampleRate(mDecoderHandle) * (long)mDecoder.getNumChannels(mDecoderHandle) / 1000);
		LogzUtils.i("RecordEngine seek music to sample %d",seekTo);
		mDecoder.skipSamples(mDecoderHandle, seekTo);
		// Setting the count after the skip keeps getDecoderPosition consistent with the new read
		// point.
		mSongPosList = songpostlist;
	}

	@Override
	public boolean getChannelPlaying() {
		return mChannelIsPlaying;
	}

	@Override
	public void setChannelPlaying(boolean isPlaying) {
		mChannelIsPlaying = isPlaying;
	}

	public synchronized void setEffectPath(String effectpath,AudioType audioType){
		if(mDecoder!=null)
		{
			// The old decoder is destroyed first, so an empty or missing path leaves no decoder
			// and rendering returns false.
			mDecoder.decoderDestroy(mDecoderHandle);
			mDecoder = null;
		}

		if((StringUtils.isNullOrEmpty(effectpath)))
		{
			LogzUtils.e("RecordEngine effect path is null or empty!");
		}
		else
		{
			if(new File(effectpath).exists())
			{
				mDecoder = new JNIFFmpegDecoder();
				mDecoder.setListener(mAudioController.mAudioRecordListener);
				mDecoderHandle = mDecoder.initdecoder(effectpath, 4096, audioType,0);
				LogzUtils.i("RecordEngine init decode handle %d for music path %s",mDecoderHandle,effectpath);
				mEffectPath = effectpath;
				mAudioType = audioType;
				mSongPosList = 0;
				// A successful load resets both the block count and the end latch.
				mSongEndFlag = false;
			}
		}
	}

	/***
	 * 处理背景音增益
	 */
	private void processVolume(short[] processSamples, int songSize)
	{

		// Gain is 0.3 in speaker mode with mReceiveInput set and 0.6 in every other case; e.g. a
		// sample of 10000 becomes 3000 or 6000, and the cast truncates toward zero.
		float bgGain = mAudioController.mRecordMode==AudioController.RecordMode.SPEAKERMODE ? (mAudioController.mReceiveInput ? 0.3F : 0.6F): 0.6f;
		if(bgGain == 1) {
			return;
		}
		for (int i = 0; i < songSize; i++) {
			processSamples[i] = (short) (processSamples[i] * bgGain);
		}
	}
}
