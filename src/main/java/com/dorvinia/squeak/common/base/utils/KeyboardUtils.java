package com.dorvinia.squeak.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of a view, window or activity, and tells a listener the keyboard's height
 * whenever it changes (0 when it is hidden), measured from the part of the window left visible.
 */
public final class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        hideSoftInput(activity.getWindow());
    }

    public static void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Calls the listener with the keyboard height each time it changes; the height is what the
     * visible frame of the activity's window lacks at the bottom.
     */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        final int[] lastHeight = {keyboardHeight(decorView)};
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(decorView);
                if (height != lastHeight[0]) {
                    lastHeight[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    private static int keyboardHeight(View decorView) {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = decorView.getRootView().getHeight();
        int covered = rootHeight - visible.bottom;
        // Below a fifth of the screen the gap is the navigation bar, not a keyboard.
        return covered > rootHeight / 5 ? covered : 0;
    }
}
