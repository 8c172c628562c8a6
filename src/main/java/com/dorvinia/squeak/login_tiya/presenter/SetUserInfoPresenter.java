/*
 * Drives the profile setup screen. It checks that avatar, nickname, birthday and gender are
 * present, fetches an A/B test version, submits the changed profile and runs a two-step avatar
 * upload. In the upload, sendUploadUserPortraitScene asks the server for an upload id and
 * credentials and hands them to the view as an id plus UploadParam, which are the inputs
 * dueWithUserPortraitUpload takes. That method builds a PhotoUpload, keeps it in mPhotoUpload and
 * queues it with the upload manager. The outcome arrives as an UploadStateEvent on EventBus and is
 * matched against mPhotoUpload, so the constructor's register must be paired with onDestroy.
 */
package com.dorvinia.squeak.login_tiya.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.events.UploadRds;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.UploadInitManager;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.common.base.manager.UploadState;
import com.dorvinia.squeak.common.base.manager.UploadStateEvent;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.base.PhotoUpload;
import com.dorvinia.squeak.login_tiya.component.ISetUserInfoComponent;
import com.dorvinia.squeak.login_tiya.network.UserSceneWrapper;
import com.dorvinia.squeak.login_tiya.views.activitys.OldSetUserInfoActivity;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面：{@link com.dorvinia.squeak.login_tiya.views.activitys.OldSetUserInfoActivity}
 * 描述：个人信息：选择头像，昵称，生日，性别
 */
public class SetUserInfoPresenter implements ISetUserInfoComponent.IPresenter {

    /**
     * Code of the last missing field reported by checkInfoComplete (3 avatar, 1 nickname, 4
     * birthday, 2 gender), or 0 before any failed check; an unchanged code skips the reporting
     * block.
     */
    private int mContentStyle;
    /**
     * Set only in addUserPortraitUpload and used to pick this presenter's upload out of the
     * EventBus state events; null until an upload is queued.
     */
    private PhotoUpload mPhotoUpload;//上传信息
    /**
     * Sent as the registerType value with every profile exposure event; the constructor argument
     * replaces the empty default.
     */
    private String mRegisterType = "";
    /**
     * Field codes whose exposure event has already been sent, so each field's event is sent at
     * most once per presenter instance.
     */
    private List<Integer> mContentStyleCobub = new ArrayList<>();

    final ISetUserInfoComponent.IView iView;

    /**
     * Registers on EventBus right away, so this instance receives UploadStateEvent until onDestroy
     * unregisters it.
     */
    public SetUserInfoPresenter(ISetUserInfoComponent.IView iView, String registerType) {
        this.iView = iView;
        this.mRegisterType = registerType;
        EventBus.getDefault().register(this);
        initUpload();
    }

    /**
     * Maps a bind type number to a platform name through a fixed chain of checks, e.g. 4 gives
     * "google" and 11 gives "tiktok"; any unlisted type, such as 3, returns the empty string.
     */
    public String getbindPlatformStr(int type) {
        String str = "";
        if (type == 5) {
            str = "facebook";
        } else if (type == 4) {
            str = "google";
        } else if (type == 1) {
            str = "phone";
        } else if (type == 8) {
            str = "email";
        } else if (type == 9) {
            str = "snapchat";
        } else if (type == 10) {
            str = "account";
        } else if (type == 11) {
            str = "tiktok";
        }
        return str;
    }

    /**
     * 添加修改用户头像上传
     */
    private void addUserPortraitUpload(long uploadId, String imagePath, UploadParam uploadParam) {
        // If the local file is gone the method returns silently: nothing is queued and
        // mPhotoUpload keeps its old value, so the view gets no upload callback.
        File photoFile = new File(imagePath);
        if (!photoFile.exists()) {
            return;
        }
        PhotoUpload upload = new PhotoUpload();
        // The uploader id is filled only when a session exists; otherwise the field keeps its
        // default.
        if (ZySessionDbHelper.getSession().hasSession()) {
            upload.jockey = ZySessionDbHelper.getSession().getSessionUid();
        }
        upload.uploadId = uploadId;
        // lastModified is in milliseconds and is turned into whole seconds, then cast to int
        // together with the file length.
        upload.createTime = (int) (photoFile.lastModified() / 1000);
        upload.size = (int) photoFile.length();
        upload.timeout = 60 * 1000L;
        upload.uploadPath = imagePath;
        upload.type = 0;
        upload.key = uploadParam.getKey();
        upload.token = uploadParam.getToken();
        //超时时间为服务端下发的秒数换算成的绝对时间
        upload.timeout = uploadParam.getTimeout() * 1000L + System.currentTimeMillis();
        // The LIZHI channel maps to platform 1, and every other channel maps to 2.
        upload.platform = uploadParam.getChannelType() == UploadChannelType.LIZHI ? 1 : 2;
        LogzTagUtils.d("Upload>>>>>>>  %s", upload);
        UploadRds.getInstance().postUploadApply(OldSetUserInfoActivity.class.getSimpleName(), upload, 0, 0, "注册用户信息头像申请upload成功（tiya）");
        // Stored before the task is added so that any state event the manager posts can already be
        // matched in onUploadStateEvent.
        mPhotoUpload = upload;
        // Called before every add, so each queued upload goes through the init step first.
        UploadInitManager.init();
        LzUploadManager.getInstance().add(upload, false, false, false);
    }

    private void initUpload() {

    }

    /**
     * 获取AB分组
     *
     * @param defaultVersion 未使用
     */
    @Override
    public void getABTestingVersion(int defaultVersion) {
        int requestType = 1;
        // Always sends request type 1; defaultVersion is not used, and any failure is reported to
        // the view as version 0 by createABTestInfoObs.
        UserSceneWrapper.getInstance().sendRequestGetABTestingVersion(requestType).bindActivityLife(iView, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
            }
        })
                .subscribe(createABTestInfoObs());
    }

    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>> userInfoObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>> changeUserInfoObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>> uploadUserPortraitObserver;

    /**
     * 上传头像场景
     *
     * @param uploadType 上传类型
     */
    @Override
    public void sendUploadUserPortraitScene(int uploadType) {
        // uploadType is passed through unchanged; a progress dialog opens on subscribe, and
        // cancelling it unsubscribes the current uploadUserPortraitObserver. There is no
        // doOnTerminate here, so the observer's callbacks close the dialog.
        UserSceneWrapper.getInstance().sendITRequestUploadUserPortraitScene(uploadType)
                .bindActivityLife(iView, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        iView.showProgressDialog(false, new Runnable() {
                            @Override
                            public void run() {
                                if (uploadUserPortraitObserver != null) {
                                    uploadUserPortraitObserver.unSubscribe();
                                }
                            }
                        });
                    }
                })
                .subscribe(createUploadUserPortraitObs());
    }

    /**
     * 修改用户信息场景
     *
     * @param gender    性别
     * @param nick      昵称
     * @param portrait  头像
     * @param birthday  生日
     * @param signature 签名
     */
    @Override
    public void sendChangeUserInfoScene(int gender, String nick, String portrait, String birthday, String signature, final int type) {
        // A new observer is made per call and replaces the field, so the dialog's cancel action
        // always unsubscribes the latest change request.
        changeUserInfoObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> obj) {
                ZYUserBusinessPtlbuf.ResponseChangeUserInfo response = obj.getResp();
                // Success needs an rcode that is present and equal to 0; the server message is
                // shown only if present. For type 2 a NotifyRecommand with isTier 1 is posted on
                // both success and server error, but not from onFailed.
                if (response.hasRcode() && response.getRcode() == 0) {
                    if (response.hasMsg()) {
                        iView.renderSetMsg(response.getMsg());
                    }
                    if (type == 2) {
                        ZYUserBusinessPtlbuf.NotifyRecommand notifyRecommand = ZYUserBusinessPtlbuf.NotifyRecommand.newBuilder().setIsTier(1).build();
                        EventBus.getDefault().post(notifyRecommand);
                    }
                } else {
                    iView.renderChangeUserInfoFailed();
                    if (type == 2) {
                        ZYUserBusinessPtlbuf.NotifyRecommand notifyRecommand = ZYUserBusinessPtlbuf.NotifyRecommand.newBuilder().setIsTier(1).build();
                        EventBus.getDefault().post(notifyRecommand);
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                iView.renderChangeUserInfoFailed();
            }
        };
        // The type parameter is not sent with the request; it only decides whether NotifyRecommand
        // is posted.
        UserSceneWrapper.getInstance().sendITChangeUserInfoScene(gender, nick, portrait, birthday, signature, 1)
                .bindActivityLife(iView, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        iView.showProgressDialog(false, new Runnable() {
                            @Override
                            public void run() {
                                if (changeUserInfoObserver != null) {
                                    changeUserInfoObserver.unSubscribe();
                                }
                            }
                        });
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        iView.dismissProgressDialog();
                    }
                })
                .subscribe(changeUserInfoObserver);
    }

    /**
     * 添加头像上传任务
     *
     * @param uploadId    上传图片的id
     * @param image_url   上传图片的本地路径
     * @param uploadParam 上传参数
     */
    @Override
    public void dueWithUserPortraitUpload(long uploadId, String image_url, UploadParam uploadParam) {
        // Forwards to addUserPortraitUpload; a missing file means no task and no later callback.
        addUserPortraitUpload(uploadId, image_url, uploadParam);
    }

    @Override
    public IBaseModel getModel() {
        // No model is backing this presenter; callers get null.
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    /**
     * Returns the last queued upload, or null if none was queued or the file was missing.
     */
    @Override
    public PhotoUpload getPhotoUpload() {
        return mPhotoUpload;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's EventBus registration; without it the bus keeps a reference to
        // this presenter and its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handled on the main thread; events without an upload, or for an upload other than
     * mPhotoUpload, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStateEvent(UploadStateEvent uploadStateEvent) {
        BaseUpload upload = uploadStateEvent.getUpload();
        if (upload == null) {
            return;
        }
        if (mPhotoUpload != null && uploadStateEvent.isSameUpload(mPhotoUpload)) {
            UploadState state = uploadStateEvent.getUploadState();
            // Only failure and success are handled and other states are ignored. Failure also
            // closes the progress dialog, while success leaves it open.
            if (state == UploadState.ONFAILED) {
                LogzTagUtils.e("onFailed");
                ThreadExecutor.MAIN.execute(() -> {
                    iView.uploadUserPortraitFail();
                    iView.dismissProgressDialog();
                });
            } else if (state == UploadState.ONSUCCESS) {
                LogzTagUtils.e("onSuccess");
                ThreadExecutor.MAIN.execute(() -> {
                    // Reports the id and path from the event's upload, which isSameUpload matched
                    // against mPhotoUpload.
                    iView.uploadUserPortraitSuccess(upload.uploadId, upload.uploadPath);
                });
            }
        }
    }

    /**
     * Checks run in a fixed order, avatar, nickname, birthday and then gender; the first missing
     * one is shown and false is returned. Example: with an avatar present and nickname "", the
     * nickname message appears and the nickname event is sent once with code 1. A later failure on
     * the nickname after another field had failed shows the message again but sends no second
     * event, because 1 is already in mContentStyleCobub.
     */
    @Override
    public boolean checkInfoComplete(String nickName, int gender, String coverFile, boolean isNoHead, String birthday_YYYYMMDD) {
        if (isNoHead) {
            iView.renderInfoError(ResUtil.getString(R.string.user_set_user_info_presenter_the_avatar_hasnt_been_added_yet));
            if (mContentStyle != 3) {
                mContentStyle = 3;
                if (!mContentStyleCobub.contains(mContentStyle)) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_BELOW_EXPOSURE", "content", "photo", "registerType", mRegisterType);
                    mContentStyleCobub.add(mContentStyle);
                }
            }
            return false;
        } else if (TextUtils.isNullOrEmpty(nickName)) {
            iView.renderInfoError(ResUtil.getString(R.string.user_set_user_info_presenter_the_nickname_hasnt_been_filled_in_yet));
            if (mContentStyle != 1) {
                mContentStyle = 1;
                if (!mContentStyleCobub.contains(mContentStyle)) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_BELOW_EXPOSURE", "content", "nickname", "registerType", mRegisterType);
                    mContentStyleCobub.add(mContentStyle);
                }
            }
            return false;
        } else if (TextUtils.isEmpty(birthday_YYYYMMDD)) {
            iView.renderInfoError(ResUtil.getString(R.string.user_set_user_info_presenter_birthday));
            // Besides the message, a missing birthday also opens the birthday picker on the view.
            iView.renderBirthdayDialog();
            if (mContentStyle != 4) {
                mContentStyle = 4;
                if (!mContentStyleCobub.contains(mContentStyle)) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_BELOW_EXPOSURE", "content", "birthday", "registerType", mRegisterType);
                    mContentStyleCobub.add(mContentStyle);
                }
            }
            return false;
        } else if (gender == 0) {
            iView.renderInfoError(ResUtil.getString(R.string.user_set_user_info_presenter_gender_not_yet_filled_in));
            if (mContentStyle != 2) {
                mContentStyle = 2;
                if (!mContentStyleCobub.contains(mContentStyle)) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_BELOW_EXPOSURE", "content", "gender", "registerType", mRegisterType);
                    mContentStyleCobub.add(mContentStyle);
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Keeps the new observer in uploadUserPortraitObserver so the dialog's cancel action can reach
     * it. A transport failure closes the dialog, passes the exception to the view and records the
     * error code and message.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>> createUploadUserPortraitObs() {
        return uploadUserPortraitObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> data) {
                handleUploadUserPortraitSucceed(data.getResp());
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                iView.dismissProgressDialog();
                iView.getUploadUserPortraitIdFail(e);
                UploadRds.getInstance().postUploadApply(OldSetUserInfoActivity.class.getSimpleName(), null, 0, e.errCode, "注册用户信息头像申请upload失败（tiya）" + e.errMsg);

            }
        };
    }

    /**
     * A non-zero rcode records the failure, closes the dialog and reports failure with a null
     * exception. An rcode of 0 with an upload id passes the id and credentials to the view.
     */
    private void handleUploadUserPortraitSucceed(ZYUserBusinessPtlbuf.ResponseUploadUserPortrait response) {
        if (response.hasRcode()) {
            if (response.getRcode() != 0) {
                UploadRds.getInstance().postUploadApply(OldSetUserInfoActivity.class.getSimpleName(), null, 0, response.getRcode(), "注册用户信息头像申请upload失败（tiya）");
                iView.dismissProgressDialog();
                iView.getUploadUserPortraitIdFail(null);
            } else if (response.hasUploadId()) {
                // The channel is converted by UploadChannelType.convert and the timeout, in
                // seconds, is cast to int; addUserPortraitUpload later turns it into an absolute
                // deadline.
                UploadParam uploadParam = new UploadParam(UploadChannelType.convert(response.getChannelType()), response.getKey(), response.getToken(), (int) response.getTimeout());
                iView.getUploadUserPortraitIdSuccess(response.getUploadId(), uploadParam);
                iView.dismissProgressDialog();
            }
        }
    }

    /**
     * Each outcome leads to renderABTestVersion: transport failure and a non-zero rcode both give
     * 0, and only a valid response passes its version through.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>> createABTestInfoObs() {
        return new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>>() {

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                LogzTagUtils.d("createABTestInfoObs onFailed:" + e);
                if (null != iView) {
                    iView.renderABTestVersion(0);//请求失败，默认版本为0
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> obj) {
                LogzTagUtils.d("createABTestInfoObs onSucceed");
                // Needs a non-null result, a non-null response and an rcode of 0; otherwise the
                // default version 0 is used.
                boolean isSuccess = obj != null && obj.getResp() != null && obj.getResp().getRcode() == 0;
                if (isSuccess) {
                    if (iView != null) {
                        int version = obj.getResp().getVersion();
                        iView.renderABTestVersion(version);
                    }
                } else {
                    if (null != iView) {
                        iView.renderABTestVersion(0);//请求失败，默认版本为0
                    }
                }
            }
        };
    }
}
