/*
 * Wraps one payment web view in a full-size frame, creating it when the layout is built. loadUrl
 * shows the frame and passes the URL to that child, and closeWebView only hides the frame. When
 * detached from the window, every child is destroyed and removed and the child reference is
 * cleared, so loadUrl must not be called after detachment.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class LiveWetchatPayLayout extends FrameLayout {

    /**
     * The only child created here, built once per layout in addWebView; it becomes null in
     * onDetachedFromWindow.
     */
    private LiveWetchatPayWebView liveWetchatPayWebView=null;

    public LiveWetchatPayLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveWetchatPayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWetchatPayLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors delegate to this one, so every instance gets exactly one web view child
        // at creation.
        addWebView();
    }

    private LiveWetchatPayWebView addWebView(){
        liveWetchatPayWebView = new LiveWetchatPayWebView(getContext());
        // MATCH_PARENT in both directions makes the web view cover the whole frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(liveWetchatPayWebView, layoutParams);
        return liveWetchatPayWebView;
    }

    public void closeWebView() {
        // Hides only the container; the child keeps its page and its own VISIBLE state, so a later
        // loadUrl only has to show the frame again.
        this.setVisibility(View.GONE);
    }


    public void loadUrl(String url) {
        // The frame is shown first because closeWebView may have hidden it; loadWebview then makes
        // the child visible too.
        this.setVisibility(View.VISIBLE);
        liveWetchatPayWebView.loadWebview(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/LiveWetchatPayLayout");
        LogzTagUtils.d("onDetachedFromWindow");
        // Each non-null child is cast to LWebView before destroy, so every view added to this
        // frame must be of that type.
        for (int i = 0; i < getChildCount(); i ++) {
            if (getChildAt(i) != null) {
               ((LWebView)getChildAt(i)).destroy();
            }
        }
        this.removeAllViews();
        liveWetchatPayWebView =null;
    }
}
