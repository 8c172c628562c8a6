package com.dorvinia.squeak.common.base.views.widgets.empty;

/**
 * The states a list page shows while it loads: empty, failed, loading, no network, loaded; and the
 * retry callback of the failed state.
 */
public interface ICommonExceptionView {

    void renderEmpty();

    void renderEmpty(String iconTips);

    void renderLoadFailed();

    void renderLoading();

    void renderNoNetwork();

    void renderSuccess();

    void setListener(ICallback callback);

    interface ICallback {
        void onClickErrorRetry();
    }
}
