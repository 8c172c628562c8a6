package com.dorvinia.squeak.base.mvp;

import android.content.Context;

/**
 * Presenter side of an MVP component: set up with a context, started and stopped with its screen,
 * destroyed with it.
 */
public interface IBasePresenter {

    void init(Context context);

    void onStartLogic();

    void onStopLogic();

    void onDestroy();

    IBaseModel getModel();
}
