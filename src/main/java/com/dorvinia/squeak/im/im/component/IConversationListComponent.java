/*
 * The conversation list screen's presenter and view work through this contract. The presenter
 * loads and syncs conversations, pins and deletes them by a long id, and fetches the new-fans
 * count, friend relation labels for a whole list of user ids at once, and entrance tag info. The
 * view is an ILifecycleListener of FragmentEvent and receives what the presenter produces: the
 * list of ZYConversation items, the protobuf tag response, a no-network state, and a flag that
 * turns refreshing on or off.
 */
package com.dorvinia.squeak.im.im.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import java.util.List;

public interface IConversationListComponent {
    interface IPresenter {
        void loadConversationListData();

        void syncRongCloudConversationList();

        void requestGetNewFansCount();

        void top(long conversationId);

        void delete(long conversationId);

        void queryFriendRelationLabels(List<Long> userIds);

        void requestGetEnjoyMeUserListEntranceTagInfo();

        void sendITRequestGetBlackListScene();

        void destroyView();
    }

    interface IView extends ILifecycleListener<FragmentEvent> {
        //标签列表设置数据
        void renderMyFriendRelationLabel();

        //渲染对方主动加上我为好友的会话
        void renderNewFriend(long targetId);

        //加载失败
        void renderNoNetwork();

        //会话设置数据
        void setConversationListData(List<ZYConversation> data);

        void getEnjoyMeUserListEntranceTagInfo(ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo response);

        void setCanFreshRisk(boolean canFresh);
    }
}
