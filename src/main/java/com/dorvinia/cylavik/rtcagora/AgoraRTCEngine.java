/*
 * Wraps the Agora RtcEngine behind the BaseThirdRTC interface. initEngine configures the shared
 * engine and joins a channel. The anonymous event handler turns engine callbacks into calls on two
 * IRtcEngineListener slots and posts timing and quality events through RDSAgentReport, each tagged
 * with client type and sound scenario. leaveLiveChannel posts session totals, resets the
 * per-connection counters and drops the engine reference. Join state, sing-mode flags, connection
 * start time and both listeners are static, so all instances share them. setAudioProfile,
 * setEngineVersion and setQosTestIndex only store values that initEngine and joinChannel read
 * later, so they must be called first.
 */
package com.dorvinia.cylavik.rtcagora;

import android.content.Context;
import android.media.AudioManager;
import android.view.TextureView;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.audio.VivoKTVHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.rds.RdsParam;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also serves as AgoraPacketProcessing's receive callback (receiveBuffer) and AgoraRTCData's
 * status listener (onFirstNonZeroData), so both helpers call back into this object.
 */
public class AgoraRTCEngine extends BaseThirdRTC implements AgoraPacketProcessing.ReceiveCallBack,
        AgoraRTCData.IDataStatusListener
{
    private static final String TAG = "AgoraRTCEngine";
    private AgoraPacketProcessing mPacketProcessing = null;
    private RtcEngine mRtcEngine = null;
    /**
     * Zero-length array used only as a monitor; it serialises listener dispatch in the join,
     * rejoin and leave callbacks so that those notifications do not interleave.
     */
    private final byte[] mLock = new byte[0];
    /**
     * Static, so it is shared by every instance. joinChannel and leaveLiveChannel set it false and
     * onJoinChannelSuccess sets it true; it lets only the first join callback and the first leave
     * callback of a connection through.
     */
    private static boolean isChannelIn = false;
    /**
     * Static flags set by setConnectSingMode and setSingRoles. They decide which listener gets the
     * join and leave callbacks, and liveEngineRelease clears the mode flag.
     */
    private static boolean isSingMode = false;
    private static boolean isSingBroadcaster = false;
    /**
     * Field initialiser, so the karaoke helper is looked up from the application context when each
     * engine object is built, before initEngine supplies its own context.
     */
    VivoKTVHelper vivoHelper = VivoKTVHelper.getInstance(ApplicationContext.getContext());
    private Context mContext;
    private boolean mIsLiveBroadcast = true;
    /**
     * Reported by isEarMonitoring; setEarMonitor sets it even when neither the karaoke device nor
     * the engine could be reached.
     */
    private Boolean mIsMonitor = false;
    /**
     * Engine-side indices written by setAudioProfile and passed to RtcEngine.setAudioProfile in
     * initEngine and joinChannel; mScenarioIdx is also attached to every RDS event as
     * soundScenario.
     */
    private int mProfileIdx = 0;
    private int mScenarioIdx = 0;
    /**
     * Stays "none" unless setEngineVersion runs before initEngine, which hands the value to
     * RDSAgentReport.
     */
    private String mEngineVersion = "none";

    /**
     * Static and set in joinChannel; it is the origin for connTimeoutMs, pubTimeoutMs,
     * subTimeoutMs and the leave durationSec value, all computed as now minus this time in
     * milliseconds.
     */
    private static long eachConnStartTime = 0; //单次连麦开始时间
    private long joinedSuccessTime = 0; //单次连麦onJoinChannelSuccess回调成功时间
    private boolean pubNoiseFactor = false; //单次连麦时间内是否有静音设置
    private long pubFirstAudioTime = 0; //单次连麦发送首包时间
    private long subFirstAudioTime = 0; //单次连麦接收远端首包时间
    private double localStatsTime = 0; //发送音频质量最近上报时间
    /**
     * Per-remote-user frozen-time baselines, keyed by the signed int uid the engine reports.
     * initEngine creates it and leaveLiveChannel sets it to null, so every reader checks for null
     * first.
     */
    private ConcurrentHashMap<Integer, remoteAudioStat> remoteAudioStatsMap;

    /**
     * Value passed into initEngine and echoed in the join, first-remote-audio and leave events;
     * leaveLiveChannel resets it to 0.
     */
    private int mNoPubDataInRoom = 0;
    /**
     * Two static listener slots. Most events go to both. Channel error 102, video, token, remote
     * stats, local stats and first-frame events go only to mRtcEngineListener.
     */
    private static IRtcEngineListener mCallListener;
    private static IRtcEngineListener mRtcEngineListener;
    /**
     * Once set, the first-join report and the pubTimeoutMs report are skipped, so callbacks that
     * arrive during teardown do not post timings for a session that is ending.
     */
    private boolean mLeavingChannel = false; //离开房间时就为true

    /**
     * Rebuilt at every joinChannel from the app files directory and mQosTestIndex, and cleared of
     * old contents there before use.
     */
    String pubArgoQosPath = ""; //上行(发送)音频质量log路径
    String subArgoQosPath = ""; //下行(接收)音频质量log路径

    //auto test
    private String mQosTestIndex = ""; //自动化测试用例序号

    /**
     * One handler object per engine instance. initEngine registers it with AgoraMainEngine, and
     * onLeaveChannel removes it from the RtcEngine. Callbacks check mRtcEngine first, so events
     * that arrive after leaveLiveChannel nulls it are dropped.
     */
    private AgoraMainEngineEventHandler agoraMainEngineEventHandler = new AgoraMainEngineEventHandler()
    {

        @Override
        public void onWarning(int warn)
        {
            Logz.tag(TAG).w("onWarning warn=" + warn);
        }

        @Override
        public void onError(final int err)
        {
            Logz.tag(TAG).e("onError err=" + err);

            // Errors arriving after leaveLiveChannel has nulled the engine are only logged, never
            // forwarded.
            if (mRtcEngine == null)
            {
                return;
            }
            switch (err)
            {
                // Codes 1018 and 1108 are both treated as a recording failure and sent to both
                // listeners as onRecordPermissionProhibited instead of onError.
                case 1018:
                    Logz.tag(TAG).i("The error callback ID is ERR_ADM_RECORD_AUDIO_FAILED");
                    if (mCallListener != null)
                    {
                        mCallListener.onRecordPermissionProhibited();
                    }
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onRecordPermissionProhibited();
                    }
                    break;
                case 1108:
                    Logz.tag(TAG).i("The error callback ID is ERR_ADM_RECORD_AUDIO_FAILED 1108");
                    if (mCallListener != null)
                    {
                        mCallListener.onRecordPermissionProhibited();
                    }
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onRecordPermissionProhibited();
                    }
                    break;
                // Code 102 goes only to the engine listener, through its own onEngineChannelError
                // method, and never to the call listener.
                case 102:
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onEngineChannelError(err);
                    }
                    break;
                default:
                    Logz.tag(TAG).i("The error callback ID is err =  " + err);
                    // Codes 17 and 18 are logged but sent to neither listener; every other code
                    // goes to both through onError.
                    if (err != 18 && err != 17)
                    {
                        if (mRtcEngineListener != null)
                        {
                            mRtcEngineListener.onError(err);
                        }
                        if (mCallListener != null)
                        {
                            mCallListener.onError(err);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed)
        {
            // Masking with 0xffffffffL reads the signed int as unsigned, so a uid of -1 becomes
            // 4294967295 rather than a negative id.
            final long userID = (long) (uid & 0xffffffffL);
            // A second success callback within one connection is dropped, so listeners and the
            // firstJoinStatus event fire at most once until joinChannel or leaveLiveChannel clears
            // the flag.
            if (isChannelIn)
            {
                Logz.tag(TAG).w("onJoinChannelSuccess have been in channel");
                return;
            }
            isChannelIn = true;
            // While leaving, the join is still counted for listeners, but no firstJoinStatus event
            // is posted and joinedSuccessTime stays 0, so leaveLiveChannel reports durationSec as
            // -1.
            if (!mLeavingChannel)
            {
                RdsParam param = RdsParam.create("firstJoinStatus", 1);
                int joinTimeMs;
                // Time from the joinChannel call to this callback; for example a start at time T
                // and a callback at T+850 gives connTimeoutMs 850. The int cast assumes the gap
                // fits in 32 bits.
                joinTimeMs = (int) (System.currentTimeMillis() - eachConnStartTime);
                param.put("connTimeoutMs", joinTimeMs);
                if (mIsLiveBroadcast)
                {
                    param.put("clientType", "broadcaster");
                }
                else
                {
                    param.put("clientType", "audience");
                }
                param.put("soundScenario", mScenarioIdx);
                RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                Logz.tag(TAG).d("rds: firstJoinStatus=1 " + "connTimeoutMs=" + joinTimeMs);
                // leaveLiveChannel subtracts this from its own clock to get the seconds actually
                // spent in the channel.
                joinedSuccessTime = System.currentTimeMillis();
            }
            synchronized(mLock)
            {
                if (null != mCallListener)
                {
                    Logz.tag(TAG).i("onJoinChannelSuccess mRtcEngineListener=" + mRtcEngineListener);
                    // In sing mode the call listener hears the join only on the non-broadcaster
                    // side, and the engine listener below only on the broadcaster side; outside
                    // sing mode both are told.
                    if (isSingMode == true)
                    {
                        if (isSingBroadcaster == false)
                        {
                            mCallListener.onJoinChannelSuccess(userID);
                        }
                    }
                    else
                    {
                        mCallListener.onJoinChannelSuccess(userID);
                    }
                }
                if (null != mRtcEngineListener)
                {
                    Logz.tag(TAG).i("onJoinChannelSuccess mCallListener=" + mCallListener);
                    // 单流模式只允许单流主播发出该回调
                    if (isSingMode == true)
                    {
                        if (isSingBroadcaster == true)
                        {
                            mRtcEngineListener.onJoinChannelSuccess(userID);
                        }
                    }
                    else
                    {
                        mRtcEngineListener.onJoinChannelSuccess(userID);
                    }
                }
            }
        }

        @Override
        public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed)
        {
            // Rejoin has no isChannelIn or sing-mode filtering, so both listeners are told every
            // time the engine reports a rejoin.
            final long userID = (long) (uid & 0xffffffffL);
            synchronized(mLock)
            {
                Logz.tag(TAG).i("onRejoinChannelSuccess mRtcEngineListener " + mRtcEngineListener);
                Logz.tag(TAG).i("onRejoinChannelSuccess mCallListener " + mCallListener);
                if (mCallListener != null)
                {
                    mCallListener.onRejoinChannelSuccess(userID);
                }
                if (mRtcEngineListener != null)
                {
                    mRtcEngineListener.onRejoinChannelSuccess(userID);
                }
            }
        }

        @Override
        public void onAudioQuality(final int uid, final int quality, final short delay,
                final short lost)
        {

            if (mRtcEngine == null)
            {
                return;
            }
            // Only the delay value reaches the listeners, as onRecvSideInfoDelay; uid, quality and
            // loss are not passed on.
            if (mCallListener != null)
            {
                mCallListener.onRecvSideInfoDelay(delay);
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onRecvSideInfoDelay(delay);
            }
        }


        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] reportArr,
                final int totalVolume)
        {
            if (mRtcEngine == null)
            {
                return;
            }
            // An empty or null report array produces no callback at all, so listeners never see a
            // zero-length speaker list.
            if (reportArr == null || reportArr.length == 0)
            {
                return;
            }
            // Copies each engine entry into AudioSpeakerInfo with the uid widened to unsigned
            // long, so listeners need no Agora types.
            final AudioSpeakerInfo[] infos = new AudioSpeakerInfo[reportArr.length];
            for (int i = 0; i < reportArr.length; ++i)
            {
                final AudioSpeakerInfo info = new AudioSpeakerInfo();
                info.uid = reportArr[i].uid & 0xffffffffL;
                info.volume = reportArr[i].volume;
                infos[i] = info;
            }
            if(mCallListener!=null)
            {
                mCallListener.onAudioVolumeIndication(infos, totalVolume);
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onAudioVolumeIndication(infos, totalVolume);
            }
        }



        @Override//rtc丢失网络，不能收发数据
        public void onConnectionLost()
        {
            Logz.tag(TAG).i("onConnectionLost !");
            if (mRtcEngine == null)
            {
                return;
            }
            // Both listeners learn of the interruption before the ConnectionLost event is posted,
            // and a failure while posting cannot stop that notification.
            if (mCallListener != null)
            {
                mCallListener.onConnectionInterrupt();
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onConnectionInterrupt();
            }

            //rds: ConnectionLost, sum=1
            try
            {
                // Posted as a count of 1 per occurrence, so the backend can total ConnectionLost
                // events across sessions.
                RdsParam param = RdsParam.create("ConnectionLost", 1);
                if (mIsLiveBroadcast)
                {
                    param.put("clientType", "broadcaster");
                }
                else
                {
                    param.put("clientType", "audience");
                }
                param.put("soundScenario", mScenarioIdx);
                RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                Logz.tag(TAG).d("rds: ConnectionLost=1");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override //连接状态变化，含token过期
        public void onConnectionStateChanged(final int state, final int reason)
        {
            Logz.tag(TAG).i("onConnectionStateChanged");
            if (mRtcEngine == null)
            {
                return;
            }
            // Only this exact state and reason pair posts ConnectionInterrupted; all other
            // transitions except state 9 are just logged.
            if (state == 4 && reason == 2)
            {
                try
                {
                    //rds: ConnectionInterrupted, sum=1
                    RdsParam param = RdsParam.create("ConnectionInterrupted", 1);
                    if (mIsLiveBroadcast)
                    {
                        param.put("clientType", "broadcaster");
                    }
                    else
                    {
                        param.put("clientType", "audience");
                    }
                    param.put("soundScenario", mScenarioIdx);
                    RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                    Logz.tag(TAG).d("rds: ConnectionInterrupted=1");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // The expiry is sent through onTokenPrivilegeWillExpire with an empty token, because
            // this callback carries none, so the engine listener handles both cases through one
            // method.
            if (state == 9)//CONNECTION_STATE_TOKEN_EXPIRED	9	Token 过期
            {
                if (mRtcEngine == null)
                {
                    Logz.tag(TAG).w("onTokenPrivilegeWillExpire engine is null");
                    return;
                }
                if (mRtcEngineListener != null)
                {
                    mRtcEngineListener.onTokenPrivilegeWillExpire("");
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation)
        {
            Logz.tag(TAG).i("onVideoSizeChanged uid:" + uid + " width:" + width + " height:" + height + " rotation:" + rotation);
            if (mRtcEngine == null)
            {
                Logz.tag(TAG).w("onVideoSizeChanged engine is null");
                return;
            }
            // Video events reach only the engine listener; the call listener is not told about
            // size changes or first frames.
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed)
        {
            Logz.tag(TAG).i("onFirstRemoteVideoFrame uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed);
            if (mRtcEngine == null)
            {
                Logz.tag(TAG).w("onFirstRemoteVideoFrame engine is null");
                return;
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stat)
        {
            // The check and the listener dispatch run under mLock, so they cannot interleave with
            // the join callbacks.
            synchronized(mLock)
            {
                // 仅处理每次连麦收到的第一次leave回调
                if (isChannelIn == false)
                {
                    return;
                }
                // isChannelIn is not cleared here; leaveLiveChannel and joinChannel reset it.
                if (mRtcEngine == null)
                {
                    return;
                }
                // The sing broadcaster notifies both listeners and returns without removing the
                // handler. A sing non-broadcaster notifies no one but still reaches the
                // removeHandler step below.
                if (isSingMode && isSingBroadcaster)
                {
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onLeaveChannelSuccess();
                    }
                    if (mCallListener != null)
                    {
                        mCallListener.onLeaveChannelSuccess();
                    }
                    return;
                }
                else if (!isSingMode)
                {
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onLeaveChannelSuccess();
                    }
                    if (mCallListener != null)
                    {
                        mCallListener.onLeaveChannelSuccess();
                    }
                }
                // Removing the handler keeps this object from getting further events from the
                // engine; initEngine adds it again for the next session.
                if (mRtcEngine != null)
                {
                    mRtcEngine.removeHandler(agoraMainEngineEventHandler);
                }
            }
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed)
        {
            final long userID = (long) (uid & 0xffffffffL);
            Logz.tag(TAG).i("onUserJoined uid = " + userID);
            // Each join stores a fresh stat record, so a user who leaves and returns starts with
            // no frozen-time baseline.
            remoteAudioStat rAStat = new remoteAudioStat();
            if (remoteAudioStatsMap != null)
            {
                // The key is the signed uid, matching the key used when onRemoteAudioStats looks
                // the record up.
                remoteAudioStatsMap.put(uid, rAStat);
            }
            if (mCallListener != null)
            {
                // No display name is available at this point, so null is passed with the id.
                mCallListener.onOtherJoinChannelSuccess(userID, null);
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onOtherJoinChannelSuccess(userID, null);
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted)
        {
            Logz.tag(TAG).i("onUserMuteAudio");
            if (mRtcEngine == null)
            {
                return;
            }
            final long userID = (long) (uid & 0xffffffffL);

            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onUserMuteAudio(userID, null, muted);
            }

            if (mCallListener != null)
            {
                mCallListener.onUserMuteAudio(userID, null, muted);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(final int uid, final int state, final int reason,
                final int elapsed)
        {
            Logz.tag(TAG).i("onRemoteAudioStateChanged uid=" + uid + " state=" + state + " reason=" + reason + " elapsed=" + elapsed);
            if (mRtcEngine == null)
            {
                Logz.tag(TAG).w("onRemoteAudioStateChanged mRtcEngine is null");
                return;
            }
            // Only state 2 is handled. Any other state returns before the superclass sees it and
            // before the first-audio timing.
            if (state != 2) {
                return;
            }
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            // subFirstAudioTime is non-zero after the first qualifying callback, so subTimeoutMs
            // and onFirstRemoteAudioFrame fire once per connection until leaveLiveChannel resets
            // it.
            if (subFirstAudioTime != 0) {
                return;
            }

            // Milliseconds from joinChannel to the first remote audio; a start at T and state 2 at
            // T+1200 stores 1200.
            subFirstAudioTime = (int) (System.currentTimeMillis() - eachConnStartTime);
            try
            {
                //rds: subTimeoutMs=xxx pubElapsedMs=xxx remoteUserID=xx
                RdsParam param = RdsParam.create("subTimeoutMs", (int) subFirstAudioTime);
                // Sends 0 when no local first frame has been timed yet, for example for an
                // audience member or when the mic was muted first.
                param.put("pubElapsedMs", (int) pubFirstAudioTime);
                long remoteUserID = (long) (uid & 0xffffffffL);
                param.put("remoteUserID", remoteUserID);
                param.put("noPubDataInRoom", mNoPubDataInRoom);
                if (mIsLiveBroadcast)
                {
                    param.put("clientType", "broadcaster");
                }
                else
                {
                    param.put("clientType", "audience");
                }
                param.put("soundScenario", mScenarioIdx);
                RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                Logz.tag(TAG).d("rds: subTimeoutMs=" + subFirstAudioTime + " pubElapsedMs=" + pubFirstAudioTime + " remoteUserID=" +
                        remoteUserID + " noPubDataInRoom=" + mNoPubDataInRoom);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Only the engine listener learns of the first remote audio, and only on that first
            // occurrence.
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onFirstRemoteAudioFrame();
            }
        }

        @Override
        public void onRemoteAudioStats(final IRtcEngineEventHandler.RemoteAudioStats stats)
        {
            if (mRtcEngine == null)
            {
                Logz.tag(TAG).w("onRemoteAudioStats engine is null");
                return;
            }
            if (stats == null) {
                Logz.tag(TAG).w("onRemoteAudioStats agora remote stats is null");
                return;
            }
            // The listener gets only uid and quality; the delay and loss figures are kept for the
            // log and RDS event below.
            IRtcEngineListener.RtcRemoteAudioStats rtcRemoteStats = new IRtcEngineListener.RtcRemoteAudioStats();
            rtcRemoteStats.uid = (long) (stats.uid & 0xffffffffL);
            rtcRemoteStats.quality = stats.quality;

            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onRemoteAudioStats(rtcRemoteStats);
            }

            long timeNow = System.currentTimeMillis();
            remoteAudioStat rAStat = null;
            if (remoteAudioStatsMap != null)
            {
                // Users with no record, such as after leaveLiveChannel cleared the map, are
                // skipped for logging and reporting, though the listener above has already been
                // told.
                rAStat = remoteAudioStatsMap.get(stats.uid);
            }
            if (rAStat == null)
            {
                Logz.tag(TAG).w("onRemoteAudioStats not find audio stat by user:" + stats.uid);
                return;
            }
            long lastRdsReportTime = rAStat.lastRdsReportTime;
            // On the first report for a user the baseline is set to now and to the current frozen
            // total, so that report's frozenRate is 0.
            if (lastRdsReportTime == 0)
            {
                rAStat.lastRdsReportTime = timeNow;
                rAStat.lastFrozenTime = (long) stats.totalFrozenTime;
            }
            // Frozen milliseconds since the last report as a percentage of elapsed time. Example:
            // totalFrozenTime rose from 300 to 500 over 2000 ms, so (500-300)*100/2000 = 10.
            long frozenRate = ((long) stats.totalFrozenTime - rAStat.lastFrozenTime) * 100 / (timeNow - lastRdsReportTime);
            // The log line shows networkTransportDelay doubled as inFullRouteRtt, while the RDS
            // event below sends the raw value under the same name.
            String logStr = String.format("[%s] remoteUserId:%d frozenRate:%03d inFullRouteRtt:%05d jitterBufferDelay:%04d downLossRate:%03d", getCurTime(),
                    stats.uid, frozenRate, stats.networkTransportDelay * 2, stats.jitterBufferDelay, stats.audioLossRate);
            Logz.tag("QOS_remote").d(logStr);
            write(subArgoQosPath, logStr);

            try
            {
                RdsParam param = RdsParam.create("remoteUserId", stats.uid & 0xffffffffL);
                param.put("quality", stats.quality);
                param.put("receivedBitrate", stats.receivedBitrate);
                param.put("frozenRate", (int)frozenRate);
                param.put("inFullRouteRtt", stats.networkTransportDelay);
                param.put("jitterBufferDelay", stats.jitterBufferDelay);
                param.put("inLost", stats.audioLossRate);
                if (mIsLiveBroadcast)
                {
                    param.put("clientType", "broadcaster");
                }
                else
                {
                    param.put("clientType", "audience");
                }
                param.put("soundScenario", mScenarioIdx);
                RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                Logz.tag(TAG).d("rds: remoteUserId=" + (stats.uid & 0xffffffffL) + " quality=" + stats.quality +
                        " receivedBitrate=" + stats.receivedBitrate + " frozenRate=" + frozenRate +
                        " inFullRouteRtt=" + stats.networkTransportDelay + " jitterBufferDelay=" + stats.jitterBufferDelay +
                        " inLost=" + stats.audioLossRate);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Logz.tag(TAG).i("onRemoteAudioStats q=" + stats.quality + " rbr=" + stats.receivedBitrate + " fr=" + frozenRate
                    + " irtt=" + stats.networkTransportDelay + " jbd=" + stats.jitterBufferDelay + " il=" + stats.audioLossRate);
            // The new baselines make the next frozenRate cover only the interval since this
            // report.
            rAStat.lastRdsReportTime = timeNow;
            rAStat.lastFrozenTime = stats.totalFrozenTime;
            // Puts the record back under the same key; if leaveLiveChannel has nulled the map
            // meanwhile, the update is dropped.
            if (remoteAudioStatsMap != null)
            {
                remoteAudioStatsMap.put(stats.uid, rAStat);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality)
        {
            if (mRtcEngine == null)
            {
                return;
            }
            final long userID = (long) (uid & 0xffffffffL);
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onNetworkQuality(userID, null, txQuality, rxQuality);
            }
            if (mCallListener!=null){
                mCallListener.onNetworkQuality(userID,null,txQuality,rxQuality);
            }
            // uid 0 is treated as the local user: its transmit quality is also sent to the engine
            // listener as local audio stats.
            if (uid == 0)
            {
                IRtcEngineListener.RtcLocalAudioStats localStat = new IRtcEngineListener.RtcLocalAudioStats();
                localStat.quality = txQuality;
                if (mRtcEngineListener != null)
                {
                    mRtcEngineListener.onLocalAudioStats(localStat);
                }
            }
        }


        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats)
        {
            //上行QoS日志
            String QosLogPub = String.format("[%s] outRtt:%03d txKBitrate:%04d txAudioKBitrate:%04d outLost:%03d",
                    getCurTime(), stats.lastmileDelay * 2, stats.txKBitRate, stats.txAudioKBitRate, stats.txPacketLossRate);
            // The field is read once into a local, so a concurrent leaveLiveChannel setting it to
            // null cannot strike between the null check and size().
            ConcurrentHashMap<Integer, remoteAudioStat> statsMap = remoteAudioStatsMap;
            if (statsMap != null && statsMap.size() > 0)
            {
                // The uplink line is nested as the first %s, so the result reads "[[time]
                // outRtt:... outLost:...] inLost:... remoteUserCount:N" followed by a newline.
                QosLogPub = String.format("[%s] inLost:%03d rxKBitrate:%04d rxAudioKBitrate:%04d remoteUserCount:%d\n", QosLogPub, stats.rxPacketLossRate,
                        stats.rxKBitRate, stats.rxAudioKBitRate, statsMap.size());

            }
            else
            {
                QosLogPub += "\n";
            }
            // Both branches end the line with a newline before it goes to write with the uplink
            // path.
            write(pubArgoQosPath, QosLogPub);
        }


        @Override//TokenPrivilegeWillExpire 即将过期
        public void onTokenPrivilegeWillExpire(final String token)
        {
            Logz.tag(TAG).w("onTokenPrivilegeWillExpire token=" + token);
            if (mRtcEngine == null)
            {
                Logz.tag(TAG).w("onTokenPrivilegeWillExpire engine is null");
                return;
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onTokenPrivilegeWillExpire(token);
            }
        }

        @Override
        public void onFirstLocalAudioFramePublished(final int elapsed)
        {
            Logz.tag(TAG).i("onFirstLocalAudioFrame elapsed=" + elapsed);
            if (mRtcEngine == null)
            {
                return;
            }
            if (mRtcEngineListener != null)
            {
                mRtcEngineListener.onFirstLocalAudioFrame();
            }

            // pubTimeoutMs is posted once per connection, and not at all if the mic was muted
            // before the first frame (pubNoiseFactor) or a leave has started.
            if (pubFirstAudioTime == 0 && !pubNoiseFactor && !mLeavingChannel)
            {
                try
                {
                    // Stored as elapsed milliseconds since joinChannel; a first frame at T+600
                    // gives 600, and any non-zero value blocks later reports.
                    pubFirstAudioTime = (int) (System.currentTimeMillis() - eachConnStartTime);
                    //rds: pubTimeoutMs=xxx
                    RdsParam param = RdsParam.create("pubTimeoutMs", (int) pubFirstAudioTime);
                    if (mIsLiveBroadcast)
                    {
                        param.put("clientType", "broadcaster");
                    }
                    else
                    {
                        param.put("clientType", "audience");
                    }
                    param.put("soundScenario", mScenarioIdx);
                    RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                    Logz.tag(TAG).d("rds: pubTimeoutMs=" + pubFirstAudioTime);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onLocalAudioStateChanged(int state, int error)
        {
            Logz.tag(TAG).i("onLocalAudioStateChanged state=" + state + " error=" + error);
            if (mRtcEngine == null)
            {
                return;
            }
            // The switch is on the error code, not the state. Codes 2 to 5 and 8 go to both
            // listeners as onError, code 1 as a permission problem, and any other code is only
            // logged.
            switch (error)
            {
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onError(error);
                    }
                    if (mCallListener != null)
                    {
                        mCallListener.onError(error);
                    }
                    break;
                case 1:
                    // 用户没有录音权限
                    if (mCallListener != null)
                    {
                        mCallListener.onRecordPermissionProhibited();
                    }
                    if (mRtcEngineListener != null)
                    {
                        mRtcEngineListener.onRecordPermissionProhibited();
                    }
                    break;
            }
        }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats)
        {
            if (mRtcEngine == null)
            {
                Logz.tag(TAG).w("onLocalAudioStats engine is null");
                return;
            }
            if (stats == null)
            {
                Logz.tag(TAG).w("onLocalAudioStats agora local stats is null");
                return;
            }
            // Throttles the RDS upload to one per ten seconds. A call at 12 s posts and stamps 12
            // s, calls up to 22 s are skipped, and the first call after that posts again. A 0
            // stamp always posts.
            if (localStatsTime ==0 || (System.currentTimeMillis() - localStatsTime) > 10000)
            {
                try
                {
                    RdsParam param = RdsParam.create("sentBitrate", stats.sentBitrate);
                    param.put("outLost", stats.txPacketLossRate);
                    if (mIsLiveBroadcast)
                    {
                        param.put("clientType", "broadcaster");
                    }
                    else
                    {
                        param.put("clientType", "audience");
                    }
                    param.put("soundScenario", mScenarioIdx);
                    RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                    Logz.tag(TAG).d("rds: sentBitrate=" + stats.sentBitrate + " outLost=" + stats.txPacketLossRate);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Stamped only when a report was attempted, so skipped calls do not push the next
                // report back.
                localStatsTime = System.currentTimeMillis();
            }
        }


    };

    /**
     * Karaoke and data path helper; created in the constructor, so the null checks in the
     * delegating methods only matter if it is later cleared.
     */
    private AgoraRTCData mVoiceConnectData;

    public AgoraRTCEngine()
    {
        mVoiceConnectData = new AgoraRTCData();
    }

    /**
     * Builds a new SimpleDateFormat each call, since that class is not thread-safe and the handler
     * callbacks may run on engine threads; output is hours:minutes:seconds:milliseconds.
     */
    private String getCurTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    //1 初始化engine
    @Override
    public void initEngine(Context mContext, boolean enableSpeaker, boolean showDebugInfo,
            String vendorKey, String channelKey, long config_low, byte[] config_high,
            boolean isBroadcast,
            boolean trackVolumeLevel, String channel, long userID, String joinChannelConfig,
            int noPubDataInRoom, long rtcTransactionID)
    {
        // Steps run in a fixed order: configure RDS, register the handler, fetch the engine,
        // configure roles, audio and logging, reset the stats map, then join. A null engine stops
        // after handler registration, with no join and no data listener attached.
        this.mContext = mContext;
        Logz.tag(TAG).i("initEngine isLiveBroadcast = " + isBroadcast + " token:" + channelKey);
        //ADD RDS
        RDSAgentReport.create(mContext, 0, null);
        // These values set defaults for RDSAgentReport, so setEngineVersion must run before
        // initEngine for the version to be reported.
        RDSAgentReport.setClientType(isBroadcast ? "broadcaster" : "audience");
        RDSAgentReport.setEngineVersion(mEngineVersion);
        RDSAgentReport.setRtcKey(vendorKey);
        RDSAgentReport.setTransactionId(rtcTransactionID);
        // The handler is added before the engine is fetched and stays registered even if the
        // engine turns out null.
        AgoraMainEngine engein = AgoraMainEngine.getInstance(vendorKey);
        engein.addEventHandler(agoraMainEngineEventHandler);
        mIsLiveBroadcast = (isBroadcast);
        mNoPubDataInRoom = noPubDataInRoom;
        mRtcEngine = engein.getRtcEngine();
        if (mRtcEngine == null)
        {
            Logz.tag(TAG).e("fail to create AgoraRtcEngine");
            return;
        }
        // Audio routes to the speakerphone by default; setConnectMode can change that later unless
        // a wired headset is plugged in.
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        // 每200ms回调一次音量提示
        mRtcEngine.enableAudioVolumeIndication(200, 3, false);
        // Channel profile 1 is fixed; the client role is 1 for broadcasters and 2 otherwise, the
        // same mapping setBroadcastMode uses.
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.setClientRole(mIsLiveBroadcast ? 1 : 2);
        // The enableSpeaker argument only drives low-latency mode here; it does not choose the
        // speaker route.
        setLowLatencyMode(enableSpeaker);
        if (mContext != null)
        {
            String logPath = mContext.getExternalFilesDir("audio") + File.separator + "agora.log";
            mRtcEngine.setLogFile(logPath);
        }
        Logz.tag(TAG).i(
                "do setAudioProfile mProfileIdx=" + mProfileIdx + " mScenarioIdx=" + mScenarioIdx);
        // Applies whatever setAudioProfile stored, so that call must come before initEngine to
        // take effect on this join.
        mRtcEngine.setAudioProfile(mProfileIdx, mScenarioIdx);
        // Packet processing exists only when debug info is requested, so sendSynchroInfo and
        // receiveBuffer do nothing otherwise; an existing instance is reused across calls.
        if (null == mPacketProcessing && showDebugInfo)
        {
            mPacketProcessing = new AgoraPacketProcessing();
            mPacketProcessing.registerPacketProcessing(this);
        }
        // Any old map is dropped and replaced, so stats baselines never carry over between
        // sessions.
        if (remoteAudioStatsMap != null)
        {
            remoteAudioStatsMap.clear();
            remoteAudioStatsMap = null;
        }
        remoteAudioStatsMap = new ConcurrentHashMap<Integer, remoteAudioStat>();
        // userID is masked then cast to int, so 4294967295L becomes -1, the signed form the engine
        // expects.
        joinChannel(channelKey, channel, (int) (userID & 0xffffffffL));
        if (mVoiceConnectData != null)
        {
            // Registered last, after joining, so status callbacks reach this object only once a
            // session has started.
            mVoiceConnectData.setDataStatusListener(this);
        }
    }


    @Override
    public void sendSynchroInfo(byte[] info)
    {
        // The bytes are decoded with the platform default charset before being sent; receiveBuffer
        // encodes with the same default on the other side.
        if (mPacketProcessing != null)
        {
            mPacketProcessing.sendExtroInfo(new String(info));
        }
    }


    @Override
    public long getEngineHandle()
    {
        Logz.tag(TAG).i("getEngineHandle ! ");
        if (mRtcEngine != null)
        {
            // Returns 0 when no engine is held; joinChannel passes this value to AgoraRTCData for
            // observer registration.
            return mRtcEngine.getNativeHandle();
        }
        return 0;
    }


    /**
     * Called by initEngine and relies on mContext already being set, because the QoS paths are
     * built from it before any engine check.
     */
    public void joinChannel(String token, String channelName, int userID)
    {

        Logz.tag(TAG).i(
                "joinChannel channelName = " + channelName + " uid=" + userID + " token=" +
                        token);

        // With mQosTestIndex "3" the files are Argo_Pub_TestCase_3.txt and Argo_Sub_TestCase_3.txt
        // in the app files directory; with the default empty index both names end in "_.txt".
        pubArgoQosPath = mContext.getFilesDir().getPath() + "/Argo_Pub_TestCase_" + mQosTestIndex + ".txt";
        subArgoQosPath = mContext.getFilesDir().getPath() + "/Argo_Sub_TestCase_" + mQosTestIndex + ".txt";
        try
        {
            // Old files for the same index are deleted so each session starts its QoS logs empty;
            // a delete failure is only printed.
            if (FileUtils.isExist(pubArgoQosPath))
            {
                FileUtils.deleteFile(pubArgoQosPath);
            }
            if (FileUtils.isExist(subArgoQosPath))
            {
                FileUtils.deleteFile(subArgoQosPath);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Both flags are cleared before joining, so the upcoming onJoinChannelSuccess is neither
        // dropped as a duplicate nor treated as a late callback.
        isChannelIn = false;
        mLeavingChannel = false;
        // With no engine or a null channel name no join happens, yet the observer registration,
        // start time and firstJoinEvent below still run.
        if (mRtcEngine != null && channelName != null)
        {
            Logz.tag(TAG).i(
                    "do setAudioProfile mProfileIdx=" + mProfileIdx + " mScenarioIdx=" + mScenarioIdx);
            mRtcEngine.setAudioProfile(mProfileIdx, mScenarioIdx);
            mRtcEngine.joinChannel(token, channelName, null, userID);
        }
        // 注册观察者回调
        Logz.tag(TAG).i("joinChannel mIsLiveBroadcast =" + mIsLiveBroadcast);

        // Only broadcasters get the audio frame observer, and it is registered with the native
        // engine handle, or 0 when no engine is held.
        if (mIsLiveBroadcast)
        {
            AgoraRTCData.agoraRegisterObserver(getEngineHandle());
        }

        // Set after the join request is issued; all later elapsed times in this session are
        // measured from here.
        eachConnStartTime = System.currentTimeMillis();
        try
        {
            RdsParam param = RdsParam.create("firstJoinEvent", 1);
            if (token.isEmpty())
            {
                token = "";
            }
            // The token is sent as rtcKey. A null token fails at isEmpty above, and the catch
            // skips this whole event.
            param.put("rtcKey", token);
            param.put("noPubDataInRoom", mNoPubDataInRoom);
            if (mIsLiveBroadcast)
            {
                param.put("clientType", "broadcaster");
            }
            else
            {
                param.put("clientType", "audience");
            }
            param.put("soundScenario", mScenarioIdx);
            RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
            Logz.tag(TAG).d("rds: firstJoinEvent=1" + " noPubDataInRoom=" + mNoPubDataInRoom);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEarMonitoring()
    {
        return mIsMonitor;
    }

    @Override
    public void onFirstNonZeroData()
    {
        Logz.tag(TAG).i("onFirstNonZeroData");
    }

    @Override
    public void leaveLiveChannel()
    {
        Logz.tag(TAG).i("leaveLiveChannel !");
        // Set before anything else so callbacks arriving during teardown skip the join and
        // first-frame reports.
        mLeavingChannel = true;
        if (mRtcEngine == null)
        {
            Logz.tag(TAG).w("have been leave channel");
            return;
        }
        // -1 means the join never succeeded; joined 90 s ago gives 90. Integer division truncates,
        // so 1999 ms reports as 1.
        long durationSecOfJoin = -1;
        if (joinedSuccessTime > 0)
        {
            durationSecOfJoin = (System.currentTimeMillis() - joinedSuccessTime) / 1000;
        }
        long durationSec = (System.currentTimeMillis() - eachConnStartTime) / 1000;
        try
        {
            //rds: durationSec=xxx durationSecOfJoin=xxx reportedNoiseFactor=xxx reportedPubTimeMs=xxx reportedSubTimeMs=xxx
            RdsParam param = RdsParam.create("durationSec", (int) durationSecOfJoin);
            param.put("durationSecOfJoin", (int) durationSec);
            // The three reported flags are 0 or 1: whether the mic was muted before the first
            // frame, and whether the pub and sub first-audio times were recorded.
            param.put("reportedNoiseFactor", pubNoiseFactor ? 1 : 0);
            param.put("reportedPubTimeMs", pubFirstAudioTime > 0 ? 1 : 0);
            param.put("reportedSubTimeMs", subFirstAudioTime <= 0 ? 0 : 1);
            param.put("noPubDataInRoom", mNoPubDataInRoom);
            if (mIsLiveBroadcast)
            {
                param.put("clientType", "broadcaster");
            }
            else
            {
                param.put("clientType", "audience");
            }
            param.put("soundScenario", mScenarioIdx);
            RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
            Logz.tag(TAG).d("rds: durationSec=" + durationSecOfJoin + " durationSecOfJoin=" + durationSec +
                    " reportedNoiseFactor=" + pubNoiseFactor + " reportedPubTimeMs=" + pubFirstAudioTime +
                    " reportedSubTimeMs=" + subFirstAudioTime + " noPubDataInRoom=" + mNoPubDataInRoom);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Dropping the map makes stats callbacks that arrive after leaving find no record and skip
        // reporting.
        if (remoteAudioStatsMap != null)
        {
            remoteAudioStatsMap.clear();
            remoteAudioStatsMap = null;
        }
        // Per-connection counters return to their initial values so the next join reports fresh
        // first-frame times and mute status.
        pubFirstAudioTime = 0;
        subFirstAudioTime = 0;
        localStatsTime = 0;
        joinedSuccessTime = 0;
        mNoPubDataInRoom = 0;
        pubNoiseFactor = false;
        isChannelIn = false;
        // Video is stopped before leaving, then the reference is cleared, which makes every later
        // callback and setter treat the engine as gone until the next initEngine.
        if (mRtcEngine != null)
        {
            mRtcEngine.enableLocalVideo(false);
            mRtcEngine.disableVideo();
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
    }

    @Override
    public void muteLocalVoice(boolean mute)
    {
        Logz.tag(TAG).i("muteLocalVoice isMute = " + mute);
        if (mRtcEngine == null)
        {
            return;
        }
        // Only a mute before the first published frame counts, and only once per connection; it
        // then blocks the pubTimeoutMs report in onFirstLocalAudioFramePublished.
        if (mute && pubFirstAudioTime == 0 && !pubNoiseFactor)
        {
            pubNoiseFactor = true;
            try
            {
                RdsParam param = RdsParam.create("noiseFactor", 1);
                if (mIsLiveBroadcast)
                {
                    param.put("clientType", "broadcaster");
                }
                else
                {
                    param.put("clientType", "audience");
                }
                param.put("soundScenario", mScenarioIdx);
                RDSAgentReport.postEventDnsResolve("EVENT_AUDIO_RTC_AGORA", param);
                Logz.tag(TAG).d("rds: noiseFactor=1");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (mRtcEngine != null)
        {
            // The mute is applied after any report, so a reporting failure cannot prevent it.
            mRtcEngine.muteLocalAudioStream(mute);
        }
        else
        {
            Logz.tag(TAG).w("muteLocalVoice mRtcEngine is null");
        }
    }

    @Override
    public void muteALLRemoteVoice(boolean isMute)
    {
        Logz.tag(TAG).i("muteALLRemoteVoice isMute = " + isMute);
        if (mRtcEngine != null)
        {
            mRtcEngine.muteAllRemoteAudioStreams(isMute);
        }
        else
        {
            Logz.tag(TAG).w("muteALLRemoteVoice mRtcEngine is null");
        }
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean mute)
    {
        Logz.tag(TAG).i("muteRemoteAudioStream uid=" + uid + " muted=" + mute);
        if (mRtcEngine == null)
        {
            Logz.tag(TAG).e("muteRemoteAudioStream engine is null");
        }
        else
        {
            // Returns the engine's own result code; -1 only signals a missing engine.
            return mRtcEngine.muteRemoteAudioStream(uid, mute);
        }
        return -1;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean mute)
    {
        Logz.tag(TAG).i("muteRemoteVideoStream uid=" + uid + " muted=" + mute);
        if (mRtcEngine == null)
        {
            Logz.tag(TAG).e("muteRemoteVideoStream engine is null");
        }
        else
        {
            return mRtcEngine.muteRemoteVideoStream(uid, mute);
        }
        return -1;
    }

    @Override
    public void muteSocoalLocalVoice(boolean isMute)
    {
        Logz.tag(TAG).i("muteSocoalLocalVoice isMute = " + isMute);
        // Goes through the data path helper instead of the engine, so it works without mRtcEngine
        // and does not touch the pubNoiseFactor tracking.
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.muteLocalVoice(isMute);
        }
    }

    @Override
    public void liveEngineRelease()
    {
        Logz.tag(TAG).i("liveEngineRelease !");
        // In sing mode, the karaoke device is closed when supported; otherwise headset monitoring
        // and low-latency mode are switched off on the engine, if one is still held.
        if (isSingMode)
        {
            if (vivoHelper != null && vivoHelper.isDeviceSupportKaraoke())
            {
                vivoHelper.closeKTVDevice();
            }
            else
            {
                if (mRtcEngine != null)
                {
                    // 关闭耳返
                    mRtcEngine.setParameters("{\"che.audio.headset.monitoring\": false}");
                    // 关闭低延时模式
                    mRtcEngine.setParameters(
                            "{\"che.audio.enable.androidlowlatencymode\": false}");
                }
            }
        }

        // Dropping the packet processor makes later sendSynchroInfo and receiveBuffer calls return
        // quietly.
        if (mPacketProcessing != null)
        {
            mPacketProcessing.unregisterPacketProcessing();
            mPacketProcessing = null;
        }
        // Monitoring state and sing mode are cleared, but the engine itself and the listeners are
        // left as they are.
        mIsMonitor = false;
        isSingMode = false;
    }

    @Override
    public String getSdkVersion()
    {
        return null;
    }


    @Override
    public TextureView CreateTextureView(Context context)
    {
        TextureView textureView = null;
        if (mRtcEngine != null)
        {
            // The view comes from the static RtcEngine factory, but only while an engine is held;
            // otherwise null is returned.
            textureView = RtcEngine.CreateTextureView(context);
        }
        else
        {
            Logz.tag(TAG).e("CreateTextureView engine is null");
        }
        return textureView;
    }

    @Override
    public int setupRemoteVideo(long uid, TextureView textureView)
    {
        Logz.tag(TAG).i("setupRemoteVideo uid:" + uid);
        // Fails with -1 when no application context is available, before the engine is even
        // checked.
        if (ApplicationContext.getContext() == null)
        {
            Logz.tag(TAG).e("setupRemoteVideo engine is null");
            return -1;
        }
        if (mRtcEngine != null)
        {
            if (textureView != null)
            {
                // Binding a view also enables video; a null view disables video and unbinds the
                // remote canvas. The uid is narrowed to int for the canvas.
                mRtcEngine.setupRemoteVideo(new VideoCanvas(textureView, 2, (int) uid));
                mRtcEngine.enableVideo();
            }
            else
            {
                mRtcEngine.disableVideo();
                mRtcEngine.setupRemoteVideo(null);
            }
            // Local capture is switched off in both branches, so only remote video is shown.
            mRtcEngine.enableLocalVideo(false);
            return 0;
        }
        else
        {
            Logz.tag(TAG).e("setupRemoteVideo engine is null");
            return -1;
        }
    }

    @Override
    public int enableVideo()
    {
        int ret = -1;
        Logz.tag(TAG).i("enableVideo");
        if (mRtcEngine != null)
        {
            ret = mRtcEngine.enableVideo();
        }
        else
        {
            Logz.tag(TAG).e("enableVideo engine is null");
        }
        return ret;
    }

    @Override
    public int disableVideo()
    {
        int ret = -1;
        Logz.tag(TAG).i("disableVideo");
        if (mRtcEngine != null)
        {
            ret = mRtcEngine.disableVideo();
        }
        else
        {
            Logz.tag(TAG).e("disableVideo engine is null");
        }
        return ret;
    }

    @Override
    public int switchChannel(String channel, String token)
    {
        Logz.tag(TAG).i("switchChannel channel=" + channel + " token=" + token);
        if (mRtcEngine != null)
        {
            // The engine takes the token first and the channel second, the reverse of this
            // method's parameter order.
            return mRtcEngine.switchChannel(token, channel);
        }
        else
        {
            Logz.tag(TAG).e("switchChannel engine is null");
            return -1;
        }
    }

    @Override
    public void renewToken(final String token)
    {
        Logz.tag(TAG).i("renewToken");
        if (mRtcEngine != null)
        {
            mRtcEngine.renewToken(token);
        }
        else
        {
            Logz.tag(TAG).w("renewToken mRtcEngine is null");
        }
    }

    @Override
    public void setCallListener(final IRtcEngineListener listener) {

        Logz.tag(TAG).i("setCallListener listener " + listener);
        // Setting the same listener again is a no-op; passing null clears the slot, and the
        // callbacks then skip it.
        if (listener == mCallListener) {
            return;
        }
        mCallListener = listener;
    }

    @Override
    public void setEngineListener(final IRtcEngineListener listener)
    {
        Logz.tag(TAG).i("setEngineListener listener = " + listener);
        Logz.tag(TAG).i("setEngineListener mVoiceConnectData =" + mVoiceConnectData);
        // Static, so setting it on any instance redirects callbacks for all instances; it is also
        // passed on to the data helper.
        mRtcEngineListener = listener;
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setEngineListener(listener);
        }
    }

    @Override
    public int setBroadcastMode(final boolean isBroadcastMode)
    {
        Logz.tag(TAG).i("setBroadcastMode isBroadcastMode = " + isBroadcastMode);
        // Returns 0 even without an engine, and any exception from the engine is only printed, so
        // callers cannot tell success from failure.
        if (mRtcEngine == null)
        {
            Logz.tag(TAG).w("setBroadcastMode mRtcEngine is null");
            return 0;
        }
        mIsLiveBroadcast = isBroadcastMode;
        try
        {
            if (mIsLiveBroadcast)
            {
                mRtcEngine.setClientRole(1);
                // Broadcasters also get raw audio frame parameters of 44100 Hz mono with 512
                // samples per callback, about 11.6 ms of audio each.
                mRtcEngine.setRecordingAudioFrameParameters(44100, 1, 2, 256 * 2);
                mRtcEngine.setPlaybackAudioFrameParameters(44100, 1, 2, 256 * 2);
            }
            else
            {
                mRtcEngine.setClientRole(2);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void receiveBuffer(String buffer)
    {
        // Side data is forwarded only while packet processing exists, which needs showDebugInfo to
        // have been set in initEngine.
        if (mPacketProcessing == null)
        {
            return;
        }
        Logz.tag(TAG).i("receiveBuffer receiveStr = " + buffer);
        if (mCallListener != null)
        {
            // The string is encoded with the platform default charset before both listeners get
            // it.
            byte[] fext = buffer.getBytes();
            mCallListener.onRecvSideInfo(fext);
        }
        if (null != mRtcEngineListener)
        {
            mRtcEngineListener.onRecvSideInfo(buffer.getBytes());
        }
    }

    @Override
    public void setConnectSingMode(boolean isSingMode)
    {
        Logz.tag(TAG).i("setConnectSingMode isSingMode " + isSingMode);
        // The field is static, so this assignment changes sing mode for every instance.
        this.isSingMode = isSingMode;
    }

    @Override
    public void setSingRoles(boolean isSingBroadcaster)
    {
        this.isSingBroadcaster = isSingBroadcaster;
    }

    @Override
    public void initLZSoundConsole()
    {
        // The console calls are static on AgoraRTCData; the instance check only gates whether they
        // run.
        if (mVoiceConnectData != null)
        {
            AgoraRTCData.initLZSoundConsole();
        }
    }

    @Override
    public void releaseLZSoundConsole()
    {
        if (mVoiceConnectData != null)
        {
            AgoraRTCData.releaseLZSoundConsole();
        }
    }

    @Override
    public void setConnectVolumeCallbcakTime(int interval)
    {
        if (mRtcEngine != null)
        {
            // Same count of 3 and flag false as in initEngine, so only the interval changes.
            mRtcEngine.enableAudioVolumeIndication(interval, 3, false);
        }
    }

    @Override
    public boolean isSpeakerMode()
    {
        return false;
    }

    @Override
    public void setConnectMode(boolean isSpeakerMode, boolean isAutoWiredRoute)
    {
        Logz.tag(TAG).i("setConnectMode isSpeaker = " + isSpeakerMode);

        // Reads the system audio service through the application context, which must be set.
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        //耳机插入时不需要切换音频路由，因为系统会默认路由到耳机。
        if (audioManager.isWiredHeadsetOn())
        {
            return;
        }

        if (mRtcEngine != null)
        {
            mRtcEngine.setEnableSpeakerphone(isSpeakerMode);
        }
        else
        {
            Logz.tag(TAG).w("setConnectMode mRtcEngine is null");
        }
    }

    @Override
    public void setMusicStatus(boolean isOpen)
    {
        Logz.tag(TAG).i("LiveBroadcastVoiceConnectModule setMusicStatus isMusicStatus = " + isOpen);
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicStatus(isOpen);
        }
    }

    @Override
    public int startAudioEffectPlaying(String path)
    {
        Logz.tag(TAG).i("startAudioEffectPlaying filePath = " + path);
        if (mRtcEngine != null)
        {
            // Returns the engine's mixing result, or -1 without an engine; pause and resume below
            // follow the same rule.
            return mRtcEngine.startAudioMixing(path, true, false, 1);
        }

        return -1;
    }

    @Override
    public int pauseAudioEffectPlaying()
    {
        if (mRtcEngine != null)
        {
            return mRtcEngine.pauseAudioMixing();
        }
        return -1;

    }

    @Override
    public int resumeAudioEffectPlaying()
    {
        if (mRtcEngine != null)
        {
            return mRtcEngine.resumeAudioMixing();
        }
        return -1;
    }

    @Override
    public void setMusicDelaySlices(int delaySlices)
    {
        Logz.tag(TAG).i(
                "LiveBroadcastVoiceConnectModule setMusicDelaySlices delaySlices = " + delaySlices);
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicDelaySlices(delaySlices);
        }
    }

    @Override
    public void setMusicDecoder(String path)
    {
        Logz.tag(TAG).i("LiveBroadcastVoiceConnectModule setMusicDecoder musicPath = " + path);
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicDecoder(path);
        }
    }

    @Override
    public void setSingEffectOn(boolean isOn)
    {
        Logz.tag(TAG).i("setSingEffectOn isMusicStatus = " + isOn);
        if (mVoiceConnectData != null)
        {
            AgoraRTCData.setSingEffectOn(isOn);
        }
    }

    @Override
    public void setSingEffectDecoder(String path)
    {
        Logz.tag(TAG).i("setSingEffectDecoder musicPath = " + path);
        if (mVoiceConnectData != null)
        {
            AgoraRTCData.setSingEffectDecoder(path, path.length());
        }
    }

    @Override
    public boolean isMusicPlaying()
    {
        if (mVoiceConnectData != null)
        {
            return mVoiceConnectData.isMusicPlaying();
        }
        return false;
    }

    @Override
    public void setMusicVolume(float v)
    {
        Logz.tag(TAG).i("LiveBroadcastVoiceConnectModule setMusicVolume volume = " + v);
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicVolume(v);
        }
    }

    @Override
    public float getSingMusicVolume()
    {
        if (mVoiceConnectData != null)
        {
            return mVoiceConnectData.getMusicVolume();
        }
        return 0;
    }

    @Override
    public void setVoiceVolume(float v)
    {
        Logz.tag(TAG).i("LiveBroadcastVoiceConnectModule setVoiceVolume volume = " + v);
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setVoiceVolume(v);
        }
    }

    @Override
    public void setMusicPitch(int musicPitch)
    {
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicPitch(musicPitch);
        }
    }

    @Override
    public void setMusicPitchOpen(boolean b)
    {
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicPitchOpen(b);
        }
    }

    @Override
    public void setMusicPosition(long position)
    {
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setMusicPosition(position);
        }
    }

    @Override
    public long getMusicLength()
    {
        if (mVoiceConnectData != null)
        {

            return mVoiceConnectData.getMusicLength();
        }
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int v)
    {
        // Accepts 0 to 100 inclusive: 101 or -1 returns -2, a missing engine returns -1, and
        // otherwise 0 is returned without checking the engine's result.
        if (v > 100 || v < 0)
        {
            Logz.tag(TAG).e("adjustPlaybackSignalVolume param error");
            return -2;
        }
        if (mRtcEngine != null)
        {
            mRtcEngine.adjustPlaybackSignalVolume(v);
            return 0;
        }
        else
        {
            Logz.tag(TAG).e("adjustPlaybackSignalVolume engine is null");
        }
        return -1;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int v)
    {
        if (v > 100 || v < 0)
        {
            Logz.tag(TAG).e("adjustPlaybackSignalVolume param error");
            return -2;
        }
        if (mRtcEngine != null)
        {
            // The uid is narrowed to int, so values above the signed range map to the negative
            // form the engine uses.
            mRtcEngine.adjustUserPlaybackSignalVolume((int) uid, v);
            return 0;
        }
        else
        {
            Logz.tag(TAG).e("adjustUserPlaybackSignalVolume engine is null");
        }
        return -1;
    }

    public void write(final String fileName, final String content)
    {

    }

    @Override
    public void setEarMonitor(boolean isOpen)
    {
        Logz.tag(TAG).i("setEarMonitor isMonitor = " + isOpen);
        Logz.tag(TAG).i(
                "vivoHelper isDeviceSupportKaraoke = " + vivoHelper.isDeviceSupportKaraoke());
        if (isOpen)
        {
            // On a supported karaoke device, output, mode, feedback, mic volume and external
            // speaker settings are applied before the device is opened; elsewhere the engine's
            // headset monitoring parameter is used.
            if (vivoHelper != null && vivoHelper.isDeviceSupportKaraoke())
            {
                Logz.tag(TAG).i("setEarMonitor vivoHelper isMonitor = " + isOpen);
                vivoHelper.setVoiceOutParam(0);
                vivoHelper.setCustomMode(2);
                vivoHelper.setPlayFeedbackParam(1);
                vivoHelper.setMicVolParam(15);
                vivoHelper.setExtSpeakerParam(0);
                vivoHelper.openKTVDevice();
            }
            else
            {
                Logz.tag(TAG).i("setEarMonitor mRtcEngine isMonitor = " + isOpen);
                if (mRtcEngine != null)
                {
                    mRtcEngine.setParameters("{\"che.audio.headset.monitoring\": true}");
                }
            }
        }
        else
        {
            if (vivoHelper != null && vivoHelper.isDeviceSupportKaraoke())
            {
                Logz.tag(TAG).i("setEarMonitor vivoHelper isMonitor = " + isOpen);
                vivoHelper.closeKTVDevice();
            }
            else
            {
                Logz.tag(TAG).i("setEarMonitor mRtcEngine isMonitor = " + isOpen);
                if (mRtcEngine != null)
                {
                    mRtcEngine.setParameters("{\"che.audio.headset.monitoring\": false}");
                }
            }
        }
        // Recorded whatever path ran, so isEarMonitoring reflects the request, not whether a
        // device or engine accepted it.
        mIsMonitor = isOpen;
    }

    @Override
    public void setLowLatencyMode(boolean enable)
    {
        Logz.tag(TAG).i("setLowLatencyMode isLowLatencyMode = " + enable);
        // Does nothing without an engine, so the setting made in initEngine is lost if it runs
        // before the engine exists.
        if (enable && (mRtcEngine != null))
        {
            // 开启低延时模式
            mRtcEngine.setParameters("{\"che.audio.enable.androidlowlatencymode\": true}");
        }
        else if (mRtcEngine != null)
        {
            // 关闭低延时模式
            mRtcEngine.setParameters("{\"che.audio.enable.androidlowlatencymode\": false}");
        }
    }

    @Override
    public void setEngineVersion(String engineVersion)
    {
        mEngineVersion = engineVersion;
    }


    @Override
    public int setAudioProfile(final BaseThirdRTC.AudioEngineProfile engineProfile,
            final BaseThirdRTC.SoundScenario soundScenario)
    {
        // Maps profiles to engine indices: Default to 0, Low to 2, Normal to 3, High to 5. An
        // unmatched value keeps the previous index.
        if (engineProfile == BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileDefault)
        {
            mProfileIdx = 0;
        }
        else if (engineProfile == BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileLowQuality)
        {
            mProfileIdx = 2;
        }
        else if (engineProfile == BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileNormalQuality)
        {
            mProfileIdx = 3;
        }
        else if (engineProfile == BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileHighQuality)
        {
            mProfileIdx = 5;
        }
        // Default maps to 0, ChatRoom to 1, MusicEntertainment to 3; other scenarios keep the old
        // value.
        if (soundScenario == BaseThirdRTC.SoundScenario.kSoundScenarioDefault)
        {
            mScenarioIdx = 0;
        }
        else if (soundScenario == BaseThirdRTC.SoundScenario.kSoundScenarioChatRoom)
        {
            mScenarioIdx = 1;
        }
        else if (soundScenario == BaseThirdRTC.SoundScenario.kSoundScenarioMusicEntertainment)
        {
            mScenarioIdx = 3;
        }
        // Always returns 0; the indices take effect only on the next initEngine or joinChannel.
        return 0;
    }

    @Override
    public void setStrength(float strength)
    {
        if (mVoiceConnectData != null)
        {
            mVoiceConnectData.setStrength(strength);
        }
    }

    @Override
    public void setQosTestIndex(String index)
    {
        // Read only in joinChannel when building QoS file names, so it must be set before joining.
        mQosTestIndex = index;
    }

    /**
     * Holds the last report time and frozen total for one remote user; onRemoteAudioStats computes
     * the next frozenRate from it.
     */
    private class remoteAudioStat {
        public long lastRdsReportTime;
        public long lastFrozenTime;
    }
}
