/*
 * Adds lazy-load hooks to BaseFragment driven by the user-visible hint and a retained root view.
 * onFirstVisible fires once per create cycle, and onVisibilityChanged fires on visibility changes.
 * It also handles EventBus registration for subclasses whose needsEventBus returns true.
 */
package com.dorvinia.squeak.common.base.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isFirstVisible;
    private boolean isFragmentVisible;
    private boolean isReuseView;
    private View rootView;

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;

        // Reset to true in onCreate and onDestroy, so setReuseView sticks only if called after
        // super.onCreate.
        isReuseView = true;
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    protected void setReuseView(boolean isReuse) {
        isReuseView = isReuse;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        if (needsEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
        if (needsEventBus()) {
            // super.onDestroy has already unregistered any subscription, so this check finds
            // nothing left to remove.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is kept. Views created after onDestroyView skip these callbacks,
        // because rootView is cleared only in onDestroy.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFirstVisible();
                    isFirstVisible = false;
                }
                onVisibilityChanged(true);
                isFragmentVisible = true;
            }
        }
        // With reuse on, super receives the retained first view instead of the new one.
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before any view exists only the hint is stored, and onViewCreated acts on it later.
        if (rootView == null) {
            return;
        }

        if (isFirstVisible && isVisibleToUser) {
            onFirstVisible();
            isFirstVisible = false;
        }

        // Every true hint fires onVisibilityChanged(true), even a repeat, while false fires only
        // after the fragment was visible.
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            isFragmentVisible = true;
            return;
        }

        if (isFragmentVisible) {
            onVisibilityChanged(false);
            isFragmentVisible = false;
        }
    }

    /**
     * Fragment 对用户可见性变化时回调
     *
     * @param isVisible 是否可见
     */
    protected void onVisibilityChanged(boolean isVisible) {

    }

    protected boolean needsEventBus() {
        return false;
    }

    protected void onFirstVisible() {

    }

}
