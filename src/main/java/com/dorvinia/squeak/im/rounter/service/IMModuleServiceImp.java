/*
 * Implements the IM module's service interface mostly as a thin facade. Most methods forward
 * straight to singletons such as RYMessageUtil, ConversationDao, GroupInfoUtils,
 * PrivateChatManager, RongYunManager and IMAgent, and return their results unchanged. The rest do
 * small work here: wrapping a stored ZYConversation together with a message into an
 * ExtSimpleConversation, choosing between two IMAgent history calls, building fragments and
 * intents, and handing a voice-changer clip to a private chat or a share dialog. Three public
 * static fields hold shared state that callers read through isCurrentConversation and
 * getRoleResult.
 */
package com.dorvinia.squeak.im.rounter.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.sdk.base.HistoryObserver;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.provider.im.IIMModuleService;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.manager.RongYunManager;
import com.dorvinia.squeak.im.base.utils.ConversationUtils;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.conversation.main.view.ChatMainFragment;
import com.dorvinia.squeak.im.im.dialog.ImCommonDialog;
import com.dorvinia.squeak.im.im.manager.PrivateChatManager;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.im.im.view.activitys.ShareConversationListActivity;
import com.dorvinia.squeak.im.im.view.fragments.GroupChatFragment;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.io.File;
import java.util.List;

public class IMModuleServiceImp implements IIMModuleService {

    /**
     * Read together with toChatUserId by isCurrentConversation. This class never assigns either
     * field, so their values are set from outside it.
     */
    public static boolean isTopInstance;
    public static long toChatUserId;
    /**
     * Returned as-is by getRoleResult. It starts empty rather than null, so callers get "" until
     * something outside this class assigns it.
     */
    public static String userRole = "";

    @Override
    public void leaveConversation(IM5ConversationType type, String target) {
        RYMessageUtil.leaveConversation(type, target);
    }

    @Override
    public void enterConversation(IM5ConversationType type, String target) {
        RYMessageUtil.enterConversation(type, target);
    }

    @Override
    public int getUnreadCountExceptConversation(long userId) {
        return ConversationDao.getInstance().getUnreadCountExceptConversation(userId);
    }

    @Override
    public int getConversationUnreadCount() {
        return ConversationDao.getInstance().getUnreadCount();
    }

    @Override
    public ExtSimpleConversation getExtSimpleConversationByMessage(IMessage message) {
        // Returns null when ConversationUtils cannot build a conversation from the message.
        // Otherwise seven conversation fields are copied and paired with the original message.
        ZYConversation zyConversation = ConversationUtils.from(message);
        if (zyConversation != null) {
            ExtSimpleConversation simpleConversation = new ExtSimpleConversation(
                    zyConversation.id,
                    zyConversation.title,
                    zyConversation.userId,
                    zyConversation.portrait,
                    zyConversation.content,
                    zyConversation.time,
                    zyConversation.direction,
                    message
            );
            return simpleConversation;
        }
        return null;
    }

    @Override
    public ExtSimpleConversation getExtSimpleConversationByTargetId(long targetId, IMessage message) {
        // Same wrapping as the method above, but the conversation is looked up by target id in
        // ConversationDao instead of being derived from the message.
        ZYConversation zyConversation = ConversationDao.getInstance().getConversation(targetId);
        if (zyConversation != null) {
            ExtSimpleConversation simpleConversation = new ExtSimpleConversation(
                    zyConversation.id,
                    zyConversation.title,
                    zyConversation.userId,
                    zyConversation.portrait,
                    zyConversation.content,
                    zyConversation.time,
                    zyConversation.direction,
                    message
            );
            return simpleConversation;
        }
        return null;
    }

    @Override
    public boolean isCurrentConversation(long userId) {
        // Id 0 is rejected first. With toChatUserId 0 and isTopInstance true, a call with 0 still
        // returns false instead of matching.
        if (userId == 0) {
            return false;
        }
        // True only when both hold: the given user is the recorded chat target and isTopInstance
        // is set. For example, toChatUserId 42 with isTopInstance false yields false.
        return (toChatUserId == userId) && isTopInstance;
    }


    @Override
    public boolean isGroupSpaceMinChatFilterMsg(IMessage message) {
        // Filtering depends only on RYMessageUtil's content-type code. Exactly four codes return
        // true; every other code, including any value reported for unknown messages, returns
        // false.
        int msgContentType = RYMessageUtil.getRyMsgContentType(message);
        return msgContentType == 6 ||
                msgContentType == 8 ||
                msgContentType == 21 ||
                msgContentType == 25;
    }

    @Override
    public Fragment getConversationListFragment() {
        return new ChatMainFragment();
    }

    @Override
    public Fragment getGroupChatFragment(int source) {
        Fragment fragment = new GroupChatFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its source from the "PageRefer" argument key, so this key must match
        // what GroupChatFragment looks up.
        bundle.putInt("PageRefer", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GroupScene getGroupInfo(long groupId) {
        return GroupInfoUtils.INSTANCE.getGroupInfo(groupId);
    }

    @Override
    public void saveGroupInfo(long groupId, ZYGroupModelPtlbuf.Group group) {
        GroupInfoUtils.INSTANCE.saveGroupInfo(groupId, group);
    }

    @Override
    public boolean isGroupOwner(long groupId) {
        return GroupInfoUtils.INSTANCE.isGroupOwner(groupId);
    }

    @Override
    public void sendGroupSystemTipMessage(IM5ConversationType type, String target, CountedSystemTipsMsg content, String messageTag) {
        RYMessageUtil.sendGroupWelcomeSystemTipMessage(type, target, content, messageTag);
    }

    @Override
    public int getCurrentGroupId() {
        // Always returns 0; no group id is tracked in this class.
        return 0;
    }

    @Override
    public void checkAndInitProtectionTask() {
        RongYunManager.getInstance().checkAndInitProtectionTask();
    }

    @Override
    public void createOrUpdateConversationFromVoiceCard(ZYSouncardModelPtlbuf.voiceCard voiceCard) {
        // ConversationUtils builds the conversation from the voice card, and replaceConversation
        // writes it, so one call both creates a new row and overwrites an existing one.
        ConversationDao.getInstance().replaceConversation(ConversationUtils.from(voiceCard));
    }

    @Override
    public void getGroupLatestHistoryMessages(IM5ConversationType type, String target, int count, IM5Observer<List<IMessage>> observer) {
        // Provider value 2 selects the mini-history API. Any other value falls through to
        // getHistoryMessages. Both branches fetch up to count messages and report to the same
        // caller observer.
        if (IMAgent.getInstance().getGroupProvider() == 2) {
            IMAgent.getInstance().loadMiniHistoryMessages(type, target, true, 0, count, new HistoryObserver<List<IMessage>>() {
                @Override
                public void onEvent(List<IMessage> iMessages, int code, int subCode, String msg) {
                    // HistoryObserver reports success and failure through one callback. It counts
                    // as success only when both code and subCode are 0; for example, code 0 with
                    // subCode 3 is passed to onError.
                    if (subCode == 0 && code == 0) {
                        observer.onEvent(iMessages);
                    } else {
                        observer.onError(code, subCode, msg);
                    }
                }
            });
        } else {
            // This branch starts from time 0L and relays onError and onEvent to the caller's
            // observer without changing them.
            IMAgent.getInstance().getHistoryMessages(type, target, 0L, count, new IM5Observer<List<IMessage>>() {
                @Override
                public void onError(int code, int subCode, String msg) {
                    observer.onError(code, subCode, msg);
                }

                @Override
                public void onEvent(List<IMessage> list) {
                    observer.onEvent(list);
                }
            });
        }
    }

    @Override
    public String getPassage(IM5ConversationType type) {
        return RYMessageUtil.getPassage(type);
    }

    @Override
    public void clearPrivateChatBannedStatus() {
        PrivateChatManager.INSTANCE.clearPrivateChatStatus();
    }

    @Override
    public void updatePrivateChatBannedStatus(ZYUserBusinessPtlbuf.PushGeneralBannedMsg content) {
        PrivateChatManager.INSTANCE.updatePrivateChatBannedStatus(content);
    }

    @Override
    public String getRoleResult() {
        return userRole;
    }

    @Override
    public void shareMagicToTarget(Context context, String queryUserName, String queryUserCover, long queryUserId, File shareFile, int duration, String soundType, VoiceChangerSourceInfo sourceInfo) {
        if (OfficialHelperUtil.isOfficialHelperAccount(queryUserId)) { // 官方助手账号不发送语音
            return;
        }
        // The bean carries the recorded clip to the private chat opened below. Duration, file and
        // sound type are copied unchanged.
        MagicVoiceShareBean magicVoiceShareBean = new MagicVoiceShareBean();
        magicVoiceShareBean.setDuration(duration);
        magicVoiceShareBean.setShareFile(shareFile);
        magicVoiceShareBean.setSoundType(soundType);

        // Defaults to -1 when the "key_scene_type" extra is missing or empty. Otherwise
        // Integer.valueOf parses it, so the extra must be a decimal integer string such as "3".
        int sceneType = -1;
        String sceneTypeStr = sourceInfo.getExtraArgument("key_scene_type");
        if (!TextUtils.isEmpty(sceneTypeStr)) {
            sceneType = Integer.valueOf(sceneTypeStr);
        }
        // Opens the private chat with the target user and hands over the shared clip. Source,
        // scene name and track URL are read from the same sourceInfo extras map.
        NavActivityUtils.startPrivateChatActivity(
                context,
                queryUserId,
                queryUserName,
                queryUserCover,
                sourceInfo.getExtraArgument("key_private_chat_source"),
                sceneType,
                sourceInfo.getExtraArgument("key_scene_name"),
                sourceInfo.getExtraArgument("key_track_url"),
                magicVoiceShareBean
        );
    }

    @Override
    public void showMagicShare(Context context, File shareFile, int duration, String source, String soundType) {
        // The dialog gets two actions. The first opens the in-app conversation picker with the
        // clip, and the second logs a share event and hands the file path to the share module.
        ImCommonDialog.createShareVoiceChangerDialog(context, new Runnable() {
            @Override
            public void run() {
                MagicVoiceShareBean magicVoiceShareBean = new MagicVoiceShareBean();
                magicVoiceShareBean.setDuration(duration);
                magicVoiceShareBean.setShareFile(shareFile);
                magicVoiceShareBean.setSoundType(soundType);

                // ShareConversationListActivity receives the caller's source string and the bean
                // under the "magic_share" key.
                Intent intent = new Intent(context, ShareConversationListActivity.class);
                intent.putExtra("source", source);
                intent.putExtra("magic_share", magicVoiceShareBean);
                context.startActivity(intent);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // The source property is "chatroom" only when source equals
                    // "key_source_private_chat"; any other value, including null, reports
                    // "sound_lab".
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SHARE_SELECT_CLICK", "type", "whatsapp", "source",
                            "key_source_private_chat".equals(source) ? "chatroom" : "sound_lab");
                    // The share module needs a BaseActivity. For any other context the event is
                    // still logged, but nothing is shared.
                    if (context instanceof BaseActivity) {
                        ModuleServiceUtil.ShareService.module.privateChatMagicShare((BaseActivity) context, shareFile.getAbsolutePath());
                    }
                }
            }
        }).show();
    }

    @Override
    public void finishPrivateChatPag() {
        // Finishes every PrivateChatActivity that ActivityTaskManager tracks. A null or empty list
        // leaves nothing to close.
        List<Activity> privateChatActivities = ActivityTaskManager.getInstance().getActivity(PrivateChatActivity.class);
        if (privateChatActivities != null && !privateChatActivities.isEmpty()) {
            for (Activity act : privateChatActivities) {
                act.finish();
            }
        }
    }

    @Override
    public void requestPrivateChatBannedStatus() {
        // Only starts the status request through PrivateChatManager. Results are handled there,
        // and updatePrivateChatBannedStatus and clearPrivateChatBannedStatus forward to the same
        // manager.
        PrivateChatManager.INSTANCE.requestUserPrivateChatStatus();
    }
}
