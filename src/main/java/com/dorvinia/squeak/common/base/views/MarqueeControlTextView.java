/*
 * Text view that can run its marquee scroll without holding focus, by reporting itself as focused
 * while marquee is allowed. setCanMarquee switches the ellipsize mode between MARQUEE and END, and
 * draw falls back to END if drawing throws.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;

public class MarqueeControlTextView extends AppCompatTextView {
    private boolean mCanMarquee; //可以滚动

    public MarqueeControlTextView(Context context) {
        this(context, null);
    }

    public MarqueeControlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeControlTextView);
        if (a != null) {
            // Only the flag is read here; the ellipsize mode is left to XML or to setCanMarquee.
            mCanMarquee = a.getBoolean(R.styleable.MarqueeControlTextView_maq_canmarquee, false);
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/MarqueeControlTextView");
            LogzTagUtils.e(e);
            setEllipsize(TextUtils.TruncateAt.END);
            postInvalidate();
        }
    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        // TextView runs its marquee only for focused or selected views, so returning true here
        // lets it scroll unfocused.
        return mCanMarquee || super.isFocused();
    }

    public void setCanMarquee(boolean canMarquee) {
        // A call with the value already held changes nothing, so ellipsize is rewritten only on a
        // real switch.
        if (mCanMarquee == canMarquee) {
            return;
        }
        mCanMarquee = canMarquee;
        if (mCanMarquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
