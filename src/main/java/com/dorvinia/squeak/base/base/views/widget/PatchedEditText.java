/*
 * An AppCompatEditText that adds nothing: each of its three constructors passes its arguments
 * unchanged to the matching superclass constructor, so XML inflation and styles behave as for the
 * base widget.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's EditText.
 */
public class PatchedEditText extends AppCompatEditText {

    public PatchedEditText(Context context) {
        super(context);
    }

    public PatchedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
