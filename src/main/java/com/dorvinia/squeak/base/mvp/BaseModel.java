package com.dorvinia.squeak.base.mvp;

/**
 * Model that remembers whether its screen's lifecycle has ended.
 */
public abstract class BaseModel implements IBaseModel {

    protected boolean isLifeCycleDestroy;

    @Override
    public void onDestroy() {
        isLifeCycleDestroy = true;
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
        isLifeCycleDestroy = lifeCycleDestroy;
    }
}
