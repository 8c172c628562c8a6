/*
 * Callback contract for an audio RTC engine, together with the constant groups and small data
 * holders that its callbacks use. The nested classes give integer values for client role, jitter
 * buffer bounds, network status, audio profile, error codes and warning codes. The stats and
 * volume classes are plain mutable holders, passed to onLocalAudioStats, onRemoteAudioStats and
 * onAudioVolumeIndication. Callbacks cover joining and leaving, publishing results from the RPS
 * methods, first audio frames, errors, warnings, dispatch results, sync messages and per-user mute
 * and volume.
 */
package com.dorvinia.cylavik.dore;

public interface ILizhiRtcEventHandler
{
    /**
     * Two role values: 0 is broadcaster and 1 is audience.
     */
    class ClientRole
    {
        public static final int ClientRoleBroadcaster = 0;
        public static final int ClientRoleAudience = 1;
    }

    /**
     * Default jitter window bounds in milliseconds, given as a minimum and a maximum per role. The
     * audience window runs from 800 to 1000, which is 200 ms wide. The broadcaster window runs
     * from 100 to 160, only 60 ms wide, so it has far less buffering delay.
     */
    class JitterSetting
    {
        public static final int DefaultAudienceMinMs = 800;
        public static final int DefaultAudienceMaxMs = 1000;

        public static final int DefaultBroadcastMinMs = 100;
        public static final int DefaultBroadcastMaxMs = 160;
    }

    /**
     * Ordered scale where a larger number means worse conditions. 1 is Excellent and 6 is Down,
     * while 0 means the status is unknown and sits outside that ordering.
     */
    class NetWorkStatus
    {
        public static final int Unknow = 0;
        public static final int Excellent = 1;
        public static final int Good = 2;
        public static final int Poor = 3;
        public static final int Bad = 4;
        public static final int VeryBad = 5;
        public static final int Down = 6;
    }

    /**
     * Five consecutive profile values, numbered 0 through 4. 0 is the default, then low, normal
     * and high quality, with stereo last.
     */
    class AudioProfile
    {
        public static final int LizhiAudioProfileDefault = 0;
        public static final int LizhiAudioProfileLowQuality = 1;
        public static final int LizhiAudioProfileNormalQuality = 2;
        public static final int LizhiAudioProfileHighQuality = 3;
        public static final int LizhiAudioProfileStereoQuality = 4;
    }

    /**
     * Delivered through onLocalAudioStats; it carries only an integer quality value.
     */
    class LocalAudioStats
    {
        //上行网络质量
        public int quality;
    }

    /**
     * Delivered through onRemoteAudioStats. Each instance describes the single remote user
     * identified by uid.
     */
    class RemoteAudioStats
    {
        public long uid;
        //下行网络质量
        public int quality;
        //卡顿频率
        public int frozenRate;
    }

    //ILizhiRtcEventHandler.onAudioVolumeIndication(AudioVolumeInfo[] volumes)中 volumes存放AudioVolumeInfo数组
    class AudioVolumeInfo
    {
        /**
         * Identifies which user this volume entry belongs to, since one callback array can hold
         * many users.
         */
        public long uid;
        public int volume;
    }

    /**
     * Codes are grouped by numeric range: 0 to 10 for general engine and channel errors, 100 to
     * 109 for the signaling server, 200 to 205 for the audio recording and playback device, 400 to
     * 402 for RPS, and 800 to 802 for PC and SDP. Code 0 means no error.
     */
    class ErrorCode
    {
        //没有错误
        public static final int ERR_OK = 0;
        //通常是因为引擎出现了未知的错误
        public static final int ERR_FAILED = 1;
        //没有网络
        public static final int ERR_NO_NETWORK = 2;
        //传递的子频道ID非法，请检查变量的合法性
        public static final int ERR_INVALID_CHANNELID = 3;
        //加入频道失败
        public static final int ERR_JOIN_FAILED = 4;
        //版本过低,不进行兼容旧版本处理
        public static final int ERR_VERSION_NOT_SUPPORT = 5;
        //传递的指针是空
        public static final int ERR_NULL_OBJECT = 6;
        //参数非法
        public static final int ERR_INVALID_PARAMETER = 7;
        //重复加入子频道
        public static final int ERR_REJOIN_MANY_TIMES = 8;
        //重复离开子频道
        public static final int ERR_LEAVE_MANY_TIMES = 9;
        //SDK没有初始化
        public static final int ERR_NOT_INIT = 10;
        //信令服务器错误
        public static final int ERR_SIGNAL_FAIL = 100;
        //信令服务器保活错误
        public static final int ERR_SIGNAL_KEEP_ALIVE_ERROR = 101;
        //信令服务器创建session失败
        public static final int ERR_SIGNAL_CREATE_SESSION = 102;
        //信令服务器推流端创建handle失败
        public static final int ERR_SIGNAL_PUB_CREATE_HANDLE = 103;
        //信令服务器创建房间失败
        public static final int ERR_SIGNAL_CREATE_ROOM = 104;
        //信令服务器推流端JOIN房间失败
        public static final int ERR_SIGNAL_JOIN_ROOM = 105;
        //信令服务器订阅端创建handle失败
        public static final int ERR_SIGNAL_SUB_CREATE_HANDLE = 106;
        //信令服务器UNIFY_CREATE失败
        public static final int ERR_SIGNAL_UNIFY_CREATE = 107;
        //信令服务器房间没找到
        public static final int ERR_SIGNAL_NO_SUCH_ROOM = 108;
        //信令服务器DTLS超时
        public static final int ERR_SIGNAL_DTLS_TIMEOUT = 109;
        //PC相关错误
        public static final int ERR_PC_ERROR = 800;
        //PC相关错误，创建SDP失败
        public static final int ERR_PC_CREATE_SDP = 801;
        //PC相关错误，SET_SDP失败
        public static final int ERR_PC_SET_SDP = 802;
        //ADM_INIT_RECORDING失败
        public static final int ERR_ADM_INIT_RECORDING = 200;
        //ADM_START_RECORDING失败
        public static final int ERR_ADM_START_RECORDING = 201;
        //录音设备运行时错误
        public static final int ERR_ADM_RUNTIME_RECORDING_ERROR = 202;
        //ADM_INIT_AUDIOTRACK失败
        public static final int ERR_ADM_INIT_AUDIOTRACK = 203;
        //ADM_START_AUDIOTRACK失败
        public static final int ERR_ADM_START_AUDIOTRACK = 204;
        //播放设备运行时错误
        public static final int ERR_ADM_RUNTIME_AUDIOTRACK_ERROR = 205;

        //RPS_INIT失败
        public static final int ERR_RPS_INIT = 400;
        //RPS_SEND失败
        public static final int ERR_RPS_SEND = 401;
        //RPS_ADD失败
        public static final int ERR_RPS_ADD = 402;
    }

    /**
     * Warning values start at 2000, so they never overlap with the ErrorCode values, which stop at
     * 802.
     */
    class WarnCode
    {
        //传输超时
        public static final int WARN_TRANSPORT_TIMEOUT = 2000;
        //相同uid重复加入
        public static final int WARN_SAME_UID_REJOIN = 2001;
        //服务器连接中断
        public static final int WARN_CONNECTION_INTERRUPT = 2002;
        //被踢出
        public static final int WARN_BEING_KICKED = 2003;
    }

    //远端某用户已经加入频道
    void onUserJoined(
            long uid,
            long elapsed);

    //加入频道成功
    void onJoinChannelSuccess(
            long cid,
            long uid);

    //自己发流成功
    void onRPSAddSuccess();

    //自己发流失败
    void onRPSError(int err);

    //自己删流成功
    void onRPSRemoveSuccess();

    //第一次收到本地音频流
    void onFirstLocalAudioFrame();

    //第一次收到远端音频流
    void onFirstRemoteAudioFrame();

    //遇到错误
    void onError(
            int err,
            String msg);

    //遇到警告
    void onWarning(
            int warn,
            String msg);

    //连接中断
    void onConnectionLost();

    //收到传输延迟
    void onReceiveTransportDelay(
            long cid,
            long delay);

    //通知用户自己离开频道
    void onLeaveChannelSuccess();

    //远端用户离线
    void onUserOffline(
            long lastcid,
            int reason);

    //用户静音
    void onUserMuteAudio(
            long uid,
            boolean muted);

    //音量提示
    void onAudioVolumeIndication(AudioVolumeInfo[] speakers);

    //dispatch失败
    void onDispatchError();

    //请求服务成功
    void onRequestRtcServerSuccess(int preuid, String szLocalSDP);

    //接收到同步消息
    void onReceiveSyncInfo(byte[] buffer);

    //上行质量
    void onLocalAudioStats(LocalAudioStats stats);

    //下行质量
    void onRemoteAudioStats(RemoteAudioStats stats);
}
