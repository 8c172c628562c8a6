/*
 * Defines the view and presenter contract for setting profile details. The presenter sends the
 * gender, nickname, birthday and portrait change, handles the portrait upload, checks completeness
 * and asks for an A/B test version. The view declares callbacks for success, failure and
 * rendering, and its lifecycle is typed with activity events, not fragment events.
 */
package com.dorvinia.squeak.login_tiya.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.login_tiya.base.PhotoUpload;

public interface ISetUserInfoComponent {
    interface IView extends ILifecycleListener<ActivityEvent> {

        void onChangeUserInfoSucceed();

        void uploadUserPortraitSuccess(long userId, String portrait);

        void uploadUserPortraitFail();

        void getUploadUserPortraitIdSuccess(long scene, UploadParam uploadParam);

        void getUploadUserPortraitIdFail(BaseSceneWrapper.SceneException exception);

        void renderUserPortrait(String netWorkPortrait);

        void renderBirthdayDialog();

        void showProgressDialog(boolean cancelable, Runnable onCancelListener);

        void dismissProgressDialog();

        void renderInfoError(String info);

        /** The server's message for an accepted change. */
        void renderSetMsg(String msg);

        /** A change the server refused or that did not reach it. */
        void renderChangeUserInfoFailed();
        void renderABTestVersion(int type);

        /**
         * Unlike the other view methods, this one returns a value to the presenter.
         */
        boolean customAvatar();
    }

    /**
     * Extends IBasePresenter, so an implementation carries that base contract as well as the calls
     * below.
     */
    interface IPresenter extends IBasePresenter {

        void sendChangeUserInfoScene(int gender, String nickName, String birthday, String portrait, String portraitType, int isAutoRandomPortrait);

        void dueWithUserPortraitUpload(long userId, String signature, UploadParam uploadParam);

        void sendUploadUserPortraitScene(int type);

        PhotoUpload getPhotoUpload();

        boolean checkInfoComplete(String signature, int gender, String birthday, boolean hasAvatar, String nickName);

        void getABTestingVersion(int type);
    }
}
