/*
 * Declares the MVP contract for a party room's comment list. The view owns the displayed list,
 * hooks that stop, resume, reset and destroy both comment polling and the comment handler, and
 * LiveData of newly inserted comments. The model does the polling, sends local and server texts,
 * requests adding friends, and subscribes on EventBus to entry, send-comment, base info,
 * gift-without-friend and role events. Model results come back through ICallback, whose methods
 * share names and parameters with view methods such as onAddItemAndAutoRemoveAtFull and
 * onHandleSendSuccess.
 */
package com.dorvinia.squeak.live.party.components;

import androidx.annotation.IntDef;
import androidx.lifecycle.MutableLiveData;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyEntryRoomCommentEvent;
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent;
import com.dorvinia.squeak.live.party.event.PartySendGiftNoAddFriendEvent;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyCommentComponent {

    public interface IView extends IBaseView {

        void onResumeCommentsPolling();

        /**
         * The listener is typed on rxlifecycle2's FragmentEvent, so lifecycle events come from the
         * hosting fragment.
         */
        ILifecycleListener<FragmentEvent> getLifecycleContext();

        /**
         * Two overloads are declared, for one comment and for a batch; both add items under the
         * same name.
         */
        void onAddItemAndAutoRemoveAtFull(PartyCommentBean commentBean);

        void onAddItemAndAutoRemoveAtFull(List<PartyCommentBean> comments);

        void onAddFriendSuccess(PartyCommentBean commentBean);

        void onHandleSendSuccess(PartyCommentBean commentBean);

        void onHandleSendFail(PartyCommentBean commentBean);

        void onPreHandleSendLocalNormalText(PartyCommentBean commentBean);

        void onStopCommentsPolling();

        void onToastTip(String tip);

        void onFirstPollingComments();

        void onResumeHandlerComment();

        void onStopHandlerComment();

        void onWearItemUpdate();

        void onDestroyCommentsPolling();

        void onDestroyHandlerComment();

        /**
         * This takes a listener type declared on the concrete PartyCommentComponent class rather
         * than in this contract.
         */
        void setonCommentItemListener(PartyCommentComponent.OnCommentItemListener commentItemListener);

        void resetHandlerComment();

        void resetCommentsPolling();

        boolean canAddComment();

        void renderBaseInfo(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo);

        void startCommentsPolling();

        void onCommentsRespEnd();

        void stopCommentsPolling();

        void setListAtBottom();

        /**
         * The comments just put into the list, for the mini and expanded comment blocks.
         */
        MutableLiveData<List<PartyCommentBean>> getCommentInsertLiveData();

        int getShowPartyListSize();

        void setYouthMode(boolean isYouthMode);

        List<PartyCommentBean> getCommentInfo();

        void requestAddFriend(PartyCommentBean commentBean);
    }

    /**
     * The parameter is named insertIndex but carries the inserted comment beans, not positions.
     */
    public interface CommentListener {
        void OnInsertComment(List<PartyCommentBean> insertIndex);
    }

    public interface IModel extends IBaseModel {
        public interface ICallback {
            void onCommentsRespEnd();

            void onResponseCommentsPollingFail();

            /**
             * The model reads view-side state through these two methods: the current list size and
             * whether a comment may be added.
             */
            int onGetShowPartyListSize();

            void onAddItemAndAutoRemoveAtFull(PartyCommentBean commentBean);

            void onAddItemAndAutoRemoveAtFull(List<PartyCommentBean> comments);

            void onWearItemUpdate();

            void onFirstPollingComments();

            void onToastTip(String tip);

            boolean onCanAddComment();

            void onAddFriendSuccess(PartyCommentBean commentBean);

            void onPreHandleSendLocalNormalText(PartyCommentBean commentBean);

            void onHandleSendFail(PartyCommentBean commentBean);

            void onHandleSendSuccess(PartyCommentBean commentBean);
        }

        void onStopCommentsPolling();

        void onResumeCommentsPolling();

        void onStopHandlerComment();

        void onResumeHandlerComment();

        void stopRequestCommentsPolling();

        void onDestroyCommentsPolling();

        void onDestroyHandlerComment();

        void resetHandlerComment();

        void resetCommentsPolling();

        void startRequestCommentsPolling();

        void requestCommentsPolling();

        /**
         * Despite its name, the parameter is a boolean.
         */
        void setEnterGreenPrompt(boolean intValue);

        void setRoomType(int liveType);

        void setUnReadCount(int count);

        void requestAddFriend(PartyCommentBean commentBean);

        void setYouthMode(boolean youthMode);

        @Subscribe
        void onEventEnterRoomUser(final PartyEntryRoomCommentEvent eventEnterRoomUser);

        @Subscribe
        void onEventPartySendComment(final PartySendCommentEvent partySendCommentEvent);

        @Subscribe
        void onEventPartyBaseInfoChanged(final PartyBaseInfoEvent partyBaseInfoEvent);

        @Subscribe
        void onEventSendGiftNoAddFriendEvent(PartySendGiftNoAddFriendEvent partySendGiftNoAddFriendEvent);

        @Subscribe
        void onEventMyRole(MyRoleEvent myRoleEvent);

        /**
         * Local and server sends are split: one takes raw text content, the other a built
         * PartyCommentBean.
         */
        void sendLocalNormalText(int type, String content);

        void sendServerNormalText(int type, PartyCommentBean commentBean);

        void addLocalSendId(long id);

        /**
         * SOURCE retention means the annotation only guides lint and is gone at runtime; flag =
         * true lets lint accept values combined with bitwise OR.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef(value = {Flag.NORMAL}, flag = true)
        @interface Flag {
            int NORMAL = 25;
        }


    }

    public interface IPresenter extends IBasePresenter {
        void setYouthMode(boolean youthMode);

        void onResumeCommentsPolling();

        void onResumeHandlerComment();

        void onDestroyCommentsPolling();

        void onDestroyHandlerComment();

        void resetHandlerComment();

        void resetCommentsPolling();

        void startRequestCommentsPolling();

        void stopRequestCommentsPolling();

        void onStopCommentsPolling();

        void onStopHandlerComment();

        void setRoomType(int liveType);

        void requestAddFriend(PartyCommentBean commentBean);

        /**
         * The presenter takes the raw protobuf base-info response, the same type the view's
         * renderBaseInfo receives.
         */
        void setPartyBaseInfo(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo);

        void setEnterGreenPrompt(boolean intValue);

        void getMyWearItems();
    }
}
