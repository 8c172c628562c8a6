/*
 * Presenter for editing the signed-in user's profile. A portrait change runs in steps:
 * sendUploadUserPortraitScene asks the server for upload credentials and hands them to the view,
 * and dueWithUserPortraitUpload builds a PhotoUpload and queues it with LzUploadManager.
 * onUploadStateEvent then matches EventBus upload-state events against that stored upload to
 * report success or failure. sendUserInfoScene and sendChangeUserInfoScene write server data or
 * the sent values into the cached User from UserManager and post it on LiveDataBus under
 * "sync_user_info". The constructor registers with EventBus, and onDestroy must be called to
 * unregister and drop the pending upload.
 */
package com.dorvinia.squeak.usermodule.usercenter.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.events.UploadRds;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.UploadInitManager;
import com.dorvinia.squeak.common.base.manager.UploadState;
import com.dorvinia.squeak.common.base.manager.UploadStateEvent;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.login_tiya.base.PhotoUpload;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.usercenter.component.IEditMyInfoComponent;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditMyInfoPresenter implements IEditMyInfoComponent.IPresenter {

    /**
     * Set only by onDestroy and read only in the change-user-info success path, where it stops
     * cache updates after destroy.
     */
    private boolean isDestroy = false;
    IEditMyInfoComponent.IView view;
    /**
     * The upload most recently queued by addUserPortraitUpload; onUploadStateEvent ignores events
     * that do not match it, and onDestroy clears it.
     */
    private PhotoUpload mPhotoUpload;
    /**
     * These observer fields hold the latest observer of each request type, so doOnSubscribe hooks
     * or the progress dialog's cancel action can call unSubscribe on it.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserVoiceCard>> mUserVoiceCardObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>> userInfoObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>> changeUserInfoObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>> uploadUserPortraitObserver;

    public EditMyInfoPresenter(IEditMyInfoComponent.IView view) {
        this.view = view;
        // This registration is paired with the unregister in onDestroy; if onDestroy is never
        // called, this presenter stays on EventBus's default bus.
        EventBus.getDefault().register(this);
    }

    private void addUserPortraitUpload(long uploadId, String uploadPath, UploadChannelType type, String key, String token, long timeout) {
        File file = new File(uploadPath);
        // A missing file aborts silently: nothing is queued, mPhotoUpload keeps its previous
        // value, and the view gets no callback.
        if (!file.exists()) {
            return;
        }
        PhotoUpload filePhotoUpload = new PhotoUpload();
        // jockey is set only when a session exists; otherwise it keeps PhotoUpload's default.
        if (ZySessionDbHelper.getSession().hasSession()) {
            filePhotoUpload.jockey = ZySessionDbHelper.getSession().getSessionUid();
        }
        filePhotoUpload.uploadId = uploadId;
        // lastModified is in milliseconds and is turned into whole seconds; for example, 12345678
        // ms becomes 12345.
        filePhotoUpload.createTime = (int) (file.lastModified() / 1000);
        filePhotoUpload.size = (int) file.length();
        filePhotoUpload.key = key;
        filePhotoUpload.token = token;
        filePhotoUpload.uploadPath = uploadPath;
        // timeout arrives in seconds and becomes an absolute deadline in milliseconds: a timeout
        // of 60 adds 60000 ms to the current time.
        filePhotoUpload.timeout = timeout * 1000 + System.currentTimeMillis();
        filePhotoUpload.type = 0;
        // LIZHI maps to platform 1, and every other channel type maps to 2.
        filePhotoUpload.platform = (type == UploadChannelType.LIZHI) ? 1L : 2L;
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/EditMyInfoPresenter");
        LogzTagUtils.d("Upload>>>>>>>  %s",filePhotoUpload);
        //申请上传成功埋点
        UploadRds.getInstance()
                .postUploadApply(EditMyInfoPresenter.class.getSimpleName(), filePhotoUpload, 0, 0, "申请修改头像upload成功");
        // Stored before queuing, so onUploadStateEvent matches against this upload from the moment
        // it is added.
        mPhotoUpload = filePhotoUpload;
        // UploadInitManager.init runs before every add, and the upload is added with all three
        // boolean flags false.
        UploadInitManager.init();
        LzUploadManager.getInstance().add(filePhotoUpload, false, false, false);
    }

    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>> createUploadUserPortraitObs() {
        // Each call replaces the field with a new observer, so the field refers to the observer of
        // the latest portrait-upload request.
        uploadUserPortraitObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                view.dismissProgressDialog();
                // A scene failure passes the exception to the view; a server-side rejection in
                // handleUploadUserPortraitSucceed passes null instead.
                view.getUploadUserPortraitIdFail(e);
            }

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> result) {
                handleUploadUserPortraitSucceed(result.getResp());
            }
        };
        return uploadUserPortraitObserver;
    }

    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>> createUserInfoObs() {
        userInfoObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                view.dismissProgressDialog();
            }

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo> result) {
                LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/EditMyInfoPresenter$7");
                LogzTagUtils.d("createUserInfoObs onSucceed");
                // Only cardImage and country from the server are copied into the cached user;
                // other cached fields stay as they were.
                if (null != result && null != result.getResp()) {
                    User user = UserManager.INSTANCE.getMineUserInfo();
                    // Without a cached user nothing is updated, and dismissProgressDialog is not
                    // called on this path.
                    if (user == null) {
                        return;
                    }
                    user.cardImage = result.getResp().getUser().getCardImage();
                    user.country = result.getResp().getUser().getCountry();
                    UserManager.INSTANCE.updateUser(user);
                    LiveDataBus.get().with("sync_user_info").postValue(user);
                    // The view receives the server's cardImage only after the cache update and the
                    // LiveDataBus post.
                    view.renderUserPortrait(user.cardImage);
                    view.dismissProgressDialog();
                }
            }
        };
        return userInfoObserver;
    }

    @Override
    public void dueWithUserPortraitUpload(long uploadId, String uploadPath, UploadChannelType type, String key, String token, long timeout) {
        // Takes the same values that handleUploadUserPortraitSucceed hands to
        // view.getUploadUserPortraitIdSuccess: upload id, channel type, key, token and timeout in
        // seconds.
        addUserPortraitUpload(uploadId, uploadPath, type, key, token, timeout);
    }

    private void handleUploadUserPortraitSucceed(ZYUserBusinessPtlbuf.ResponseUploadUserPortrait responseScene) {
        // A response without an rcode is ignored entirely, with no view call and no dialog
        // dismissal.
        if (responseScene.hasRcode()) {
            if (responseScene.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseScene.getPrompt());
            }
            // An rcode of 0 without an upload id also produces no view call; with an id, the
            // server's channel type is converted through UploadChannelType.convert before it
            // reaches the view.
            if (responseScene.getRcode() == 0) {
                if (responseScene.hasUploadId()) {
                    view.getUploadUserPortraitIdSuccess(responseScene.getUploadId(), UploadChannelType.convert(responseScene.getChannelType()), responseScene.getKey(), responseScene.getToken(), responseScene.getTimeout());
                }
            } else {
                // Any nonzero rcode reports failure with a null exception, closes the dialog, and
                // records the rejected apply with that rcode and no upload object.
                view.getUploadUserPortraitIdFail(null);
                view.dismissProgressDialog();
                //申请上传失败埋点
                UploadRds.getInstance()
                        .postUploadApply(EditMyInfoPresenter.class.getSimpleName(), null, 0, responseScene.getRcode(), "修改头像upload请求失败");
            }
        }
    }

    @Override
    public PhotoUpload getPhotoUpload() {
        return mPhotoUpload;
    }

    @Override
    public void onDestroy() {
        // isDestroy suppresses later change-info results, and clearing mPhotoUpload makes any
        // upload event still in flight stop at the null check in onUploadStateEvent.
        isDestroy = true;
        mPhotoUpload = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread per ThreadMode.MAIN; only the ONFAILED and ONSUCCESS states lead to
     * view calls, and all other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStateEvent(final UploadStateEvent event) {
        final BaseUpload baseUpload = event.getUpload();
        if (baseUpload == null) {
            return;
        }
        if (mPhotoUpload == null) {
            return;
        }
        // Events whose upload isSameUpload does not match with mPhotoUpload are dropped, so only
        // the latest queued portrait is reported.
        if (!event.isSameUpload(mPhotoUpload)) {
            return;
        }
        UploadState uploadState = event.getUploadState();
        if (uploadState == UploadState.ONFAILED) {
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/EditMyInfoPresenter");
            LogzTagUtils.e("onFailed");
            // The view update is posted rather than run inline, and view is checked again inside
            // the posted task.
            ThreadExecutor.MAIN.execute(() -> {
                if (view != null) {
                    view.uploadUserPortraitFail();
                    view.dismissProgressDialog();
                }
            });
        } else if (uploadState == UploadState.ONSUCCESS) {
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/EditMyInfoPresenter");
            LogzTagUtils.e("onSuccess");
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != view) {
                        // The id and path come from the event's upload, captured as final, not
                        // from mPhotoUpload, which may have been cleared by the time the task
                        // runs.
                        view.uploadUserPortraitSuccess(baseUpload.uploadId, baseUpload.uploadPath);
                    }
                }
            });
        }
    }

    @Override
    public void requestVoiceIdentify(long userId) {
        // A response that stalls past 20 seconds ends the stream with a TimeoutException instead
        // of waiting indefinitely.
        UserSceneWrapper.getInstance().sendITUserVoiceCardScene(userId, true)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mUserVoiceCardObserver != null) {
                            mUserVoiceCardObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mUserVoiceCardObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserVoiceCard>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/EditMyInfoPresenter$8");
                        LogzTagUtils.d("sendITUserVoiceCardScene onFailed");
                        if (view != null) {
                            // Failure passes null to onShowVoiceIdentify, the same method that
                            // receives the card on success.
                            view.onShowVoiceIdentify(null);
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> result) {
                        if (result == null || null == result.getResp()) {
                            return;
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/EditMyInfoPresenter$8");
                        LogzTagUtils.d("sendITUserVoiceCardScene onSucceed");
                        // A nonzero rcode or a missing response leads to no view call at all.
                        if (result.getResp().getRcode() == 0) {
                            if (view != null) {
                                view.onShowVoiceIdentify(result.getResp().getCard());
                            }
                        }
                    }
                });
    }

    @Override
    public void sendChangeUserInfoScene(final int sendType, final String name, final String birthday, final String country, final String province,
                                        final String city, final String job, final String company, final String school, final int height) {
        // A new observer is stored in the field on each call, so the dialog's cancel action
        // unsubscribes the request it was shown for, as long as no newer call has replaced it.
        changeUserInfoObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> result) {
                // Results that arrive after onDestroy are ignored through isDestroy.
                if (null == result || null == result.getResp() || EditMyInfoPresenter.this.isDestroy) {
                    return;
                }
                if (result.getResp().getRcode() != 0) {
                    return;
                }
                // keep the locally cached user in step with the values just sent
                User user = UserManager.INSTANCE.getMineUserInfo();
                if (user == null) {
                    return;
                }
                // The cached user takes the arguments that were sent, not fields from the
                // response, and sendType plays no part here.
                user.nickname = name;
                user.birthday = birthday;
                user.country = country;
                user.province = province;
                user.city = city;
                user.job = job;
                user.company = company;
                user.school = school;
                user.height = height;
                UserManager.INSTANCE.updateUser(user);
                LiveDataBus.get().with("sync_user_info").postValue(user);
                view.onChangeUserInfoSucceed();
            }
        };
        UserSceneWrapper.getInstance().sendITChangeUserInfoScene
                (sendType, name, birthday, country, province, city, job, company, school, height, 0)
                .bindActivityLife(view, ActivityEvent.DESTROY)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The progress dialog's cancel action unsubscribes changeUserInfoObserver,
                        // so the request's result is abandoned.
                        view.showProgressDialog(new Runnable() {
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
                        // doOnTerminate dismisses the dialog on both success and error, but not
                        // when the request is disposed, for example by the cancel action.
                        view.dismissProgressDialog();
                    }
                })
                .subscribe(changeUserInfoObserver);
    }

    @Override
    public void sendUploadUserPortraitScene(int fileType) {
        // A request that stalls past 30 seconds ends with an error; the progress dialog shown at
        // subscription is dismissed by the observer's failure or rejection paths.
        UserSceneWrapper.getInstance().sendITRequestUploadUserPortraitScene(fileType)
                .bindActivityLife(view, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (uploadUserPortraitObserver != null) {
                            uploadUserPortraitObserver.unSubscribe();
                        }
                        view.showProgressDialog(null);
                    }
                })
                .subscribe(createUploadUserPortraitObs());
    }

    @Override
    public void sendUserInfoScene(long userId) {
        // The second argument is an empty string. The result refreshes only the cached portrait
        // and country, and the observer dismisses the progress dialog even though this method
        // shows none.
        UserSceneWrapper.getInstance().sendITUserInfoScene(userId, "").bindActivityLife(view, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (userInfoObserver != null) {
                            userInfoObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createUserInfoObs());
    }
}
