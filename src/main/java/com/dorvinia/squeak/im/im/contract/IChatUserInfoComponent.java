/*
 * MVP contract for the chat's user card. The presenter receives a tap on a voice record's play
 * button, identified by its URL. The model reports user data and play state back through
 * ICallback, and the view draws them. setPlayStatus takes the same URL-and-playing pair that
 * onGetPlayStatus delivers.
 */
package com.dorvinia.squeak.im.im.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.im.im.view.ChatUserInfoViewImpl;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

/**
 * Contract for the chat's user card: the other side's name, portrait, signature and voice record
 * with its play button.
 */
public interface IChatUserInfoComponent {
    interface IPresenter extends IBasePresenter {
        void onClickPlayVoiceRecord(String url);
    }

    interface IModel extends IBaseModel {
        interface ICallback {
            void onUserInfoUpdate(ZYComuserModelPtlbuf.user user);

            void onGetPlayStatus(String url, boolean isPlaying);
        }
    }

    interface IView extends IBaseView {
        void renderUserInfo(ZYComuserModelPtlbuf.user user);

        /**
         * Lighter form of renderUserInfo that needs only a name and a portrait URL.
         */
        void renderUserInfo(String nickname, String portrait);

        void renderUserMessage(ZYComuserModelPtlbuf.user user, String url, String playDuration, String userSign);

        void setBarAlpha(float alpha);

        void setOnUserInfoViewListener(ChatUserInfoViewImpl.OnUserInfoViewListener listener);

        void setPlayStatus(String playUrl, boolean isPlaying);
    }
}
