package com.dorvinia.cylavik.ui.ptr;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and runs the refresh.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    void onRefreshBegin(final PtrFrameLayout frame);
}
