package com.dorvinia.squeak.hook;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * Wraps the ActivityThread handler's callback: each message goes to the previous callback, then
 * to the handler itself, as before; a system fault while handling it (a window whose token is
 * gone, a dead system process) is logged instead of crashing the app.
 */
public class ActivityThreadCallback implements Handler.Callback {

    private static final String TAG = "ActivityThreadHook";

    private final Handler handler;
    private final Handler.Callback sysCallback;

    public ActivityThreadCallback(Handler handler, Handler.Callback sysCallback) {
        this.handler = handler;
        this.sysCallback = sysCallback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (sysCallback != null && sysCallback.handleMessage(msg)) {
                return true;
            }
            handler.handleMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            Logz.tag(TAG).e(e);
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof DeadObjectException)) {
                throw e;
            }
            Logz.tag(TAG).e(e);
        }
        return true;
    }
}
