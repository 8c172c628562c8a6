/*
 * Extends AppCompatEditText so that XML can place an optional drawable at the start edge. The
 * drawable is read from attributes that have no namespace and is always drawn at a fixed 32dp
 * square. The one-argument constructor also applies the shared cursor drawable and adds a touch
 * listener. That listener requests focus 300 ms after a press if the field still lacks it. The two
 * attribute-set constructors only run the drawable setup, so views inflated from XML get neither
 * the cursor styling nor the delayed focus.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class LZEditText extends AppCompatEditText {
    /**
     * Delay in milliseconds before a pressed field asks for focus. LZInputText reuses it for its
     * own touch listener.
     */
    public static final int FOCUS_TIME = 300;
    private Drawable leftDrable;
    private int drawbleWidth = 32;
    private int drawbleHeight = 32;
    private int drawblePadding = 2;

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A null namespace matches only unprefixed attributes. The width, height and padding
            // strings feed only the log line below, because the bounds further down come from a
            // fixed 32dp.
            String drawbleW = attrs.getAttributeValue(null, "drawableWidth");
            String drawHight = attrs.getAttributeValue(null, "drawableHight");
            String drawPadding = attrs.getAttributeValue(null, "drawablePadding");
            int id = attrs.getAttributeResourceValue(null, "drawableLeft", 0);
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/LZEditText");
            LogzTagUtils.e("LZEditText leftDrable=%s,drawbleWidth=%s,drawbleHeight=%s,drawblePadding=%s",
                    id, drawbleW, drawHight, drawPadding);
            // The lookup returns 0 when drawableLeft is absent or is not a resource reference, and
            // in that case no drawable is set.
            if (id > 0) {
                leftDrable = ApplicationContext.getContext().getResources().getDrawable(id);
                LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/LZEditText");
                LogzTagUtils.e("LZEditText leftDrable=%s", leftDrable);
                if (leftDrable != null) {
                    // Bounds must be set before setCompoundDrawablesRelative, which draws a
                    // drawable at its existing bounds. Being relative, the drawable sits on the
                    // left in LTR layouts and on the right in RTL ones.
                    leftDrable.setBounds(0, 0, ViewUtils.dipToPx(ApplicationContext.getContext(), 32),
                            ViewUtils.dipToPx(ApplicationContext.getContext(), 32));
                    setCompoundDrawablesRelative(leftDrable, null, null, null);
                }
            }
        }
    }

    public LZEditText(Context context) {
        super(context);
        init(context, null);
        com.dorvinia.squeak.base.base.utils.ViewUtils.setTextCursorDrawable(this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ApplicationUtils.mMainHandler.postDelayed(() -> {
                        if (!hasFocus()) {
                            requestFocus();
                        }
                    }, FOCUS_TIME);
                }
                // Returning false leaves the touch to the normal EditText handling, so the cursor
                // and keyboard still behave as usual. The posted focus request only acts as a
                // fallback.
                return false;
            }
        });
    }

    public LZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
