/*
 * Polls the server for the outcome of an upload that went to a third-party platform, and turns the
 * answer into upload-manager and listener actions. The constructor registers on the default
 * EventBus and installs the request/response pair. dispatch copies uploadId, platform and hash
 * from the model into the request and sends it, naming this scene as the response handler.
 * onResponse reads the rcode and then finishes the upload, reroutes it to platform 1, deletes it,
 * or schedules another dispatch through the trigger. A SyncQueryEvent cuts a scheduled wait short,
 * and isWait and mRetryTimes carry state from one round to the next.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene;

import com.google.protobuf.ByteString;
import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.MultiDispatchState;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.Trigger;
import com.dorvinia.cylavik.sdk.platformtools.TriggerExecutor;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadResultCheckRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.ThirdUploadQueryModel;
import com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets.ITLauRequestLauQueryThirdUploadResult;
import com.dorvinia.cylavik.uploadlibrary.network.scene.reqresp.ITReqRespQueryThirdUploadResult;
import com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets.ITLauResponseQueryThirdUploadResult;
import com.dorvinia.cylavik.uploadlibrary.network.upload.SyncQueryEvent;
import com.dorvinia.cylavik.uploadlibrary.utils.MsgUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ITRequestQueryThirdUploadResultScene extends QuasaFenSceneBase implements ResponseHandle {

    /**
     * Registering here lets SyncQueryEvent reach onEvent for the scene's whole life; onResponse
     * unregisters on rcode 0, on rcodes 2 to 4, and once network retries run out.
     */
    public ITRequestQueryThirdUploadResultScene(ThirdUploadQueryModel thirdUploadQueryModel) {
        EventBus.getDefault().register(this);
        this.thirdUploadQueryModel = thirdUploadQueryModel;
        setReqResp(new ITReqRespQueryThirdUploadResult());
    }

    /**
     * True only from the moment onResponse schedules a delayed requery until the next dispatch
     * clears it; handleQuery acts only while it is set.
     */
    private boolean isWait = false;

    /**
     * Runs dispatch when a delay set with trigger.delayed expires; onResponse schedules it both
     * for the server-requested wait and for the fixed network-error retry.
     */
    private Trigger trigger = new Trigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene$1");
            LogzUtils.d("QiniuQuery trigger");
            dispatch();
            return true;
        }
    }, false);

    /**
     * Runs on the main thread and ignores a null event; otherwise it has an effect only when a
     * requery is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncQueryEvent event) {
        if (event == null) {
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene");
        LogzTagUtils.i((Object) "QiniuQuery handleQuery");
        handleQuery();
    }

    private void handleQuery() {
        // Cancelling before dispatching keeps the scheduled run from sending a second query; with
        // no pending wait the event is dropped, so it never starts a query that was not scheduled.
        if (isWait && trigger != null) {
            // a delayed query is pending: run it now instead of waiting
            trigger.cancel();
            dispatch();
        }
    }

    /**
     * Returns EOk unconditionally, so this scene never refuses a request at the security check.
     */
    @Override
    protected MultiDispatchState checkSecurity(ITReqResp itReqResp) {
        return MultiDispatchState.EOk;
    }

    /**
     * Integer.MAX_VALUE means this scene sets no practical limit.
     */
    @Override
    protected int getSecurityLimit() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int dispatch() {
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene");
        LogzUtils.d("QiniuQuery dispatch");
        // Cleared first, so a SyncQueryEvent that arrives from now on cannot cause a second
        // dispatch.
        isWait = false;
        ITLauRequestLauQueryThirdUploadResult request = (ITLauRequestLauQueryThirdUploadResult) reqResp.getRequest();
        // Returns -1 without sending when there is no model or no baseUpload, and the request
        // stays unfilled.
        if (thirdUploadQueryModel == null || thirdUploadQueryModel.baseUpload == null) {
            return -1;
        }
        request.uploadId = thirdUploadQueryModel.baseUpload.uploadId;
        request.platform = thirdUploadQueryModel.baseUpload.platform;
        request.hash = thirdUploadQueryModel.hash;
        // Returns whatever sendRequest reports; onResponse gets the reply because this scene is
        // passed as the handler.
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    /**
     * Set once in the constructor; it supplies the request fields and the BaseUpload that every
     * outcome acts on.
     */
    private final ThirdUploadQueryModel thirdUploadQueryModel;

    @Override
    public void onResponse(int requestId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene");
        LogzUtils.e("QiniuQuery errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        BaseUpload uploadInfo = thirdUploadQueryModel.baseUpload;
        // errType 0 and 4 are the only values treated as carrying a response; every other errType
        // goes to the network-retry branch below.
        if ((errType == 0 || errType == 4) && itReqResp != null) {
            ITLauResponseQueryThirdUploadResult scene = ((ITLauResponseQueryThirdUploadResult) itReqResp.getResponse());
            LauUpload.ResponseLauQueryThirdUploadResult result = scene.pbResp;
            if (result != null) {
                int rcode = result.getRcode();
                // Reports each parsed answer with its rcode and cost; uploadId and size fall back
                // to 0 when there is no baseUpload.
                EventBus.getDefault().post(new UploadResultCheckRdsEvent(thirdUploadQueryModel.baseUpload == null ? 0L : thirdUploadQueryModel.baseUpload.uploadId, errType, errCode, rcode, result.getCost(), errMsg, thirdUploadQueryModel.baseUpload == null ? 0L : thirdUploadQueryModel.baseUpload.size));
                LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene");
                LogzUtils.e("QiniuQuery rcode=%s", rcode);
                switch (rcode) {
                    case 0:
                        // upload confirmed
                        ByteString extra = result.getExtra();
                        // Only this case resets the network retry counter.
                        mRetryTimes = 0;
                        setUploadSuccessState(uploadInfo, extra);
                        // Unregistering ends sync handling for this scene once the upload is
                        // finished.
                        EventBus.getDefault().unregister(this);
                        if (LzUploadManager.uploadStatusListener != null) {
                            LzUploadManager.uploadStatusListener.onComplete(uploadInfo);
                        }
                        Logz.tag("AsyncUpload").i((Object) ("QiniuQuery rcode = 0, onComplete upload = " + uploadInfo));
                        break;
                    case 5:
                        // switch to the LiZhi upload platform (platform 1) and upload again
                        if (uploadInfo.platform != 1L) {
                            Logz.tag("AsyncUpload").i((Object) "QiniuQuery Change LiZhi Upload");
                            uploadInfo.platform = 1L;
                            uploadInfo.uploadStatus = 0;
                            uploadInfo.currentSize = 0;
                            uploadInfo.replaceUpload();
                            LzUploadManager.getInstance().remove(uploadInfo);
                            LzUploadManager.getInstance().addFirst(uploadInfo, false);
                            if (LzUploadManager.uploadStatusListener != null) {
                                LzUploadManager.uploadStatusListener.onRetry(uploadInfo, 1, true);
                            }

                        }
                        break;
                    // rcodes 2, 3 and 4 are final: the listener gets onFailed with false and then
                    // onComplete, the upload record is deleted, and the scene unregisters.
                    case 2:
                    case 3:
                    case 4:
                        if (LzUploadManager.uploadStatusListener != null && uploadInfo != null) {
                            LzUploadManager.uploadStatusListener.onFailed(uploadInfo, false, MsgUtil.getErrorMsg(errType, errCode, errMsg));
                            LzUploadManager.uploadStatusListener.onComplete(uploadInfo);
                        }
                        if (uploadInfo != null) {
                            uploadInfo.deleteUpload();
                        }
                        EventBus.getDefault().unregister(this);
                        break;
                    case 1:
                        // result not ready yet: query again after the delay given by the server
                        isWait = true;
                        // The server's delay is multiplied by 1000, so a delay of 3 becomes 3000,
                        // the same scale as the fixed 5 * 1000 network retry.
                        trigger.delayed(result.getDelay() * 1000);
                        uploadInfo.checkUpload();
                        if (LzUploadManager.uploadStatusListener != null) {
                            LzUploadManager.uploadStatusListener.onCheck(uploadInfo);
                        }
                        break;
                    // Any other rcode produces only the report event above, and no requery is
                    // scheduled.
                    default:
                        break;
                }
            } else {
                // A reply without a protobuf body is reported with rcode -1 and cost 0, and no
                // requery follows.
                EventBus.getDefault().post(new UploadResultCheckRdsEvent(thirdUploadQueryModel.baseUpload == null ? 0L : thirdUploadQueryModel.baseUpload.uploadId, errType, errCode, -1, 0, errMsg, thirdUploadQueryModel.baseUpload == null ? 0L : thirdUploadQueryModel.baseUpload.size));

            }
        } else {
            EventBus.getDefault().post(new UploadResultCheckRdsEvent(thirdUploadQueryModel.baseUpload == null ? 0L : thirdUploadQueryModel.baseUpload.uploadId, errType, errCode, -1, 0, errMsg, thirdUploadQueryModel.baseUpload == null ? 0L : thirdUploadQueryModel.baseUpload.size));
            // The counter goes up before the check, so failures 1 to 3 each wait 5 * 1000 and
            // query again, while the fourth failure with no rcode 0 in between gives up.
            mRetryTimes++;
            if (mRetryTimes <= 3) {
                LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene");
                LogzUtils.e("QiniuUploadManager ITRequestQueryThirdUploadResultScene onresponse net error mRetryTimes =%s", mRetryTimes);
                isWait = true;
                trigger.delayed(5 * 1000);
                if (LzUploadManager.uploadStatusListener != null) {
                    LzUploadManager.uploadStatusListener.onRetry(uploadInfo, mRetryTimes, false);
                }
            } else {
                if (LzUploadManager.uploadStatusListener != null && uploadInfo != null) {
                    // Unlike the rcode 2 to 4 case, this failure passes the current Wi-Fi state
                    // from ConnectivityUtils.
                    LzUploadManager.uploadStatusListener.onFailed(uploadInfo, ConnectivityUtils.isWIFI(ApplicationContext.getContext()), MsgUtil.getErrorMsg(errType, errCode, errMsg));
                    LzUploadManager.uploadStatusListener.onComplete(uploadInfo);
                }
                if (uploadInfo != null) {
                    uploadInfo.deleteUpload();
                }
                EventBus.getDefault().unregister(this);
            }
        }
        // Runs after whichever branch was taken, including those that only schedule a retry.
        SceneEndHandler.end(errType, errCode, errMsg, this);
    }


    /**
     * Marks the record as successful, then calls both onSuccess overloads; the second one also
     * receives the extra bytes from the response.
     */
    private void setUploadSuccessState(BaseUpload uploadInfo, ByteString extra) {
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/ITRequestQueryThirdUploadResultScene");
        LogzUtils.e("Qiniu UploadSuccess  UploadId =%s ", uploadInfo.uploadId);
        uploadInfo.successUpload();
        if (LzUploadManager.uploadStatusListener != null) {
            LzUploadManager.uploadStatusListener.onSuccess(uploadInfo);
            LzUploadManager.uploadStatusListener.onSuccess(uploadInfo, extra);
        }
    }

    /**
     * Counts network-failure retries; onResponse compares it with 3, and only rcode 0 resets it.
     */
    private int mRetryTimes;

}
