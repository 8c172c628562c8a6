package com.dorvinia.squeak.base.mvp;

/**
 * View side of an MVP component, holding its presenter.
 */
public interface IBaseView<T extends IBasePresenter> {

    T getPresenter();

    void setPresenter(T presenter);

    /** Called by the screen when it is destroyed; BaseMvpComponent views override it. */
    default void onLifeCycleDestroy() {
    }
}
