/*
 * Turns push broadcasts into in-app reactions. NotifyReceiver copies the extras of each received
 * Intent into an explicit start request for the nested NotifyService, whose onStartCommand hands
 * that intent to receiveImp. receiveImp branches first on the option-type extra. For option 2 it
 * branches again on the push-type extra and parses the byte-array extra with the protobuf class
 * for that push type. Most push types end in an EventBus post of the parsed message or one of its
 * parts. Others act directly on the top activity, its ViewModels, singleton managers, analytics or
 * the login session. Several handlers defer parsing to ApplicationUtils.mMainHandler, some after a
 * 1500 ms or 15000 ms delay.
 */
package com.dorvinia.squeak.boot;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.appsflyer.AppsFlyerLib;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.LockUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.AppShell;
import com.dorvinia.squeak.LZAppMgr;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.base.utils.RiskManager;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.IllegalMessageRevEvent;
import com.dorvinia.squeak.common.base.event.KickOutUserFromPartyMsgEvent;
import com.dorvinia.squeak.common.base.event.PartySysMsgEvent;
import com.dorvinia.squeak.common.base.event.PartyWealthLevelUpgradeEvent;
import com.dorvinia.squeak.common.base.event.RiskEvent;
import com.dorvinia.squeak.common.base.event.VoiceCallEvent;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.RingtoneUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.models.RoomAudienceModeViewModel;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.match.view.activity.MatchActivity;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager;
import com.dorvinia.squeak.live.myroom.fragment.MyRoomFragment;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;
import com.dorvinia.squeak.live.vociecall.activity.AcceptVoiceCallActivity;
import com.dorvinia.squeak.live.vociecall.activity.VoiceCallActivity;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.PushGoodBye;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.usersRelation;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushCmdVCCancel;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushCmdVCEnd;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushCmdVCExit;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushCmdVCReady;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushCmdVCReject;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushCmdVCStart;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.PushSendRCTextResult;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushEnterPartyMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushInvitationOfAttend;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushInvite2PartyMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushInviteOnlineVoice;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushKickOutUserFromPartyMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushMoidfyTopicMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushOnlineVoiceMatchPublicIdentityMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushPartyDataChangeNotify;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushPartyInfoChangeMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushPartyModeChangeMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushPartySetting;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushPartySystemMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushPartyUserBehavior;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushRandomChatRoomMatchResult;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushUserWearItemList;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.PushWealthLevelUpgradeMsg;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.EnterPartyPushMsg;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf.PushLocalCustomize;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf.PushRiskCommonVerifyInfo;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf.VoiceBottleAnalysisResult;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf.PushVoiceBottleAnalysisResult;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.PushDoubleRelationFriend;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.PushEnjoyedMsg;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.PushFriendStatusChangeMsg;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg;
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf.PushCommonToastInfo;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.PushFriendBackOnlineMsg;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.PushGeneralBannedMsg;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.PushOwnNewFansMsg;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.PushRelationshipChangeNotice;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.PushBonusInfo;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf.BonusInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Only a relay: it parses nothing itself and forwards every broadcast it gets to NotifyService, so
 * all push handling and its rules live in the nested service below.
 */
public class NotifyReceiver extends BroadcastReceiver {
    /**
     * Four public int codes with the distinct values 0 through 3, kept on this class so other code
     * can compare against them by name.
     */
    public static final int A_NO_LINK_B = 0;
    public static final int A_LIKE_B = 1;
    public static final int B_LIKE_A = 2;
    public static final int A_LINK_B = 3;
    /**
     * Extra keys shared between the sender of the broadcast and NotifyService. receiveImp reads
     * NOTIFY_OPTION_TYPE, NOTIFY_RESPTYPE, NOTIFY_RESPBUF, NOTIFY_SKEY, NOTIFY_FROM_EVENT and
     * NOTIFY_MSG. Because onReceive copies all extras unchanged, renaming a key here changes it
     * for both the sender and the service.
     */
    public static final String NOTIFY_FROM_EVENT = "notify_from_event";
    public static final String NOTIFY_SKEY = "notify_skey";
    public static final String NOTIFY_RESPTYPE = "notify_respType";
    public static final String NOTIFY_RESPBUF = "notify_respBuf";
    public static final String NOTIFY_UIN = "notify_uin";
    public static final String NOTIFY_MSG = "notify_msg";
    public static final String NOTIFY_OPTION_TYPE = "notify_option_type";


    /**
     * Runs on the main thread for each broadcast and returns quickly. The actual work happens in
     * NotifyService, started with a copy of the extras, so onReceive does no parsing and touches
     * no UI.
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
        // The tracking helper is called before the null check, so it also sees broadcasts that are
        // dropped below.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver");
        LogzTagUtils.d("onReceive");
        try {
            // A null intent ends the call without starting the service, so receiveImp's own null
            // branch is only reached through other start paths.
            if (intent == null) {
                return;
            }
            // Naming the NotifyService class makes this an explicit intent, so no intent filter is
            // needed to route it.
            Intent intentService = new Intent(context, NotifyService.class);
            // Only the extras are carried over; the incoming action, data and flags are not
            // copied, so the service must read everything it needs from extras.
            intentService.putExtras(intent);
            // Restricting the package to this application keeps the start request inside the app,
            // in addition to the explicit component.
            intentService.setPackage(ApplicationContext.getPackageName());
            // The service is started through the application context instead of the receiver's
            // context, which is only valid during onReceive.
            context.getApplicationContext().startService(intentService);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A started, not bound, service. Each start request is handled synchronously in onStartCommand
     * on the main thread, so every parse and EventBus post that is not deferred to a handler runs
     * there too.
     */
    public static class NotifyService extends Service {

        /**
         * Has the same value as the goodbye rcode that handleGoodbye logs as system maintenance or
         * upgrade; handleGoodbye itself compares against the literal 1.
         */
        public static final int SYSTEM_UPGRADE = 1;


        /**
         * Returning null refuses binding, so clients can reach this service only through
         * startService.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Only forwards to the tracking helper. onStartCommand is overridden without calling
         * super, so the framework's default route from onStartCommand into onStart is not taken.
         */
        @Override
        public void onStart(Intent intent, int startId) {
            PushAutoTrackHelper.onServiceStart(this, intent, startId);
        }

        /**
         * Does all work inline and then returns START_NOT_STICKY, so if the process is killed the
         * system does not recreate the service just to rerun an empty start. A push that was being
         * handled at that moment is not redelivered.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
            LogzTagUtils.d("NotifyReceiver onStartCommand");
            // Dispatch finishes, or schedules its deferred runnables, before the start command
            // returns.
            receiveImp(intent);
            return Service.START_NOT_STICKY;
        }

        /**
         * Reads the option type and dispatches on it. Option 1 takes the power lock and logs,
         * option 2 decodes a server push, option 4 logs a message, and anything else is logged as
         * an error. Every failure is caught and logged or swallowed, so nothing escapes to
         * onStartCommand.
         */
        private void receiveImp(Intent intent) {
            if (null == intent) {
                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                LogzTagUtils.i("receiveImp receiveIntent == null");
                return;
            }

            // A missing option extra reads as 0, which matches no case and reaches the default
            // branch that logs an invalid code.
            int optCode = intent.getIntExtra(NOTIFY_OPTION_TYPE, 0);
            // The _id and _type extras only feed the log line; a missing id reads as -1 and a
            // missing type as 0.
            long id = intent.getLongExtra("_id", -1L);
            int ulType = intent.getIntExtra("_type", 0);
            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
            LogzTagUtils.d("NotifyReceiver type=%s,uploadType=%s,id=%s", optCode, ulType, id);
            switch (optCode) {
                case 1:
                    // The power lock is requested with 2000L before the log line; option 2 makes
                    // the same call before it decodes anything.
                    LockUtils.acquirePowerLock(2000L);
                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                    LogzTagUtils.d("dealWithLooper");
                    break;
                case 2:
                    LockUtils.acquirePowerLock(2000L);
                    // A missing push type reads as 0, which matches no inner case and reaches the
                    // silent default, so nothing is parsed.
                    int opCode = intent.getIntExtra(NOTIFY_RESPTYPE, 0);
                    // respBuf may be null when the extra is absent. Cases that test respBuf before
                    // parsing do nothing in that situation.
                    byte[] respBuf = intent.getByteArrayExtra(NOTIFY_RESPBUF);
                    String skey = intent.getStringExtra(NOTIFY_SKEY);
                    intent.getBooleanExtra(NOTIFY_FROM_EVENT, false);
                    // Logs the push type, the skey extra and this service instance's toString, so
                    // pushes handled by different service instances can be told apart in logs.
                    Logz.tag("NotifyReceiver").d("dealWithNotify op=%s,s=%s,this=%s", opCode, skey, this.toString());
                    // Each case decodes respBuf as one message type. The common shape is parse,
                    // check rcode and required fields, then post on EventBus. Parse and handler
                    // failures are caught per case, so a bad payload affects only its own push.
                    switch (opCode) {
                        // When the analysis result carries a scene type, the upload for that scene
                        // is cancelled on MyVoiceBottleManager before the result is posted.
                        // Subscribers to the result therefore see the upload state already
                        // updated.
                        case 20999:
                            try {
                                if(respBuf!=null) {
                                    PushVoiceBottleAnalysisResult analysisResult = PushVoiceBottleAnalysisResult.parseFrom(respBuf);
                                    if (analysisResult != null) {
                                        if(analysisResult.getAnalysisResult()!=null) {
                                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                            LogzTagUtils.d("NotifyReceiver push OP_PUSH_VOICE_BOTTLE_ANALYSIS_RESULT");
                                            VoiceBottleAnalysisResult voiceBottleAnalysisResult = analysisResult.getAnalysisResult();
                                            // The cancel call needs an explicit scene type; a
                                            // result without one is still posted below, but no
                                            // upload is cancelled.
                                            if (voiceBottleAnalysisResult.hasSceneType()) {
                                                MyVoiceBottleManager.getInstance().cancelMyVoiceBottleUploading(voiceBottleAnalysisResult.getSceneType());
                                            }
                                            EventBus.getDefault().post(voiceBottleAnalysisResult);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                LogzTagUtils.d(e);
                            }
                            break;
                        // The whole PushFriendStatusChangeMsg is posted, so subscribers register
                        // for that protobuf type, not for an inner field.
                        case 21029:
                            try {
                                if(respBuf!=null) {
                                    PushFriendStatusChangeMsg msg = PushFriendStatusChangeMsg.parseFrom(respBuf);
                                    if (msg != null) {
                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                        LogzTagUtils.d("NotifyReceiver push PushFriendStatusChangeMsg");
                                        EventBus.getDefault().post(msg);
                                    }
                                }
                            } catch (Exception e) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                LogzTagUtils.d(e);
                            }
                            break;
                        // Six voice-call pushes share one shape, each requiring rcode 0: 22065,
                        // 22068, 22066 and 22069 post their inner command and then
                        // VoiceCallEvent.post(2), while 22067 and 22064 post their inner command
                        // and then VoiceCallEvent.post(1).
                        case 22065:
                            if (respBuf != null) {
                                try {
                                    PushCmdVCCancel mPushCmdVCCancel = PushCmdVCCancel.parseFrom(respBuf);
                                    if (mPushCmdVCCancel != null) {
                                        if (mPushCmdVCCancel.getRcode() == 0) {
                                            if (mPushCmdVCCancel.getCmdVCCancel() != null) {
                                                // The inner command is posted before the
                                                // VoiceCallEvent, so handlers of the command run
                                                // first when EventBus delivers on the posting
                                                // thread.
                                                EventBus.getDefault().post(mPushCmdVCCancel.getCmdVCCancel());
                                                VoiceCallEvent.post(2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        case 22067:
                            if (respBuf != null) {
                                try {
                                    PushCmdVCStart pushCmdVCStart = PushCmdVCStart.parseFrom(respBuf);
                                    if (pushCmdVCStart != null) {
                                        if (pushCmdVCStart.getRcode() == 0) {
                                            if (pushCmdVCStart.getCmdVCStart() != null) {
                                                EventBus.getDefault().post(pushCmdVCStart.getCmdVCStart());
                                                // Start uses code 1, the same code as ready at
                                                // 22064, while cancel, end, reject and exit use 2.
                                                VoiceCallEvent.post(1);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        case 22068:
                            if (respBuf != null) {
                                try {
                                    PushCmdVCEnd pushCmdVCEnd = PushCmdVCEnd.parseFrom(respBuf);
                                    if (pushCmdVCEnd != null) {
                                        if (pushCmdVCEnd.getRcode() == 0) {
                                            if (pushCmdVCEnd.getCmdVCEnd() != null) {
                                                EventBus.getDefault().post(pushCmdVCEnd.getCmdVCEnd());
                                                VoiceCallEvent.post(2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;

                        case 22064:
                            if (respBuf != null) {
                                try {
                                    // Of the six call pushes, only ready writes a debug log before
                                    // posting.
                                    PushCmdVCReady pushCmdVCReady = PushCmdVCReady.parseFrom(respBuf);
                                    if (pushCmdVCReady != null) {
                                        if (pushCmdVCReady.getRcode() == 0) {
                                            if (pushCmdVCReady.getCmdVCReady() != null) {
                                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                                LogzTagUtils.d("NotifyReceiver push onEventPushCmdVCReady");
                                                EventBus.getDefault().post(pushCmdVCReady.getCmdVCReady());
                                                VoiceCallEvent.post(1);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        case 22066:
                            if (respBuf != null) {
                                try {
                                    PushCmdVCReject pushCmdVCReject = PushCmdVCReject.parseFrom(respBuf);
                                    if (pushCmdVCReject != null) {
                                        if (pushCmdVCReject.getRcode() == 0) {
                                            if (pushCmdVCReject.getCmdVCReject() != null) {
                                                EventBus.getDefault().post(pushCmdVCReject.getCmdVCReject());
                                                VoiceCallEvent.post(2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;

                        case 22069:
                            if (respBuf != null) {
                                try {
                                    PushCmdVCExit pushCmdVCExit = PushCmdVCExit.parseFrom(respBuf);
                                    if (pushCmdVCExit != null) {
                                        if (pushCmdVCExit.getRcode() == 0) {
                                            if (pushCmdVCExit.getCmdVCExit() != null) {
                                                EventBus.getDefault().post(pushCmdVCExit.getCmdVCExit());
                                                VoiceCallEvent.post(2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Posts each EnterPartyPushMsg element as a separate event, in list order;
                        // an empty list posts nothing and only the log line is written.
                        case 22327:
                            if (respBuf != null) {
                                try {
                                    PushEnterPartyMsg pushEnterPartyMsg = PushEnterPartyMsg.parseFrom(respBuf);
                                    if (pushEnterPartyMsg != null) {
                                        if (pushEnterPartyMsg.getEnterPartyPushMsgList() != null) {
                                            List<EnterPartyPushMsg> enterPartyPushMsgList = pushEnterPartyMsg.getEnterPartyPushMsgList();
                                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                            LogzTagUtils.d("NotifyReceiver push OP_PUSH_USER_ENTRY_ROOM");
                                            // Subscribers receive single EnterPartyPushMsg
                                            // objects, never the wrapping PushEnterPartyMsg.
                                            for (int i = 0; i < enterPartyPushMsgList.size(); i++) {
                                                EventBus.getDefault().post(enterPartyPushMsgList.get(i));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Parsing is deferred to a runnable on the main handler that captures
                        // respBuf. Any failure surfaces after receiveImp has returned, not inside
                        // this switch.
                        case 22349:
                            ApplicationUtils.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$7");
                                        LogzTagUtils.d("NotifyReceiver push OP_PUSH_RANDOM_CHATROOMMATCH");
                                        PushRandomChatRoomMatchResult pushRandomChatRoomMatchResult = PushRandomChatRoomMatchResult.parseFrom(respBuf);
                                        if (pushRandomChatRoomMatchResult != null) {
                                            // Requires rcode to be both present and 0; a message
                                            // without an rcode field is dropped here.
                                            if (pushRandomChatRoomMatchResult.hasRcode() && pushRandomChatRoomMatchResult.getRcode() == 0) {
                                                if (pushRandomChatRoomMatchResult.getMatchResult() != null) {
                                                    EventBus.getDefault().post(pushRandomChatRoomMatchResult.getMatchResult());
                                                }
                                            }
                                        }
                                    } catch (InvalidProtocolBufferException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            break;
                        case 7:
                            // Disconnect pushes are delegated to handleGoodbye, which does its own
                            // null check and error handling.
                            handleGoodbye(respBuf);
                            break;

                        // Requires rcode 0 and an enjoyMeUser value, then posts the whole
                        // PushEnjoyedMsg, not only the user.
                        case 21778:
                            if (respBuf != null) {
                                try {
                                    PushEnjoyedMsg pushEnjoyedMsg = PushEnjoyedMsg.parseFrom(respBuf);
                                    if (pushEnjoyedMsg != null) {
                                        if (pushEnjoyedMsg.getRcode() == 0) {
                                            if (pushEnjoyedMsg.getEnjoyMeUser() != null) {
                                                EventBus.getDefault().post(pushEnjoyedMsg);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Parsed and posted without testing respBuf or rcode first; only
                        // InvalidProtocolBufferException is caught.
                        case 22331:
                            try {
                                PushUserWearItemList pushUserWearItemList = PushUserWearItemList.parseFrom(respBuf);
                                if (pushUserWearItemList != null) {
                                    EventBus.getDefault().post(pushUserWearItemList);
                                }
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                            break;
                        // The parse and post wait 1500 ms on the main handler, so the event
                        // reaches subscribers after a pause rather than at arrival.
                        case 22082:
                            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PushSendRCTextResult pushSendRCTextResult = PushSendRCTextResult.parseFrom(respBuf);
                                        if (pushSendRCTextResult != null) {
                                            if (pushSendRCTextResult != null) {
                                                // Only presence of rcode is checked, not its value,
                                                // so a result with any rcode, including nonzero, is
                                                // wrapped in IllegalMessageRevEvent and posted.
                                                if (pushSendRCTextResult.hasRcode()) {
                                                    IllegalMessageRevEvent messageRevEvent = new IllegalMessageRevEvent(pushSendRCTextResult);
                                                    EventBus.getDefault().post(messageRevEvent);
                                                }
                                            }
                                        }
                                    } catch (InvalidProtocolBufferException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1500);
                            break;
                        // Posts the whole PushDoubleRelationFriend once its rcode is 0; no inner
                        // field is required.
                        case 21792:
                            //双向关注
                            if (respBuf != null) {
                                try {
                                    PushDoubleRelationFriend pushDouble = PushDoubleRelationFriend.parseFrom(respBuf);
                                    if (pushDouble != null) {
                                        if (pushDouble.getRcode() == 0) {
                                            EventBus.getDefault().post(pushDouble);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Posted whenever parsing succeeds; no rcode check is made for this push
                        // type.
                        case 21795:
                            if (respBuf != null) {
                                try {
                                    PushOneToOneChatMatchSuccessMsg mPushPairSuccessMsg = PushOneToOneChatMatchSuccessMsg.parseFrom(respBuf);
                                    if (mPushPairSuccessMsg != null) {
                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                        LogzTagUtils.d("NotifyReceiver push OP_PUSH_PAIR_SUCCESS");
                                        EventBus.getDefault().post(mPushPairSuccessMsg);
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Posts only the room setting sub-message, so subscribers register for
                        // that type; the log line shows one flag of it.
                        case 22284:
                            if (respBuf != null) {
                                try {
                                    PushPartySetting pushPartySetting = PushPartySetting.parseFrom(respBuf);
                                    if (pushPartySetting != null) {
                                        if (pushPartySetting.getRoomSetting() != null) {
                                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                            LogzTagUtils.d("配置信息：" + pushPartySetting.getRoomSetting().getEnableAutoAcceptUpperSeat());

                                            EventBus.getDefault().post(pushPartySetting.getRoomSetting());
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Risk handling runs first, then a RiskEvent tells listeners it happened.
                        // Execution then continues into case 21507 with the same respBuf, so those
                        // bytes are also parsed as PushLocalCustomize.
                        case 21506:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("风控");
                            if (respBuf != null) {
                                try {
                                    PushRiskCommonVerifyInfo pushRiskCommonVerifyInfo = PushRiskCommonVerifyInfo.parseFrom(respBuf);
                                    // handleRisk is called before the RiskEvent post, so
                                    // subscribers to RiskEvent see the state after RiskManager has
                                    // handled the push.
                                    RiskManager.Companion.handleRisk(pushRiskCommonVerifyInfo);
                                    EventBus.getDefault().post(new RiskEvent());
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            // falls through to the local push handling
                        case 21507:
                            // Reached directly for push type 21507 and by fall-through from 21506,
                            // so this log line appears for both.
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("本地应用内推送");
                            if (respBuf != null) {
                                try {
                                    PushLocalCustomize pushLocalCustomize = PushLocalCustomize.parseFrom(respBuf);
                                    if (pushLocalCustomize != null) {
                                        if (pushLocalCustomize.getRcode() == 0) {
                                            // An in-app push is posted only if its rcode is 0 and
                                            // its push content is non-empty.
                                            if (!TextUtils.isNullOrEmpty(pushLocalCustomize.getPushContent())) {
                                                EventBus.getDefault().post(pushLocalCustomize);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Only the log runs at arrival; the mode update itself happens in a
                        // main-handler runnable. It applies only when the top activity is a
                        // RoomActivity or MeetRoomActivity showing the same party id as the push.
                        case 22363:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("NotifyReceiver push OP_PUSH_PARTY_MODE_CHANGE_MSG");
                            ApplicationUtils.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PushPartyModeChangeMsg pushPartyModeChangeMsg = PushPartyModeChangeMsg.parseFrom(respBuf);
                                        if (pushPartyModeChangeMsg != null) {
                                            if (pushPartyModeChangeMsg.getRcode() == 0) {
                                                // The top activity is read when the runnable runs,
                                                // not when the push arrived, so a screen change in
                                                // between decides which branch applies.
                                                if (ActivityTaskManager.getInstance().getTopActivity() instanceof RoomActivity) {
                                                    RoomActivity rommActivity = (RoomActivity) ActivityTaskManager.getInstance().getTopActivity();
                                                    // ViewModelProvider and ViewModelProviders.of both
                                                    // read the activity's ViewModelStore, so these are
                                                    // the same instances the room screen observes.
                                                    PartyInfoViewModel model = new ViewModelProvider(rommActivity).get(PartyInfoViewModel.class);
                                                    if (rommActivity.mPartyId == pushPartyModeChangeMsg.getPartyId()) {
                                                        String tips = "普通房间切换模式,推送Timestamp: " + pushPartyModeChangeMsg.getGameModeTimestamp();
                                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$4");
                                                        LogzTagUtils.d(tips);
                                                        // PartyRoomFragment and MyRoomFragment get different
                                                        // rules. The party room requires a newer timestamp,
                                                        // while my-room ignores timestamps but publishes
                                                        // only modes whose game id is 0.
                                                        if (rommActivity.roomFragment instanceof PartyRoomFragment) {
                                                            RoomModeViewModel roomModeViewModel = ViewModelProviders.of(rommActivity).get(RoomModeViewModel.class);
                                                            RoomModeBean currentModeBean = roomModeViewModel.getPartyModeUpdateLiveData().getValue();
                                                            // Stale or duplicate pushes are dropped. With a
                                                            // current timestamp of 100, a push stamped 120 is
                                                            // applied, and pushes stamped 100 or 90 are ignored
                                                            // because the comparison is strict. A null current
                                                            // mode also blocks the update.
                                                            if (null != currentModeBean && currentModeBean.getTimestamp() < pushPartyModeChangeMsg.getGameModeTimestamp()) {
                                                                // The new bean is built from the sub-room mode and
                                                                // mode content with false as its third argument,
                                                                // then stamped so the next push compares against
                                                                // this timestamp.
                                                                RoomModeBean modeBean = new RoomModeBean(pushPartyModeChangeMsg.getSubPartyRoomMode(), pushPartyModeChangeMsg.getPartyModeContent(), false);
                                                                modeBean.setTimestamp(pushPartyModeChangeMsg.getGameModeTimestamp());
                                                                // A game-state change with code 101 is signalled
                                                                // only when the mode really differs, the user is not
                                                                // leaving on purpose, and the current mode is a game
                                                                // mode. It is called before the new mode is
                                                                // published.
                                                                if (!modeBean.equals(currentModeBean) && !roomModeViewModel.isPositiveExit() && currentModeBean.isGameMode()) {
                                                                    model.onGameStateChanged(101);
                                                                }
                                                                // postValue delivers to observers later on the main
                                                                // thread, so observers get the new mode after
                                                                // onGameStateChanged has run.
                                                                roomModeViewModel.getPartyModeUpdateLiveData().postValue(modeBean);
                                                                String info = "普通房间切换模式,推送发送模式 " + modeBean;
                                                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$4");
                                                                LogzTagUtils.d(info);
                                                            }

                                                        } else if (rommActivity.roomFragment instanceof MyRoomFragment) {
                                                            RoomModeViewModel roomModeViewModel = ViewModelProviders.of(rommActivity).get(RoomModeViewModel.class);
                                                            RoomModeBean currentModeBean = roomModeViewModel.getPartyModeUpdateLiveData().getValue();

                                                            RoomModeBean modeBean = new RoomModeBean(pushPartyModeChangeMsg.getSubPartyRoomMode(), pushPartyModeChangeMsg.getPartyModeContent(), false);
                                                            modeBean.setTimestamp(pushPartyModeChangeMsg.getGameModeTimestamp());
                                                            // This branch has no outer null guard on
                                                            // currentModeBean, so the null test sits inside the
                                                            // condition and is evaluated before isGameMode.
                                                            if (!modeBean.equals(currentModeBean) && !roomModeViewModel.isPositiveExit() && null != currentModeBean && currentModeBean.isGameMode()) {
                                                                model.onGameStateChanged(101);
                                                            }
                                                            // Only beans whose getGameId() is 0 are published
                                                            // for MyRoomFragment; others still trigger the
                                                            // game-state check above but do not change the
                                                            // observed mode.
                                                            if (modeBean.getGameId() == 0) {
                                                                roomModeViewModel.getPartyModeUpdateLiveData().postValue(modeBean);
                                                                String info = "普通房间切换模式,推送发送模式 " + modeBean;
                                                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$4");
                                                                LogzTagUtils.d(info);
                                                            }

                                                        }

                                                    }
                                                } else if (ActivityTaskManager.getInstance().getTopActivity() instanceof MeetRoomActivity) {
                                                    // MeetRoomActivity applies the same strict timestamp
                                                    // rule as the party room, but does not check which
                                                    // fragment is shown.
                                                    MeetRoomActivity rommActivity = (MeetRoomActivity) ActivityTaskManager.getInstance().getTopActivity();
                                                    if (rommActivity.mPartyId == pushPartyModeChangeMsg.getPartyId()) {
                                                        RoomModeViewModel roomModeViewModel = ViewModelProviders.of(rommActivity).get(RoomModeViewModel.class);
                                                        PartyInfoViewModel model = new ViewModelProvider(rommActivity).get(PartyInfoViewModel.class);
                                                        RoomModeBean currentModeBean = roomModeViewModel.getPartyModeUpdateLiveData().getValue();
                                                        String tips = "切换模式,推送Timestamp: " + pushPartyModeChangeMsg.getGameModeTimestamp();
                                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$4");
                                                        LogzTagUtils.d(tips);
                                                        if (null != currentModeBean && currentModeBean.getTimestamp() < pushPartyModeChangeMsg.getGameModeTimestamp()) {
                                                            RoomModeBean modeBean = new RoomModeBean(pushPartyModeChangeMsg.getSubPartyRoomMode(), pushPartyModeChangeMsg.getPartyModeContent(), false);
                                                            modeBean.setTimestamp(pushPartyModeChangeMsg.getGameModeTimestamp());
                                                            if (!modeBean.equals(currentModeBean) && !roomModeViewModel.isPositiveExit() && null != currentModeBean && currentModeBean.isGameMode()) {
                                                                model.onGameStateChanged(101);
                                                            }
                                                            String info = "切换模式,推送发送模式 " + modeBean;
                                                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$4");
                                                            LogzTagUtils.d(info);
                                                            // Published after the log line; as in the party-room
                                                            // branch, onGameStateChanged runs before observers
                                                            // see the new mode.
                                                            roomModeViewModel.getPartyModeUpdateLiveData().postValue(modeBean);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            break;
                        // Parses without testing respBuf and acts only when the upgrade info is
                        // present. It reports the new level to AppsFlyer and then posts
                        // PartyWealthLevelUpgradeEvent.
                        case 22356:
                            try {
                                PushWealthLevelUpgradeMsg msg = PushWealthLevelUpgradeMsg.parseFrom(respBuf);
                                if (null != msg && msg.hasWealthLevelUpgradeInfo()) {
                                    // The AppsFlyer event carries a single value under the key
                                    // "level", taken from the wealth level in the upgrade info.
                                    Map<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put("level", msg.getWealthLevelUpgradeInfo().getWealthLevel());
                                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_level_achieved", eventValue);
                                    EventBus.getDefault().post(new PartyWealthLevelUpgradeEvent(msg.getWealthLevelUpgradeInfo()));
                                }
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Shows the online-voice invitation banner only when it would not clash
                        // with what the user is doing. Each failed guard returns from receiveImp,
                        // which is safe because nothing runs after this switch. Any exception is
                        // swallowed without logging.
                        case 22386:
                            try {
                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                LogzTagUtils.d("NotifyReceiver push OP_PUSH_INVITE_ONLINE_VOICE");
                                // If the application object is not an AppShell, none of the guards
                                // run and the push is ignored.
                                if (getApplication() instanceof AppShell) {
                                    // No banner while the app runs in the background or while the
                                    // matching tab is shown.
                                    if (((AppShell) getApplication()).isRunInBackground() || NavTabPageManager.INSTANCE.isInMatchingTab()) {
                                        return;
                                    }

                                    // Needs a BaseActivity on top to host the banner, and no
                                    // active mini party window.
                                    if (ActivityTaskManager.getInstance().getTopActivity() == null
                                            || !(ActivityTaskManager.getInstance().getTopActivity() instanceof BaseActivity)
                                            || PartyMiniFloatManager.getInstance().isMiniPartyActive()) {
                                        return;
                                    }

                                    BaseActivity topActivity = (BaseActivity) ActivityTaskManager.getInstance().getTopActivity();
                                    // isShowingMatchView keeps a second invitation from stacking
                                    // on a banner that is already shown.
                                    if (topActivity.isShowingMatchView) {
                                        return;
                                    }

                                    // Room, voice-call and match screens already hold the user's
                                    // attention or audio, so the invitation is dropped there.
                                    if (topActivity instanceof RoomActivity
                                            || topActivity instanceof AcceptVoiceCallActivity
                                            || topActivity instanceof VoiceCallActivity
                                            || topActivity instanceof MatchActivity) {
                                        return;
                                    }

                                    // The live module's audio-conflict check is the last guard
                                    // before anything is shown or played.
                                    if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                                        return;
                                    }

                                    // Parsing waits until all guards pass, so an invitation that
                                    // would be suppressed is never decoded. The ringtone plays
                                    // before the banner appears.
                                    PushInviteOnlineVoice inviteOnlineVoice = PushInviteOnlineVoice.parseFrom(respBuf);
                                    RingtoneUtil.play();
                                    ((BaseActivity) ActivityTaskManager.getInstance().getTopActivity()).showMatchNotification(inviteOnlineVoice, new Runnable() {
                                        @Override
                                        public void run() {
                                            // The connect action re-reads the top activity at
                                            // click time and opens the nav tab screen at the
                                            // real-time match page index, then records a Connect
                                            // click.
                                            NavActivityUtils.startNavTabActivityWithTab(ActivityTaskManager.getInstance().getTopActivity(), NavTabPageManager.INSTANCE.realTimeMatchPageIndex());
                                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_RECALL_CLICK", "actionType", "Connect", true);
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            // The close action only records a Close click;
                                            // dismissing the banner is left to
                                            // showMatchNotification.
                                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_RECALL_CLICK", "actionType", "Close", true);
                                        }
                                    });
                                    // The exposure event is recorded once per banner shown, after
                                    // showMatchNotification returns.
                                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_RECALL_EXPOSURE");
                                    // Set after showing the banner. Nothing in this file sets it
                                    // back to false, so further invitations are dropped by the
                                    // check above until other code resets it.
                                    topActivity.isShowingMatchView = true;
                                }
                            } catch (Exception e) {
                            }
                            break;
                        // Posts the whole PushOwnNewFansMsg when parsing succeeds; failures are
                        // printed rather than logged through LogzTagUtils.
                        case 21283:
                            try {
                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                LogzTagUtils.d("NotifyReceiver push OP_PUSH_OWN_NEW_FANS_MSG");
                                PushOwnNewFansMsg pushOwnNewFansMsg = PushOwnNewFansMsg.parseFrom(respBuf);
                                if (pushOwnNewFansMsg != null) {
                                    EventBus.getDefault().post(pushOwnNewFansMsg);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // With rcode 0, only the usersRelation sub-message is posted, so
                        // subscribers register for usersRelation, not for the notice.
                        case 21303:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("PushRelationshipChangeNotice PushRelationshipChangeNotice");
                            if (respBuf != null) {
                                try {
                                    PushRelationshipChangeNotice pushRelationshipChangeNotice = PushRelationshipChangeNotice.parseFrom(respBuf);
                                    if (pushRelationshipChangeNotice != null) {
                                        if (pushRelationshipChangeNotice.getRcode() == 0) {
                                            if (pushRelationshipChangeNotice.getUsersRelation() != null) {
                                                usersRelation relation = pushRelationshipChangeNotice.getUsersRelation();
                                                EventBus.getDefault().post(relation);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // No payload is read; each arrival of this push type logs an af_re_engage
                        // event to AppsFlyer with a null value map.
                        case 21509:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("NotifyReceiver push OP_PUSH_APPS_FLYER_EVENT");
                            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_re_engage", null);
                            break;
                        // Logs the rcode and full message text before checking it, so rejected
                        // invitations still appear in logs. The whole message is posted only when
                        // rcode is 0.
                        case 22429:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("Push 4.18.0  OP_PUSH_INVITE_2_PARTY_MSG");
                            if (respBuf != null) {
                                PushInvite2PartyMsg notify;
                                try {
                                    notify = PushInvite2PartyMsg.parseFrom(respBuf);
                                    String tips = "Push 4.18.0 OP_PUSH_INVITE_2_PARTY_MSG notify.getRcode()" + notify.getRcode() + notify.toString();
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(tips);
                                    if (notify.getRcode() == 0) {
                                        String info = "Push 4.18.0 OP_PUSH_INVITE_2_PARTY_MSG" + notify.toString();
                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                        LogzTagUtils.d(info);
                                        EventBus.getDefault().post(notify);
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // The same pattern as the party invitation: a full log line and a post of
                        // the whole message when rcode is 0.
                        case 21317:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("Push 4.18.0 OP_PUSH_FRIEND_BACK_ONLINE_NOTIFY");
                            if (respBuf != null) {
                                PushFriendBackOnlineMsg notify;
                                try {
                                    notify = PushFriendBackOnlineMsg.parseFrom(respBuf);
                                    if (notify.getRcode() == 0) {
                                        String info = "Push 4.18.0 OP_PUSH_FRIEND_BACK_ONLINE_NOTIFY" + notify.toString();
                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                        LogzTagUtils.d(info);
                                        EventBus.getDefault().post(notify);
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Catches Throwable rather than Exception, so errors thrown by the IM
                        // module call are also contained and logged.
                        case 21320:
                            try {
                                Logz.tag("OP_PUSH_PUBLIC_MSG").d("0x5348 全局推送到达");
                                if (respBuf != null) {
                                    PushGeneralBannedMsg bannedMsg = PushGeneralBannedMsg.parseFrom(respBuf);
                                    if (bannedMsg.hasRcode() && bannedMsg.getRcode() == 0) {
                                        // A present rcode of 0 is required before the banned
                                        // status is handed to the IM module; the event bus is not
                                        // used here.
                                        ModuleServiceUtil.IMService.module.updatePrivateChatBannedStatus(bannedMsg);
                                    }
                                }
                            } catch (Throwable e) {
                                Logz.tag("OP_PUSH_PUBLIC_MSG").d(e);
                            }
                            break;

                        // The braces give this case its own scope. A prompt is handed to
                        // PromptUtil only when the message has one.
                        case 25349: {
                            try {
                                Logz.tag("OP_PUSH_PUBLIC_MSG").d("0x6305 全局推送到达");
                                if (respBuf != null) {
                                    PushCommonToastInfo pushCommonToastInfo = PushCommonToastInfo.parseFrom(respBuf);
                                    if (pushCommonToastInfo != null) {
                                        if (pushCommonToastInfo.hasPrompt()) {
                                            PromptUtil.getInstance().parsePrompt(pushCommonToastInfo.getPrompt());
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                Logz.tag("OP_PUSH_PUBLIC_MSG").d(e);
                            }
                            break;
                        }
                        // Requires rcode 0 and a bonus info. It logs type, amount and content,
                        // posts the BonusInfo, and refreshes chat bubbles only when the bonus type
                        // is 3.
                        case 22530:
                            if (respBuf != null) {
                                try {
                                    PushBonusInfo pushBonusInfo = PushBonusInfo.parseFrom(respBuf);
                                    if (pushBonusInfo != null) {
                                        if (pushBonusInfo.getRcode() == 0) {
                                            if (pushBonusInfo.getBonusInfo() != null) {
                                                if (pushBonusInfo.getBonusInfo() != null) {
                                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                                    LogzTagUtils.d("分享拉新获得奖励推送 %d %d %s ", pushBonusInfo.getBonusInfo().getType(), pushBonusInfo.getBonusInfo().getAmount(), pushBonusInfo.getBonusInfo().getContent());
                                                }
                                                BonusInfo bonusInfo = pushBonusInfo.getBonusInfo();
                                                EventBus.getDefault().post(bonusInfo);
                                                // The chat bubble refresh runs after the post, so
                                                // subscribers to BonusInfo are notified before
                                                // ChatBubbleManager refreshes its scene.
                                                if (bonusInfo.getType() == 3) {
                                                    ChatBubbleManager.getInstance().refreshMyScene();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Posted whenever parsing succeeds, with no rcode check.
                        case 22391:
                            if (respBuf != null) {
                                try {
                                    PushOnlineVoiceMatchPublicIdentityMsg mMatchInfoMsg = PushOnlineVoiceMatchPublicIdentityMsg.parseFrom(respBuf);
                                    if (mMatchInfoMsg != null) {
                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                        LogzTagUtils.d("NotifyReceiver push OP_MATCH_PUBLIC_IDENTITY_MSG");
                                        EventBus.getDefault().post(mMatchInfoMsg);
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;

                        // With rcode 0, only the attend invitation sub-message is posted.
                        case 22329:
                            if (respBuf != null) {
                                try {
                                    PushInvitationOfAttend mPushInvitationOfAttend = PushInvitationOfAttend.parseFrom(respBuf);
                                    if (mPushInvitationOfAttend != null) {
                                        if (mPushInvitationOfAttend.getRcode() == 0) {
                                            if (mPushInvitationOfAttend.getAttendInvitation() != null) {
                                                EventBus.getDefault().post(mPushInvitationOfAttend.getAttendInvitation());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        case 22406:
                            if (respBuf != null) {
                                try {
                                    // The analytics event is sent before parsing, so every arrival
                                    // is counted even when the payload fails to parse or is
                                    // rejected below.
                                    ZYUmsAgentUtil.onEvent("CLIENT_NOTIFY_TICK", "msg", "收到推送，踢出用户 ");
                                    PushKickOutUserFromPartyMsg pushKickOutUserFromPartyMsg = PushKickOutUserFromPartyMsg.parseFrom(respBuf);
                                    if (pushKickOutUserFromPartyMsg != null) {
                                        if (pushKickOutUserFromPartyMsg.getRcode() == 0) {
                                            // A kick-out event is built and posted only with rcode
                                            // 0 and non-empty tips. covertFromProtocol fills the
                                            // event from the push before it is posted.
                                            if (!TextUtils.isEmpty(pushKickOutUserFromPartyMsg.getTips())) {
                                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                                LogzTagUtils.d("NotifyReceiver push pushKickOutUserFromPartyMsg");
                                                KickOutUserFromPartyMsgEvent event = new KickOutUserFromPartyMsgEvent();
                                                event.covertFromProtocol(pushKickOutUserFromPartyMsg);
                                                EventBus.getDefault().post(event);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // The topic-change message is posted whole, only with rcode 0 and a
                        // non-empty latest topic.
                        case 22405:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("PushMoidfyTopicMsg修改名字");
                            if (respBuf != null) {
                                try {
                                    PushMoidfyTopicMsg moidfyTopicMsg = PushMoidfyTopicMsg.parseFrom(respBuf);
                                    if (moidfyTopicMsg != null) {
                                        if (moidfyTopicMsg.getRcode() == 0) {
                                            if (!TextUtils.isNullOrEmpty(moidfyTopicMsg.getLatestTopic())) {
                                                EventBus.getDefault().post(moidfyTopicMsg);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        case 22416:
                            if (respBuf != null) {
                                try {
                                    PushPartyDataChangeNotify pushPartyDataChangeNotify = PushPartyDataChangeNotify.parseFrom(respBuf);
                                    // Requires rcode present and 0, then passes the party id,
                                    // target op and timestamp to DataPollingManager instead of
                                    // posting an event.
                                    if (pushPartyDataChangeNotify.hasRcode() && pushPartyDataChangeNotify.getRcode() == 0) {
                                        DataPollingManager.INSTANCE.onReceiveUpdatePushNotify(pushPartyDataChangeNotify.getPartyId(), pushPartyDataChangeNotify.getTargetOp(), pushPartyDataChangeNotify.getTimestamp());
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // The party system message is parsed and posted 15000 ms after arrival. It
                        // is posted only when it has a non-empty action and bizType 1.
                        case 22372:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("NotifyReceiver push OP_PUSH_PARTY_MSG");
                            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PushPartySystemMsg pushPartySystemMsg = PushPartySystemMsg.parseFrom(respBuf);
                                        if (pushPartySystemMsg != null && pushPartySystemMsg.getPartySystemMsg() != null && !TextUtils.isEmpty(pushPartySystemMsg.getPartySystemMsg().getAction())) {
                                            if (pushPartySystemMsg.getPartySystemMsg().getBizType() == 1) {
                                                EventBus.getDefault().post(new PartySysMsgEvent(pushPartySystemMsg));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 15000);
                            break;
                        // Removes the user from a party on the main handler when bizType is 1. If
                        // the top activity is a RoomActivity for that party it is finished;
                        // otherwise an active mini party window for that party is closed.
                        case 22373:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.d("NotifyReceiver push OP_PUSH_PARTY_USER_BEHAVIOR");
                            ApplicationUtils.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PushPartyUserBehavior pushPartyUserBehavior = PushPartyUserBehavior.parseFrom(respBuf);
                                        if (pushPartyUserBehavior != null && pushPartyUserBehavior.getRcode() == 0) {
                                            if (pushPartyUserBehavior.getUserBehavior() != null) {
                                                if (pushPartyUserBehavior.getUserBehavior().getBizType() == 1) {
                                                    if (ActivityTaskManager.getInstance().getTopActivity() instanceof RoomActivity) {
                                                        RoomActivity rommActivity = (RoomActivity) ActivityTaskManager.getInstance().getTopActivity();
                                                        if (rommActivity.mPartyId == pushPartyUserBehavior.getUserBehavior().getPartyId()) {
                                                            // The activity is finished before the extra data is
                                                            // parsed, so malformed JSON still closes the room
                                                            // and only the toast is lost to the catch.
                                                            rommActivity.finishActivity();
                                                            if (!TextUtils.isEmpty(pushPartyUserBehavior.getUserBehavior().getExtraData())) {
                                                                // optString returns an empty string when the key is
                                                                // absent, so the isEmpty test below skips the toast
                                                                // in that case.
                                                                String toast = new JSONObject(pushPartyUserBehavior.getUserBehavior().getExtraData()).optString("toast");
                                                                if (!TextUtils.isEmpty(toast)) {
                                                                    ShowUtils.toast(toast);
                                                                }
                                                            }

                                                        }
                                                    } else if (PartyMiniFloatManager.getInstance().isMiniPartyActive()) {
                                                        if (PartyMiniFloatManager.getInstance().getPartyId() == pushPartyUserBehavior.getUserBehavior().getPartyId()) {
                                                            PartyMiniFloatManager.getInstance().close();
                                                            if (!TextUtils.isEmpty(pushPartyUserBehavior.getUserBehavior().getExtraData())) {
                                                                String toast = new JSONObject(pushPartyUserBehavior.getUserBehavior().getExtraData()).optString("toast");
                                                                if (!TextUtils.isEmpty(toast)) {
                                                                    ShowUtils.toast(toast);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            break;
                        // With rcode 0 and an open MeetRoomActivity for the same party, the party
                        // base info is re-requested. The response is posted as PartyBaseInfoEvent
                        // and feeds the audience-mode LiveData.
                        case 22332:
                            if (respBuf != null) {
                                try {
                                    PushPartyInfoChangeMsg mBaseChangeMsg = PushPartyInfoChangeMsg.parseFrom(respBuf);
                                    if (mBaseChangeMsg != null) {
                                        if (mBaseChangeMsg.getRcode() == 0) {
                                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                            LogzTagUtils.d("NotifyReceiver push pushPartyInfoChangeMsg");
                                            List<Activity> mActivities = ActivityTaskManager.getInstance().getActivity(MeetRoomActivity.class);
                                            // Returns from receiveImp when no MeetRoomActivity is
                                            // open, which also ends the dispatch.
                                            if (mActivities == null || mActivities.isEmpty()) {
                                                return;
                                            }
                                            // Only the first activity in the list returned by
                                            // ActivityTaskManager is compared with the push's
                                            // party id.
                                            MeetRoomActivity meetRoomActivity = (MeetRoomActivity) mActivities.get(0);
                                            if (meetRoomActivity.mPartyId == mBaseChangeMsg.getPartyId()) {
                                                // The request is bound to the matched activity's
                                                // DESTROY event and both subscribed and observed on
                                                // the main thread, so the callbacks run there.
                                                PartySceneWrapper.getInstance().sendITRequestPartyBaseInfo(mBaseChangeMsg.getPartyId())
                                                        .bindActivityLife(meetRoomActivity, ActivityEvent.DESTROY)
                                                        .asObservable()
                                                        .subscribeOn(AndroidSchedulers.mainThread())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .doOnSubscribe(new Consumer<Disposable>() {
                                                            @Override
                                                            public void accept(Disposable disposable) throws Exception {
                                                            }
                                                        }).subscribe(new SceneObserver<SceneResult<ResponsePartyBaseInfo>>() {
                                                    @Override
                                                    public void onSucceed(SceneResult<ResponsePartyBaseInfo> result) {
                                                        handleSucceed(result.getResp());
                                                    }

                                                    private void handleSucceed(ResponsePartyBaseInfo responsePartyBaseInfo) {
                                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$8");
                                                        LogzTagUtils.d("mira createPartyBaseInfoObs onSucceed ");
                                                        PartyBaseInfo partyBaseInfo = PartyBaseInfo.transformProtocol(responsePartyBaseInfo);
                                                        // The room type is set to 2 before posting, so
                                                        // subscribers to PartyBaseInfoEvent see it already
                                                        // set.
                                                        partyBaseInfo.setRoomType(2);
                                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$8");
                                                        LogzTagUtils.d("user_top handleSucceed发送事件了");
                                                        EventBus.getDefault().post(new PartyBaseInfoEvent(partyBaseInfo));
                                                        // The top activity is checked again when the
                                                        // response arrives, since it may differ from the
                                                        // activity that triggered the request.
                                                        if (ActivityTaskManager.getInstance().getTopActivity() instanceof MeetRoomActivity) {
                                                            MeetRoomActivity rommActivity = (MeetRoomActivity) ActivityTaskManager.getInstance().getTopActivity();
                                                            if (rommActivity.mPartyId == partyBaseInfo.getPartyId()) {
                                                                RoomAudienceModeViewModel model = ViewModelProviders.of(rommActivity).get(RoomAudienceModeViewModel.class);
                                                                String info = "听众模式，推送后请求返回:" + partyBaseInfo.getAudienceMode();
                                                                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$8");
                                                                LogzTagUtils.d(info);
                                                                // A null audience mode is not posted, so observers
                                                                // keep their previous value.
                                                                if (partyBaseInfo.getAudienceMode() != null) {
                                                                    model.getAudienceModeLiveData().postValue(partyBaseInfo.getAudienceMode());
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                                                        // Failures are only logged with their errType and
                                                        // errCode; no event is posted and no retry is made.
                                                        String info = "mira createPartyBaseInfoObs onFailed errType=%s,errCode=%s";
                                                        Object[] args = new Object[]{exception.errType, exception.errCode};
                                                        LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService$8");
                                                        LogzTagUtils.d(info, args);
                                                    }

                                                });
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                                    LogzTagUtils.d(e);
                                }
                            }
                            break;
                        // Unknown push types are ignored without a log line, unlike unknown option
                        // types in the outer switch.
                        default:
                            break;
                    }
                    break;
                // Only logs the message extra; a missing extra is logged as null.
                case 4:
                    String msg = intent.getStringExtra(NOTIFY_MSG);
                    Object[] objects1 = new Object[]{msg};
                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                    LogzTagUtils.d("connect app server addr: %s", objects1);
                    break;
                default:
                    // Reached for any unhandled option type, including 0 when the option extra is
                    // missing.
                    Object[] objects = new Object[]{optCode};
                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                    LogzTagUtils.e("invald opCode:%d", objects);
                    break;
            }
        }

        /**
         * Handles a server disconnect push keyed on rcode. Code 2 shows a toast when the app is
         * activated, then tears down group space, call and mini party and logs out. Code 3 does
         * the same without the toast. Codes 1 and 4 only log, and other codes or a missing rcode
         * do nothing. Exceptions are swallowed.
         */
        private void handleGoodbye(byte[] respBuf) {
            if (respBuf == null) {
                return;
            }
            try {
                LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                LogzTagUtils.i("push goodbye");
                PushGoodBye pushGoodBye = PushGoodBye.parseFrom(respBuf);
                if (pushGoodBye.hasRcode()) {
                    int reason = pushGoodBye.getRcode();
                    switch (reason) {
                        case 1:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.i("push goodbye,reason=system maintenance or upgrades");

                            break;
                        case 2:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.i("Push GoodBye, reason=login in other phone");
                            // The toast is shown only while LZAppMgr reports the app as activated;
                            // the teardown below runs either way.
                            if (LZAppMgr.getInstance().isActivated()) {
                                ShowUtils.toast(R.string.account_login_in_other);
                            }
                            // A group space is closed with exit type 4 before the channel is left.
                            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                                ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                                ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                            }
                            // The call is hung up only when GetVoiceStatus returns 50.
                            if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50) {
                                ModuleServiceUtil.LiveService.module.handUpCall(false);
                            }
                            ModuleServiceUtil.LiveService.module.closeMiniParty();
                            // Logout runs last, after the live features have been closed.
                            CylaVikCore.logout(true);
                            break;
                        case 3:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.i("Push GoodBye, reson=your account has been frozen");
                            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                                ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                                ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                            }
                            // The same teardown order as code 2: group space, then call, then mini
                            // party, then logout.
                            if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50) {
                                ModuleServiceUtil.LiveService.module.handUpCall(false);
                            }
                            ModuleServiceUtil.LiveService.module.closeMiniParty();
                            CylaVikCore.logout(true);
                            break;
                        case 4:
                            LogzTagUtils.setTag("com/dorvinia/squeak/boot/NotifyReceiver$NotifyService");
                            LogzTagUtils.i("Push GoodBye, reson=Noop exception");
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
