/*
 * Leaves init, start and stop empty for subclasses, and onDestroy destroys the model from
 * getModel; BaseModel's onDestroy sets isLifeCycleDestroy, which MvpBaseObserver checks to drop
 * later items.
 */
package com.dorvinia.squeak.base.mvp;

import android.content.Context;

/**
 * Presenter with empty lifecycle steps; onDestroy destroys its model.
 */
public abstract class BasePresenter implements IBasePresenter {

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
        IBaseModel model = getModel();
        if (model != null) {
            model.onDestroy();
        }
    }
}
