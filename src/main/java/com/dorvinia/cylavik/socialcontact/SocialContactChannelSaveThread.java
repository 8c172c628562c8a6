/*
 * Runs a background loop that AAC-encodes buffered voice PCM into a file. Other threads write PCM
 * through setVoiceChannelDate and steer the loop with plain flags. Giving a path opens the output,
 * and isMusicOn gates encoding. Clearing isChannelSaveOn closes the file, and release ends the
 * loop.
 */
package com.dorvinia.cylavik.socialcontact;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomixerclient.modules.AudioDataMath;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SocialContactChannelSaveThread extends Thread{

	private static final String TAG = "SocialContactChannelSaveThread";
	/**
	 * Static, so one value is shared by every instance. It is updated after each write.
	 */
	public static long fileDuration;
	private RandomAccessFile mOut = null;
	private JNIAACEncode aacEncode = null;
	private long encodeHandle;
    private int sampleRate = 44100;
    private int channel = 2;
    private int brate = 128000;
    private int bitsPerByte = 8;
    private int FRAMELEN = 1024 * 2;
    private int aacFrameLen = 0;
    private SocialContactVoiceListener mRecordListener;
    private String recordPath;
    private List<FrameBits> mAACFrameList = new ArrayList<FrameBits>();
    private boolean isFinished = false;
    private boolean isMusicOn = false;
    /**
     * Starts true and is set back to true after each close, so saving begins as soon as a path
     * opens a file. Only a false value triggers the close.
     */
    private boolean isChannelSaveOn = true;
	private boolean isHeadsetOn = true;
    /**
     * Ring buffer between the thread calling setVoiceChannelDate and this loop, which drains it
     * one frame at a time.
     */
    private LiveBroadcastCycleBuffer mVoiceBuffer = new LiveBroadcastCycleBuffer(1024 * 200);
    	
	public SocialContactChannelSaveThread(){
		Logz.tag("SocialContactChannelSaveThread").d("SocialContactChannelSave !");
	}

	@Override
	public void run() {
        Logz.tag(TAG).d("is running ");
        aacEncode = new JNIAACEncode();
        int[] mAACFrameLen = new int[1];
        // Sets up the encoder for stereo at 44100 Hz and 128000 bit/s. The encoder writes its
        // frame length into the one-element array.
        encodeHandle = aacEncode.init(channel, sampleRate, brate, mAACFrameLen);
        aacFrameLen = mAACFrameLen[0];
        isFinished = false;
        long timestart = System.currentTimeMillis();
        try {
        	short[] voiceBuffer = new short[FRAMELEN];
        	short[] effectContainer = new short[FRAMELEN];
			while (true) {
				// Polls every 2 ms until a path has opened a file.
				if (mOut == null || mVoiceBuffer == null) {
					Thread.sleep(2);
				} else {
					if (!isChannelSaveOn) {
						long filelen = mOut.length();
						// Trims anything past the write position before closing, then notifies the
						// listener and re-arms the flag for the next file.
						if (filelen > mOut.getFilePointer()) {
							mOut.setLength(mOut.getFilePointer());
						}
						mOut.close();
						mOut = null;
						if (mRecordListener != null) {
							Logz.tag(TAG).d("onChannelSaveFinished ! ");
							mRecordListener.onSongSaveFinish();
						}
						isChannelSaveOn = true;
					}
					// Each pass takes exactly FRAMELEN (2048) shorts, which is 1024 stereo sample
					// pairs. It runs only when more than that is buffered and music is on.
					if ((mVoiceBuffer.getUnreadLen() > FRAMELEN) && isMusicOn) {
						AudioDataMath.makeMute(effectContainer);
						mVoiceBuffer.read(voiceBuffer, FRAMELEN);
						AudioDataMath.mixRecordData(effectContainer, voiceBuffer, 1.0f, FRAMELEN);
						short[] recordPCM = effectContainer;
						if (aacEncode != null) {
							byte[] aacbuffer = aacEncode.encode(encodeHandle, recordPCM, FRAMELEN);
							if (aacbuffer.length != 0 && mOut != null) {
								mOut.write(aacbuffer, 0, aacbuffer.length);
								// Adds one FrameBits entry for each non-empty encoder output;
								// getRecordDuration counts these entries.
								FrameBits mFrame = new FrameBits();
								mFrame.frameByteLength = aacbuffer.length;
								mAACFrameList.add(mFrame);
							}
						}
						try {
							if(mOut != null){
								fileDuration = (long) ((mOut.length() * 1.0 * bitsPerByte) / brate / 1000.0);
							}
						} catch (Exception e) {
							Logz.tag(TAG).d(e);
							mRecordListener.onSongSaveError();
							break;
						}
					} else {
						Thread.sleep(2);
					}
				}
				// Checked after every pass, so release takes effect within one iteration, and
				// finally then destroys the encoder.
				if (isFinished) {
					break;
				}
			}
        } catch (Exception e) {
			e.printStackTrace();
			Logz.tag(TAG).d("thread Exception time = " + (System.currentTimeMillis() - timestart));
            Logz.tag(TAG).d("thread write error");
        } finally {
			aacEncode.destroy(encodeHandle);
			Logz.tag(TAG).d("finished finally ");
		}
	}
	
	 public double getRecordDuration() {
	        // Takes each entry as 1024 samples at 44.1 samples per millisecond, about 23.2 ms. For
	        // example, 100 entries give about 2322 ms.
	        double duration = (double) mAACFrameList.size() * 1.0 * 1024.0 / 44.1d;
	        return duration;
	    }
	
	public class FrameBits {
        int frameByteLength = 0;
    } 
	
	public void setChannelPath(String path) {
        Logz.tag(TAG).d("setRecordPath savePath = " + path);
        // Repeating the current path returns at once. A new path deletes any existing file and
        // opens it read-write, so writing starts on an empty file.
        if (path != null && path.equals(recordPath)) {
            return;
        }
        recordPath = path;
        try {
            File outFile = new File(recordPath);
            if (outFile.exists()) {
                boolean result = outFile.delete();
                Logz.tag(TAG).d("createNewFile res = " + result);
            }
            mOut = new RandomAccessFile(recordPath, "rw");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
	
	public void setChannelListener(SocialContactVoiceListener listener) {
        Logz.tag(TAG).d("setRecordListener listener = " + listener);
        this.mRecordListener = listener;
    }
	
	public void release() {
        this.isFinished = true;
    }
	
	public void setChannelSave(boolean isOn) {
        Logz.tag(TAG).d("setChannelSave isOn = " + isOn);
        this.isChannelSaveOn = isOn;
    }

	public void setHeadsetOn(boolean isOn) {
		this.isHeadsetOn = isOn;
	}

	public void setMusicOn(boolean isOn) {
        Logz.tag(TAG).d("setMusicOn isOn = " + isOn);
        this.isMusicOn = isOn;
    }
	
	/**
	 * Called from the producer thread. It writes into the ring buffer that the loop drains.
	 */
	public void setVoiceChannelDate(short[] pcm, int size) {
		if(mVoiceBuffer != null){
	        mVoiceBuffer.write(pcm, size);
		}
    }

	public interface SocialContactChannelSaveListener {
	        void onChannelSaveFinished();

	        void onChannelFileLostError();
	    }
}
