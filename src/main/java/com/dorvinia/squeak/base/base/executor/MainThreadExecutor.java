/*
 * Posts tasks to a handler bound to the main looper, so they run on the UI thread in the order
 * posted.
 */
package com.dorvinia.squeak.base.base.executor;

import android.os.Handler;
import android.os.Looper;

class MainThreadExecutor {
    Handler handler = new Handler();

    MainThreadExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    void postToMainThread(Runnable runnable) {
        handler.post(runnable);
    }
}
