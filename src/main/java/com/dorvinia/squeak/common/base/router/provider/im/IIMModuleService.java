/*
 * Declares the IM module's surface for other modules. It hands out conversation-list and
 * group-chat fragments, tracks the entered conversation, reads and saves group info, shares
 * voice-changer magic files, manages private-chat banned status, and answers message and
 * unread-count queries. Conversations are addressed by an IM5ConversationType plus a string target
 * id, while groups use numeric ids.
 */
package com.dorvinia.squeak.common.base.router.provider.im;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation;
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.io.File;
import java.util.List;

public interface IIMModuleService extends IBaseService {
    String getRoleResult();

    Fragment getConversationListFragment();

    /**
     * Takes the group id as an int, while getGroupInfo and saveGroupInfo take a long. An id such
     * as 3000000000 fits a long but cannot be passed here, and getCurrentGroupId likewise returns
     * an int.
     */
    Fragment getGroupChatFragment(int groupId);

    /**
     * Paired with leaveConversation, which takes the same type and target id pair.
     */
    void enterConversation(IM5ConversationType type, String targetId);

    void leaveConversation(IM5ConversationType type, String targetId);

    void finishPrivateChatPag();

    GroupScene getGroupInfo(long groudId);

    /**
     * Stores a protobuf Group under groupId, while getGroupInfo reads by the same long id but
     * returns a GroupScene.
     */
    void saveGroupInfo(long groupId, ZYGroupModelPtlbuf.Group groupInfo);

    boolean isCurrentConversation(long groudId);

    boolean isGroupOwner(long groudId);

    void checkAndInitProtectionTask();

    String getPassage(IM5ConversationType type);

    void shareMagicToTarget(Context context, String title, String desc, long id, File file, int parseInt, String passage, VoiceChangerSourceInfo voiceChangerSourceInfo);

    void showMagicShare(Context context, File file, int parseInt, String passage, String uploadContributionLinkCard);

    void createOrUpdateConversationFromVoiceCard(ZYSouncardModelPtlbuf.voiceCard card);

    /**
     * Banned status is handled by three calls: this one clears it, updatePrivateChatBannedStatus
     * applies a pushed banned message, and requestPrivateChatBannedStatus asks for the current
     * state.
     */
    void clearPrivateChatBannedStatus();

    void updatePrivateChatBannedStatus(ZYUserBusinessPtlbuf.PushGeneralBannedMsg pushGeneralBannedMsg);

    void requestPrivateChatBannedStatus();

    void sendGroupSystemTipMessage(IM5ConversationType type, String targetId, CountedSystemTipsMsg countedSystemTipsMsg, String intro);

    /**
     * Messages arrive through the IM5Observer, not as a return value, and count gives how many of
     * the latest messages to fetch.
     */
    void getGroupLatestHistoryMessages(IM5ConversationType type, String targetId, int count, IM5Observer<List<IMessage>> listObserver);

    /**
     * Two lookups build an ExtSimpleConversation: this one from a numeric target id plus a
     * message, the next from the message alone.
     */
    ExtSimpleConversation getExtSimpleConversationByTargetId(long targetId, IMessage message);

    ExtSimpleConversation getExtSimpleConversationByMessage(IMessage message);

    int getConversationUnreadCount();

    int getCurrentGroupId();

    boolean isGroupSpaceMinChatFilterMsg(IMessage message);

    int getUnreadCountExceptConversation(long groupId);
}
