package com.dorvinia.squeak.live.party.views.viewpagerbottomsheet;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog whose content holds view pagers: a page change lays the sheet out again
 * ({@link ViewPagerBottomSheetBehavior#setupViewPagers}).
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    public ViewPagerBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ViewPagerBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewPagerBottomSheetBehavior.setupViewPagers(view);
    }
}
