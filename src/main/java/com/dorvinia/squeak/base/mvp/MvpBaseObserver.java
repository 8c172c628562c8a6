package com.dorvinia.squeak.base.mvp;

/**
 * BaseObserver for a model: items that arrive after the model is destroyed are dropped.
 */
public abstract class MvpBaseObserver<T> extends BaseObserver<T> {

    private final BaseModel model;

    public MvpBaseObserver(BaseModel model) {
        this.model = model;
    }

    @Override
    public void onNext(T t) {
        if (model != null && model.isLifeCycleDestroy) {
            return;
        }
        super.onNext(t);
    }
}
