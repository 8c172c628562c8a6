/*
 * Control surface of an audio RTC engine. Setup comes first: log file, key-value parameters,
 * dispatch addresses and the dispatch response. Then come the client role, joining a channel with
 * an SDP, uid and channel id, sending sync bytes, and leaving. The rest covers speakerphone,
 * muting, volume, audio profile, volume indication, audio frame observer registration, native
 * processor access and RTMP forwarding.
 */
package com.dorvinia.cylavik.dore;

import java.util.ArrayList;

/**
 * Two addPushRtmpStreamUrl overloads exist: one takes a URL, dimensions and bitrate separately,
 * and the other takes them bundled in a PushUrlParams. removePushRtmpStreamUrl and
 * unregisterAudioFrameObserver take no argument.
 */
public interface IRtcEngineInterface
{
    //设定日志文件
    void setLogFile(String full_path, int full_size);

    //设定参数,固定key-value值
    void setParameters(String parameters);

    //设定连接service地址
    void setDispatchAddress(ArrayList<String> addresses, int port);

    //dispatch返回
    void setDispatchRespond(String respond);

    //设定角色(主播/听众)
    int setClientRole(int role);

    //加入频道
    int joinChannel(
            String sdp,
            long uid,
            String cid);

    //互动消息发送
    int sendSyncInfo(byte[] bytes);

    //退出频道
    int leaveChannel();

    //是否使用外放
    boolean isSpeakerphoneEnabled();

    //设置是否使用外放
    int setEnabledSpeakerphone(boolean onOff);

    //静音
    int muteAllRemoteAudioStreams(boolean mute);

    //静LocalAudio音
    int muteLocalAudioStream(boolean muted);

    //静音制定uid
    int muteRemoteAudioStream(
            long uid,
            boolean mute);

    //按照用户ID调节远端用户播放音量
    int adjustRemoteAudioVolume(
            long uid,
            int volume);

    //设定语音输出类型lizhiAudioProfile
    int setAudioProfile(int lizhiAudioProfile);

    //获取SDk版本号
    String getSdkVersion();

    //是否返回音量到Ui
    int enableAudioVolumeIndication(int allow);

    //注册声音消息通知者
    int registerAudioFrameObserver(IAudioFrameObserver observer);

    //反注册
    int unregisterAudioFrameObserver();

    //获取底层音频处理器
    long getNativeAudioProcessor();

    //添加转发服务器
    int addPushRtmpStreamUrl(String rtmpUrl, int width, int height, int videoBitrate);

    //添加转发服务器
    int addPushRtmpStreamUrl(PushUrlParams params);

    //移除转发服务器
    int removePushRtmpStreamUrl();
}
