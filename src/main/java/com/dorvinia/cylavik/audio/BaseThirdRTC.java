/*
 * Base for a real-time audio/video engine wrapper in which every method has an empty or constant
 * body. Subclasses override only what their engine supports, and callers can invoke any operation
 * on the base type. On the default path the return values mean "nothing done": -1 from the audio
 * effect calls, setBroadcastMode and getEngineHandle; 0 from the other int methods; null from the
 * version getters and CreateTextureView; false from the state queries. Events come back through an
 * IRtcEngineListener handed to setCallListener or setEngineListener.
 */
package com.dorvinia.cylavik.audio;

import android.content.Context;
import android.view.TextureView;

import java.util.ArrayList;

public abstract class BaseThirdRTC {

    /**
     * This is static, so one value is shared by every subclass and instance. Nothing in this class
     * reads or writes it.
     */
    public static boolean isLeaveChannel;

    /**
     * All engine configuration arrives in this single call, and the default ignores all of it. A
     * subclass should complete its setup here before channel, music or video calls are made.
     */
    public void initEngine(Context context, boolean isOverSeasAPP, boolean supportAxBaseSDK,
                           String appId, String token,
                           long maxPrerecordHDUIds, byte[] tokenJwt, boolean isSelfBuild, boolean disableGeFuJsonString,
                           String licUrl, long maxSpeakerUID,String sessionId,
                           int softVideoCodeLevel, long mCallVideoMode) {
    }

    public void renewToken(String token) {

    }

    /**
     * The default returns null, so a caller on the base behaviour gets no view to pass to
     * setupRemoteVideo.
     */
    public TextureView CreateTextureView(Context context) {
        return null;
    }

    public int setupRemoteVideo(long uid, TextureView textureView) {
        return 0;
    }

    public long getMusicLength() {
        return 0;
    }

    /**
     * -1 is the default meaning that no native engine handle exists.
     */
    public long getEngineHandle() {
        return -1;
    }


    public void setCallListener(IRtcEngineListener listener) {
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public void initLZSoundConsole() {
    }

    public void releaseLZSoundConsole() {
    }

    public boolean isSpeakerMode() {
        return false;
    }


    /**
     * uid is an int here and in the remote mute methods, but a long in
     * adjustUserPlaybackSignalVolume and in the listener callbacks.
     */
    public void joinLiveChannel(String channel, int uid) {
    }

    public int switchChannel(String token, String channelId) {
        return 0;
    }


    public void leaveLiveChannel() {
    }


    public void setEngineListener(IRtcEngineListener listener) {
    }

    public void setMusicPosition(long musicPosition) {
    }

    public void setMusicPitch(int pitch) {
    }

    public void setMusicStatus(boolean isPlaying) {
    }

    public void setMusicVolume(float volume) {
    }

    public void setMusicPitchOpen(boolean open) {
    }
    /**
     * These three effect calls default to -1 rather than 0, so callers can tell an unsupported
     * operation apart from a success code.
     */
    public int startAudioEffectPlaying(String path) {
        return -1;
    }
    public int pauseAudioEffectPlaying() {
        return -1;
    }
    public int resumeAudioEffectPlaying() {
        return -1;
    }

    public void removeRtmpPushStreamUrl() {
    }

    public void setVoiceVolume(float voiceVolume) {
    }


    public void setStrength(float strength) {
    }


    public void setEarMonitor(boolean earMonitor) {
    }

    public void setLowLatencyMode(boolean lowLatencyMode) {
    }


    public void headsetStatusChanged(boolean connected) {
    }

    public void setConnectMode(boolean isConnectVideo, boolean bMVPings) {
    }

    public void setConnectVolumeCallbcakTime(int time) {
    }

    public void muteSocoalLocalVoice(boolean mute) {
    }

    public void setSingEffectOn(boolean on) {
    }


    public void muteALLRemoteVoice(boolean mute) {
    }


    public int muteRemoteVideoStream(int uid, boolean mute) {
        return 0;
    }


    public int muteRemoteAudioStream(int uid, boolean mute) {
        return 0;
    }

    public void muteLocalVoice(boolean mute) {
    }


    public void liveEngineRelease() {
    }

    public void sendSynchroInfo(byte[] info) {
    }


    public void setConnectSingMode(boolean isOnMic) {
    }


    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return 0;
    }

    public void setSingRoles(boolean isSinger) {
    }

    public boolean isEarMonitoring() {
        return false;
    }

    public float getSingMusicVolume() {
        return 0;
    }


    public void setSingEffectDecoder(String musicjsonline) {
    }

    public boolean isMusicPlaying() {
        return false;
    }

    public void setDispatchRespond(String r) {
    }

    public void setDispatchAddress(ArrayList<String> addrs, int port) {
    }

    public void setQosTestIndex(String index) {
    }

    public int setBroadcastMode(boolean isTest) {
        return -1;
    }

    public String getSdkVersion() {
        return null;
    }

    public void setEngineVersion(String version) {
    }


    /**
     * There are two overloads: one takes a PushUrlParams object and the other takes the URL with
     * explicit width, height and bitrate. Both ignore their input by default.
     */
    public void addRtmpPushStreamUrl(PushUrlParams pushUrlParams) {
    }

    public void addRtmpPushStreamUrl(String streamUrl, final int width, final int height, final int bitrate) {
    }


    public String getDoreVersion() {
        return null;
    }

    public void setMusicDecoder(String step) {
    }

    public void setMusicDelaySlices(int slices) {
    }

    public void setParameters(String parametersSeceret) {
    }

    /**
     * The parameter names match enum constants, but they are ordinary arguments of any value. The
     * default returns 0 without applying them.
     */
    public int setAudioProfile(AudioEngineProfile kAudioEngineProfileDefault, SoundScenario kSoundScenarioDefault) {
        return 0;
    }

    /**
     * Each constant stores a nativeIndex equal to its position, from 0 to 3. The field has no
     * getter in this class, so only code inside the enum can read it.
     */
    public enum AudioEngineProfile {

        kAudioEngineProfileDefault(0),
        kAudioEngineProfileLowQuality(1),

        kAudioEngineProfileNormalQuality(2),

        kAudioEngineProfileHighQuality(3);
        private final int nativeIndex;

        AudioEngineProfile(int nativeIndex) {
            this.nativeIndex = nativeIndex;
        }
    }

    /**
     * nativeIndex runs from 0 to 2 in declaration order and, as with AudioEngineProfile, is
     * private to the enum.
     */
    public enum SoundScenario {

        kSoundScenarioDefault(0),
        kSoundScenarioChatRoom(1), // 闲聊模式

        kSoundScenarioMusicEntertainment(2); // 音乐娱乐模式
        private final int nativeIndex;

        SoundScenario(int nativeIndex) {
            this.nativeIndex = nativeIndex;
        }
    }

}
