/*
 * Bridges Java callers and a native audio library loaded once when the class initialises: the
 * public setters and getters wrap private or public native calls that control a sing-along music
 * track, its volume, pitch and position. The buffer methods (localSpeakerData, remoteSpeakerData,
 * singMixData, singMusicData) pass PCM sample arrays to an IRtcEngineListener. Both listeners sit
 * in static fields, so whatever is set through one instance is seen by every instance. The data
 * status listener is one-shot: it fires on the first remote buffer that has any nonzero sample and
 * is then cleared.
 */
package com.dorvinia.cylavik.rtcagora;

import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

// 设置RtcEngineListener的跳板
public class AgoraRTCData extends Thread {
  /**
   * Static and shared by all instances; while it is null, incoming buffers are silently dropped.
   */
  private static IRtcEngineListener mRtcEngineListener;

  private static final String TAG = "AgoraRTCData";

  static {
    try {
      // A load failure is only logged, so the class still initialises and the native methods have
      // no implementation bound to them.
      LoadLibrary.load("apm-agora");
    } catch (Exception e) {
      Logz.tag("AgoraRTCData").e(e.getMessage());
    }
  }

  public long getMusicLength() {
    return getSingMusicDuration();
  }

  public float getMusicVolume() {
    return getSingMusicVolume();
  }

  public boolean isMusicPlaying() {
    return getSingMusicOn();
  }

  public void localSpeakerData(short[] data, int len) {
    // Listener exceptions are caught and printed here so they do not propagate back to whoever
    // delivered the buffer.
    try {
      if (mRtcEngineListener != null) {
        mRtcEngineListener.localSpeakerData(data, len);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void muteLocalVoice(boolean mute) {
    muteAgoraLocalVoice(mute);
  }

  public interface IDataStatusListener {
    void onFirstNonZeroData();
  }

  public static native void agoraUploadMusicRelease();

  public static native void agoraUploadMusic4Visitor(short[] data, int len);

  public static native void agoraRegisterObserver(long enginepointer);

  /**
   * The second argument is the string's length, which callers derive from the path.
   */
  public static native void setSingEffectDecoder(String sourceUrl, int len); //SingEffect的解码器

  public static native void setSingEffectOn(boolean on);  // SingEffect的开关

  public static native void initLZSoundConsole();

  public static native void releaseLZSoundConsole();

  public static native void setLZVocoderStrength(float strength);

  public static native void setLZSoundConsoleType(int type, String parms);

  public static native void muteAgoraLocalVoice(boolean mute);

  public void remoteSpeakerData(short[] data, int len) {
    try {
      if (mRtcEngineListener != null) {
        mRtcEngineListener.remoteSpeakerData(data, len);
      }
      // The callback runs before the field is cleared. A buffer {0,0,3} triggers it once, {0,0,0}
      // does not, and later buffers never trigger it again until a new listener is set.
      if (mDataStatusListener != null) {
        if (isNonZeroData(data)) {
          mDataStatusListener.onFirstNonZeroData();
          mDataStatusListener = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Scans the whole array rather than only the first len samples passed with it; an empty array
   * returns false.
   */
  private boolean isNonZeroData(short[] data) {
    for (int i = 0; i < data.length; i++) {
      if (data[i] != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Static like the engine listener; setting null cancels a pending one-shot notification.
   */
  private static IDataStatusListener mDataStatusListener;

  public void setDataStatusListener(IDataStatusListener listener) {
    Logz.tag(TAG).d("setDataStatusListener listener = " + listener);
    mDataStatusListener = listener;
  }

  private static native long getSingMusicDuration();

  private static native boolean getSingMusicOn();

  private static native void setMusicPitchSemiTonesOpen(boolean on);

  private static native void setMusicPitchSemiTones(int strength);

  private static native void setSingDecoder(String path, int len);

  private static native float getSingMusicVolume();

  private static native void setSingMusicOn(boolean on);

  private static native void setSingMusicPosition(long position);

  private static native void setSingMusicVolume(float volume);

  private static native void setSingVoiceVolume(float volume);


  public void setMusicDecoder(String sourceUrl) {
    Logz.tag(TAG).e("setMusicDecoder musicPath = " + sourceUrl);
    // The length comes from String.length(), so a null sourceUrl throws a NullPointerException
    // before the native call is made.
    setSingDecoder(sourceUrl, sourceUrl.length());
  }

  public void setMusicDelaySlices(int millis) {
    Logz.tag(TAG).e("setMusicDelaySlices delaySlices = " + millis);
  }

  public void setMusicPitch(int strength) {
    setMusicPitchSemiTones(strength);
  }

  public void setMusicPitchOpen(boolean on) {
    setMusicPitchSemiTonesOpen(on);
  }

  public void setMusicPosition(long position) {
    setSingMusicPosition(position);
  }

  public void setMusicStatus(boolean isMusicStatus) {
    Logz.tag(TAG).e("setMusicStatus isMusicStatus = " + isMusicStatus);
    setSingMusicOn(isMusicStatus);
  }

  public void setMusicVolume(float volume) {
    Logz.tag(TAG).e("setMusicVolume volume = " + volume);
    setSingMusicVolume(volume);
  }

  public void setStrength(float strength) {
    setLZVocoderStrength(strength);
  }

  public void setVoiceVolume(float volume) {
    Logz.tag(TAG).e("setVoiceVolume volume = " + volume);
    setSingVoiceVolume(volume);
  }

  public void singEffectFinished() {
    Logz.tag(TAG).e("singEffectFinished !");
    if (mRtcEngineListener != null) {
      mRtcEngineListener.singEffectFinished();
    }
  }

  /**
   * Unlike the speaker paths, there is no try/catch here, so listener exceptions reach the caller.
   */
  public void singMixData(short[] data, int len) {
    if (mRtcEngineListener != null) {
      mRtcEngineListener.singMixData(data, len);
    }
  }

  public void singMusicData(short[] data, int len) {
    if (mRtcEngineListener != null) {
      mRtcEngineListener.singMusicData(data, len);
    }
  }

  /**
   * Replaces the listener shared by every instance; passing null stops all buffer forwarding.
   */
  public void setEngineListener(IRtcEngineListener listener) {
    Logz.tag(TAG).d("setEngineListener listener = " + listener);
    mRtcEngineListener = listener;
  }
}
