/*
 * Mutable holder for the settings and runtime values of one live interactive session. Every field
 * is public and has no accessors or checks, so callers read and write it directly.
 * PollingUtil.startPollingService copies the app id, sdk type, channel name, live mode and
 * heartbeat interval out of it.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.content.Context;

import com.dorvinia.cylavik.audio.BaseThirdRTC;

import java.util.ArrayList;

public class LiveInteractiveInfo {
    public Context mContext;

    public String mVendorKey;
    public String mAppId;
    public int mSdkType;
    public int mSsl = 1;
    public String mUrlInfo; // 备份拉流地址;
    public String mChannelName;
    public int mLiveMode;     // 跟服务器约定的互动模式 (看接口文档)
    public String communicateModel;
    public boolean isWebSocketConnected;
    public int mNoPubDataInRoom; // 判断是否有主播发布数据

    public boolean mEnableHighQuality;
    public String mVersion;
    public String doreVersion;  // dore版本号
    public String mToken;
    /**
     * This field is boxed, so it starts as null rather than false, and unboxing it before it is
     * set throws NullPointerException.
     */
    public Boolean mIsSwitchChannel;

    public BaseThirdRTC.AudioEngineProfile mProfile = BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileDefault;
    public BaseThirdRTC.SoundScenario mScenario = BaseThirdRTC.SoundScenario.kSoundScenarioDefault;
    public int mVolType;
    /**
     * These thresholds are kept as decimal text, so each reader has to parse them and handle
     * non-numeric or out-of-range values itself.
     */
    public String mSpeedUpThres = "1.2"; // 加速阈值 s (设置播放器控制倍速的阈值)
    public String mSpeedNormalThres = "0.7"; // 正常阈值 s  (度速从大于1 到 1 的阈值)
    public String mSpeedStatisticsDuration = "120";// 网络切换判断时长 s  (服务器通知房间和观众拉流延迟统计时长)
    public String mSpeedDataDelay = "0.5";        // 变速引入的延迟 s  (减轻初始化延迟的延迟时间)
    public String mSpeedUpRate = "1.07";     // 加速倍率  (播放器变速播放时控制倍速)

    public boolean mEnableSyncInfo;          // 是否允许发送同步信息
    public ArrayList<String> mDispatchUrl;
    public String mServerResponse;
    public String mDispatchResponse;    // 服务器返回的调度地址次序

    public String unavailableIpList = "";

    public int mRealPullType;
    public int[] mPullTypes;    // 0:TCP  1:RTC 2:RTMP
    public String mPullTypeStr;
    public long mJoinStartTime;
    /**
     * Heartbeat period in seconds. PollingUtil refuses to start polling when this is zero or
     * negative.
     */
    public int mHeartbeatIntervalSec;
    public int mTcpPullIntervalMs;
    public int mProtocolIntervalMs;
    public int mHasReportedTotalMs;
    public long mUid;
    public String mFlowType;
    public String mCdnFirm;
    public int mDispatchMode;
}
