/*
 * Wraps one LiveBroadcastVoiceAudition and forwards voice-connect calls to it, covering volume,
 * muting, ASMR spatial settings, singing, music playback, RTMP push URLs and the reading of call
 * audio buffers. Nearly every method does nothing, or returns false, 0 or null, while the wrapped
 * object is null. That is the case after release and until switchVoiceConnect creates a new one.
 * switchVoiceConnect initializes the object with channel credentials. release leaves the channel,
 * waits briefly on a static flag in BaseThirdRTC, then frees the object and drops it.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.content.Context;

import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.PushUrlParams;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

public class LiveBroadcastVoiceConnectModule {
    private static final String TAG = "LiveBroadcastVoiceConnectModule";
    /**
     * Created in the constructor, set to null by release and recreated by switchVoiceConnect,
     * which is why every forwarding method checks it for null.
     */
    private LiveBroadcastVoiceAudition mVoiceAudition = null;
    /**
     * Kept so that an audition object recreated by switchVoiceConnect after release gets the same
     * type as the first one.
     */
    private int mType=1;
    /**
     * Written only at the end of switchVoiceConnect, so it is false before the first switch, and
     * release does not reset it.
     */
    private boolean mEnableHighQuality=false;
    /**
     * Static, so it is shared by every instance; switchVoiceConnect reports status 2 to it when it
     * is non-null, and setConnectListener does not assign it.
     */
    private static LiveBroadcastEngine.LiveVoiceConnectListener mListener;

    public LiveBroadcastVoiceConnectModule(int type) {
        Logz.tag(TAG).d("LiveBroadcastVoiceConnectModule type = " + type);
        mType = type;
        mVoiceAudition = new LiveBroadcastVoiceAudition(mType);

    }

    public void renewToken(String token) {
        Logz.tag(TAG).d("renewToken");
        if(mVoiceAudition != null) {
            mVoiceAudition.renewToken(token);
        }

    }

    /**
     * The listener is handed straight to the current audition object and is not stored here, so it
     * is lost if called after release and is not reapplied to an object that switchVoiceConnect
     * creates later.
     */
    public void setConnectListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        Logz.tag(TAG).e("setConnectListener listener = " + listener);
        if(mVoiceAudition != null) {
            mVoiceAudition.setConnectListener(listener);
        }
    }

    public void headsetStatusChanged(boolean isEnabled) {
        if(mVoiceAudition != null) {
            mVoiceAudition.headsetStatusChanged(isEnabled);
        }
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String packname) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setSoundConsoleType(type, packname);
        }
    }

    /**
     * Passes the value through unchanged; any range checking happens in the audition object.
     */
    public void setVoiceVolume(float volume) {
        Logz.tag(TAG).e("setVoiceVolume volume = " + volume);
        if(mVoiceAudition != null) {
            mVoiceAudition.setVoiceVolume(volume);
        }
    }

    public void setMusicPosition(long position) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setMusicPosition(position);
        }
    }

    public void setMusicVolume(float volume) {
        Logz.tag(TAG).e("setMusicVolume volume = " + volume);
        if(mVoiceAudition != null) {
            mVoiceAudition.setMusicVolume(volume);
        }
    }


    public void muteLocalVoice(boolean isMute) {
        if(mVoiceAudition != null) {
            mVoiceAudition.muteLocalVoice(isMute);
        }
    }

    public void muteALLRemoteVoice(boolean isMute) {
        if(mVoiceAudition != null) {
            mVoiceAudition.muteALLRemoteVoice(isMute);
        }
    }

    public void setASMROn(boolean on) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setASMROn(on);
        }
    }

    /**
     * Reports false when no audition object exists, so the result cannot tell "off" apart from
     * "released".
     */
    public boolean getASMROn() {
        if(mVoiceAudition != null) {
            return mVoiceAudition.getASMROn();
        }
        return false;
    }

    public void setASMRRotate(boolean on, boolean sreoo) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setASMRRotate(on, sreoo);
        }
    }

    public void setASMRDiraction(int dir) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setASMRDiraction(dir);
        }
    }

    /**
     * Returns 0 when released, the same as a real direction value of 0 would look.
     */
    public int getASMRDiraction() {
        if(mVoiceAudition != null) {
            return mVoiceAudition.getASMRDiraction();
        }
        return 0;
    }


    public void setASMRDistance(float region) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setASMRDistance(region);
        }
    }

    public void setSingRoles(boolean on) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setSingRoles(on);
        }
    }

    public void setSingListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        Logz.tag(TAG).e("setSingListener");
        if(mVoiceAudition != null) {
            mVoiceAudition.setSingListener(listener);
        }
    }


    public void setConnectMode(boolean isMode) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setConnectMode(isMode);
        }
    }

    public void setConnectSingMode(boolean isMode) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setConnectSingMode(isMode);
        }
    }

    public void setConnectVolumeCallbcakTime(int time) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setConnectVolumeCallbcakTime(time);
        }
    }

    /**
     * Reads the field directly with no null check, so it still answers after release with the last
     * value set by switchVoiceConnect.
     */
    public boolean getEnableHighQuality() {
        return mEnableHighQuality;
    }

    public void setMonitor(boolean isMonitor) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setMonitor(isMonitor);
        }
    }


    public void setMusicDecoder(String musicPath) {
        Logz.tag(TAG).e("setMusicDecoder musicPath = " + musicPath);
        if(mVoiceAudition != null) {
            mVoiceAudition.setMusicDecoder(musicPath);
        }
    }

    /**
     * Position, length and volume getters below all fall back to 0 when no audition object exists.
     */
    public long getMusicPosition() {
        if(mVoiceAudition != null) {
            return mVoiceAudition.getMusicPosition();
        }

        return 0;
    }

    public boolean isMusicPlaying() {
        if(mVoiceAudition != null) {
            return mVoiceAudition.isMusicPlaying();
        }
        return false;
    }

    public void setMusicStatus(boolean isPlaying) {
        Logz.tag(TAG).e("setMusicStatus isMusicStatus = " + isPlaying);
        if(mVoiceAudition != null) {
            mVoiceAudition.setMusicStatus(isPlaying);
        }
    }

    public long getMusicLength() {
        if(mVoiceAudition != null) {
            return mVoiceAudition.getMusicLength();
        }
        return 0;
    }

    public float getSingMusicVolume() {
        if(mVoiceAudition != null) {
            return mVoiceAudition.getSingMusicVolume();
        }

        return 0;
    }

    /**
     * Leaves the channel first and waits for that to finish before freeing the audition object, so
     * the free happens after the leave is reported or the wait times out.
     */
    public void release() {
        Logz.tag(TAG).e("release ! ");
        if (mVoiceAudition != null) {
            mVoiceAudition.leaveLiveChannel();
        }
        try {
            // wait up to 2 seconds for the RTC engine to report that the channel was left
            long beginTime = System.currentTimeMillis();
            // Polls every 5 ms for at most 2000 ms, which is about 400 checks, and blocks the
            // calling thread for that long in the worst case; if the flag never turns true,
            // release goes on anyway.
            long maxTime = 2000;
            while ((System.currentTimeMillis() - beginTime < maxTime)) {
                // The flag is a static on BaseThirdRTC, so it reflects the shared RTC state and
                // not only this instance.
                if (BaseThirdRTC.isLeaveChannel) {
                    break;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // An interrupt during Thread.sleep lands here, is logged and ends the wait early, and
            // the release below still runs.
            e.printStackTrace();
            Logz.tag(TAG).e("release e = " + e);
        }
        if(mVoiceAudition != null) {
            mVoiceAudition.release();
            // Clearing the field turns later calls into no-ops until switchVoiceConnect builds a
            // new object.
            mVoiceAudition = null;
        }
    }

    public void setStrength(float strength) {
        if(mVoiceAudition != null) {
            mVoiceAudition.setStrength(strength);
        }
    }

    public void setMusicDelaySlices(int delaySlices) {
        Logz.tag(TAG).e("setMusicDelaySlices delaySlices = " + delaySlices);
        if(mVoiceAudition != null) {
            mVoiceAudition.setMusicDelaySlices(delaySlices);
        }
    }

    /**
     * Two overloads exist, one taking loose values and one taking a PushUrlParams; both forward
     * unchanged.
     */
    public void addRtmpPushStreamUrl(String url, int rotation, int with, int fps) {
        if(mVoiceAudition != null) {
            mVoiceAudition.addRtmpPushStreamUrl(url, rotation, with, fps);
        }
    }

    public void removeRtmpPushStreamUrl() {
        if(mVoiceAudition != null) {
            mVoiceAudition.removeRtmpPushStreamUrl();
        }
    }

    public void addRtmpPushStreamUrl(PushUrlParams pushUrlParams) {
        if(mVoiceAudition != null) {
            mVoiceAudition.addRtmpPushStreamUrl(pushUrlParams);
        }
    }

    /**
     * Recreates the audition object if release dropped it, then runs the no-argument
     * initVoiceAudition before the credentialed one, in that order.
     */
    public void switchVoiceConnect(Context context, boolean useHighQuality,String appId, String token, String channelid, long uid){
        Logz.tag(TAG).e("switchVoiceConnect channelName = " + channelid);
        if(mVoiceAudition == null) {
            mVoiceAudition = new LiveBroadcastVoiceAudition(mType);
        }
        mVoiceAudition.initVoiceAudition();
        mVoiceAudition.initVoiceAudition(context, useHighQuality, appId, token, channelid, uid);
        if(mListener!=null){
            // Status 2 is sent right after both init calls return, only if the static listener has
            // been set.
            mListener.onVoiceConnectStatus(2);
        }
        // The flag is recorded after init, so getEnableHighQuality still shows the old value while
        // init is running.
        mEnableHighQuality=useHighQuality;
    }

    /**
     * Returns null when released, otherwise whatever mixed data the audition object supplies for
     * the requested length.
     */
    public short[] getCallDataMix(int length) {
        if (mVoiceAudition == null) {
            return null;
        }
        return  mVoiceAudition.getCallDataMix(length);
    }

    public short[] getCallLocalData(int length) {
        if (mVoiceAudition == null) {
            return null;
        }

        // Despite its name, this variable holds the local unread count.
        int remoteUnreadLen = mVoiceAudition.getLocalUnreadLen();

        // Returns null unless at least length samples are unread, and readLocalData is not called.
        // For example, with 480 unread and a request for 960, the caller gets null and must try
        // again later.
        if (remoteUnreadLen < length) {
            return null;
        }
        return mVoiceAudition.readLocalData(length);
    }

    public void cleanCallLocalData() {
        if (mVoiceAudition != null) {
            mVoiceAudition.cleanCallLocalData();
        }
    }

    public short[] getCallRemoteData(int length) {
        if (mVoiceAudition == null) {
            return null;
        }
        int remoteUnreadLen = mVoiceAudition.getRemoteUnreadLen();
        // Same rule as the local read: a request larger than the remote unread count returns null
        // without calling readRemoteData.
        if (remoteUnreadLen < length) {
            return null;
        }
        return mVoiceAudition.readRemoteData(length);
    }

    public void cleanCallRemoteData() {
        if (mVoiceAudition != null) {
            mVoiceAudition.cleanCallRemoteData();
        }
    }

    /**
     * Forwards the buffer reset; the local and remote clean methods above do the same for one side
     * each.
     */
    public void cleanVoiceConnectBuffer(){
        if(mVoiceAudition != null) {
            mVoiceAudition.cleanVoiceConnectBuffer();
        }
    }

}
