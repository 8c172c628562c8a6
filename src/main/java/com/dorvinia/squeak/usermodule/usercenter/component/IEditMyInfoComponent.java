/*
 * Splits the edit-my-info screen into a view and a presenter that call each other. The portrait
 * takes two steps. sendUploadUserPortraitScene asks for an upload id and credentials, which reach
 * the view through getUploadUserPortraitIdSuccess or getUploadUserPortraitIdFail.
 * dueWithUserPortraitUpload then takes those same values plus the file path, and its outcome comes
 * back as uploadUserPortraitSuccess or uploadUserPortraitFail.
 */
package com.dorvinia.squeak.usermodule.usercenter.component;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.login_tiya.base.PhotoUpload;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

/**
 * Edit-my-info contract: the presenter changes and reloads the user's profile, gets a portrait
 * upload ticket and follows the upload; the view shows the progress and the results.
 */
public interface IEditMyInfoComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {

        void showProgressDialog(Runnable onStop);

        void dismissProgressDialog();

        void netFail(BaseSceneWrapper.SceneException e);

        void renderUserPortrait(String path);

        /**
         * Carries the id, channel type, key, token and timeout in the order
         * dueWithUserPortraitUpload takes them, minus the path.
         */
        void getUploadUserPortraitIdSuccess(long uploadId, UploadChannelType channelType, String key, String token, long timeout);

        void getUploadUserPortraitIdFail(BaseSceneWrapper.SceneException e);

        void uploadUserPortraitSuccess(long uploadId, String path);

        void uploadUserPortraitFail();

        void onShowVoiceIdentify(ZYSouncardModelPtlbuf.userVoiceCard userVoiceCard);

        void onChangeUserInfoSucceed();
    }

    interface IPresenter {

        void sendChangeUserInfoScene(int sendType, String name, String birthday, String country, String province,
                                     String city, String job, String company, String school, int height);

        void sendUserInfoScene(long userId);

        void sendUploadUserPortraitScene(int fileType);

        void dueWithUserPortraitUpload(long uploadId, String uploadPath, UploadChannelType type, String key, String token, long timeout);

        PhotoUpload getPhotoUpload();

        void requestVoiceIdentify(long userId);

        void onDestroy();
    }
}
