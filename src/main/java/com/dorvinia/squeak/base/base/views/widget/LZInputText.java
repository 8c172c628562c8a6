/*
 * Builds a composite input field from an inflated layout: a left icon text view, a right icon text
 * view and an LZEditText between them. The constructor works in a fixed order: inflate, read
 * styled attributes into fields, bind and render the child views, then attach the default
 * TextWatcher. An optional 3-4-4 mode inserts spaces as single characters are typed, and
 * getEditText strips them again. The watcher also restores the normal background after every edit,
 * which clears any error background that setErrorBackground applied.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;

public class LZInputText extends FrameLayout {

    /**
     * In 3-4-4 mode, typed characters are grouped as three, four and four with spaces between
     * them, for example "138 1234 5678".
     */
    public static final int TEXT_FORMAT_344 = 1;
    public static final int TEXT_FORMAT_NONE = 0;
    /**
     * These are text lengths, spaces included, at which a space is pushed in before the newest
     * character. Typing "abcd" gives length 4 and becomes "abc d". Typing on to "abc defgh" gives
     * length 9 and becomes "abc defg h".
     */
    private static final int TEXT_FORMAT_POSITION1 = 4;
    private static final int TEXT_FORMAT_POSITION2 = 9;
    private TextView mLeftIcon;
    private TextView mRightIcon;
    private LZEditText mEditText;

    private String mLeftIconText;
    private int mLeftIconColor;
    private float mLeftIconSize;

    private String mRightIconText;
    private int mRightIconColor;
    private float mRightIconSize;

    private int mPaddingLeft;
    private int mPaddingRight;
    private Drawable mEditBackground;
    private int mMaxLength;
    private String mHint;
    private int mHintColor;
    private int mTextColor;
    /**
     * Starts as TEXT_FORMAT_NONE and changes only through setEditTextFormat.
     */
    private int mFormatEdit = TEXT_FORMAT_NONE;

    public LZInputText(Context context) {
        this(context, null);
    }

    public LZInputText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZInputText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because findViewById searches the children that
        // inflation adds.
        inflate(context, R.layout.view_base_intput_text, this);
        initFieldFromAttributeSet(context, attrs);
        initView();
        setDefaultTextChangedListener();
    }

    private void initFieldFromAttributeSet(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Without attributes every field keeps its default: null strings, zero sizes and colors,
        // and a null background. initView then hides both icons and clears the edit text's
        // background.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LZInputText);
        mLeftIconText = ta.getString(R.styleable.LZInputText_left_icon);
        // The size is read as an int and later passed to TextView.setTextSize, which treats it as
        // sp.
        mLeftIconSize = ta.getInt(R.styleable.LZInputText_left_icon_size, 0);
        mLeftIconColor = ta.getColor(R.styleable.LZInputText_left_icon_color, 0);

        mRightIconText = ta.getString(R.styleable.LZInputText_right_icon);
        mRightIconSize = ta.getInt(R.styleable.LZInputText_right_icon_size, 0);
        mRightIconColor = ta.getColor(R.styleable.LZInputText_right_icon_color, 0);

        mPaddingLeft = ta.getDimensionPixelSize(R.styleable.LZInputText_padding_left, 0);
        mPaddingRight = ta.getDimensionPixelSize(R.styleable.LZInputText_padding_right, 0);

        mEditBackground = ta.getDrawable(R.styleable.LZInputText_edit_background);
        mMaxLength = ta.getInt(R.styleable.LZInputText_edit_max_length, 0);
        mHint = ta.getString(R.styleable.LZInputText_hint);
        mHintColor = ta.getColor(R.styleable.LZInputText_hint_color, 0);
        mTextColor = ta.getColor(R.styleable.LZInputText_text_color, 0);

        // Recycling returns the TypedArray to the framework pool, so it must happen after the last
        // read.
        ta.recycle();
    }

    private void initView() {
        mLeftIcon = findViewById(R.id.left_icon);
        mRightIcon = findViewById(R.id.right_icon);
        mEditText = findViewById(R.id.edit_text);
        renderLeftIcon();
        renderRightIcon();
        if (!TextUtils.isNullOrEmpty(mHint)) {
            mEditText.setHint(mHint);
        }
        // Color 0 means "not set", so a fully transparent color cannot be applied through this
        // attribute.
        if (mHintColor != 0) {
            mEditText.setHintTextColor(mHintColor);
        }
        if (mTextColor != 0) {
            mEditText.setTextColor(mTextColor);
        }
        // A length of 0 or less leaves the edit text's existing filters in place.
        if (mMaxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLength)};
            mEditText.setFilters(filters);
        }
        // This runs even when the background is null, which removes the edit text's own
        // background.
        mEditText.setBackgroundDrawable(mEditBackground);
        mEditText.setPaddingRelative(mPaddingLeft, 0, mPaddingRight, 0);
        ViewUtils.setTextCursorDrawable(mEditText);
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Inside the anonymous listener, hasFocus and requestFocus resolve to the
                    // LZInputText container and not to the edit text. hasFocus is true when the
                    // container or any child holds focus.
                    ApplicationUtils.mMainHandler.postDelayed(() -> {
                        if (!hasFocus()) {
                            requestFocus();
                        }
                    }, LZEditText.FOCUS_TIME);
                }
                return false;
            }
        });
    }

    private void renderLeftIcon() {
        if (TextUtils.isNullOrEmpty(mLeftIconText)) {
            mLeftIcon.setVisibility(GONE);
        } else {
            mLeftIcon.setVisibility(VISIBLE);
            mLeftIcon.setText(mLeftIconText);
            if (mLeftIconColor != 0) {
                mLeftIcon.setTextColor(mLeftIconColor);
            }
            if (mLeftIconSize > 0) {
                mLeftIcon.setTextSize(mLeftIconSize);
            }
        }
    }

    private void renderRightIcon() {
        if (TextUtils.isNullOrEmpty(mRightIconText)) {
            // Unlike the left icon, a non-empty right icon is not set VISIBLE here, so it keeps
            // the visibility from the layout until setRightIconVisibility changes it.
            mRightIcon.setVisibility(GONE);
        } else {
            mRightIcon.setText(mRightIconText);
            if (mRightIconColor != 0) {
                mRightIcon.setTextColor(mRightIconColor);
            }
            if (mRightIconSize > 0) {
                mRightIcon.setTextSize(mRightIconSize);
            }
        }
    }


    /**
     * 获取输入文本;
     *
     * @return 输入文本;
     */
    public String getEditText() {
        // In 3-4-4 mode every space is removed, so "138 1234 5678" becomes "13812345678". In any
        // other mode only leading and trailing whitespace is trimmed.
        return mFormatEdit == TEXT_FORMAT_344
                ? mEditText.getText().toString().replaceAll(" ", "")
                : mEditText.getText().toString().trim();
    }

    public LZEditText getLZEditText() {
        return mEditText;
    }

    public void setDefaultTextChangedListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters just inserted, so only single-character typing is
                // formatted; deletes and pastes are skipped. When setText fires this method again,
                // it reports the whole new text as inserted, so the count is not 1 and the nested
                // call returns here.
                if (mFormatEdit != TEXT_FORMAT_344 || i2 != 1 || charSequence == null) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // The code assumes the new character is the last one and puts a space in front of
                // it. The result is used only when the length matches one of the two positions.
                builder.append(charSequence.subSequence(0, charSequence.length() - 1));
                builder.append(" ");
                builder.append(charSequence.subSequence(charSequence.length() - 1, charSequence.length()));
                if (charSequence.length() == TEXT_FORMAT_POSITION1) {
                    mEditText.setText(builder);
                    // setText moves the cursor back to the start, so it is placed after the new
                    // character again.
                    mEditText.setSelection(builder.length());
                }
                if (charSequence.length() == TEXT_FORMAT_POSITION2) {
                    mEditText.setText(builder);
                    mEditText.setSelection(builder.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change restores the normal background, so an error background lasts only
                // until the user edits the text.
                mEditText.setBackgroundDrawable(mEditBackground);
            }
        });
    }

    public void setEditText(String editText) {
        mEditText.setText(editText);
    }

    public void setEditTextEnable(boolean enable) {
        if (null != mEditText) {
            mEditText.setEnabled(enable);
        }
    }

    /**
     * Only later single-character inserts are formatted; text already in the field is not
     * reformatted.
     */
    public void setEditTextFormat(int format) {
        mFormatEdit = format;

    }

    public void setErrorBackground(boolean isError) {
        if (isError) {
            mEditText.setBackgroundResource(R.drawable.base_login_ed_underline_selector_fe5353);
        } else {
            mEditText.setBackgroundDrawable(mEditBackground);
        }
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setLeftIconColor(int colorId) {
        try {
            // colorId is a color resource id. If resolving it throws, the failure is logged and
            // the icon keeps its current color.
            mLeftIcon.setTextColor(getResources().getColor(colorId));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/LZInputText");
            LogzTagUtils.e("LZInputText.setLeftIconColor" + e);
        }
    }

    public void setRightIconClickListener(OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }

    public void setRightIconVisibility(int visibility) {
        mRightIcon.setVisibility(visibility);
    }

    public void setSelection(int position) {
        mEditText.setSelection(position);
    }

    public void setTextChangedListener(TextWatcher watcher) {
        // This adds the watcher alongside the default one from setDefaultTextChangedListener and
        // does not replace it.
        mEditText.addTextChangedListener(watcher);
    }
}
