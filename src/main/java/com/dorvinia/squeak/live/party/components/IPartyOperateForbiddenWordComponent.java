/*
 * Declares the view, presenter and model of a paged list of comment-banned users, where a ban can
 * be lifted. The model answers through its ICallback, and it also takes ban events.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.party.event.PartyOperateCommentBanEvent;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

/**
 * The list of users whose comments are banned, paged, with "allow again".
 */
public interface IPartyOperateForbiddenWordComponent {

    interface IView {
        void onRefreshList(List<User> list, boolean isLoadMore, boolean isEnd, int count);

        void onCancelBanSuccess(int position);
    }

    interface IPresenter extends IBasePresenter {
        void firstRefresh();

        void requestPartyForbiddenWordList();
    }

    interface IModel extends IBaseModel {
        void firstRefresh();

        void requestPartyForbiddenWordList();

        void onEventOperateCommentBanEvent(PartyOperateCommentBanEvent event);

        interface ICallback {
            /**
             * The callback's flags are named hasMore and isRefresh, and the view's are named isEnd
             * and isLoadMore, so code that relays between them must track which sense each flag
             * carries.
             */
            void onResponseForbiddenWordList(List<User> data, boolean hasMore, boolean isRefresh, int total);

            void onCancelBanSuccess(int position);
        }
    }
}
