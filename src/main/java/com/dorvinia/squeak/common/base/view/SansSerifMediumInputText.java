/*
 * Sets the typeface in the three-argument constructor, which the one- and two-argument ones chain
 * into, so every way of building it, layout inflation included, ends with the same typeface on the
 * inner edit text.
 */
package com.dorvinia.squeak.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.base.base.utils.TypefaceUtil;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;

/**
 * An LZInputText whose edit text is set in sans-serif-medium (the edit-my-info fields).
 */
public class SansSerifMediumInputText extends LZInputText {

    public SansSerifMediumInputText(Context context) {
        this(context, null);
    }

    public SansSerifMediumInputText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SansSerifMediumInputText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs only after super() has finished building the input, so getLZEditText() is not
        // called before the parent's constructor is done.
        getLZEditText().setTypeface(TypefaceUtil.getSansSerifMedium());
    }
}
