/*
 * Plays looping status sounds while a live voice link is connecting or after it has disconnected,
 * decoding MP3 files with a native FFmpeg decoder and writing the PCM to one shared AudioTrack.
 * The constructor makes sure the sound files exist through SoundLiveLinkUtils, then creates and
 * starts the track. connectingStatusPlay and disconnectStatusPlay each stop the other sound, pick
 * a file path, set a play flag and start a worker thread that loops until that flag is cleared.
 * The workers scale each frame by the current volume, and when setSpeakerMode has flagged a change
 * they reroute audio through statusUpdate and flush the track. mTrackLock guards the track against
 * liveLinkStatusRelease and playerReset, which null it and recreate it.
 */
package com.dorvinia.cylavik.liveplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class LiveLinkStatusPlayer {
  /**
   * Used both at construction and in playerReset, so a recreated track matches the original.
   */
  private static final int SAMPLERATESET = 44100;
  
  private String audioPath1 = null;
  
  private String audioPath2 = null;
  
  private AudioTrack track = null;
  
  private boolean setPlaying1 = false;
  
  private boolean setPlaying2 = false;
  
  /**
   * Read by statusUpdate to choose speaker routing when no wired headset is connected; the default
   * routes audio to the speaker.
   */
  private boolean mSpeakerphoneMode = true;
  
  /**
   * Raised by setSpeakerMode and cleared by a worker thread after it applies the change. With no
   * worker running, the flag stays raised until one starts.
   */
  private boolean isModeChanged = false;
  
  /**
   * Empty array used only as a monitor around every use of track by the workers, release and
   * reset.
   */
  private byte[] mTrackLock = new byte[0];
  
  private SoundLiveLinkUtils soundLiveLinkUtils = null;
  
  /**
   * Frame buffer for the connecting-sound thread; dataBuf2 serves the disconnect thread. Each
   * holds FRAMELEN shorts.
   */
  private short[] dataBuf1;
  
  private short[] dataBuf2;
  
  /**
   * Number of samples requested per decode read, and the buffer length; a read that returns fewer
   * marks the end of the file.
   */
  private int FRAMELEN = 4096;
  
  public LiveLinkStatusPlayer(Context context) {
    Ln.e("LiveLinkStatusPlayer  creating");
    this.soundLiveLinkUtils = new SoundLiveLinkUtils();
    // Copies the bundled sounds only when they are missing, so later constructions reuse files
    // already on disk.
    if (!this.soundLiveLinkUtils.isFilesExist(context))
      this.soundLiveLinkUtils.copySounds(context); 
    this.dataBuf1 = new short[this.FRAMELEN];
    this.dataBuf2 = new short[this.FRAMELEN];
    // Stereo track on stream type 0, started at once so the workers only write to it. If creation
    // fails, track stays null and every write is skipped.
    this.track = AudioTrackFactory.builder().setChannels(2).setSampleRate(SAMPLERATESET).setStreamType(0).createAudioTrack();
    if (this.track != null)
      this.track.play(); 
    this.isModeChanged = false;
  }
  
  /**
   * Clamps volume to 0..1 and multiplies each sample by the square of it, truncating toward zero.
   * For example, volume 10 of a maximum 15 gives 0.667 and a factor of about 0.444, so a sample of
   * 9000 becomes 4000. A factor of at most 1 cannot push a sample past the short range.
   */
  private void scaleData(short[] samples, float volume) {
    if (samples == null)
      return; 
    if (volume > 1.0D) {
      volume = 1.0F;
    } else if (volume < 0.0F) {
      volume = 0.0F;
    } 
    for (int i = 0; i < samples.length; i++)
      samples[i] = (short)(int)(samples[i] * volume * volume); 
  }
  
  private void startplay1(Context context) {
    // The application context is captured so the thread does not keep the caller's context alive.
    final Context appContext = context.getApplicationContext();
    new Thread(new Runnable() {
          public void run() {
            JNIFFmpegDecoder decoder = new JNIFFmpegDecoder();
            long decoderHandle = decoder.initdecoder(LiveLinkStatusPlayer.this.audioPath1, LiveLinkStatusPlayer.this.FRAMELEN, JNIFFmpegDecoder.AudioType.MP3, 0);
            // Handle 0 means the decoder could not open the file, and the thread exits without
            // touching the track.
            if (decoderHandle == 0L)
              return; 
            AudioManager audioManager = (AudioManager)appContext.getSystemService("audio");
            // The maximum of stream 3 is read once, while the current volume is read on every
            // frame, so volume changes take effect on the next frame.
            int maxVolume = audioManager.getStreamMaxVolume(3);
            while (LiveLinkStatusPlayer.this.setPlaying1) {
              float f = (float)(audioManager.getStreamVolume(3) * 1.0D / maxVolume);
              // A routing change requested by setSpeakerMode is applied first, then flush drops
              // audio already queued so it is not played on the old route.
              if (LiveLinkStatusPlayer.this.isModeChanged) {
                LiveLinkStatusPlayer.this.statusUpdate(appContext);
                synchronized (LiveLinkStatusPlayer.this.mTrackLock) {
                  if (LiveLinkStatusPlayer.this.track != null)
                    LiveLinkStatusPlayer.this.track.flush(); 
                } 
                LiveLinkStatusPlayer.this.isModeChanged = false;
              } 
              int samplesRead = decoder.readFFSamples(decoderHandle, LiveLinkStatusPlayer.this.dataBuf1, LiveLinkStatusPlayer.this.FRAMELEN);
              // a short read means the end of the file: restart decoding to loop the sound
              if (samplesRead < LiveLinkStatusPlayer.this.FRAMELEN) {
                decoder.decoderDestroy(decoderHandle);
                decoderHandle = decoder.initdecoder(LiveLinkStatusPlayer.this.audioPath1, LiveLinkStatusPlayer.this.FRAMELEN, JNIFFmpegDecoder.AudioType.MP3, 0);
              } 
              // The lock is held across scaling and writing so that release cannot stop and null
              // the track mid-write. Only samplesRead samples are written, so the short final
              // frame before a loop is not padded.
              synchronized (LiveLinkStatusPlayer.this.mTrackLock) {
                if (LiveLinkStatusPlayer.this.track != null) {
                  LiveLinkStatusPlayer.this.scaleData(LiveLinkStatusPlayer.this.dataBuf1, f);
                  LiveLinkStatusPlayer.this.track.write(LiveLinkStatusPlayer.this.dataBuf1, 0, samplesRead);
                } 
              } 
            } 
            // Reached once setPlaying1 is cleared; the flag is checked only between frames, so
            // stopping can take up to one more frame.
            decoder.decoderDestroy(decoderHandle);
          }
        }).start();
  }
  
  /**
   * Same loop as startplay1, driven by audioPath2, dataBuf2 and setPlaying2. Both threads write to
   * one track, and they rely on the play methods clearing each other's flag.
   */
  private void startplay2(Context context) {
    final Context appContext = context.getApplicationContext();
    new Thread(new Runnable() {
          public void run() {
            JNIFFmpegDecoder decoder = new JNIFFmpegDecoder();
            long decoderHandle = decoder.initdecoder(LiveLinkStatusPlayer.this.audioPath2, LiveLinkStatusPlayer.this.FRAMELEN, JNIFFmpegDecoder.AudioType.MP3, 0);
            if (decoderHandle == 0L)
              return; 
            AudioManager audioManager = (AudioManager)appContext.getSystemService("audio");
            int maxVolume = audioManager.getStreamMaxVolume(3);
            while (LiveLinkStatusPlayer.this.setPlaying2) {
              float f = (float)(audioManager.getStreamVolume(3) * 1.0D / maxVolume);
              if (LiveLinkStatusPlayer.this.isModeChanged) {
                LiveLinkStatusPlayer.this.statusUpdate(appContext);
                synchronized (LiveLinkStatusPlayer.this.mTrackLock) {
                  if (LiveLinkStatusPlayer.this.track != null)
                    LiveLinkStatusPlayer.this.track.flush(); 
                } 
                LiveLinkStatusPlayer.this.isModeChanged = false;
              } 
              int samplesRead = decoder.readFFSamples(decoderHandle, LiveLinkStatusPlayer.this.dataBuf2, LiveLinkStatusPlayer.this.FRAMELEN);
              // a short read means the end of the file: restart decoding to loop the sound
              if (samplesRead < LiveLinkStatusPlayer.this.FRAMELEN) {
                decoder.decoderDestroy(decoderHandle);
                decoderHandle = decoder.initdecoder(LiveLinkStatusPlayer.this.audioPath2, LiveLinkStatusPlayer.this.FRAMELEN, JNIFFmpegDecoder.AudioType.MP3, 0);
              } 
              synchronized (LiveLinkStatusPlayer.this.mTrackLock) {
                if (LiveLinkStatusPlayer.this.track != null) {
                  LiveLinkStatusPlayer.this.scaleData(LiveLinkStatusPlayer.this.dataBuf2, f);
                  LiveLinkStatusPlayer.this.track.write(LiveLinkStatusPlayer.this.dataBuf2, 0, samplesRead);
                } 
              } 
            } 
            decoder.decoderDestroy(decoderHandle);
          }
        }).start();
  }
  
  /**
   * Logs the current mode, then sets routing: a wired headset turns the speaker off, and otherwise
   * mSpeakerphoneMode turns it on or off. Mode 0 is set in every branch.
   */
  private void statusUpdate(Context context) {
    AudioManager audioManager = (AudioManager)context.getSystemService("audio");
    if (audioManager == null)
      return; 
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("LiveLinkStatusPlayer creatAudioTrack mode = ");
    stringBuilder.append(audioManager.getMode());
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e(stringBuilder.toString(), new Object[0]);
    if (audioManager.isWiredHeadsetOn()) {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(0);
    } else if (!this.mSpeakerphoneMode) {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(0);
    } else {
      audioManager.setSpeakerphoneOn(true);
      audioManager.setMode(0);
    } 
  }
  
  public void connectingStatusPlay(Context context) {
    // Clears the disconnect flag first so that its thread leaves its loop; it may still write one
    // more frame.
    disconnectStatusStop();
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e("LiveLinkStatusPlayer connectingStatusPlay Playing", new Object[0]);
    this.audioPath1 = this.soundLiveLinkUtils.getConnectingFilePath();
    // With no connecting file available, nothing is started and both sounds stay stopped.
    if (this.audioPath1 == null)
      return; 
    this.setPlaying1 = true;
    startplay1(context);
  }
  
  public void connectingStatusStop() {
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.d("LiveLinkStatusPlayer connectingStatusPlay finished", new Object[0]);
    // Only signals the worker; it does not wait for the thread or touch the track.
    this.setPlaying1 = false;
    this.audioPath1 = null;
  }
  
  public void disconnectStatusPlay(Context context) {
    // Stops the connecting sound before starting the disconnect sound, in the reverse order of
    // connectingStatusPlay.
    connectingStatusStop();
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e("LiveLinkStatusPlayer disconnectStatusPlay Playing", new Object[0]);
    this.audioPath2 = this.soundLiveLinkUtils.getDisconnectFilePath();
    if (this.audioPath2 == null)
      return; 
    this.setPlaying2 = true;
    startplay2(context);
  }
  
  public void disconnectStatusStop() {
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e("LiveLinkStatusPlayer disconnectStatusStop finished", new Object[0]);
    this.setPlaying2 = false;
    this.audioPath2 = null;
  }
  
  /**
   * isHeadsetOn is only logged; routing is recomputed from AudioManager's own headset state.
   */
  public void headsetStatusChanged(Context context, boolean isHeadsetOn) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("LiveLinkStatusPlayer headsetStatusChanged isHeadsetOn = ");
    stringBuilder.append(isHeadsetOn);
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e(stringBuilder.toString(), new Object[0]);
    statusUpdate(context.getApplicationContext());
  }
  
  /**
   * Restores routing when a context is given, then stops, releases and nulls the track under the
   * lock. Play flags stay as they are, so running workers keep decoding but skip writes until
   * playerReset creates a new track.
   */
  public void liveLinkStatusRelease(Context context) {
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e("LiveLinkStatusPlayer  release", new Object[0]);
    if (context != null)
      statusUpdate(context.getApplicationContext()); 
    synchronized (this.mTrackLock) {
      if (this.track != null) {
        this.track.stop();
        this.track.release();
        this.track = null;
      } 
      return;
    } 
  }
  
  /**
   * Recreates the track only after release has nulled it; a live track is left untouched.
   */
  public void playerReset() {
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e("LiveLinkStatusPlayer connectingStatusPlay playerReset = ", new Object[0]);
    synchronized (this.mTrackLock) {
      if (this.track != null)
        return; 
      this.track = AudioTrackFactory.builder().setChannels(2).setSampleRate(SAMPLERATESET).setStreamType(0).createAudioTrack();
      if (this.track != null)
        this.track.play(); 
      return;
    } 
  }
  
  /**
   * Only records the choice and raises isModeChanged; routing actually changes when a worker
   * thread next loops, not here.
   */
  public void setSpeakerMode(boolean speakerphoneMode) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("LiveLinkStatusPlayer connectingStatusPlay speakermode = ");
    stringBuilder.append(speakerphoneMode);
    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/LiveLinkStatusPlayer");
    LogzUtils.e(stringBuilder.toString(), new Object[0]);
    this.mSpeakerphoneMode = speakerphoneMode;
    this.isModeChanged = true;
  }
}
