/*
 * Contract between the content view and its presenter: the view receives tab selections and
 * entrance data, and the presenter requests that data and takes tab-switch events from the
 * EventBus.
 */
package com.dorvinia.squeak.app.base.presenter.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.event.SwitchTabEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IContentComponent {
    interface IView extends ILifecycleListener<FragmentEvent> {

        void onSelectTab(int position);

        /**
         * Receives the three fields of a successful entrance response, in this order.
         */
        void renderMatchModuleActivityEntrance(String entranceIcon, String entranceName, String routerConfig);

    }

    interface IPresenter extends IBasePresenter {

        void requestMatchModuleActivityEntrance();

        @Subscribe(threadMode = ThreadMode.MAIN)
        void selectTab(SwitchTabEvent event);
    }

}
