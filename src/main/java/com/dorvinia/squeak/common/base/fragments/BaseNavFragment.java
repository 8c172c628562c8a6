package com.dorvinia.squeak.common.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the pages that a Jetpack Navigation host shows one after another (the profile steps of
 * SetUserInfoActivity). Each page names its layout; the view is inflated whenever the host shows
 * the page, then initView and initData run on it in that order.
 */
public abstract class BaseNavFragment extends BaseFragment {

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Looks up the views and sets their listeners; the view exists when this runs.
     */
    public abstract void initView();

    /**
     * Fills the views from the data the page shares with its host.
     */
    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }
}
