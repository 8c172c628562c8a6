/*
 * Adds lazy loading to BaseFragment: onFragmentLazyLoad runs the first time the fragment has a
 * view and is visible, and onVisibleChange reports each switch between visible and hidden.
 * Visibility arrives through setUserVisibleHint or, when the hint came before the view existed,
 * through onViewCreated; a non-null rootView marks that a view exists. initVariable resets all
 * flags in onCreate and onDestroy, where optional EventBus registration is also made and removed.
 */
package com.dorvinia.squeak.base.base.views.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isFirstVisible;

    private boolean isFragmentVisible;

    private boolean isReuseView;

    private View rootView;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is ignored here and picked up by
        // onViewCreated through getUserVisibleHint.
        if (rootView == null) {
            return;
        }

        if (isFirstVisible && isVisibleToUser) {
            onFragmentLazyLoad();
            isFirstVisible = false;
        }

        if (isVisibleToUser) {
            onVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        // Hidden is reported only after a visible report, so repeated false hints cause no calls.
        if (isFragmentVisible) {
            onVisibleChange(false);
            isFragmentVisible = false;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        if (needRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // rootView is cleared only by initVariable, not in onDestroyView, so after a view is
        // recreated the first view stays stored and, with reuse on by default, is the one passed
        // to super.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentLazyLoad();
                    isFirstVisible = false;
                }
                onVisibleChange(true);
                isFragmentVisible = true;
            }
        }

        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
        if (needRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onFragmentLazyLoad() {

    }

    protected void onVisibleChange(boolean isVisible) {

    }

    protected void reuseView(boolean reuseView) {
        isReuseView = reuseView;
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    protected boolean needRegisterEventBus() {
        return false;
    }

}
