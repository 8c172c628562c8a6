/*
 * Holds the shared state machine for an upload task. Callers and subclasses request a
 * TransferState through updateState, which accepts it only from listed predecessor states, then
 * notifies the state listener and runs a matching internal hook that subclasses override. pause
 * and resume set the IS_EXIT flag and drop further requests while it is set; updateState clears it
 * when a requested PAUSED or RESUMED_WAITING transition is refused. Subclasses supply the transfer
 * itself in upload() and use the stored service, listeners, result and exception.
 */
package com.quasafen.cos.xml.transfer;

import com.quasafen.cos.xml.CosXmlSimpleService;
import com.quasafen.cos.xml.common.ClientErrorCode;
import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.cos.xml.listener.UploadProgressListener;
import com.quasafen.cos.xml.listener.UploadResultListener;
import com.quasafen.cos.xml.model.CosXmlResult;
import com.quasafen.cos.xml.model.object.PostObjectRequest;
import com.quasafen.upload.core.util.LogServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseUploadTask {
    protected int fileRetryCount = 0;
    protected int sliceRetryCount = 0;
    public CosXmlSimpleService cosXmlService;
    /**
     * Volatile, so getTaskState sees the latest value without taking the lock that updateState
     * holds while writing it.
     */
    volatile TransferState taskState = TransferState.WAITING;
    protected UploadResultListener uploadResultListener;
    protected UploadProgressListener uploadProgressListener;
    protected UploadStateListener uploadStateListener;
    protected CosXmlResult mResult;
    protected Exception mException;

    protected PostObjectRequest postObjectRequest;
    protected Map<String, List<String>> headers;
    /**
     * Set by pause and resume before they request a state, and while it is true both return at
     * once; in this class it is cleared only when updateState refuses a PAUSED or RESUMED_WAITING
     * request.
     */
    protected AtomicBoolean IS_EXIT = new AtomicBoolean(false);

    /**
     * Runs the listener on the calling thread; with no listener set, the change is still recorded
     * but nobody is told.
     */
    private void dispatchStateChange(TransferState state) {
        if (uploadStateListener != null) {
            uploadStateListener.onStateChanged(state);
        }
    }

    /**
     * Accepted from every state except FINISH and CANCELED, so cancelling a finished or already
     * cancelled task does nothing; the given client exception becomes mException.
     */
    public void cancel() {
        updateState(TransferState.CANCELED, new CosXmlClientException(ClientErrorCode.UPLOAD_DATA_RESP_RCODE_1004.getCode(), "canceled by user"));
    }

    public Exception getException() {
        return mException;
    }

    public CosXmlResult getResult() {
        return mResult;
    }

    /**
     * Returns the current state of this task.
     *
     * @return current state
     */
    public TransferState getTaskState() {
        return taskState;
    }

    /**
     * Re-applies the current state of the task.
     */
    public void initTask() {
        // Only a PAUSED task changes anything here, because PAUSED is the one state updateState
        // accepts from itself; for example, a WAITING task hits the WAITING case, which needs
        // RESUMED_WAITING or PAUSED, so nothing is dispatched.
        updateState(taskState, mException);
    }


    /**
     * Pause the task.
     */
    public void pause() {
        // A second pause while the flag is still set is ignored; if PAUSED cannot follow the
        // current state, for example FINISH, updateState clears the flag so later pause or resume
        // calls work again.
        if (IS_EXIT.get()) {
            return;
        }
        //标记不在上传的操作
        IS_EXIT.set(true);
        updateState(TransferState.PAUSED, null);
    }


    /**
     * Resume the task.
     */
    public void resume() {
        // Shares the flag with pause, so a resume issued while a pause is still flagged is
        // dropped; RESUMED_WAITING is accepted only from PAUSED, FAILED or CONSTRAINED, and
        // otherwise the flag is cleared.
        if (IS_EXIT.get()) {
            return;
        }
        IS_EXIT.set(true);
        //标记下次上传时的状态

        updateState(TransferState.RESUMED_WAITING, null);
    }

    /**
     * sets the {@link CosXmlSimpleService} object.
     *
     * @param cosXmlService The CosXmlSimpleService service
     */
    protected void setCosXmlService(CosXmlSimpleService cosXmlService) {
        this.cosXmlService = cosXmlService;
    }

    /**
     * sets the upload progress listener.
     *
     * @param uploadProgressListener The uploadProgressListener to be used to get updates on the progress.
     */
    public void setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
    }

    public void setUploadResultListener(UploadResultListener uploadResultListener) {
        this.uploadResultListener = uploadResultListener;
    }

    /**
     * sets the upload state listener and re-applies the current state.
     *
     * @param uploadStateListener The uploadStateListener to be used to get updates on the state.
     */
    public void setUploadStateListener(UploadStateListener uploadStateListener) {
        this.uploadStateListener = uploadStateListener;
        // Re-applying the state with a null exception lets a newly set listener hear the state
        // only when the task is PAUSED, since no other state is accepted from itself; a PAUSED
        // task also runs internalPause again.
        updateState(taskState, null);
    }


    protected abstract void upload();


    /**
     * Holds the task's monitor for the whole check, dispatch and hook, so listener callbacks and
     * hooks run under it and concurrent requests apply one at a time. A refused request leaves
     * taskState and mException unchanged: IN_PROGRESS, then SLICE_COMPLETED, then FINISH is
     * accepted step by step, but FINISH straight from IN_PROGRESS is ignored.
     */
    protected synchronized void updateState(TransferState state, Exception e) {
        switch (state) {
            case IN_PROGRESS:
                // FAILED is a listed predecessor, so a failed task can go straight back to
                // IN_PROGRESS.
                if (taskState == TransferState.WAITING || taskState == TransferState.SLICE_COMPLETED || taskState == TransferState.FAILED) {
                    taskState = TransferState.IN_PROGRESS;
                    dispatchStateChange(taskState);
                }
                break;
            case SLICE_COMPLETED:
                if (taskState == TransferState.IN_PROGRESS) {
                    taskState = TransferState.SLICE_COMPLETED;
                    dispatchStateChange(taskState);
                }
                break;
            case FINISH:
                if (taskState == TransferState.SLICE_COMPLETED) {
                    taskState = TransferState.FINISH;
                    dispatchStateChange(taskState);
                    internalFinished();
                }
                break;

            case FAILED:
                // The exception is stored before dispatch, so the listener can read it through
                // getException.
                if (taskState == TransferState.WAITING || taskState == TransferState.IN_PROGRESS || taskState == TransferState.SLICE_COMPLETED) {
                    taskState = TransferState.FAILED;
                    mException = e;
                    dispatchStateChange(taskState);
                    internalFailed();
                }
                break;

            case PAUSED:
                // PAUSED is accepted from itself, which is what makes re-applying it dispatch
                // again.
                if (taskState == TransferState.WAITING || taskState == TransferState.PAUSED || taskState == TransferState.IN_PROGRESS || taskState == TransferState.RESUMED_WAITING) {
                    taskState = TransferState.PAUSED;
                    dispatchStateChange(taskState);
                    internalPause();
                } else {
                    IS_EXIT.set(false);
                }
                break;


            case CANCELED:
                if (taskState != TransferState.FINISH && taskState != TransferState.CANCELED) {
                    taskState = TransferState.CANCELED;
                    dispatchStateChange(taskState);
                    mException = e;
                    internalCancel();
                }
                break;

            case WAITING:
                if (taskState == TransferState.RESUMED_WAITING || taskState == TransferState.PAUSED) {
                    taskState = TransferState.WAITING;
                    dispatchStateChange(taskState);
                }
                break;

            case RESUMED_WAITING:
                if (taskState == TransferState.PAUSED || taskState == TransferState.FAILED || taskState == TransferState.CONSTRAINED) {
                    taskState = TransferState.RESUMED_WAITING;
                    dispatchStateChange(taskState);
                    internalResume();
                } else {
                    IS_EXIT.set(false);
                }
                break;

            case CONSTRAINED:
                // CONSTRAINED reuses internalPause, and leaving it goes through RESUMED_WAITING.
                if (taskState == TransferState.WAITING || taskState == TransferState.RESUMED_WAITING || taskState == TransferState.IN_PROGRESS) {
                    taskState = TransferState.CONSTRAINED;
                    dispatchStateChange(taskState);
                    internalPause();
                }
                break;

            // Any TransferState value without a case above throws instead of being ignored.
            default:
                throw new IllegalStateException(LogServer.UPLOADTAG + "invalid state: " + state);
        }
    }

    /**
     * Empty hooks that subclasses override; updateState calls each one after the matching state is
     * stored and dispatched, still inside the lock.
     */
    protected void internalPause() {
    }

    protected void internalResume() {
    }

    protected void internalFailed() {
    }

    protected void internalFinished() {
    }

    protected void internalCancel() {
    }


}
