package com.dorvinia.squeak.base.mvp;

/**
 * Model side of an MVP component.
 */
public interface IBaseModel {

    void onDestroy();

    void setLifeCycleDestroy(boolean lifeCycleDestroy);
}
