package com.zentezo.im5.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;

/**
 * Counts the app's started activities and posts EVENT_IS_FOREGROUND when the app comes to the
 * front (first one started) or goes to the back (last one stopped).
 */
public class AppStatusListener implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_IS_FOREGROUND, true));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_IS_FOREGROUND, false));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
