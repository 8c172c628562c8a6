/*
 * Declares the contracts for a multi-verification screen hosted in an activity; only the view adds
 * a member, getContext, and it listens to activity lifecycle events, while the model callback and
 * the presenter add nothing to their base types.
 */
package com.dorvinia.squeak.login_tiya.contract;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;

public interface IMultiVerifyComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {

        Context getContext();
    }

    interface IModel extends IBaseModel {

        interface ICallback {
        }
    }

    interface IPresenter extends IBasePresenter {

    }
}
