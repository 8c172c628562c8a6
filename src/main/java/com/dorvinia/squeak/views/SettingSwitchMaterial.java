/*
 * Material switch that can be switched on by a click but, once on, runs a stored Runnable in place
 * of its normal click handling. setRunnable installs the Runnable and destroyRunnable drops it.
 */
package com.dorvinia.squeak.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingSwitchMaterial extends SwitchMaterial {
    private Runnable mRunnable;

    public SettingSwitchMaterial(@NonNull Context context) {
        super(context);
    }

    public SettingSwitchMaterial(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingSwitchMaterial(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 若当前Switch为打开状态，点击时不调用背后setOnClickListener，而是执行此Runnable
     */
    public void setRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }

    public void destroyRunnable() {
        if (mRunnable != null) {
            mRunnable = null;
        }
    }

    @Override
    public boolean performClick() {
        // When checked, super.performClick is skipped, so the switch does not toggle off and no
        // click listener runs. True is returned even when no Runnable is set.
        if (!isChecked()) {
            return super.performClick();
        } else {
            if (mRunnable != null) {
                mRunnable.run();
            }
            return true;
        }
    }
}
