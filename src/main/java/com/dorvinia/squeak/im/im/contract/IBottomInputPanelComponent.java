/*
 * The chat's bottom input panel works through this contract. Its presenter and model add nothing
 * to their base types, so the behaviour is declared on the view. The view is handed an
 * OnBottomInputListener and reports text changes, recording, button taps and outgoing messages
 * through it. It also receives activity results, permission results and keyboard visibility from
 * its host, so it only sees those if the host passes them on.
 */
package com.dorvinia.squeak.im.im.contract;

import android.content.Intent;
import android.net.Uri;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public interface IBottomInputPanelComponent {

    interface IPresenter extends IBasePresenter {
    }

    interface IModel extends IBaseModel {
        interface ICallback {

        }
    }

    interface IView extends IBaseView {
        /**
         * The listener set here is the only route declared for the panel's button, record and send
         * actions, so they have nowhere to go until it is set.
         */
        void setOnBottomInputListener(OnBottomInputListener onBottomInputListener);

        void initChatMsgEditorView(boolean isGroup);

        void setSendBtnEnabled(boolean enabled);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void clearRecordingTouch();

        void onKeyboardShow(boolean isShow);

        void renderIdleMode();

        void setViewVisible(boolean visible);

        void setMutualLikeRelation(boolean relation);

        void saveDraft();

        interface OnBottomInputListener {
            void onClickRecordBtn();

            void onClickVoiceCallBtn();

            void onClickEmojiBtn();

            void onPanelTextChanged(String content);

            /**
             * Each send method names its conversation by an IM5ConversationType and a String
             * target id, and takes an SDK callback that is told how the send ends.
             */
            void onSendRYTextMessage(IM5ConversationType conversationType, String targetId,
                                     String content, String objectName, String pushContent, MessageCallback callBack);

            /**
             * The emoji's url, width and height all travel as Strings, not as numbers.
             */
            void sendRYEmojiMessage(IM5ConversationType conversationType, String targetId, String objectName,
                                    String content, String extra, String url, String width, String height, final MessageCallback callBack);

            void onSendRYMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri,
                                      int messageType, String objectName, String pushContent, MessageCallback callBack);

            /**
             * An image goes out with both a full Uri and a thumbnail Uri, and reports through
             * MediaMessageCallback instead of the plain MessageCallback used by the other sends.
             */
            void sendRYImageMessage(IM5ConversationType conversationType, String targetId,
                                    Uri uri, Uri thumUri, String pushContent, final MediaMessageCallback callBack);

            /**
             * A recording begins with onStartRecord and ends with either onStopRecord or
             * onCancelRecord.
             */
            void onStartRecord();

            void onStopRecord();

            void onCancelRecord();
        }
    }
}
