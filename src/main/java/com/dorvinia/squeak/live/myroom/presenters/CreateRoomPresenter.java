/*
 * Lets a user pick a cover image, upload it and then create a party room, reporting each step back
 * to the view. uploadPartyImage resolves the picked Uri to a file, reads the whole file into a
 * ByteString and sends it through CommonSceneWrapper. A successful upload stores the returned URL,
 * which requestCreateRoom later sends along with the room's texts. A room counts as created only
 * after a follow-up A/B-testing version request for the new party id also succeeds; if that
 * request fails, the new party is closed and the view is told creation failed. Each network result
 * is observed on the Android main thread.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.components.ICreateRoomComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/**
 * Holds the uploaded-image state between calls, so uploadPartyImage has to finish before
 * requestCreateRoom for the new room to carry a cover URL.
 */
public class CreateRoomPresenter implements ICreateRoomComponent.IPresenter {
    /**
     * Set once in the constructor; the upload, A/B-test and close-room paths check it for null
     * before use.
     */
    ICreateRoomComponent.IView mIView;
    /*获取标签列表请求*/
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyTags>> mGetPartyTagsObserver;
    /**
     * Each kind of request keeps its latest observer in a field of its own, assigned inline as the
     * argument to subscribe.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCreateParty>> mCreatePartyObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCloseParty>> closePartyObserver;
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseCommonUpload>> uploadPartyImageObserver;
    /**
     * URL from the last successful upload, or whatever setUploadImageUrl stored; empty until then.
     * It is sent with the create request, and whether it is non-empty is the boolean passed to
     * createRoomSuccess and createRoomFail.
     */
    String mUploadImageUrl = "";
    /**
     * Only stored and returned through its getter and setter; nothing else in this class reads it.
     */
    String mUploadImagePath = "";
    /**
     * File of the last picked image; cleanCache deletes it at the next pick and in onDestroy.
     */
    private File mUploadTempFile = null;

    /**
     * Non-null only while upload is reading a file. upload closes it and sets it back to null in
     * its finally block, and a non-null value makes upload refuse a new file.
     */
    private RandomAccessFile mInputStream;

    public CreateRoomPresenter(ICreateRoomComponent.IView iView) {
        mIView = iView;
    }

    @Override
    @SuppressLint("CheckResult")
    public void uploadPartyImage(Context context, Uri uri) {
        // upload dismisses this dialog on each failure return and on each server answer that
        // carries a response.
        if (mIView != null) {
            mIView.showProgressDialog(null);
        }

        // Deletes the previous pick's file, if any, before mUploadTempFile is replaced by the new
        // one.
        cleanCache();

        // PhotoUtil turns the picked Uri into a filesystem path so the bytes can be read through
        // RandomAccessFile.
        String photoPath = PhotoUtil.getImageAbsolutePath(context, uri);
        mUploadTempFile = new File(photoPath);
        upload(mUploadTempFile);
    }

    @Override
    public String getUploadImagePath() {
        return mUploadImagePath;
    }

    @Override
    public void setUploadImagePath(String imagePath) {
        mUploadImagePath = imagePath;
    }

    @Override
    public String getUploadImageUrl() {
        return mUploadImageUrl;
    }

    @Override
    public void setUploadImageUrl(String imageUrl) {
        mUploadImageUrl = imageUrl;
    }

    @Override
    public void onDestroy() {
        // Removes the last picked file and closes any read stream still held.
        cleanCache();

        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (IOException e) {
            LogzTagUtils.e(e);
        }
    }

    private void cleanCache() {
        // Delete errors are only logged, so this cleanup does not throw to its caller.
        if (null != mUploadTempFile) {
            try {
                if (mUploadTempFile.exists()) {
                    mUploadTempFile.delete();
                }
            } catch (Exception e) {
                LogzTagUtils.e(e.toString());
            }
        }
    }

    @Override
    public void requestTagList() {
        // Requests the party tag list with a 30-second timeout; results are handled on the main
        // thread.
        PartySceneWrapper.getInstance().sendITRequestGetPartyTags()
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetPartyTagsObserver != null)
                            mGetPartyTagsObserver.unSubscribe();
                    }
                })
                .subscribe(mGetPartyTagsObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyTags>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        mIView.showTagFail();
                        // A failed request both marks the tag area as failed and shows the
                        // no-network toast.
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyTags> sceneResult) {
                        if (null != sceneResult && null != sceneResult.getResp()) {
                            ZYPartyBusinessPtlbuf.ResponseGetPartyTags resp = sceneResult.getResp();
                            // Any server prompt is handed to PromptUtil whatever the rcode, before
                            // the result is judged.
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            // Tags are shown only for rcode 0 with at least one tag item; an empty
                            // tag list counts as a failure.
                            if (resp.getRcode() == 0 && resp.getTagItemsCount() > 0) {
                                mIView.showTagList(resp.getTagItemsList());
                            } else {
                                mIView.showTagFail();
                            }
                        }
                    }

                });
    }

    @Override
    public void requestCreateRoom(String name, String introduce, String notice, String tagsName) {
        // mUploadImageUrl is read when the request is built, so an upload that finishes afterwards
        // does not change this request.
        PartySceneWrapper.getInstance().sendITRequestCreateParty(name, introduce, notice, tagsName, mUploadImageUrl)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mCreatePartyObserver != null)
                            mCreatePartyObserver.unSubscribe();
                    }
                })
                .subscribe(mCreatePartyObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCreateParty>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // The second argument tells the view whether a cover image URL is already
                        // held.
                        mIView.createRoomFail(ResUtil.getString(R.string.common_no_net_hint), !TextUtils.isEmpty(mUploadImageUrl));
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseCreateParty> sceneResult) {
                        if (null != sceneResult && null != sceneResult.getResp()) {
                            ZYPartyBusinessPtlbuf.ResponseCreateParty resp = sceneResult.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            // Rcode 0 and rcode 1 are handled alike: with party info present, the
                            // room goes on to the A/B-testing check. Any other rcode, for example
                            // 2, falls to the failure branch below.
                            if (resp.getRcode() == 0 && null != resp.getPartyBaseInfo()) {
                                requestABTest(PartyBaseInfo.transformProtocol(resp.getPartyBaseInfo()));
                            } else if (resp.getRcode() == 1 && null != resp.getPartyBaseInfo()) {
                                requestABTest(PartyBaseInfo.transformProtocol(resp.getPartyBaseInfo()));
                            } else {
                                // The server's prompt message is preferred as the failure text;
                                // without a prompt a fixed Chinese message is used.
                                if (resp.hasPrompt()) {
                                    mIView.createRoomFail(resp.getPrompt().getMsg(), !TextUtils.isEmpty(mUploadImageUrl));
                                } else {
                                    mIView.createRoomFail("房间创建失败", !TextUtils.isEmpty(mUploadImageUrl));
                                }
                            }
                        }
                    }

                });
    }

    private void requestABTest(PartyBaseInfo partyBaseInfo) {
        // With no party info the method returns and the view gets no callback from this path.
        if (partyBaseInfo == null) {
            return;
        }
        // Sends the new party id with the fixed argument 2; creation success or failure is
        // reported only from the observer built by createABTestInfoObs.
        PartySceneWrapper.getInstance().sendRequestGetABTestingVersion(2, partyBaseInfo.getPartyId())
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(createABTestInfoObs(partyBaseInfo));
    }

    /**
     * A new observer is built per call and captures partyInfo, so a failed check closes exactly
     * the party that was just created.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>> createABTestInfoObs(final PartyBaseInfo partyInfo) {
        return new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                LogzTagUtils.d("createABTestInfoObs onFailed:" + e);
                // A failed check rolls back the creation by closing the party; the view hears of
                // the failure from requestCloseRoom's callbacks, not from here.
                requestCloseRoom(partyInfo.getPartyId());
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> sceneResult) {
                LogzTagUtils.d("createABTestInfoObs onSucceed");
                if (mIView != null) {
                    // Only rcode 0 counts as success; any other rcode reports failure without
                    // closing the party.
                    if (null != sceneResult && null != sceneResult.getResp() && sceneResult.getResp().getRcode() == 0) {
                        mIView.createRoomSuccess(partyInfo, !TextUtils.isEmpty(mUploadImageUrl));
                    } else {
                        mIView.createRoomFail(ResUtil.getString(R.string.common_no_net_hint), !TextUtils.isEmpty(mUploadImageUrl));
                    }
                }
            }
        };
    }

    /**
     * Called only as the rollback step of room creation, so both of its outcomes report creation
     * failure to the view.
     */
    private void requestCloseRoom(long partyId) {
        PartySceneWrapper.getInstance().sendITRequestCloseParty(partyId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (closePartyObserver != null) {
                            closePartyObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(closePartyObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCloseParty>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        if (mIView != null) {
                            mIView.createRoomFail(ResUtil.getString(R.string.common_no_net_hint), !TextUtils.isEmpty(mUploadImageUrl));
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseCloseParty> closePartyResponse) {
                        if (mIView != null) {
                            // Even a successful close ends in createRoomFail, because the room the
                            // user asked for no longer exists.
                            mIView.createRoomFail(ResUtil.getString(R.string.common_no_net_hint), !TextUtils.isEmpty(mUploadImageUrl));
                        }
                    }
                });
    }

    private void upload(File file) {
        // Fails at once for a null or missing file, and also while mInputStream is non-null, which
        // means another read has not finished.
        if (file == null || !file.exists() || null != mInputStream) {
            if (mIView != null) {
                mIView.dismissProgressDialog();
                mIView.uploadPartyImageFail();
            }
            return;
        }
        // The whole file is read in one go: size bytes starting from offset 0.
        int size = (int) file.length();
        String filePath = file.getPath();

        ByteString imageByteString = null;

        try {
            try {
                if (null == mInputStream) {
                    mInputStream = new RandomAccessFile(filePath, "r");
                }
                byte[] bytes = IOUtils.getBytesFromInputStream(mInputStream, 0, size);
                // A null or zero-length read leaves imageByteString null, which the check after
                // the finally block turns into an upload failure.
                if (null != bytes && bytes.length > 0) {
                    imageByteString = ByteString.copyFrom(bytes);
                }

            } catch (Exception e) {
                LogzTagUtils.e(e);
                if (mIView != null) {
                    mIView.dismissProgressDialog();
                    mIView.uploadPartyImageFail();
                }
            }
        } finally {
            // Closing and clearing the stream here, whether the read worked or not, is what lets
            // the next upload pass the guard at the top.
            try {
                if (null != mInputStream) {
                    mInputStream.close();
                    mInputStream = null;
                }
            } catch (IOException e) {
                LogzTagUtils.e(e);
            }
        }
        if (null == imageByteString) {
            if (mIView != null) {
                mIView.dismissProgressDialog();
                mIView.uploadPartyImageFail();
            }
            return;
        }

        // The bytes go out with the fixed upload code 24; room creation later uses the URL
        // returned here, not the local file.
        CommonSceneWrapper.getInstance().sendITRequestCommonUpload(24, imageByteString)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (uploadPartyImageObserver != null)
                            uploadPartyImageObserver.unSubscribe();
                    }
                })
                .subscribe(uploadPartyImageObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseCommonUpload>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        if (mIView != null) {
                            mIView.dismissProgressDialog();
                            mIView.uploadPartyImageFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseCommonUpload> sceneResult) {
                        // If the result or its response is null, neither branch runs and no view
                        // method is called.
                        if (null != sceneResult && null != sceneResult.getResp()) {
                            ZYCommonBusinessPtlbuf.ResponseCommonUpload responsePartyImage = sceneResult.getResp();
                            if (responsePartyImage.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(responsePartyImage.getPrompt());
                            }
                            // Success needs both rcode 0 and a non-empty URL; rcode 0 with an
                            // empty URL is still reported as a failure.
                            if (responsePartyImage.getRcode() == 0 && !TextUtils.isEmpty(responsePartyImage.getUrl())) {
                                mUploadImageUrl = responsePartyImage.getUrl();
                                if (mIView != null) {
                                    mIView.dismissProgressDialog();
                                    mIView.uploadPartyImageSuccess(mUploadImageUrl);
                                }
                            } else {
                                if (mIView != null) {
                                    mIView.dismissProgressDialog();
                                    mIView.uploadPartyImageFail();
                                }
                            }
                        }
                    }
                });
    }
}
