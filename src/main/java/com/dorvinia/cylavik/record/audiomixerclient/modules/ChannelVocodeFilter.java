/*
 * Applies a voice effect in place to mono blocks, choosing one of three paths from the current
 * style. Defalt passes audio through unchanged. women and man run a native equalizer over
 * 512-sample frames, and the equalizer is rebuilt when the style changes. Every other style runs
 * the channel vocoder. The setters only record a new value and raise a flag, and renderFilterData
 * applies it to the native objects just before processing the next block.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder.VocoderType;
import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

public class ChannelVocodeFilter implements AudioController.FilterAction {
	
	private JNIChannelVocoder mChannelVocoder;
	private long mChannelVocoderHandle;
	private JNIEqualizer mEqualizer;
	private long mEqualizerHandle;
	/**
	 * Pending-change flags, set by the setters and cleared in renderFilterData after the native
	 * state is updated.
	 */
	private boolean isNeedStyleChanged = false;
	private boolean isNeedStrenghtChanged = false;
	private VocoderType mStyle;
	private float mStrength;
	private String mModePath;
	/**
	 * Frame size for the equalizer path; e.g. sampleCount 1000 gives one frame, and the last 488
	 * samples pass through unchanged.
	 */
	private int mEqFrameLen = 512;
	private int mSampleRate = 0;
	public ChannelVocodeFilter(int samplerate)
	{
		mSampleRate = samplerate;
		mChannelVocoder = new JNIChannelVocoder();
		mChannelVocoderHandle = mChannelVocoder.init();
		mEqualizer = new JNIEqualizer();
		mEqualizerHandle = mEqualizer.init(mSampleRate ,mEqFrameLen, 1, null);
		// mStyle starts null, so this call always stores Defalt and raises the style flag;
		// mModePath is still null here.
		setStyle(VocoderType.Defalt, mModePath);
	}
	
	@Override
	public void renderFilterData(int sampleCount, short[] inData,
			short[] outData){}

	@Override
	public void renderFilterData(int sampleCount, short[] data) {
		if(mStyle == VocoderType.Defalt)
		{
			return;
		}
		else if (mStyle == VocoderType.women || mStyle == VocoderType.man) {
			if (isNeedStyleChanged) {
				// The old equalizer handle is released before a new one is created for the new
				// style's preset.
				mEqualizer.release(mEqualizerHandle);
				mEqualizerHandle = mEqualizer.init(mSampleRate ,mEqFrameLen, mStyle.ordinal()-21, null);
				isNeedStyleChanged = false;
			}
			if (mEqualizer != null) {
				// A new scratch frame is allocated on every call; each 512-sample slice is copied
				// in, processed, and copied back to the same offset.
				short[] sin_buf_16 = new short[mEqFrameLen];
				for (int i = 0; i < sampleCount / mEqFrameLen; i++) {
					System.arraycopy(data, i * mEqFrameLen, sin_buf_16, 0, mEqFrameLen);
					mEqualizer.process(mEqualizerHandle, sin_buf_16, mEqFrameLen);
					System.arraycopy(sin_buf_16, 0, data, i * mEqFrameLen, mEqFrameLen);
				}
			}
		}
		else {
			if(isNeedStyleChanged)
			{
				if(mChannelVocoder!=null)
				{
					// Style is applied before strength, and both are applied before this block is
					// processed.
					mChannelVocoder.setStyle(mChannelVocoderHandle, mStyle,mModePath);
				}
				isNeedStyleChanged = false;
			}

			if(isNeedStrenghtChanged)
			{
				if(mChannelVocoder!=null)
				{
					mChannelVocoder.setStrength(mChannelVocoderHandle, mStrength);
				}
				isNeedStrenghtChanged = false;
			}

			if(mChannelVocoder!=null)
			{
				mChannelVocoder.process(mChannelVocoderHandle, data, sampleCount);
			}
		}
	}
	
	public void setStyle(VocoderType newstyle,String path)
	{
		// A repeated style returns early, so a new path given with an unchanged style is ignored.
		if(mStyle == newstyle)
		{
			return;
		}
		mStyle = newstyle;
		mModePath = path;
		isNeedStyleChanged = true;
	}

	public void setStrength(float newstrength)
	{
		// Exact float comparison: only an identical value skips the update.
		if(mStrength == newstrength)
		{
			return;
		}
		mStrength = newstrength;
		isNeedStrenghtChanged = true;
	}

	public void release()
	{
		if(mChannelVocoder !=null)
		{
			mChannelVocoder.release(mChannelVocoderHandle);
			mChannelVocoder = null;
		}
	}

	@Override
	public AudioController.FilterIODataType getFilterIOdataType() {
		return AudioController.FilterIODataType.MONO2MONO;
	}
}
