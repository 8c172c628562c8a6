package com.dorvinia.squeak.live.party.views.PartyComments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.live.R;

public class PartyCommentsNewMessageTipsView extends TextView {
    private static final int MAX_COUNT = 99;

    public PartyCommentsNewMessageTipsView(Context context) {
        super(context);
        init();
    }

    public PartyCommentsNewMessageTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVisibility(View.GONE);
    }

    public void setUnreadCount(int count) {
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            setText(ResUtil.getString(R.string.live_more_comments));
        }
    }
}
