package com.dorvinia.squeak.recordbusiness.record.identify.component;

import com.dorvinia.squeak.recordbusiness.record.pk.component.IBasePresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

/**
 * Contract between the voice identification result page (a web page) and its presenter, which
 * passes the voice player's state on to the page.
 */
public interface IVoiceIdentifyResultComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {
        void triggerJs(String eventName, String param);
    }

    interface IPresenter extends IBasePresenter {

    }
}
