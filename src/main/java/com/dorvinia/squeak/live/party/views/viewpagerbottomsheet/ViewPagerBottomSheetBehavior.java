package com.dorvinia.squeak.live.party.views.viewpagerbottomsheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behavior of {@link ViewPagerBottomSheetDialog}: the sheet's behavior, and the
 * set-up that lays the sheet out again when a view pager in it turns its page, so the sheet looks
 * again for the list it drags with.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** The behavior of the sheet view (the dialog's design_bottom_sheet). */
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return BottomSheetBehavior.from(view);
    }

    /** Finds the view pagers under root; a page change lays their sheet out again. */
    static void setupViewPagers(View root) {
        if (root instanceof ViewPager) {
            final ViewPager pager = (ViewPager) root;
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    layOutSheetOf(pager);
                }
            });
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupViewPagers(group.getChildAt(i));
            }
        }
    }

    /** The sheet that holds the pager looks for its scrolling child again on its next layout. */
    static void layOutSheetOf(ViewPager pager) {
        View sheet = (View) pager.getParent();
        while (sheet != null && sheet.getId() != com.google.android.material.R.id.design_bottom_sheet
                && sheet.getParent() instanceof View) {
            sheet = (View) sheet.getParent();
        }
        if (sheet != null) {
            sheet.requestLayout();
        }
    }
}
