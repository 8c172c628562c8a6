/*
 * Abstract base adapter that passes a fragment manager and lifecycle up to the icon-aware pager
 * adapter and keeps its own reference to that manager. Subclasses still have to supply the pages
 * themselves.
 */
package com.dorvinia.squeak.common.base.view.smarttablayout.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

public abstract class CustomIconFragmentPagerAdapter extends CustomIconPagerAdapter {
    private static final String TAG = "CustomIconFragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;


    public CustomIconFragmentPagerAdapter(@NonNull FragmentManager fm, @NonNull Lifecycle lifecycle) {
        super(fm, lifecycle);
        mFragmentManager = fm;
    }

}
