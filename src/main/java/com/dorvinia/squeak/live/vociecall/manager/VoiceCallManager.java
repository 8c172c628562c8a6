/*
 * Runs one-to-one voice calls for the logged-in user as a single shared instance, with the call
 * flow held in mConversationStatus. User actions such as invite, cancel, accept, reject, hang-up
 * and the two timeouts send requests through VoiceCallSceneWrapper. A successful reply usually
 * carries a command such as CmdVCReady, CmdVCStart, CmdVCEnd, CmdVCCancel or CmdVCReject, which is
 * reposted on EventBus so it reaches the same main-thread handlers as a server push of that
 * command. Those handlers record the conversation and both parties, change the status, start or
 * stop the invite countdown, status polling and ringing, join or leave the RTC channel, and send
 * an acknowledgment back to the server. When a cancel, hang-up, timeout, reject or accept request
 * fails, VoiceCallExceptionEndEvent is posted, which resets local state and asks the server to
 * clean up; that cleanup also runs at construction when a session exists.
 */
package com.dorvinia.squeak.live.vociecall.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.event.OpenAcceptVoiceCallEvent;
import com.dorvinia.squeak.common.base.event.VoiceCallInviteRequestEndEvent;
import com.dorvinia.squeak.common.base.event.ZYNetStateChangedEvent;
import com.dorvinia.squeak.common.base.manager.MatchManager;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.manager.base.HeadSetManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.voicecall.AcceptVoiceCallActivityIntent;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptTimeoutEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallCleanStatusEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallExceptionEndEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallInviteTimeoutEvent;
import com.dorvinia.squeak.live.vociecall.models.VoiceCallSceneWrapper;
import com.dorvinia.squeak.rtc.RTCLiveConnectManager;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The status constants mix settled states (INVITEING, CALLING, END, EXCEPTION_END_NEED_CLEAN) with
 * transient request states (the REQUEST_* values), and handlers compare against these exact
 * values. The status starts at END, and voiceCallInvite only proceeds from END, so a status left
 * in any other value blocks new invites until something sets END again. The SensorEventListener
 * callbacks below receive proximity readings for this same instance.
 */
public class VoiceCallManager implements Serializable, SensorEventListener {
    //状态定义：
    public static final int INVITEING = 1;                        //已发起邀请，对话通道建立中
    public static final int CALLING = 50;                        //通话中（包括正在初始化音视频通信）
    public static final int END = 103;                        //通话结束状态
    //主动发出的事件
    public static final int REQUEST_INVITEING = 2;                //请求发起邀请中…
    public static final int REQUEST_HANGUP = 3;                //挂断中
    public static final int REQUEST_CLEAN_STATUS = 4;                //请求清理状态中
    //通话异常
    public static final int EXCEPTION_END_NEED_CLEAN = 106;          //通话异常，建议手动清理状态

    /**
     * Created eagerly when the class is initialized, so the constructor, with its EventBus
     * registration and startup cleanup request, runs on first use of the class. The double-checked
     * branch in getInstance builds a new instance only if this field is null, and volatile makes
     * that write visible to other threads.
     */
    private static volatile VoiceCallManager sSoleInstance = new VoiceCallManager();
    //信令通道：语音通话ID
    private long mConversationId;
    //信令通道：事件的最后修改时间
    private long mModifyTime = 0;
    //信令通道：发出通话邀请者UID
    private long mFromUserId;
    //信令通道：发出通话邀请者姓名
    private String mFromUserName;
    //信令通道：发出通话邀请者头像
    private String mFromUserPortrait;
    //信令通道：通话的被邀请者姓名
    private String mToUserName;
    //信令通道：通话的被邀请者头像
    private String mToUserPortrait;
    //信令通道：通话的被邀请者uid
    private long mToUserId;

    //信令通道：进行主动挂断,挂断后会收到推送cmd，若不是主动挂断但也会收到推送cmd
    //故标记
    private boolean mIsActiveHangUp;
    //邀请超时计时
    private Disposable mDisposable;

    private PowerManager mLocalPowerManager = null;
    private PowerManager.WakeLock mLocalWakeLock = null;
    private SensorManager mSensorManager;
    /**
     * True from registration until unRegisterListener runs, so the teardown in unRegisterListener
     * runs at most once per registration.
     */
    private boolean mIsRegisterListener;
    private TelephonyManager mTelephonyManager;
    private PhoneStateChangedListener mPhoneStateChangedListener;

    //当前对话状态
    private int mConversationStatus = END;//初始状态为结束
    /**
     * Copied from CmdVCReady. startCount counts ticks 1, 2, 3 up to this number, and a value of 0
     * means no countdown is started at all.
     */
    private int mTimeOut;//邀请超时时间（秒）
    /**
     * Wall-clock milliseconds stamped when a CmdVCStart is handled. It stays 0 until the first
     * start, and none of the end handlers in this class reset it.
     */
    private long mStartCallTime = 0;
    private long mEndCallTime = 0;

    /**
     * Sent with every status poll. startCallPolling, the ready handler, the exception handler and
     * a successful inviteTimeout reset it to an empty string, and a successful poll reply that
     * carries one replaces it.
     */
    private String mPerformanceId;
    /**
     * Call type taken from CmdVCStart. Only type 0 refreshes the RTC app id, token and uid fields;
     * any other type leaves whatever those fields already held.
     */
    private int mFactoryType;

    /**
     * Created on the first startCallPolling and reused afterwards. Each start resets its interval
     * to 10, and poll replies may change it while it runs.
     */
    private CallPollingTask mCallPollingTask;
    private int requestTime;

    //声网token用于进房使用
    private String mAgoraToken;
    /**
     * Stored as a string and parsed with Integer.valueOf just before joining the channel, so it
     * must hold a decimal value in int range; null or any other text throws NumberFormatException
     * at that point.
     */
    private String mAgoraUid;
    private String mAgoraAppId;
    private boolean isNeedClean = true;

    /**
     * Collects the sensor, power and telephony services and builds a
     * PROXIMITY_SCREEN_OFF_WAKE_LOCK; the lock is only created here, not acquired. EventBus
     * registration comes first, so pushes reach the handlers from the moment the instance exists.
     * The startup request that cleans abnormal call state is sent only when a logged-in session
     * exists.
     */
    private VoiceCallManager() {
        EventBus.getDefault().register(this);
        mSensorManager = (SensorManager) ApplicationContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        mLocalPowerManager = (PowerManager) ApplicationContext.getContext().getSystemService(Context.POWER_SERVICE);
        mLocalWakeLock = mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VoiceCallManager");
        mTelephonyManager = (TelephonyManager) ApplicationContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ZySessionDbHelper.getSession() == null || !ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        //进入APP时请求接口询问异常状态，清理
        Logz.d("VoiceCallManager init cleanAbnormalVCStatus");
        cleanAbnormalVCStatus();
    }

    /**
     * Returns the eagerly created instance. The locked block runs only if sSoleInstance is null,
     * and the second check inside the lock stops two threads from each creating an instance.
     */
    public static VoiceCallManager getInstance() {
        if (sSoleInstance == null) {
            synchronized (VoiceCallManager.class) {
                if (sSoleInstance == null) sSoleInstance = new VoiceCallManager();
            }
        }
        return sSoleInstance;
    }

    /**
     * Has an empty body. In a call such as getInstance().init(), any effect comes from getInstance
     * and the class initialization it triggers.
     */
    public void init() {
    }

    /**
     * 判断当前界面，进行限制
     */
    private boolean isLimit() {
        // Returns true when the top activity's class name contains RandomConnectActivity, when the
        // live module reports a live screen in the activity stack, an active mini party or a group
        // space, or when MatchManager reports a match in progress. The checks run in that order
        // and stop at the first hit. Any exception from these lookups is swallowed and counts as
        // not limited, so a failing lookup never blocks a call.
        try {
            if (ActivityTaskManager.getInstance().getTopActivity() != null
                    && ActivityTaskManager.getInstance().getTopActivity().getComponentName() != null
                    && !TextUtils.isEmpty(ActivityTaskManager.getInstance().getTopActivity().getComponentName().getClassName())
                    && ActivityTaskManager.getInstance().getTopActivity().getComponentName().getClassName().contains("RandomConnectActivity")) {
                return true;
            }
            if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                return true;
            }
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                return true;
            }
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                return true;
            }
            if (MatchManager.INSTANCE.isInMatch()) {
                return true;
            }
        } catch (Exception e) {
            //忽略该报错
        }
        return false;
    }

    /**
     * Leaves the RTC channel only when isLimit is false, so while any of those screens or modes is
     * active the connection is left as it is. The end handlers and hangUp all go through this
     * method instead of calling RTCLiveConnectManager directly.
     */
    private void leaveChannel() {
        if (isLimit()) {
            return;
        }
        RTCLiveConnectManager.INSTANCE.leaveChannel();
    }

    /**
     * Receives every VoiceCallExceptionEndEvent, which this class posts from failed requests, from
     * a poll reporting an ended call and from the phone-state listener. It clears the conversation
     * id, the performance id and the user ids and inviter fields, leaving the invitee name and
     * portrait as they were. It then marks EXCEPTION_END_NEED_CLEAN, stops the countdown, polling,
     * ring and listeners, leaves the channel and asks the server to clean up.
     * cleanAbnormalVCStatus sets REQUEST_CLEAN_STATUS at once, so the exception status lasts only
     * until that call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallExceptionEnd(VoiceCallExceptionEndEvent event) {
        if (event == null) return;
        mConversationId = 0L;
        mPerformanceId = "";
        mModifyTime = System.currentTimeMillis();
        mFromUserId = 0;
        mFromUserName = "";
        mFromUserPortrait = "";
        mFromUserName = "";
        mFromUserPortrait = "";
        mToUserId = 0;
        mIsActiveHangUp = false;
        mConversationStatus = EXCEPTION_END_NEED_CLEAN;
        HeadSetManager.INSTANCE.stopReport(3);
        stopCount();
        stopCallPolling();
        stopRing();
        unRegisterListener();
        leaveChannel();
        cleanAbnormalVCStatus();
    }

    /**
     * Retries the server cleanup when the event reports net state 1, but only while the status is
     * still EXCEPTION_END_NEED_CLEAN; with any other status the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetStateChanged(ZYNetStateChangedEvent event) {
        if ((event != null && event.getNetState() == 1)) {
            if (mConversationStatus == EXCEPTION_END_NEED_CLEAN) {
                cleanAbnormalVCStatus();
            }
        }
    }

    /**
     * Handles both the server push and the CmdVCReady reposted from a successful voiceCallInvite
     * or cleanAbnormalVCStatus reply. It stores the conversation and both parties, sets INVITEING
     * and then branches on role. The inviter opens the calling screen with the speaker off and the
     * mic on, then starts the countdown and polling. The invitee goes through requestAckInvite.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCReady(ZYIMModelPtlbuf.CmdVCReady event) {
        if (event == null) return;
        String message = "VoiceCallManager onEventPushCmdVCReady  mConversationStatus===>" + mConversationStatus;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d(message);
        // With no session nothing is recorded, so a push that arrives after logout leaves the
        // state untouched.
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        // A second ready for an invite already in progress is dropped. For example, if the
        // embedded CmdVCReady from the invite reply is handled first and the same command then
        // arrives as a push, the status is already INVITEING and this returns before anything is
        // overwritten.
        if (mConversationStatus == INVITEING) {
            return;
        }
        mConversationId = event.getCId();
        mModifyTime = event.getLastModifyTimeStamp();
        mFromUserId = event.getFromUserId();
        // Optional fields fall back to empty strings, so the name and portrait getters never
        // return values left over from an earlier call.
        mFromUserName = event.hasFromUserName() ? event.getFromUserName() : "";
        mFromUserPortrait = event.hasFromUserPortrait() ? event.getFromUserPortrait() : "";

        mToUserName = event.hasToUserName() ? event.getToUserName() : "";
        mToUserPortrait = event.hasToUserPortrait() ? event.getToUserPortrait() : "";
        mToUserId = event.getToUserId();
        mTimeOut = event.getTimeout();
        mConversationStatus = INVITEING;
        mIsActiveHangUp = false;
        mPerformanceId = "";
        if (isLoginUserCall()) {
            RTCLiveConnectManager.INSTANCE.setSpeakerMode(false);
            RTCLiveConnectManager.INSTANCE.openMic();
            NavActivityUtils.startVoiceCallActivity(CurrentActivityManager.getInstance().getCurrentActivity(), mConversationId);
            // For the inviter, the countdown and polling start only after the calling screen is
            // launched; when the countdown reaches mTimeOut it calls inviteTimeout.
            startCount();
            startCallPolling();
        } else {
            requestAckInvite();
        }
    }

    /**
     * Ends a ringing or connected call, whether the command came as a push or was reposted from
     * hangUp. A toast is chosen only while the local status is not already END, so a repeated end
     * command is silent. State is reset and torn down before the acknowledgment is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd event) {
        if (event == null) return;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager onEventPushCmdVCEnd");
        mConversationId = event.getCId();
        mModifyTime = event.getLastModifyTimeStamp();
        mFromUserId = event.getFromUserId();
        mFromUserName = "";
        mFromUserPortrait = "";
        mFromUserName = "";
        mFromUserPortrait = "";
        mToUserId = event.getToUserId();
        if (mConversationStatus != END) {
            // Operator status 0 and 100 both log the overtime analytics event and show the
            // no-answer string. Status 101 shows the cancelled string, 103 shows the hang-up
            // string, and any other value shows nothing.
            switch (event.getOpUserStatus()) {
                case 0:
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_OVERTIME_EXPOSURE", "targetId", mToUserId);
                    toast(ResUtil.getString(R.string.live_voice_call_manager_no_answer));
                    break;
                case 100:
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_OVERTIME_EXPOSURE", "targetId", mToUserId);
                    toast(ResUtil.getString(R.string.live_voice_call_manager_no_answer));
                    break;
                case 101:
                    toast(ResUtil.getString(R.string.live_voice_call_manager_the_other_party_has_cancelled));
                    break;
                case 103:
                    // hangUp sets mIsActiveHangUp before posting its CmdVCEnd. A post from the
                    // main thread reaches this MAIN-mode subscriber synchronously, so when the
                    // local user hangs up, the toast saying the other party hung up is not shown.
                    if (!mIsActiveHangUp) {
                        toast(ResUtil.getString(R.string.live_voice_call_manager_the_other_party_hangs_up_and_lianmai_ends));
                    }
                    break;
                default:
            }
        }
        // Cleared here so the flag does not carry over into the next call.
        mIsActiveHangUp = false;
        mConversationStatus = END;
        HeadSetManager.INSTANCE.stopReport(3);
        stopCount();
        stopCallPolling();
        unRegisterListener();
        stopRing();
        leaveChannel();
        // The teardown above always runs; only the acknowledgment to the server requires a
        // session.
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        requestAckEnd();
    }

    /**
     * Handles an exit command with the same reset and teardown as the end handler, but it picks no
     * toast. A prompt attached to the command is shown through PromptUtil, and requestAckExit
     * acknowledges once a session exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCExit(ZYIMModelPtlbuf.CmdVCExit event) {
        if (event == null) return;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager onEventPushCmdVCExit");
        mConversationId = event.getCId();
        mModifyTime = event.getLastModifyTimeStamp();
        mFromUserId = event.getFromUserId();
        mFromUserName = "";
        mFromUserPortrait = "";
        mFromUserName = "";
        mFromUserPortrait = "";
        mIsActiveHangUp = false;
        mToUserId = event.getToUserId();
        mConversationStatus = END;
        HeadSetManager.INSTANCE.stopReport(3);
        stopCount();
        stopRing();
        stopCallPolling();
        unRegisterListener();
        if (event.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(event.getPrompt());
        }
        leaveChannel();
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        requestAckExit();
    }

    /**
     * Handles a reject from a push or one reposted from rejectInvite. After teardown the toast
     * depends on role: the inviter sees that the other side refused, and the invitee sees the
     * rejected text. requestAckReject then sends the acknowledgment only on the inviter side.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCReject(ZYIMModelPtlbuf.CmdVCReject event) {
        if (event == null) return;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager onEventPushCmdVCReject");
        mConversationId = event.getCId();
        mModifyTime = event.getLastModifyTimeStamp();
        mFromUserId = event.getFromUserId();
        mToUserId = event.getToUserId();
        mFromUserName = "";
        mFromUserPortrait = "";
        mFromUserName = "";
        mFromUserPortrait = "";
        mConversationStatus = END;
        HeadSetManager.INSTANCE.stopReport(3);
        stopCount();
        stopCallPolling();
        stopRing();
        unRegisterListener();
        leaveChannel();
        if (isLoginUserCall()) {
            toast(ResUtil.getString(R.string.live_voice_call_manager_the_other_side_refused));
        } else {
            toast(ResUtil.getString(R.string.live_voice_call_manager_rejected));
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        requestAckReject();
    }

    /**
     * Moves to CALLING once the invitee's acceptance is confirmed, records the start time, and
     * stops the countdown and the ring. It then picks the RTC credentials for this side: the
     * inviter uses the from-token and from-uid, the invitee the to-token and to-uid. The inviter
     * first acknowledges with requestAckStart and joins the channel in that reply, while the
     * invitee joins here right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCStart(ZYIMModelPtlbuf.CmdVCStart event) {
        // This throttle runs before the null check, so any event it flags is dropped without
        // touching state.
        if (ButtonUtils.isFastDoubleClick(-1, 1000)) {
            return;
        }
        if (event == null) return;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager onEventPushCmdVCStart");
        mConversationId = event.getCId();
        mModifyTime = event.getLastModifyTimeStamp();
        mFromUserId = event.getFromUserId();
        mToUserId = event.getToUserId();
        mFactoryType = event.getType();
        mConversationStatus = CALLING;
        HeadSetManager.INSTANCE.startReport(3);
        mStartCallTime = System.currentTimeMillis();
        stopCount();
        stopRing();
        // Without a session the status is still CALLING and the ring has stopped, but no
        // credentials are stored and no channel is joined.
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        if (mFactoryType == 0) {
            mAgoraAppId = event.getAgoraAppId();
            if (isLoginUserCall()) {
                mAgoraToken = event.getFromUToken();
                mAgoraUid = event.getFromUId();
            } else {
                mAgoraToken = event.getToUToken();
                mAgoraUid = event.getToUId();
            }
        }
        if (isLoginUserCall()) {
            requestAckStart();
        } else {
            if (mConversationStatus == CALLING) {
                // Role, profile, mic and speaker are all set before joinChannel is called. The
                // channel name is the conversation id in decimal, so conversation 123456 joins
                // channel "123456".
                int uid = Integer.valueOf(mAgoraUid);
                RTCLiveConnectManager.INSTANCE.configRole(mAgoraAppId, 1);
                RTCLiveConnectManager.INSTANCE.configProfile(mAgoraAppId, 0);
                RTCLiveConnectManager.INSTANCE.openMic();
                RTCLiveConnectManager.INSTANCE.setSpeakerMode(false);
                RTCLiveConnectManager.INSTANCE.joinChannel("Lizhi_Tiya_Communicate_20211123", String.valueOf(mConversationId), uid, mAgoraToken, 1001);
            }
        }
    }

    /**
     * Ends a pending invite that the inviter withdrew, whether from a push or from the CmdVCCancel
     * reposted by cancelCallInvite. After the usual teardown, requestAckCancel acknowledges only
     * on the invitee side.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCancel(ZYIMModelPtlbuf.CmdVCCancel event) {
        if (event != null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
            LogzTagUtils.d("VoiceCallManager onEventPushCmdVCancel");
            mConversationId = event.getCId();
            mModifyTime = event.getLastModifyTimeStamp();
            mFromUserId = event.getFromUserId();
            mFromUserName = "";
            mFromUserPortrait = "";
            mFromUserName = "";
            mFromUserPortrait = "";
            mToUserId = event.getToUserId();
            mConversationStatus = END;
            HeadSetManager.INSTANCE.stopReport(3);
            stopCount();
            stopCallPolling();
            stopRing();
            unRegisterListener();
            leaveChannel();
            if (!ZySessionDbHelper.getSession().hasSession()) {
                return;
            }
            requestAckCancel();
        }
    }

    private synchronized void registerListener() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager registerListener");
        if (!mIsRegisterListener) {
            mIsRegisterListener = true;
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
            if (mPhoneStateChangedListener == null) {
                mPhoneStateChangedListener = new PhoneStateChangedListener();
            }
            mTelephonyManager.listen(mPhoneStateChangedListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Guarded by mIsRegisterListener, so repeated calls from the end paths do nothing while
     * nothing is registered. When the flag is set, it releases the wake lock, detaches the
     * proximity listener and sets the phone listener to LISTEN_NONE. synchronized keeps the flag
     * check and the flag update together.
     */
    private synchronized void unRegisterListener() {
        if (mIsRegisterListener) {
            mIsRegisterListener = false;
            if (mLocalWakeLock != null) {
                mLocalWakeLock.release();
            }
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
            if (mTelephonyManager != null) {
                if (mPhoneStateChangedListener != null) {
                    mTelephonyManager.listen(mPhoneStateChangedListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        Sensor sensor = event.sensor;
        // Readings without a sensor or a value array are ignored, and only proximity readings are
        // handled; a distance of exactly 0 acquires the screen-off wake lock unless it is already
        // held.
        if (sensor != null && its != null) {
            if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if ((float) 0.0 == its[0]) {
                    if (mLocalWakeLock.isHeld()) {
                        return;
                    }
                    mLocalWakeLock.acquire();
                } else {
                    if (mLocalWakeLock.isHeld()) {
                        return;
                    }
                    mLocalWakeLock.setReferenceCounted(false);
                    mLocalWakeLock.release();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    //获取通话对方的uid
    public long getOtherUserId() {
        // Picks the peer by role: for the inviter it is mToUserId, and in every other case it is
        // mFromUserId. After a reset both ids are 0, so the result is 0 whichever branch is taken.
        if (isLoginUserCall()) {
            return this.mToUserId;
        } else {
            return this.mFromUserId;
        }
    }

    /**
     * True only when the stored inviter id equals the session uid; being the invitee, or matching
     * neither id, returns false. Every role branch in this class rests on this one comparison, so
     * mFromUserId must hold the current call's inviter before any such branch runs.
     */
    public boolean isLoginUserCall() {
        //当前登录用户
        if (this.mFromUserId == ZySessionDbHelper.getSession().getSessionUid()) {//主动邀请方
            return true;
        }
        if (this.mToUserId == ZySessionDbHelper.getSession().getSessionUid()) {//邀请被接听方

        }
        return false;
    }

    /**
     * Only the invitee acknowledges a cancel. A network failure or a non-zero rcode forces END,
     * while a null reply changes nothing.
     */
    private void requestAckCancel() {
        if (isLoginUserCall()) {
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager requestAckCancel");
        VoiceCallSceneWrapper.getInstance().sendITRequestVCAckCancel(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckCancel>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        String message = "VoiceCallManager requestAckCancel fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$28");
                        LogzTagUtils.d(message);
                        mConversationStatus = END;
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckCancel> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        if (result.getResp().getRcode() == 0) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$28");
                            LogzTagUtils.d("VoiceCallManager requestAckCancel succeed");
                        } else {
                            mConversationStatus = END;
                        }
                    }
                });
    }

    /**
     * 确认收到通话结束
     */
    private void requestAckEnd() {
        // Sent by the end handler after local teardown. Both outcomes are only logged, because the
        // status is already END.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager requestAckEnd");
        VoiceCallSceneWrapper.getInstance().sendRequestVCAckEnd(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckEnd>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        String message = "VoiceCallManager requestAckEnd fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$31");
                        LogzTagUtils.d(message);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckEnd> result) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$31");
                        LogzTagUtils.d("VoiceCallManager requestAckEnd succeed");
                    }
                });
    }

    /**
     * 确认收到通话退出
     */
    private void requestAckExit() {
        // Has the same shape as requestAckEnd, for the exit command; neither callback changes any
        // state.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager requestAckExit");
        VoiceCallSceneWrapper.getInstance().sendRequestVCAckExit(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckExit>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        String message = "VoiceCallManager requestAckExit fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$32");
                        LogzTagUtils.d(message);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckExit> result) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$32");
                        LogzTagUtils.d("VoiceCallManager requestAckExit succeed");
                    }
                });
    }

    //发送收到拒绝的异常闭环
    private void requestAckReject() {
        //主动邀请方
        if (!isLoginUserCall()) {
            // Only the inviter acknowledges a reject. A failure or a non-zero rcode sets END
            // again, while rcode 0 and a null reply leave the status as the reject handler set it.
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager requestAckReject");
        VoiceCallSceneWrapper.getInstance().sendRequestVCAckReject(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckReject>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        mConversationStatus = END;
                        String message = "VoiceCallManager requestAckReject fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$29");
                        LogzTagUtils.d(message);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckReject> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        if (result.getResp().getRcode() == 0) {
                        } else {
                            mConversationStatus = END;
                        }
                    }
                });
    }

    /**
     * Invitee side of a ready command; the inviter returns at once. If isLimit reports a busy
     * screen or mode, the invite is dropped locally by setting END and no request is sent.
     * Otherwise the acknowledgment is sent, and rcode 0 shows the incoming call: directly when the
     * app is visible, or as a pending intent for continuePendingInviteIntent when it is not. A
     * failure or a non-zero rcode sets END.
     */
    private void requestAckInvite() {
        if (isLoginUserCall()) {
            //主动方不接听
            return;
        }
        //发送收到邀请异常闭环
        if (isLimit()) {
            mConversationStatus = END;
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager requestAckInvite");
        VoiceCallSceneWrapper.getInstance().sendITRequestVCAckInvite(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckInvite>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        mConversationStatus = END;
                        String message = "VoiceCallManager requestAckInvite fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$27");
                        LogzTagUtils.d(message);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckInvite> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        if (result.getResp().getRcode() == 0) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$27");
                            LogzTagUtils.d("VoiceCallManager requestAckInvite succeed");
                            EventBus.getDefault().post(new OpenAcceptVoiceCallEvent());
                            // If a cancel or end was handled while the acknowledgment was in
                            // flight, the status is no longer INVITEING. The method then returns
                            // before opening the screen, which also skips the countdown and
                            // polling below.
                            if (CurrentActivityManager.getInstance().isIsApplicationVisible()) {
                                if (mConversationStatus != INVITEING) {
                                    return;
                                }
                                // Speaker and mic are set only when the launch helper returns
                                // true.
                                if (NavActivityUtils.startAcceptVoiceCallActivity(CurrentActivityManager.getInstance().getCurrentActivity(), mConversationId)) {
                                    //默认关闭扬声器
                                    RTCLiveConnectManager.INSTANCE.setSpeakerMode(false);
                                    RTCLiveConnectManager.INSTANCE.openMic();
                                }
                            } else {
                                // The intent is built with the current activity and conversation
                                // id but not started; continuePendingInviteIntent decides later
                                // whether to launch it.
                                AcceptVoiceCallActivityIntent acceptVoiceCallActivityIntent =
                                        new AcceptVoiceCallActivityIntent(CurrentActivityManager.getInstance().getCurrentActivity(), mConversationId);
                                setPendingInviteIntent(acceptVoiceCallActivityIntent);
                            }
                            // Runs for both the visible and the background case, so an unanswered
                            // invite still times out through acceptTimeout.
                            startCount();
                            startCallPolling();
                        } else {
                            mConversationStatus = END;
                        }
                    }
                });
    }

    //邀请语音通话，1.请求后台发送邀请(会给被邀请者发送邀请推送，并给自己返回视频通话进行中页面)
    public void voiceCallInvite(long id) {
        // 发送邀请异常闭环,此时主动请求消息异常询问
        // 尝试进行退出清理，和服务器核对状态
        if (mConversationStatus == EXCEPTION_END_NEED_CLEAN) {
            //清理请求（通话正在进行，正在挂断...等，发生异常时进行清理）
            cleanAbnormalVCStatus();
            // In the exception state no invite is sent: the server cleanup runs and
            // VoiceCallInviteRequestEndEvent is posted, just as after a finished request.
            EventBus.getDefault().post(new VoiceCallInviteRequestEndEvent());
            return;
        }
        // Any status other than END returns without a request, including INVITEING, CALLING and
        // the REQUEST_* states.
        if (mConversationStatus != END) {
            return;
        }
        // Setting REQUEST_INVITEING before the request means a second tap while the first request
        // is in flight fails the END check above. The reply never sets INVITEING itself. On rcode
        // 0 it reposts the embedded CmdVCReady, and onEventPushCmdVCReady then stores the
        // conversation and opens the calling screen for the inviter.
        mConversationStatus = REQUEST_INVITEING;
        String message = "VoiceCallManager request voiceCallInvite,toUserId=" + id;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d(message);
        VoiceCallSceneWrapper.getInstance().sendITRequestVCInvite(id).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).
                doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCInvite>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // A transport failure ends the attempt: the request-end event is posted,
                        // the status goes back to END, the no-network toast is shown, and an
                        // analytics record is logged with result 0 and the error code.
                        super.onFailed(e);
                        String message = "VoiceCallManager request voiceCallInvite fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$1");
                        LogzTagUtils.d(message);
                        EventBus.getDefault().post(new VoiceCallInviteRequestEndEvent());
                        mConversationStatus = END;
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        //网络异常打点
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_CALLMIC_RESULT", "result", 0,
                                "targetId", id, "errorType", e.errCode);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCInvite> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        // Posted for every non-null reply before the rcode is checked, so
                        // listeners learn the request has finished whatever the outcome.
                        EventBus.getDefault().post(new VoiceCallInviteRequestEndEvent());
                        ZYIMBusinessPtlbuf.ResponseVCInvite response = result.getResp();
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(response.getPrompt());
                        }
                        //忙线打点
                        if (response.getRcode() == 2) {
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_BUSYLINE_EXPOSURE", "targetId", id);
                        }  //无连麦权限打点
                        // Like rcode 2 above, rcode 3 only adds an extra analytics record. Both
                        // still reach the non-zero branch below, which logs result 0 with that
                        // rcode and sets END.
                        if (response.getRcode() == 3) {
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_NOPERMISSION_EXPOSURE", "targetId", id);
                        }
                        if (response.getRcode() == 0) {
                            //打点请求接口成功进行打点，rcode=0只对应接口请求成功
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_CALLMIC_RESULT", "result", 1,
                                    "targetId", id, "errorType", 0);
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$1");
                            LogzTagUtils.d("VoiceCallManager request voiceCallInvite succeed");
                            if (response.hasCmdVCReady()) {
                                ZYIMModelPtlbuf.CmdVCReady cmdVCReady = response.getCmdVCReady();
                                if (cmdVCReady != null) {
                                    EventBus.getDefault().post(cmdVCReady);
                                }
                            }
                        } else {
                            //只要rcode！=0 即打点
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_CALLMIC_RESULT", "result", 0,
                                    "targetId", id, "errorType", response.getRcode());
                            mConversationStatus = END;
                        }
                    }
                });
    }

    /**
     * 取消通话邀请
     */
    public void cancelCallInvite() {
        // The inviter withdraws the pending invite for the stored conversation id, and teardown
        // depends on the reply. A CmdVCCancel in an rcode 0 reply is reposted to
        // onEventPushCmdVCancel. Rcode 0 without that command, or a transport failure, posts
        // VoiceCallExceptionEndEvent instead. A non-zero rcode only shows the reply's prompt.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request cancelCallInvite");
        VoiceCallSceneWrapper.getInstance().sendITRequestVCCancelInvite(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCCancelInvite>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                String message = "VoiceCallManager request cancelCallInvite fail e===>" + e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$4");
                LogzTagUtils.d(message);
                EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
            }

            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCCancelInvite> result) {
                if (result == null || result.getResp() == null) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseVCCancelInvite response = result.getResp();
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                if (response.getRcode() == 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$4");
                    LogzTagUtils.d("VoiceCallManager request cancelCallInvite succeed");
                    if (response.hasCmdVCCancel()) {
                        ZYIMModelPtlbuf.CmdVCCancel cmdVCCancel = response.getCmdVCCancel();
                        EventBus.getDefault().post(cmdVCCancel);
                    } else {
                        EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                    }
                }
            }
        });
    }

    /**
     * 挂断事件
     *
     * @param activeHangup 是否主动挂断
     */
    public void hangUp(boolean activeHangup) {
        // Sets REQUEST_HANGUP and leaves the channel, subject to isLimit, before the server
        // answers, so the channel is left whatever the reply. A CmdVCEnd in an rcode 0 reply is
        // reposted after mIsActiveHangUp is set; every other non-null outcome posts
        // VoiceCallExceptionEndEvent.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request hangUp");
        mConversationStatus = REQUEST_HANGUP;
        leaveChannel();
        VoiceCallSceneWrapper.getInstance().sendRequestVCHangup(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCHangup>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                // A failed request clears the flag, so the next end command is not treated as one
                // the local user started.
                mIsActiveHangUp = false;
                String message = "VoiceCallManager request hangUp fail e===>" + e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$12");
                LogzTagUtils.d(message);
                EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
            }

            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCHangup> result) {
                if (result == null || result.getResp() == null) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseVCHangup response = result.getResp();
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                if (response.getRcode() == 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$12");
                    LogzTagUtils.d("VoiceCallManager request hangUp succeed");
                    if (response.hasCmdVCEnd()) {
                        mIsActiveHangUp = true;
                        ZYIMModelPtlbuf.CmdVCEnd stopVideoCall = response.getCmdVCEnd();
                        EventBus.getDefault().post(stopVideoCall);
                    } else {
                        EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                    }
                } else {
                    EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                }
            }
        });
    }

    /**
     * 清理异常的通话状态
     */
    public void cleanAbnormalVCStatus() {
        // Asks the server to reset any call it still holds for this user; this request subscribes
        // on the io scheduler, while the other requests here use the main thread. A failure sets
        // END and posts VoiceCallCleanStatusEvent. A non-null reply also stops the countdown,
        // polling, ring and listeners before posting that event. On rcode 0, a CmdVCReady with a
        // non-zero conversation id is reposted; the status is already END, so
        // onEventPushCmdVCReady accepts it and restores that invite.
        mConversationStatus = REQUEST_CLEAN_STATUS;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request cleanAbnormalVCStatus");
        VoiceCallSceneWrapper.getInstance().sendRequestCleanAbnormalVCStatus().asObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        mConversationStatus = END;
                        String message = "VoiceCallManager request cleanAbnormalVCStatus e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$21");
                        LogzTagUtils.d(message);
                        EventBus.getDefault().post(new VoiceCallCleanStatusEvent());
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus> result) {
                        // END is set before the null check, so even a null reply does not leave
                        // REQUEST_CLEAN_STATUS behind; such a reply returns without posting
                        // VoiceCallCleanStatusEvent.
                        mConversationStatus = END;
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        stopCount();
                        stopCallPolling();
                        stopRing();
                        unRegisterListener();
                        EventBus.getDefault().post(new VoiceCallCleanStatusEvent());
                        ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus response = result.getResp();
                        if (response.getRcode() == 0) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$21");
                            LogzTagUtils.d("VoiceCallManager request cleanAbnormalVCStatus succeed");
                            isNeedClean = false;
                            mIsActiveHangUp = false;
                            stopCount();
                            stopCallPolling();
                            stopRing();
                            unRegisterListener();
                            ZYIMModelPtlbuf.CmdVCReady cmdVCReady = response.getCmdVCReady();
                            if (cmdVCReady != null && cmdVCReady.getCId() != 0L) {
                                EventBus.getDefault().post(response.getCmdVCReady());
                            }
                            // The fixed-text toast is shown only in debug builds.
                            if (ApplicationUtils.IS_DEBUG) {
                                toast("本地：清理会话成功");
                            }
                        }
                    }
                });
    }

    /**
     * 该接口用作主动邀请方在客户端超时
     *
     * @param id 当前会话ID
     */
    public void inviteTimeout(long id) {
        // Called by the countdown when the inviter's timer reaches mTimeOut; the analytics event
        // is logged before the request. On rcode 0 the status returns to END with every party
        // field and the performance id cleared, the ring stops, and VoiceCallInviteTimeoutEvent is
        // posted. A transport failure shows the no-answer toast and posts
        // VoiceCallExceptionEndEvent, and a non-zero rcode posts that event without the toast.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request inviteTimeout");
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_OVERTIME_EXPOSURE", "targetId", mToUserId);
        VoiceCallSceneWrapper.getInstance().sendRequestVCInviteTimeout(id).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCInviteTimeout>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                toast(ResUtil.getString(R.string.live_voice_call_manager_no_answer));
                String message = "VoiceCallManager request inviteTimeout e===>" + e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$15");
                LogzTagUtils.d(message);
                EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
            }

            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCInviteTimeout> result) {
                if (result == null || result.getResp() == null) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseVCInviteTimeout response = result.getResp();
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                if (response.getRcode() == 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$15");
                    LogzTagUtils.d("VoiceCallManager request inviteTimeout succeed");
                    mConversationStatus = END;
                    toast(ResUtil.getString(R.string.live_voice_call_manager_no_answer));
                    mConversationId = 0;
                    mPerformanceId = "";
                    mModifyTime = System.currentTimeMillis();
                    mFromUserId = 0;
                    mFromUserName = "";
                    mFromUserPortrait = "";
                    mToUserName = "";
                    mToUserPortrait = "";
                    mToUserId = 0;
                    stopRing();
                    EventBus.getDefault().post(new VoiceCallInviteTimeoutEvent());
                } else {
                    EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                }
            }
        });
    }

    /**
     * 该接口用作被动邀请方在客户端超时
     *
     * @param id 当前会话ID
     */
    public void acceptTimeout(long id) {
        // Invitee counterpart of inviteTimeout, called when the incoming invite goes unanswered
        // for mTimeOut ticks. Rcode 0 resets to END, clears the party fields and posts
        // VoiceCallAcceptTimeoutEvent without a toast; unlike inviteTimeout it leaves
        // mPerformanceId unchanged. A transport failure or a non-zero rcode posts
        // VoiceCallExceptionEndEvent.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request acceptTimeout");
        VoiceCallSceneWrapper.getInstance().sendRequestVCAcceptTimeout(id).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAcceptTimeout>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                String message = "VoiceCallManager request acceptTimeout e===>" + e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$18");
                LogzTagUtils.d(message);
                EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
            }

            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAcceptTimeout> result) {
                if (result == null || result.getResp() == null) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseVCAcceptTimeout response = result.getResp();
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                if (response.getRcode() == 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$18");
                    LogzTagUtils.d("VoiceCallManager request acceptTimeout succeed");
                    mConversationStatus = END;
                    mConversationId = 0;
                    mModifyTime = System.currentTimeMillis();
                    mFromUserId = 0;
                    mFromUserName = "";
                    mFromUserPortrait = "";
                    mToUserName = "";
                    mToUserPortrait = "";
                    mToUserId = 0;
                    stopRing();
                    EventBus.getDefault().post(new VoiceCallAcceptTimeoutEvent());
                } else {
                    EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                }
            }
        });
    }

    //被动发起事件

    /**
     * 拒绝通话邀请
     */
    public void rejectInvite(long id) {
        // The invitee declines the invite with the given id. A transport failure still shows the
        // rejected toast before posting the exception end. On rcode 0, the embedded CmdVCReject is
        // reposted so that onEventPushCmdVCReject does the teardown and toast. A non-zero rcode
        // posts the exception end.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request rejectInvite");
        VoiceCallSceneWrapper.getInstance().sendRequestVCRejectInvite(id).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCRejectInvite>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                String message = "VoiceCallManager request rejectInvite fail e===>" + e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$7");
                LogzTagUtils.d(message);
                toast(ResUtil.getString(R.string.live_voice_call_manager_rejected));
                EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
            }

            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCRejectInvite> result) {
                if (result == null || result.getResp() == null) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseVCRejectInvite response = result.getResp();
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                if (response.getRcode() == 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$7");
                    LogzTagUtils.d("VoiceCallManager request rejectInvite succeed");
                    if (response.hasCmdVCReject()) {
                        ZYIMModelPtlbuf.CmdVCReject cmdVCReject = response.getCmdVCReject();
                        EventBus.getDefault().post(cmdVCReject);
                    }
                } else {
                    EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                }
            }
        });
    }

    /**
     * 主动邀请者，收到接听者接听后的确认事件
     */
    private void requestAckStart() {
        // The inviter's acknowledgment of CmdVCStart. The channel is joined only in an rcode 0
        // reply and only while the status is still CALLING, so a hang-up or end handled while the
        // acknowledgment was in flight keeps this side out of the channel. A failure or a non-zero
        // rcode sets END without any other teardown.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager requestAckStart");
        VoiceCallSceneWrapper.getInstance().sendRequestVCAckStart(mConversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckStart>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        //记录状态
                        mConversationStatus = END;
                        String message = "VoiceCallManager requestAckStart fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$30");
                        LogzTagUtils.d(message);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAckStart> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        if (result.getResp().getRcode() == 0) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$30");
                            LogzTagUtils.d("VoiceCallManager requestAckStart succeed");
                            if (mConversationStatus == CALLING) {

                                int uid = Integer.valueOf(mAgoraUid);
                                RTCLiveConnectManager.INSTANCE.configRole(mAgoraAppId, 1);
                                RTCLiveConnectManager.INSTANCE.configProfile(mAgoraAppId, 0);
                                RTCLiveConnectManager.INSTANCE.openMic();
                                RTCLiveConnectManager.INSTANCE.setSpeakerMode(false);
                                //进入对应频道
                                RTCLiveConnectManager.INSTANCE.joinChannel("Lizhi_Tiya_Communicate_20211123",
                                        String.valueOf(mConversationId), uid, mAgoraToken, 1001);
                            }
                        } else {
                            //记录状态
                            mConversationStatus = END;
                        }
                    }
                });
    }

    /**
     * 客户端轮询通话状态
     */
    public void requestCallStatusPolling() {
        // Run by CallPollingTask on each interval, sending the conversation id and the last
        // performance id. The reply can end the call, stop polling, supply a new performance id or
        // change the interval. A transport failure only shows the poor-network toast and does not
        // end the call.
        String message = "VoiceCallManager request requestCallStatusPolling===>mConversationId"
                + mConversationId + "===>mPerformanceId" + mPerformanceId;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d(message);
        mIsRequestCallStatusPolling = true;
        VoiceCallSceneWrapper.getInstance().sendRequestVCallStatusPolling(mConversationId, mPerformanceId).asObservable().
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mCallStatusPollingObserver != null) {
                            mCallStatusPollingObserver.unSubscribe();
                        }
                    }
                }).
                subscribe(mCallStatusPollingObserver = new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        String message = "VoiceCallManager request requestCallStatusPolling e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$22");
                        LogzTagUtils.d(message);
                        toast(ResUtil.getString(R.string.live_voice_call_manager_current_poor_network_will_affect_lianmai_quality));
                        mIsRequestCallStatusPolling = false;
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling> result) {
                        mIsRequestCallStatusPolling = false;
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        try {
                            ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling response = result.getResp();
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(response.getPrompt());
                            }
                            // A server status above 100 counts as ended, but the exception end is
                            // posted only for the current conversation while the local status is
                            // something other than END, REQUEST_INVITEING or
                            // EXCEPTION_END_NEED_CLEAN. For example, local CALLING with a reply of
                            // status 103 for the same conversation posts it. A reply for another
                            // conversation id, or a server status of exactly 100, posts nothing.
                            if (response.hasVcConversation() && response.getVcConversation().hasStatus()) {
                                ZYIMModelPtlbuf.VCConversation vcConversation = response.getVcConversation();
                                String message = "VoiceCallManager requestCallStatusPolling conversation status===>" + vcConversation.getStatus();
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$22");
                                LogzTagUtils.d(message);
                                //被动返回结束状态时，处理结束对话
                                if (vcConversation.getStatus() > 100
                                        && vcConversation.getCId() == mConversationId
                                        && mConversationStatus != END
                                        && mConversationStatus != REQUEST_INVITEING
                                        && mConversationStatus != EXCEPTION_END_NEED_CLEAN) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$22");
                                    LogzTagUtils.d("VoiceCallManager requestCallStatusPolling conversation end");
                                    EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                                }
                            }
                            // The endPolling flag stops the task and skips the performance id and
                            // interval updates below.
                            if (response.hasEndPolling() && response.getEndPolling()) {
                                stopCallPolling();
                                return;
                            }
                            if (response.getRcode() == 0) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$22");
                                LogzTagUtils.d("VoiceCallManager requestCallStatusPolling succeed");
                                // The stored id is sent with the next poll.
                                if (response.hasPerformanceId()) {
                                    mPerformanceId = response.getPerformanceId();
                                }
                                // Changes the interval of the running task; startCallPolling
                                // resets it to 10 on the next start.
                                if (response.hasRequestInterval() && mCallPollingTask != null) {
                                    mCallPollingTask.setInterval(response.getRequestInterval());
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while reading the reply are logged here and go no
                            // further.
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$22");
                            LogzTagUtils.d(e);
                        }
                    }
                });
    }

    /**
     * Clears the performance id, then asks LiveRepeatedTaskManager to remove every task that is a
     * CallPollingTask before adding the shared one, so repeated starts do not stack extra polling
     * tasks.
     */
    private void startCallPolling() {
        mPerformanceId = "";
        mIsRequestCallStatusPolling = false;
        if (mCallPollingTask == null) {
            //这里默认给一个，更新事件轮询时间10s
            mCallPollingTask = new CallPollingTask(this, 10);
        }
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof CallPollingTask;
            }
        });
        // Restores the default in case a previous call's poll replies changed the interval.
        mCallPollingTask.setInterval(10);
        LiveRepeatedTaskManager.getInstance().addTask(mCallPollingTask);
    }

    /**
     * Does nothing before the first start; otherwise it removes the shared task, which
     * startCallPolling can add again later.
     */
    private void stopCallPolling() {
        if (mCallPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mCallPollingTask);
        }
    }

    /**
     * The invitee answers the call. acceptInviting blocks overlapping requests and is cleared in
     * both callbacks, even before the null-reply return. On rcode 0, the embedded CmdVCStart is
     * reposted, so onEventPushCmdVCStart moves to CALLING and joins the channel as the invitee. A
     * transport failure shows the no-network toast and, like a non-zero rcode, posts
     * VoiceCallExceptionEndEvent.
     */
    public void acceptInvite(long conversationId) {
        if (acceptInviting) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
            LogzTagUtils.d("VoiceCallManager request acceptInvite acceptInviting");
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
        LogzTagUtils.d("VoiceCallManager request acceptInvite");
        acceptInviting = true;
        VoiceCallSceneWrapper.getInstance().sendRequestVCAcceptInvite(conversationId).asObservable().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).
                doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCAcceptInvite>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        acceptInviting = false;
                        String message = "VoiceCallManager request acceptInvite fail e===>" + e.toString();
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$10");
                        LogzTagUtils.d(message);
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseVCAcceptInvite> result) {
                        acceptInviting = false;
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        ZYIMBusinessPtlbuf.ResponseVCAcceptInvite response = result.getResp();
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(response.getPrompt());
                        }
                        if (response.getRcode() == 0) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager$10");
                            LogzTagUtils.d("VoiceCallManager request acceptInvite succeed");
                            if (response.hasCmdVCStart()) {
                                ZYIMModelPtlbuf.CmdVCStart cmdVCStart = response.getCmdVCStart();
                                EventBus.getDefault().post(cmdVCStart);
                            }
                        } else {
                            EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                        }
                    }
                });
    }

    /**
     * This and the speaker and mic methods below delegate straight to RTCLiveConnectManager
     * without checking the call status.
     */
    public void setSpeakerMode(boolean speakerMode) {
        RTCLiveConnectManager.INSTANCE.setSpeakerMode(speakerMode);
    }

    public boolean getSpeakerMode() {
        return RTCLiveConnectManager.INSTANCE.isSpeakerMode();
    }

    /**
     * VoiceCallManager计时方法
     */
    private void startCount() {
        // A timeout of 0 starts no countdown, so such an invite ends only through a push, a poll
        // result or a user action.
        if (mTimeOut == 0) {
            return;
        }
        // Any running timer is disposed first, so only one countdown exists at a time.
        stopCount();
        // interval(0, 1, SECONDS) emits 0, 1, 2 and so on, starting at once, and the map adds 1.
        // With mTimeOut 30 the values run from 1 to 30, and 30 arrives about 29 seconds after the
        // start. On that tick the timer disposes itself, the role selects inviteTimeout or
        // acceptTimeout for the stored conversation, and polling stops. No scheduler is given, so
        // ticks arrive on RxJava's computation scheduler rather than the main thread.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == mTimeOut) {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                            if (isLoginUserCall()) {//发起方通知服务器超时
                                inviteTimeout(mConversationId);
                            } else {//接收方通知服务器超时
                                acceptTimeout(mConversationId);
                            }
                            stopCallPolling();
                        }
                    }
                });
    }

    /**
     * Disposing an already disposed timer has no effect in RxJava, so each end path can call this
     * without checking.
     */
    private void stopCount() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Repeating task held by LiveRepeatedTaskManager; each run calls requestCallStatusPolling on
     * the manager it was built with, and the two boolean flags are passed to WeakRepeatTask as
     * given.
     */
    private static class CallPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<VoiceCallManager> {

        CallPollingTask(VoiceCallManager thiz, long interval) {
            super(thiz, interval, false, true);
        }

        @Override
        public void run(final VoiceCallManager thiz) {
            thiz.requestCallStatusPolling();
        }
    }

    /**
     * Drops null or empty text, so callers can pass a looked-up string without checking it first.
     */
    private void toast(String content) {
        if (com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(content)) {
            return;
        }
        ShowUtils.toast(content);
    }

    /**
     * Overwrites the status with no side effects: timers, polling, listeners and the RTC channel
     * are not touched, so the caller must keep them consistent with the value set.
     */
    public void setConversationStatus(int mConversationStatus) {
        this.mConversationStatus = mConversationStatus;
    }

    public void setConversationId(long mConversationId) {
        this.mConversationId = mConversationId;
    }

    public long getConversationId() {
        return mConversationId;
    }

    public void setModifyTime(long mModifyTime) {
        this.mModifyTime = mModifyTime;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public void setFromUserId(long mFromUserId) {
        this.mFromUserId = mFromUserId;
    }

    public long getFromUserId() {
        return mFromUserId;
    }

    public void setFromUserName(String mFromUserName) {
        this.mFromUserName = mFromUserName;
    }

    public String getFromUserName() {
        return mFromUserName;
    }

    public void setFromUserPortrait(String mFromUserPortrait) {
        this.mFromUserPortrait = mFromUserPortrait;
    }

    public String getFromUserPortrait() {
        return mFromUserPortrait;
    }

    public void setToUserId(long mToUserId) {
        this.mToUserId = mToUserId;
    }

    public long getToUserId() {
        return mToUserId;
    }

    public void setToUserName(String mToUserName) {
        this.mToUserName = mToUserName;
    }

    public String getToUserName() {
        return mToUserName;
    }

    public void setToUserPortrait(String mToUserPortrait) {
        this.mToUserPortrait = mToUserPortrait;
    }

    public String getToUserPortrait() {
        return mToUserPortrait;
    }

    public int getConversationStatus() {
        return mConversationStatus;
    }

    public long getStartCallTime() {
        return mStartCallTime;
    }

    public void setStartCallTime(long mStartCallTime) {
        this.mStartCallTime = mStartCallTime;
    }

    /**
     * In this class mEndCallTime changes only through setEndCallTime.
     */
    public long getEndCallTime() {
        return mEndCallTime;
    }

    public void setEndCallTime(long mEndCallTime) {
        this.mEndCallTime = mEndCallTime;
    }

    public AbsModuleIntent getPendingInviteIntent() {
        return pendingInviteIntent;
    }

    public void setPendingInviteIntent(AbsModuleIntent pendingInviteIntent) {
        this.pendingInviteIntent = pendingInviteIntent;
    }

    /**
     * When the phone reports CALL_STATE_OFFHOOK while the call status is anything other than END,
     * it shows the voice-service toast and posts VoiceCallExceptionEndEvent, which tears the call
     * down and triggers the server cleanup. Other call states are ignored.
     */
    private class PhoneStateChangedListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mConversationStatus != END) {
                    toast(ResUtil.getString(R.string.live_voice_call_manager_there_is_problem_with_voice_service_please_try_again_later));
                    EventBus.getDefault().post(new VoiceCallExceptionEndEvent());
                }
            }
        }
    }

    //停止正在播放的呼叫铃声
    public void stopRing() {
        // Stops the shared media player only when its current URL is the CALL_RING marker, so
        // other audio playing through ZYVoiceMediaPlayer is left alone.
        String playingUrl = ZYVoiceMediaPlayer.getInstance().getPlayingUrl();
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(playingUrl) &&
                playingUrl.equals("CALL_RING")) {
            ZYVoiceMediaPlayer.getInstance().stopPlay();
        }
    }

    public boolean isMicOpen() {
        return RTCLiveConnectManager.INSTANCE.isMicOpen();
    }

    public void closeMic() {
        RTCLiveConnectManager.INSTANCE.closeMic();
    }

    public void openMic() {
        RTCLiveConnectManager.INSTANCE.openMic();
    }

    //状态处理，是否继续开启可处理状态
    public void continuePendingInviteIntent() {
        // Launches the stored accept screen only while the invite is still INVITEING, then clears
        // it; if the invite has already ended, the intent is dropped without launching. When the
        // top activity is MyRoomActivity, it returns without clearing, so a later call can still
        // launch the screen while the invite lasts.
        if (pendingInviteIntent != null) {
            if (mConversationStatus == INVITEING) {
                Activity activity = ActivityTaskManager.getInstance().getTopActivity();
                if (activity != null && "MyRoomActivity".equals(activity.getClass().getSimpleName())) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/manager/VoiceCallManager");
                    LogzTagUtils.d("NotifyReceiver startAcceptVoiceCallActivity MyRoomActivity is running!");
                    return;
                }
                NavActivityUtils.startPendingIntent(pendingInviteIntent);
            }
            pendingInviteIntent = null;
        }
    }

    /**
     * True while an accept request is in flight; acceptInvite returns early while it is set.
     */
    private boolean acceptInviting = false;
    private boolean mIsRequestCallStatusPolling;
    private long currentReceiveExpireTokenEventTime;
    /**
     * Set by requestAckInvite when an invite is acknowledged while the app is not visible, and
     * consumed by continuePendingInviteIntent.
     */
    private AbsModuleIntent pendingInviteIntent;

    /**
     * Holds the observer of the most recent poll request; it is assigned in the same expression
     * that passes it to subscribe.
     */
    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling>> mCallStatusPollingObserver;
}
