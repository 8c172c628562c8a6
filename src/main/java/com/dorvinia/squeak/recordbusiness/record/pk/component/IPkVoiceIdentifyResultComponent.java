/*
 * Contract for the result page, whose presenter pushes named events with string parameters to the
 * page's script through triggerJs.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

public interface IPkVoiceIdentifyResultComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {
        void triggerJs(String eventName, String param);
    }

    interface IPresenter extends IBasePresenter {

    }
}
