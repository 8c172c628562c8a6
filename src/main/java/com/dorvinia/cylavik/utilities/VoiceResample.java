/*
 * Wraps a native 16-bit resampler and queues its output in a 20480-sample cycle buffer. Call init
 * before process; until then, and after release, process returns 0.
 */
package com.dorvinia.cylavik.utilities;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegResampler;

public class VoiceResample {
	private JNIFFmpegResampler resampler;
	private long resamplerHandle;
		
	private LiveBroadcastCycleBuffer mCycleBuffer;
	private int mResampleResLen=0;
	private int channels=1;
	

	public VoiceResample(){
		mCycleBuffer = new LiveBroadcastCycleBuffer(1024*20);
	}


	public void init(int srcSampleRate, int srcChannels, int dstSampleRate,
					 int dstChannels, int dstChannelLayout) {
		resampler = new JNIFFmpegResampler();
		resamplerHandle = resampler.openFFResampler(srcChannels,
				16, srcSampleRate,
				dstChannelLayout, dstChannels,
				16, dstSampleRate);
		channels=dstChannels;
	}

	/**
	 * The resampled count is divided by the channel count before buffering. The read takes up to
	 * OutBuffer.length samples, rounded down to an even count; for example, 7 unread samples yield
	 * 6.
	 */
	public int process(short[] InBuffer, short[] OutBuffer) {
		if(resampler==null){
			return 0;
		}
		mResampleResLen = resampler.processFFResampler(resamplerHandle,
				InBuffer, OutBuffer);
		mResampleResLen = mResampleResLen / channels;
		mCycleBuffer.write(OutBuffer, mResampleResLen);

		if (mCycleBuffer.getUnreadLen() >= 2) {
			// 载入数据
			int readLen = mCycleBuffer.getUnreadLen() <= OutBuffer.length ? mCycleBuffer
					.getUnreadLen() : OutBuffer.length;
			readLen = readLen
					- readLen
							% 2;
			mCycleBuffer.read(OutBuffer, readLen);
			return readLen;
		}
		return 0;
	}
	
	/**
	 * Nulls the resampler first, so a later process call returns before it reaches the released
	 * buffer.
	 */
	public void release() {
		if(resampler!=null){
			resampler.releaseFFResampler(resamplerHandle);
			resampler=null;
		}
		mCycleBuffer=null;
	}
}
