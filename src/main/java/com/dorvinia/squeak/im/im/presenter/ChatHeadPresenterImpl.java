/*
 * Relays changes to the chat partner's current party from EventBus to the chat header view. The
 * constructor registers the presenter on the default bus, and onEventCurrentPartyByUser asks the
 * view to refresh on the main thread. onDestroy unregisters it and drops the view. The other
 * lifecycle hooks do nothing, and getModel returns null.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent;
import com.dorvinia.squeak.im.im.contract.IChatHeadComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter of the private chat's header: when the partner's current party changes
 * (CurrentPartyByUserEvent) the header refreshes its party entrance from the cache.
 */
public class ChatHeadPresenterImpl implements IChatHeadComponent.IPresenter {

    private IChatHeadComponent.IView mView;

    public ChatHeadPresenterImpl(IChatHeadComponent.IView view) {
        this.mView = view;
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCurrentPartyByUser(CurrentPartyByUserEvent event) {
        if (mView != null) {
            mView.onRefreshParty();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Once this runs, an event still in flight finds mView null and is ignored.
        mView = null;
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }
}
