/*
 * Routes lifecycle events from a LifecycleOwner to a StatusGuidAnimationHelper. Only ON_DESTROY is
 * forwarded, to the helper's onDestroy(owner); every other event and the on-any pass are ignored.
 */
package com.dorvinia.squeak.usermodule.moodguid;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StatusGuidAnimationHelper_LifecycleAdapter implements GeneratedAdapter {

    final StatusGuidAnimationHelper animationHelper;

    StatusGuidAnimationHelper_LifecycleAdapter(StatusGuidAnimationHelper animationHelper) {
        this.animationHelper = animationHelper;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // Nothing is handled on the on-any pass, so it returns before the event is checked.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, onDestroy runs only if the logger approves the call. With no
            // logger it always runs.
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                animationHelper.onDestroy(owner);
            }
            return;
        }
    }
}
