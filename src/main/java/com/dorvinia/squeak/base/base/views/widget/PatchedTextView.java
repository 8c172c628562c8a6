/*
 * Behaves exactly as AppCompatTextView: the three constructors only forward their arguments to the
 * matching superclass constructors, so layout inflation and theme styling work as the base class
 * defines them.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView for plain text.
 */
public class PatchedTextView extends AppCompatTextView {

    public PatchedTextView(Context context) {
        super(context);
    }

    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
