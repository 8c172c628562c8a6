/*
 * Inflates the party comments layout into a FrameLayout that skips layout passes when it has no
 * positive height.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.live.R;

public class PartyCommentsLayout extends FrameLayout {
    private Context mContext;

    public PartyCommentsLayout(@NonNull Context context) {
        this(context, null);
    }

    public PartyCommentsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyCommentsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_party_myroom_comments, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With zero or negative height, children are not laid out, so they keep their previous
        // positions.
        if (bottom > top) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only non-negative heights reach the superclass size callback.
        if (h >= 0) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
