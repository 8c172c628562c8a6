/*
 * Abstract ViewPager2 fragment adapter that adds one hook, isIconVisible, which a tab layout can
 * ask whether a tab shows an icon. Its three constructors only forward to FragmentStateAdapter,
 * and the hook returns false unless a subclass overrides it.
 */
package com.dorvinia.squeak.common.base.view.smarttablayout.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class CustomIconPagerAdapter extends FragmentStateAdapter {
    public CustomIconPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public CustomIconPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public CustomIconPagerAdapter(@NonNull FragmentActivity fragment) {
        super(fragment);
    }

    public Boolean isIconVisible(int index) {
        return false;
    }
}
