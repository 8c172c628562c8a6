/*
 * Shows one centred line of text in the pull-to-refresh header and changes it as the frame reports
 * each state. Reset and prepare show the pull prompt, begin shows a refreshing text and complete
 * shows a done text. While the finger is down in the prepare state, position updates switch
 * between the pull prompt and a release prompt.
 */
package com.dorvinia.cylavik.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.ui.R;

/**
 * The default pull-to-refresh header: one line that tells the refresh state.
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private final TextView mTitleTextView;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 15 dp converted to pixels for top and bottom padding; at density 2.0 that is 30 px, and
        // the cast truncates any fraction.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        mTitleTextView = new TextView(context);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setPadding(0, padding, 0, padding);
        // The frame measures a header without a positive fixed height unbounded, so this text's
        // height plus padding becomes the header height and so the refresh offset.
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleTextView.setText(R.string.ui_ptr_pull_down_to_refresh);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.ui_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.ui_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.ui_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.ui_ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int offsetToRefresh) {
        // Ignores updates after release or outside prepare, so the refreshing and done texts are
        // not overwritten while the header moves.
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // In pull-to-refresh mode the refresh starts at the offset itself, so the release prompt
        // never shows. Example: offset 120, position 130 in release mode shows the release text;
        // position 100 shows the pull text.
        if (currentPos >= offsetToRefresh && !frame.isPullToRefresh()) {
            mTitleTextView.setText(R.string.ui_ptr_release_to_refresh);
        } else {
            mTitleTextView.setText(R.string.ui_ptr_pull_down_to_refresh);
        }
    }
}
