/*
 * An edit field for chat text that shows a toast whenever an edit leaves the content at exactly
 * the limit length, and that pulls focus to itself shortly after a finger touches it. Every
 * constructor calls init, which installs both behaviours after the superclass has applied its
 * attributes.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.im.R;

public class FixBytesEditView extends AppCompatEditText {
    /**
     * The limit counts chars, not bytes, and is only compared for equality, so input is not capped
     * here. A paste that jumps from 1499 to 1501 chars shows no toast.
     */
    private final int MAX_COUNT=1500;

    public FixBytesEditView(Context context) {
        super(context);
        init(context, null);
    }

    public FixBytesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixBytesEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setPaddingRelative(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change that leaves the text exactly MAX_COUNT long. Examples are
                // typing the 1500th char or deleting back to 1500 from 1501.
                if (s.length() == MAX_COUNT) {
                    ShowUtils.toast(ResUtil.getString(R.string.消息长度过长_460));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewUtils.setTextCursorDrawable(this);
        // On ACTION_DOWN a focus request is posted 300 ms later on the main handler, and it is
        // skipped if focus has arrived by then. Returning false leaves the event to the normal
        // EditText touch handling, such as cursor placement.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ApplicationUtils.mMainHandler.postDelayed(() -> {
                        if (!hasFocus()) {
                            requestFocus();
                        }
                    }, 300);
                }
                return false;
            }
        });
    }
}
