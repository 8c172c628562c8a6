/*
 * Sets up the IM5 messaging agent at app startup and links it to Rong push and the app's EventBus.
 * run calls initRongPush, which builds a push config with FCM enabled, picks app keys and server
 * info from the build type and server environment, starts the agent, registers the custom message
 * classes, and installs a type-to-name mapping and message listeners. It also subscribes a
 * conversation observer that splits each batch into deleted target ids and conversations to
 * update, converts the latter through buildIMConv, and posts both groups as EventBus events. After
 * setup, even if setup threw an Exception, updateRongPushToken fetches the Firebase instance token
 * and passes it to the Rong PushManager, but only when Google Play services are available.
 */
package com.dorvinia.squeak.app.startup.task;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.IMPushAgent;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.provider.Type2NameMapping;
import com.zentezo.im5.agent.provider.Utils;
import com.zentezo.im5.agent.push.IMPushConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.net.ServerEnv;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage;
import com.dorvinia.squeak.common.base.bean.im.GifImgMsg;
import com.dorvinia.squeak.common.base.bean.im.GroupNoticeMessage;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.RCChatListSessionUserMessage;
import com.dorvinia.squeak.common.base.bean.im.ShareGroupMsg;
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.common.base.event.IMDelConvtationEvent;
import com.dorvinia.squeak.common.base.event.IMUpdateConvtationEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.im.IRYMessageUtilService;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

import io.rong.imlib.model.MessageContent;
import io.rong.push.PushManager;
import io.rong.push.PushType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InitEventBusAndRongPushTask extends Task {

    private static final String FILE_SERVER = "";
    /**
     * Navigation host given to setServerInfo only on the production path, that is, for any build
     * except a debug build on the DEV or DOCKER4 server.
     */
    private static final String NAVI_SERVER = "navsg01-glb.ronghub.com";
    private static String TAG = InitEventBusAndRongPushTask.class.getSimpleName();

    /**
     * Builds one IMConversation for each input conversation, in the same order, so the result size
     * equals the input size. Null or empty input returns a new empty list. Fields taken from the
     * last message are set only when a last message exists, and the title, portrait and sender
     * name only when that message carries user info. Otherwise those fields keep their
     * IMConversation defaults. The title and the sender name both come from the sender's nickname.
     */
    private List<IMConversation> buildIMConv(List<IConversation> conversations) {
        List<IMConversation> imConversations = new ArrayList<>();
        if (conversations == null || conversations.size() < 1) {
            return imConversations;
        }
        long start = System.currentTimeMillis();
        for (IConversation item : conversations) {
            IMConversation conversation = new IMConversation();
            conversation.setConvType(IM5ConversationType.setValue(item.getConvType()));
            conversation.setUnreadMessageCount(item.getUnreadCount());
            conversation.setTargetId(item.getTargetId());
            IMessage iMessage = item.getLastMessage();
            if (iMessage != null) {
                UserInfo userInfo = iMessage.getUserInfo();
                if (userInfo != null) {
                    conversation.setConversationTitle(userInfo.getNickName());
                    conversation.setPortraitUrl(userInfo.getPortraitURL());
                    conversation.setSenderUserName(userInfo.getNickName());
                }
                conversation.setLatestMessage(iMessage);
                conversation.setSentTime(iMessage.getCreateTime());
                conversation.setSentStatus(iMessage.getStatus());
                // The long message id is narrowed to int by a cast, so ids above Integer.MAX_VALUE
                // wrap; for example, 2147483648 becomes -2147483648.
                conversation.setLatestMessageId((int) iMessage.getMsgId());
                conversation.setSenderUserId(iMessage.getFromId());
                // The received time is filled with the message creation time, the same value used
                // as the sent time two lines above.
                conversation.setReceivedTime(iMessage.getCreateTime());
                conversation.setObjectName(Utils.getObjectName(iMessage.getMsgType()));
            }
            // The start time is taken once, before the loop, so each log line reports the total
            // time spent so far rather than the time for this item.
            long end = System.currentTimeMillis();
            LogzTagUtils.d(TAG + "buildIMConv() cost times : " + (end - start));
            imConversations.add(conversation);
        }
        return imConversations;
    }

    /**
     * Returns true only when Play services report SUCCESS. Any other status makes
     * updateRongPushToken show a toast instead of requesting a token.
     */
    private boolean checkGoogleServiceAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Any Exception thrown during these steps is caught and logged, and the remaining setup steps
     * are skipped. The token update at the end of the method still runs.
     */
    private void initRongPush(Context context) {
        try {
            //谷歌推送的获取
            IMPushConfig.Builder builder = new IMPushConfig.Builder();
            builder.enableFCM(true);
            IMPushConfig pushConfig = builder.build();
            // The push config is handed to IMPushAgent before IMAgent.init is called further down.
            IMPushAgent.getInstance().setPushConfig(pushConfig);
            // App keys are collected in a JSON object keyed by each AppKey's string form. The
            // object is later passed to the configure builder as a string, and the debug branch
            // below overwrites both entries.
            JSONObject appKey = new JSONObject();
            appKey.put(IMAgent.AppKey.RC.toString(), "RC_APP_KEY_PLACEHOLDER");
            appKey.put(IMAgent.AppKey.IM5.toString(), "IM5_APP_KEY_PLACEHOLDER");
            //正式线上
            if (ServerEnv.PROD.name().equals(ServerEnv.getServer())) {
                SharedPreferencesUtils.setIM5ABTest(1);
            } else {
                SharedPreferencesUtils.setIM5ABTest(2);
            }
            // isProd is cleared only for a debug build on DEV or DOCKER4. A release build always
            // takes the production path, whatever server is configured.
            boolean isProd = true;
            //docker环境
            if (ApplicationUtils.IS_DEBUG && (ServerEnv.DEV.name().equals(ServerEnv.getServer()) || ServerEnv.DOCKER4.name().equals(ServerEnv.getServer()))) {
                isProd = false;
                appKey.put(IMAgent.AppKey.RC.toString(), "RC_DEV_APP_KEY_PLACEHOLDER");
                appKey.put(IMAgent.AppKey.IM5.toString(), "IM5_DEV_APP_KEY_PLACEHOLDER");
                LogzTagUtils.d("initRongPush docker 环境 %s", appKey.toString());
            }
            if (isProd) {
                LogzTagUtils.d("initRongPush 正式环境 setServerInfo %s", appKey);
                IMAgent.getInstance().setServerInfo(NAVI_SERVER, FILE_SERVER);
            }
            LogzTagUtils.d("initRongPush appKey=%s", appKey);
            // The stored config is looked up under the key from IMGrayscaleTestTask. In debug
            // builds it is logged and then replaced below.
            String abConfig = SharedPreferencesUtils.getIM5Config(IMGrayscaleTestTask.getAppKey(), "1");
            Logz.tag(TAG).d("initRongPush() src config=" + abConfig);
            if (ApplicationUtils.IS_DEBUG) {
                // Debug builds build the config from the three Utils values. Each value goes in
                // through an unquoted %s, so values 1, 2 and 1 give
                // {"init":1,"provider":2,"groupProvider":1}.
                abConfig = String.format("{\"init\":%s,\"provider\":%s,\"groupProvider\":%s}",
                        com.dorvinia.squeak.common.base.utils.im.Utils.getInit(),
                        com.dorvinia.squeak.common.base.utils.im.Utils.getProvider(),
                        com.dorvinia.squeak.common.base.utils.im.Utils.getGroupProvider());
            }
            Logz.tag(TAG).d("initRongPush() config=" + abConfig);
            // The configure carries the JSON app keys and the A/B config as its extra, and its
            // server env is fixed to PRODUCT_US. The value read by getIM5Env appears only in the
            // log line that follows.
            IM5Configure configure = new IM5Configure.Builder()
                    .setLogPath(FILE_SERVER)
                    .setExtra(abConfig)
                    .setAppKey(appKey.toString())
                    .setServerEnv(com.zentezo.im5.netadapter.base.ServerEnv.PRODUCT_US)
                    .build();
            Logz.tag(TAG).d("im5Env=" + com.zentezo.im5.netadapter.base.ServerEnv.setValue(SharedPreferencesUtils.getIM5Env()));
            // The agent is started first, then the custom message classes, the type mapping and
            // the listeners below are registered on it.
            IMAgent.getInstance().init(context, null, configure);
            IMAgent.getInstance().registerMessageType(VoiceMediaMessageContent.class);
            IMAgent.getInstance().registerMessageType(MagicVoiceMediaMessageContent.class);
            IMAgent.getInstance().registerMessageType(PartyInvitationMessage.class);
            IMAgent.getInstance().registerMessageType(SystemTipsMessage.class);
            IMAgent.getInstance().registerMessageType(VoiceInvitationMessage.class);
            IMAgent.getInstance().registerMessageType(ShowUserSignatureMessage.class);
            IMAgent.getInstance().registerMessageType(SystemGeneralMessage.class);
            IMAgent.getInstance().registerMessageType(ApplicationPushReport.class);
            IMAgent.getInstance().registerMessageType(ZYEmoticonContent.class);
            IMAgent.getInstance().registerMessageType(ApplicationPushNews.class);
            IMAgent.getInstance().registerMessageType(VoiceBottleMessage.class);
            IMAgent.getInstance().registerMessageType(ChatListSessionUserMessage.class);
            // ChatListSessionUserMessage is also paired with RCChatListSessionUserMessage, the
            // class that getRCMsgContent builds for type 10016.
            IMAgent.getInstance().registerMessageType(ChatListSessionUserMessage.class, RCChatListSessionUserMessage.class);
            IMAgent.getInstance().registerMessageType(ShareGroupMsg.class);
            IMAgent.getInstance().registerMessageType(GeneralCommandMessage.class);
            IMAgent.getInstance().registerMessageType(GroupNoticeMessage.class);
            IMAgent.getInstance().registerMessageType(ShareRandomRoomMsg.class);
            IMAgent.getInstance().registerMessageType(UserStateReplyMsg.class);
            IMAgent.getInstance().registerMessageType(CountedSystemTipsMsg.class);
            IMAgent.getInstance().registerMessageType(GifImgMsg.class);
            //类型映射
            IMAgent.getInstance().setType2NameMapping(new Type2NameMapping() {
                @Override
                public int getIMMsgType(String type) {
                    return IMCobubUtil.getImMsgType(type);
                }

                @Override
                public String getRCObjectName(int type) {
                    return IMCobubUtil.getObjectName(type);
                }

                @Override
                public MessageContent getRCMsgContent(UserInfo userInfo, IM5MsgContent im5MsgContent, int type) {
                    // A Rong user info is made only when user info is present and has a non-empty
                    // user id. An empty portrait URL becomes a null Uri, and the extra field is
                    // copied over.
                    io.rong.imlib.model.UserInfo rcUserInfo = null;
                    if (userInfo != null) {
                        Uri uri = TextUtils.isEmpty(userInfo.getPortraitURL()) ?
                                null : Uri.parse(userInfo.getPortraitURL());
                        if (!TextUtils.isEmpty(userInfo.getUserId())) {
                            rcUserInfo = new io.rong.imlib.model.UserInfo(
                                    userInfo.getUserId(), userInfo.getNickName(), uri);
                        }
                        if (rcUserInfo != null) {
                            rcUserInfo.setExtra(userInfo.getExtra());
                        }
                    }
                    // 10016: 会话列表用户消息类型
                    if (type == 10016) {
                        //融云接收到IM5的消息转化为融云对象MessageContent消息
                        MessageContent messageContent = new RCChatListSessionUserMessage(im5MsgContent.encode().getBytes());
                        // The IM5 content is encoded and its bytes are decoded by
                        // RCChatListSessionUserMessage. The attached user info is null when the
                        // sender had no user id.
                        messageContent.setUserInfo(rcUserInfo);
                        LogzTagUtils.i("将这个对象转化为融云的对象" + rcUserInfo);
                        return messageContent;
                    }
                    // Every type other than 10016 yields null here.
                    return null;
                }

            });

            // The message util service supplies the receive, recall and read-receipt listeners set
            // below, and the Rong listener setup at the end of the try block.
            IRYMessageUtilService ryMessageUtilService = ModuleServiceUtil.IMService.ryMessageUtil;
            //接收消息的监听，主要用来处理撤回消息
            IMAgent.getInstance().setOnReceiveMessageListener(ryMessageUtilService.getReceiveMessageListenerRecallImpl());
            //撤回消息的监听
            IMAgent.getInstance().setOnRecallMessageListener(ryMessageUtilService.getReceiveMessageListenerReceiveImpl());
            //已读回执
            IMAgent.getInstance().setReadReceiptListener(ryMessageUtilService.getReceiveMessageReadReceiptListenerImpl());
            // Each batch is split by isDelete. Deleted conversations add only their target id to
            // one IMDelConvtationEvent; the rest go through buildIMConv into one
            // IMUpdateConvtationEvent. An event is posted only for a non-empty group, so a batch
            // of 3 with 1 deleted posts a delete event with 1 id and an update event with 2
            // conversations.
            IMAgent.getInstance().addConversationsObserver(new IM5Observer<List<IConversation>>() {
                @Override
                public void onEvent(List<IConversation> list) {
                    List<String> needDelete = new ArrayList<>();
                    List<IConversation> needUpdateOrAdd = new ArrayList<>();
                    for (IConversation conversation : list) {
                        if (conversation.isDelete()) {
                            //需要删除的会话列表
                            needDelete.add(conversation.getTargetId());
                        } else {
                            needUpdateOrAdd.add(conversation);
                        }
                    }
                    if (needDelete.size() > 0) {
                        Logz.tag("InitPushBusAndRongPushTask").d("需要删除的会话列表大小为:" + needDelete.size());
                        EventBus.getDefault().post(new IMDelConvtationEvent(needDelete));
                    }
                    if (needUpdateOrAdd.size() > 0) {
                        List<IMConversation> needUpdateOrAddConv = new ArrayList<>();
                        needUpdateOrAddConv.addAll(buildIMConv(needUpdateOrAdd));
                        if (needUpdateOrAddConv.size() > 0) {
                            Logz.tag("InitPushBusAndRongPushTask").d("需要更新的会话列表大小为:" + needUpdateOrAddConv.size());
                            EventBus.getDefault().post(new IMUpdateConvtationEvent(needUpdateOrAddConv));
                        }
                    }
                }

                @Override
                public void onError(int errorCode, int subCode, String errMsg) {

                }
            });
            //监听融云的事件
            ryMessageUtilService.initRongYunListener();
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        // This call sits outside the try, so token registration is attempted even after a failed
        // agent setup.
        updateRongPushToken();
    }

    /**
     * When Play services are available, it requests the Firebase instance id asynchronously and
     * forwards a non-empty token to PushManager as GOOGLE_FCM. Otherwise it shows a toast. A
     * SecurityException raised while starting the request is logged, and the callback logs its own
     * failures.
     */
    private void updateRongPushToken() {
        if (checkGoogleServiceAvailable(ApplicationContext.getContext())) {
            try {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                        // A failed task only logs its exception. No token is forwarded, and this
                        // method makes no retry.
                        if (!task.isSuccessful()) {
                            LogzTagUtils.e("GetInstanceId failed : " + task.getException());
                            return;
                        }
                        try {
                            String token = task.getResult().getToken();
                            LogzTagUtils.d("Refreshed token:" + token);
                            // Null or empty tokens are skipped, so PushManager only ever receives
                            // a real token.
                            if (!TextUtils.isNullOrEmpty(token)) {
                                PushManager.getInstance().onReceiveToken(ApplicationContext.getContext(), PushType.GOOGLE_FCM, token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (java.lang.SecurityException exception) {
                LogzTagUtils.e(exception);
            }
        } else {
            // Without Play services no token is requested. The user only sees this toast.
            ShowUtils.toastMsg(ApplicationContext.getContext(), "Please make google play services available");
        }
    }

    @Override
    public boolean run() {
        // Setup is given the application context taken from ApplicationContext. run reports true
        // even when setup caught and logged an exception.
        initRongPush(ApplicationContext.getContext().getApplicationContext());
        return true;
    }

    @Override
    public boolean isEnabled() {
        // The task is always enabled, so a startup runner that consults this flag never skips it.
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "InitRongPush";
    }
}
