/*
 * Runs a single-instance upload queue: callers add uploads, optionally saving them to storage
 * first and asking for confirmation when off Wi-Fi, the engine queues them, and run() pulls the
 * next one into the shared static AbsUploadEngine.mBaseUpload and starts it. Network scenes with
 * op 320 report back through end(), which reports failures to the listeners and calls run() again,
 * so uploads advance one after another until the engine yields none. A network state of 5 from
 * fireState reloads the stored uploads of the last user, ordered by priority and creation time.
 * The status and notification listeners are static and optional.
 */
package com.dorvinia.cylavik.uploadlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneEnd;
import com.dorvinia.cylavik.sdk.platformtools.ActivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.sdk.platformtools.db.util.RxDB;
import com.dorvinia.cylavik.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.cylavik.uploadlibrary.db.UploadStorage;
import com.dorvinia.cylavik.uploadlibrary.listener.OnNotificationUploadListener;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.listener.UploadAsyncRdsEvent;
import com.dorvinia.cylavik.uploadlibrary.model.AbsUploadEngine;
import com.dorvinia.cylavik.uploadlibrary.model.MultipleUploadPlatformEngine;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets.ITLauRequestAsyncUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets.ITLauResponseAsyncUpload;
import com.dorvinia.cylavik.uploadlibrary.utils.MsgUtil;
import com.dorvinia.cylavik.uploadlibrary.utils.UploadRds;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传管理类，上传api
 */
public class LzUploadManager extends IOnNetworkChange.Stub implements QuasaFenSceneEnd {

    /**
     * Set from ApplicationContext when the singleton is built; getContext refills it if it is
     * still null.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;
    /**
     * Assigned in getInstance before the only instance is constructed, so instance methods can use
     * it without a null check.
     */
    private static MultipleUploadPlatformEngine uploadEngine;
    /**
     * Both listeners may stay null; every call site in this class checks them before calling.
     */
    private static OnNotificationUploadListener onNotificationUploadListener;
    public static OnUploadStatusListener uploadStatusListener;
    /**
     * Built lazily by getUploadStorage over the SqliteDB singleton.
     */
    private static volatile UploadStorage uploadStorage;


    @SuppressLint("StaticFieldLeak")
    private static volatile LzUploadManager mUploadManager = null;

    /**
     * Makes run register this manager as the op 320 end listener only on its first call.
     */
    private boolean hasAddEndListener;

    /**
     * Read once when the singleton is constructed and passed to the alert dialog in
     * showNetworkedDialog.
     */
    private String title = ApplicationContext.getContext().getString(R.string.upload_alert_title);
    private String message = ApplicationContext.getContext().getString(R.string.upload_alert_msg);
    private String btnOkText = ApplicationContext.getContext().getString(R.string.confirm);
    private String btnCancelText = ApplicationContext.getContext().getString(R.string.cancel);

    private LzUploadManager() {
    }

    /**
     * 初始化AbsUploadStorage.UploadStorageBuildTable
     */
    public static AbsUploadStorage.UploadStorageBuildTable initUploadStorageBuildTable() {
        // Returns a new builder on every call; nothing is kept here.
        return new AbsUploadStorage.UploadStorageBuildTable();
    }

    public static void setOnNotificationUploadListener(OnNotificationUploadListener onNotificationUploadListener) {
        LzUploadManager.onNotificationUploadListener = onNotificationUploadListener;
    }

    public static OnNotificationUploadListener getOnNotificationUploadListener() {
        return onNotificationUploadListener;
    }

    /**
     * 初始化上传任务监听器
     */
    public static void init(@NonNull OnUploadStatusListener statusListener) {
        // Replaces any earlier listener; the field is static, so every caller shares it.
        uploadStatusListener = statusListener;
    }

    public static long getSessionUid() {
        // Holds the last non-zero uid given to reloadUploads, or 0 before any reload.
        return userId;
    }


    public BaseUpload getCurBaseUpload() {
        // The current upload lives in a static field of AbsUploadEngine that the engine and this
        // manager both read and write; it is null when nothing is current.
        return AbsUploadEngine.mBaseUpload;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static LzUploadManager getInstance() {
        if (mUploadManager == null) {
            synchronized (LzUploadManager.class) {
                if (mUploadManager == null) {
                    context = ApplicationContext.getContext();
                    uploadEngine = new MultipleUploadPlatformEngine();

                    // EventBus throws if a subscriber registers twice, so the isRegistered check
                    // keeps this idempotent.
                    if (!EventBus.getDefault().isRegistered(UploadRds.getInstance())) {
                        EventBus.getDefault().register(UploadRds.getInstance());
                    }
                    return mUploadManager = new LzUploadManager();
                }
            }
        }
        return mUploadManager;
    }

    /**
     * 重置所有未上传完的广播
     */
    public synchronized void reloadUploads(final long uid) {
        // A uid of 0 is ignored completely: userId keeps its value and nothing is stopped.
        if (uid == 0) {
            return;
        }
        userId = uid;
        Logz.tag("AsyncUpload").i("LzUploadManager reloadUploads");
        // The current upload is stopped before the stored list is read, so it stays stopped even
        // when getData below returns null.
        stop();

        RxDB.getDBData(new RxDB.RxGetDBDataListener<List<BaseUpload>>() {
            @Override
            public List<BaseUpload> getData() {
                // Off Wi-Fi the reload yields null and onSucceed adds nothing.
                if (!ConnectivityUtils.isWIFI(ApplicationContext.getContext())) {
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/LzUploadManager$2");
                    LogzUtils.d("LzUploadManager reloadUploads return");
                    return null;
                }
                // initPauseStatus runs before getUploads, so the list read back already reflects
                // its changes.
                getUploadStorage().initPauseStatus();
                List<BaseUpload> uploads = getUploadStorage().getUploads(uid);
                // An empty list is turned into null, which onSucceed treats as nothing to add.
                if (uploads.isEmpty()) {
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/LzUploadManager$2");
                    LogzUtils.d("LzUploadManager list empty!");
                    return null;
                }
                // compare returns -1 only when o1 has a smaller priority, or an equal priority and
                // an earlier createTime; e.g. priority 1 against 2 gives -1, and every other case
                // gives 0.
                Collections.sort(uploads, new Comparator<BaseUpload>() {
                    @Override
                    public int compare(BaseUpload o1, BaseUpload o2) {
                        // 优先级数值小的在前
                        if (o1.priority < o2.priority) {
                            return -1;
                        } else if (o1.priority == o2.priority) {
                            // 优先级相同，按照时间顺序启动
                            if (o1.createTime < o2.createTime) {
                                return -1;
                            }
                        }
                        return 0;
                    }
                });
                for (BaseUpload u : uploads) {
                    LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/LzUploadManager$2");
                    LogzUtils.d("LzUploadManager sort list=%s", u.toString());
                }
                return uploads;
            }

            @Override
            public void onSucceed(List<BaseUpload> data) {
                if (data != null) {
                    for (BaseUpload u : data) {
                        // Uploads are already stored and Wi-Fi was checked in getData, so they go
                        // straight to addUpload without a new insert or prompt.
                        add(u, false, false, false);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 放到等待队列队头并开始上传，first为true时先清空等待队列
     */
    public synchronized void addFirst(BaseUpload baseUpload, boolean first) {
        // Acts only when the engine's getNeedUpload returns null for this upload; otherwise the
        // call does nothing.
        if (baseUpload != null && uploadEngine.getNeedUpload(baseUpload) == null) {
            Logz.tag("AsyncUpload").i("LzUploadManager addFirst, uploadId=%d", baseUpload.uploadId);
            if (first) {
                // With first set, the engine's queue is cleared before this upload is put at its
                // head.
                uploadEngine.removeAll();
            }
            // The status is set to 1 and persisted through replaceUpload before the upload is
            // queued.
            baseUpload.uploadStatus = 1;
            baseUpload.replaceUpload();
            // 放到队头
            getUploadWaitingQueue().addFirst(baseUpload);
            // run starts the head upload unless the current one has status 2.
            run();
            if (onNotificationUploadListener != null) {
                onNotificationUploadListener.removeFailedUpload(baseUpload);
            }
        }
    }

    /**
     * Convenience overload that always saves the upload to storage first.
     */
    public synchronized void add(BaseUpload baseUpload, boolean requireWifi, boolean needConfirm) {
        add(baseUpload, requireWifi, needConfirm, true);
    }

    public synchronized void add(BaseUpload baseUpload, boolean requireWifi, boolean needConfirm, boolean isAddStorage) {
        if (baseUpload != null) {
            Logz.tag("AsyncUpload").i("LzUploadManager add  checkNetwork=%s,reset=%s,upload=%s,isAddStorage=%b", requireWifi, needConfirm, baseUpload.toString(), isAddStorage);
        }
        // The upload is inserted and read back by its new localId, so the object passed on is the
        // stored copy, not the caller's instance.
        if (isAddStorage) {
            long localId = getUploadStorage().addUpload(baseUpload);
            baseUpload = getUploadStorage().getUploadById(localId);
        }
        // When Wi-Fi is required but absent, nothing is queued here; checkConnectivity either
        // shows a confirm dialog or a toast, while any storage insert above has already happened.
        if (requireWifi && !ConnectivityUtils.isWIFI(ApplicationContext.getContext())) {
            checkConnectivity(baseUpload, needConfirm);
        } else {
            addUpload(baseUpload);
        }
    }

    public synchronized void addUpload(BaseUpload baseUpload) {
        Logz.tag("AsyncUpload").i("LzUploadManager add upload = " + baseUpload);
        // Listeners and run fire only when enqueue returns true; on false nothing else happens.
        if (uploadEngine.enqueue(baseUpload)) {
            if (uploadStatusListener != null) {
                uploadStatusListener.onPending(baseUpload);
            }
            if (onNotificationUploadListener != null) {
                onNotificationUploadListener.removeFailedUpload(baseUpload);
            }
            run();
        }
    }


    private static long userId;

    public synchronized void run() {
        try {
            // This flag is per instance, but only one instance exists, so the listener is added
            // once.
            if (!hasAddEndListener) {
                hasAddEndListener = true;
                LZNetCore.getNetSceneQueue().addNetSceneEndListener(320, this);
            }
            Logz.tag("AsyncUpload").i("LzUploadManager run threadId=%s", Thread.currentThread().getName());
            // While the current upload has status 2, run returns without fetching another one.
            if (AbsUploadEngine.mBaseUpload != null && AbsUploadEngine.mBaseUpload.uploadStatus == 2) {
                Logz.tag("AsyncUpload").e("LzUploadManager run return! id=%s", AbsUploadEngine.mBaseUpload.localId);
                return;
            }
            // The fetched upload is read back from AbsUploadEngine.mBaseUpload rather than from a
            // return value.
            uploadEngine.fetchNextUpload();
            if (AbsUploadEngine.mBaseUpload != null) {
                Logz.tag("AsyncUpload").i("LzUploadManager run fetchNextUpload upload = " + uploadEngine);
                if (onNotificationUploadListener != null) {
                    onNotificationUploadListener.refreshUploadingNotification(getUploadWaitingQueue(), AbsUploadEngine.mBaseUpload, true, 0);
                }
                startUpload();
            } else {
                Logz.tag("AsyncUpload").e("LzUploadManager run return mBaseUpload null!");
                if (onNotificationUploadListener != null) {
                    onNotificationUploadListener.showFinishNotification(getUploadWaitingQueue());
                }
            }
        } catch (Exception e) {
            // On an exception with a current upload, an event with code -98 is posted, the failure
            // is reported with false as the second argument (end passes true) and the upload is
            // deleted; run is not called again here.
            Logz.tag("AsyncUpload").e(e);
            if (getCurBaseUpload() != null) {
                EventBus.getDefault().post(new UploadAsyncRdsEvent(getCurBaseUpload().uploadId, -98, e.getMessage()));
                if (uploadStatusListener != null
                        && AbsUploadEngine.mBaseUpload != null) {
                    uploadStatusListener.onFailed(AbsUploadEngine.mBaseUpload, false, e.getMessage());
                    uploadStatusListener.onComplete(AbsUploadEngine.mBaseUpload);
                }
                if (AbsUploadEngine.mBaseUpload != null) {
                    AbsUploadEngine.mBaseUpload.deleteUpload();
                }
            }
        }

    }

    public synchronized void stop() {
        Logz.tag("AsyncUpload").i("LzUploadManager stop");
        // Passes the current upload, which may be null.
        uploadEngine.stop(AbsUploadEngine.mBaseUpload);
        if (onNotificationUploadListener != null) {
            onNotificationUploadListener.refresh();
        }
    }

    private void startUpload() {
        // Starts only a current upload whose status is not 4 and whose type is not 1; one with
        // uploadId 0 gets resetUpload(true) instead of onStart and upload.
        if (AbsUploadEngine.mBaseUpload != null && AbsUploadEngine.mBaseUpload.uploadStatus != 4 && AbsUploadEngine.mBaseUpload.type != 1) {
            Logz.tag("AsyncUpload").i("LzUploadManager startUpload mBaseUpload=%s", AbsUploadEngine.mBaseUpload);
            if (AbsUploadEngine.mBaseUpload.uploadId != 0) {
                if (uploadStatusListener != null) {
                    uploadStatusListener.onStart(AbsUploadEngine.mBaseUpload);
                }
                uploadEngine.upload(AbsUploadEngine.mBaseUpload);
            } else {
                AbsUploadEngine.mBaseUpload.resetUpload(true);
            }
        }
    }

    public synchronized void pause(BaseUpload baseUpload) {
        if (baseUpload != null) {
            Logz.tag("AsyncUpload").i("LzUploadManager pause, uploadid=%d", baseUpload.uploadId);
        }
        // Only the current upload can be paused, matched by uploadId; a request for any other
        // upload is silently ignored.
        if (AbsUploadEngine.mBaseUpload != null && baseUpload != null && AbsUploadEngine.mBaseUpload.uploadId == baseUpload.uploadId) {
            uploadEngine.pause(AbsUploadEngine.mBaseUpload);
            if (uploadStatusListener != null) {
                uploadStatusListener.onPause(AbsUploadEngine.mBaseUpload);
            }
            if (onNotificationUploadListener != null) {
                onNotificationUploadListener.removeUploading();
            }
        }
    }

    public synchronized void cancel(BaseUpload baseUpload, boolean delete) {
        if (baseUpload == null) {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/LzUploadManager");
            LogzUtils.d("chqUpload LzUploadManager cancel null data");
            return;
        }
        Logz.tag("AsyncUpload").i("LzUploadManager cancel upload = " + baseUpload);
        // When the ids match, the engine gets its own current instance rather than the caller's
        // copy; the listeners still receive the caller's object in both branches.
        if (AbsUploadEngine.mBaseUpload != null && baseUpload != null && AbsUploadEngine.mBaseUpload.uploadId == baseUpload.uploadId) {
            uploadEngine.cancel(AbsUploadEngine.mBaseUpload, delete);
            Logz.tag("AsyncUpload").i("LzUploadManager cancel uploadEngine.mBaseUpload");
        } else {
            uploadEngine.cancel(baseUpload, delete);
        }
        if (onNotificationUploadListener != null) {
            onNotificationUploadListener.refresh();
        }
        if (uploadStatusListener != null) {
            uploadStatusListener.onCancel(baseUpload, delete);
        }
    }

    public synchronized void remove(BaseUpload baseUpload) {
        Logz.tag("AsyncUpload").i("LzUploadManager remove");
        // Unlike cancel, this sends no listener or notification callbacks.
        uploadEngine.removeUpload(baseUpload);
    }

    private void checkConnectivity(final BaseUpload upload, final boolean reset) {
        // Connected but off Wi-Fi: the dialog opens 500 ms later on the main handler; with no
        // connection only a toast is shown and the upload is not queued.
        if (ConnectivityUtils.isConnect(ApplicationContext.getContext())) {
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNetworkedDialog(upload, reset);
                }
            }, 500L);
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.upload_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showNetworkedDialog(BaseUpload upload, boolean reset) {
        HashMap<String, Object> requestsBundle = new HashMap<>();
        requestsBundle.put("upload", upload);
        requestsBundle.put("reset", reset);
        // Alert dialog 5 gets the upload and the reset flag under the keys "upload" and "reset".
        ApplicationContext.getContext().startActivity(ActivityUtils.intentForShowAlertDialogActivity(ApplicationContext.getContext(), 5, requestsBundle, title, message, btnOkText, btnCancelText));
    }

    public Context getContext() {
        if (context == null) {
            context = ApplicationContext.getContext();
        }
        return context;
    }

    public LinkedList<BaseUpload> getUploadWaitingQueue() {
        return uploadEngine.getUploadWaitingQueue();
    }

    public UploadStorage getUploadStorage() {
        if (uploadStorage == null) {
            uploadStorage = new UploadStorage(SqliteDB.getInstance());
        }
        return uploadStorage;
    }


    @Override
    public void end(int errType, int errCode, String errorMsg, QuasaFenSceneBase scene) {
        Logz.tag("AsyncUpload").i("LzUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s，mAsyncUploadScene=%s,mCancelAsyncUploadScene=%s,ThreadId=%s", errType, errCode, errorMsg, scene, scene, scene, Thread.currentThread().getName());
        if (scene == null) {
            return;
        }
        // An errCode of -1 is logged again at debug level.
        if (errCode == -1) {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/LzUploadManager");
            LogzUtils.d("LzUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s，mAsyncUploadScene=%s,mCancelAsyncUploadScene=%s,ThreadId=%s", errType, errCode, errorMsg, scene, scene, scene, Thread.currentThread().getName());
        }
        if (scene.getOp() == 320) {
            // Failure means errType is neither 0 nor 4, or errCode is at least 246; e.g. errType 0
            // with errCode 250 fails, while errType 4 with errCode 0 takes the success branch.
            if ((errType != 0 && errType != 4) || errCode >= 246) {
                // The cast and event post sit in their own try so that a failure there still lets
                // the listeners be told and the upload be deleted.
                try {
                    ITLauRequestAsyncUpload request = (ITLauRequestAsyncUpload) scene.reqResp.getRequest();
                    EventBus.getDefault().post(new UploadAsyncRdsEvent(request.uploadId, errType, errCode, -1, -1, 0, errorMsg, request.size));
                } catch (Exception e) {
                }
                if (uploadStatusListener != null && AbsUploadEngine.mBaseUpload != null) {
                    uploadStatusListener.onFailed(AbsUploadEngine.mBaseUpload, true, MsgUtil.getErrorMsg(errType, errCode, errorMsg));
                    uploadStatusListener.onComplete(AbsUploadEngine.mBaseUpload);
                }
                if (AbsUploadEngine.mBaseUpload != null) {
                    AbsUploadEngine.mBaseUpload.deleteUpload();
                }
            } else {
                ((ITLauResponseAsyncUpload) scene.reqResp.getResponse()).pbResp.getRcode();
            }
            run();
        }
    }


    @Override
    public void fireState(int state) throws RemoteException {
        Logz.tag("AsyncUpload").i("LzUploadManager fireState state=%s,isWifi=%s", state, ConnectivityUtils.isWIFI(ApplicationContext.getContext()));
        if (state == 5) {
            reloadUploads(userId);
        }
    }
}
