package com.dorvinia.squeak.live.party.views.PartyComments;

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

    public PartyCommentsLayout(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_party_comments, this);
    }

    // Only lays out children when the bounds have a positive height
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (b > t) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    // Ignores size changes with a negative height
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h >= 0) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
