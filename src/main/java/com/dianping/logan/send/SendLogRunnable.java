/*
 * Uploads one log described by a SendLogAction when run on a thread. run checks the action and its
 * uploadPath, builds a Uri from the path, hands it to the subclass's sendLog, then tells the
 * listener FINISH. setSendLogAction and setCallBackListener must be called before run. A missing
 * action or an empty path skips sendLog, but FINISH is still reported.
 */
package com.dianping.logan.send;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.logan.action.SendLogAction;
import com.dorvinia.cylavik.lzlogan.upload.callback.TaskStateCallback;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {
    public static final int SENDING = 10001;
    public static final int FINISH = 10002;

    private Context context;
    private SendLogAction mSendLogAction;
    private OnSendLogCallBackListener mCallBackListener;

    protected TaskStateCallback stateCallback;

    public SendLogRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (mSendLogAction == null) {
            if (mCallBackListener != null) {
                mCallBackListener.onCallBack(FINISH);
            }
            return;
        }
        if (TextUtils.isEmpty(mSendLogAction.uploadPath)) {
            if (mCallBackListener != null) {
                mCallBackListener.onCallBack(FINISH);
            }
            return;
        }
        Uri file = mSendLogAction.type == 1 ? Uri.parse(mSendLogAction.uploadPath) : Uri.fromFile(new File(mSendLogAction.uploadPath));
        // fileType is always 0 and keyReserve null from here, and FINISH is reported as soon as
        // sendLog returns.
        sendLog(context, mSendLogAction.type, mSendLogAction.tag, file, mSendLogAction.name, 0, mSendLogAction.syncId, null);
        if (mCallBackListener != null) {
            mCallBackListener.onCallBack(FINISH);
        }
    }

    public void setCallBackListener(OnSendLogCallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    public abstract void sendLog(Context context, int type, String tag, Uri file, String name, int fileType, String syncId, String keyReserve);

    public void setSendLogAction(SendLogAction action) {
        mSendLogAction = action;
    }

    public void setStateCallback(TaskStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public interface OnSendLogCallBackListener {
        void onCallBack(int threadStatus);
    }
}
