/*
 * Declares the view and presenter contract for a paged history list. The presenter takes a
 * FreshType request and a like target. The view receives either a page of results with an int tag
 * and a has-more flag, or a failure carrying the same kind of int tag.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.live.party.item.MeetRoomHistroyBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IMeerRoomHistoryComponent {
    interface IView {

        void showLoading();

        void hideLoading();

        void onResponseListMatchRandomChatUser(@NotNull List<MeetRoomHistroyBean> list, int from, boolean hasMore);

        void onResponseListMatchRandomChatUserFailed(int from);

        void showToast(String msg);

        void likeSucceed(long target);
    }

    interface IPresenter {
        /**
         * 请求历史数据
         *
         * @param action {@link FreshType} 请求类型
         */
        void sendRequestListMatchRandomChatUser(@FreshType int action);

        void sendLikeScene(long target);

        void onDestroy();
    }
}
