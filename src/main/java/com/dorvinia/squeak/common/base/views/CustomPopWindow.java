/*
 * Wraps a platform PopupWindow behind a builder. The builder collects the content view, focus,
 * outside-touch and dismiss settings. create copies them into a new popup, which is sized to its
 * content and shown below an anchor view. Once create has run, later builder changes do not reach
 * the popup.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup built from a content view: wrap-content sized, shown below an anchor. Touches outside
 * close it when outside-touchable; the dismiss listener is told when it closes.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    /**
     * Reads the builder only here, so each create call snapshots the builder's fields at that
     * moment.
     */
    private CustomPopWindow(PopupWindowBuilder builder, Context context) {
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setContentView(builder.mContentView);
        // Both sizes are WRAP_CONTENT, so the popup takes whatever size the content view measures
        // to.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Defaults to true from the builder, so the popup takes focus from the window beneath it
        // while it is shown.
        mPopupWindow.setFocusable(builder.mFocusable);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        // a background lets the popup see the outside touches that close it
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A null listener is allowed; the popup then closes without telling anyone.
        mPopupWindow.setOnDismissListener(builder.mOnDismissListener);
    }

    /**
     * Offsets are pixels from the anchor's bottom-left corner. It returns this so a caller can
     * chain show onto create.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View mContentView;
        /**
         * Both flags start true, so a builder that only sets a view gives a focusable popup that
         * outside touches close.
         */
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;
        private PopupWindow.OnDismissListener mOnDismissListener;

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        /**
         * Each call builds a new popup from the same builder, so one builder can produce several
         * independent popups.
         */
        public CustomPopWindow create(Context context) {
            return new CustomPopWindow(this, context);
        }
    }
}
