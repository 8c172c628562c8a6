/*
 * An engine implementation uses this callback contract to report events back to the app. They
 * cover channel join, rejoin and leave; errors; network quality; audio statistics; per-speaker
 * volume; first frames; token expiry; onRPS results; side info; and raw 16-bit PCM buffers. There
 * are no default methods, so an implementer must provide every callback. The two nested classes
 * are plain data holders passed to the stats callbacks.
 */
package com.dorvinia.cylavik.audio;

public interface IRtcEngineListener {

    public void onJoinChannelSuccess(long mCurSid);

    public void onRejoinChannelSuccess(long mCurSid);

    public void onLeaveChannelSuccess();

    public void onError(int err);

    public void onOtherJoinChannelSuccess(long uid, String channelId);

    public void onOtherUserOffline(long uid, String channelId);

    public void onConnectionInterrupt();

    public void onRecordPermissionProhibited();

    public void onUsbRecording();

    public void onDispatchError();

    public void onEngineChannelError(int err);

    public void onNetworkQuality(long uid, String channelId, int txQuality, int rxQuality);

    /**
     * Each AudioSpeakerInfo carries one speaker's uid and volume, and totalVolume is reported
     * alongside the array.
     */
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakerInfos, int totalVolume);

    public void onVideoSizeChanged(int uid, int width, int height, int rotation);

    public void onFirstLocalAudioFrame();

    public void onFirstRemoteAudioFrame();

    public void onFirstRemoteVideoFrame(int uid,int width,int height,int elapsed);

    public void onTokenPrivilegeWillExpire(String token);

    public void onAudioEffectFinished();

    public void onLocalAudioStats(RtcLocalAudioStats stats);

    public void onStreamidUpdate(String stream_name);

    public void onRemoteAudioStats(RtcRemoteAudioStats stats);

    public void onUserMuteAudio(long uid, String channel, boolean muted);

    /**
     * The PCM callbacks deliver short samples at the given sampleRate, which matches the 16-bit
     * encoding used by AudioTrackFactory.
     */
    public void singMusicData(short[] music, int sampleRate);

    public void singMixData(short[] music, int sampleRate);

    public void remoteSpeakerData(short[] music, int sampleRate);

    public void singEffectFinished();

    public void localSpeakerData(short[] pcm, int sampleRate );

    public void localSpeakerZegoProcessData(short[] pcm, int sampleRate);

    public void onRPSAddSuccess();

    public void onRPSAddFailure();

    public void onRPSRemoveSuccess();

    public void onRPSError(int error);

    public void onRecvSideInfo(byte[] info);

    public void onRecvSideInfoDelay(int delay);

    public void onRenderVolumeWave(int volume);

    /**
     * A class declared inside an interface is implicitly public and static, so instances need no
     * listener object.
     */
    class RtcLocalAudioStats {
        public int quality;
    }


    class RtcRemoteAudioStats {
        public int quality;
        public long uid;
        // 音频卡顿率
        public int frozenRate;
    }
}
