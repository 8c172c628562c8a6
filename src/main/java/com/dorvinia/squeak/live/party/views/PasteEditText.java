/*
 * An edit field that reports paste actions and shields the host from exceptions thrown by the base
 * class during scrolling, drawing, pre-draw and touch handling. Each guarded override calls the
 * superclass inside a try; a normal return notifies onSuccess, while an exception is printed,
 * logged under this class's tag and reported through onCatchError. Where a boolean is required,
 * false is returned on failure.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.widget.PatchedEditText;

public class PasteEditText extends PatchedEditText {

    private OnPasteCallback mOnPasteCallback;
    private OnCatchErrorListener mOnCatchErrorListener;

    /**
     * Each call stores the callback and also adds another TextWatcher to the field.
     */
    public void setOnPasteCallback(OnPasteCallback callback) {
        mOnPasteCallback = callback;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setOnCatchErrorListener(OnCatchErrorListener listener) {
        mOnCatchErrorListener = listener;
    }

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The callback runs before the superclass performs the paste, so the pasted text has not
        // yet been inserted when it fires.
        if (id == android.R.id.paste) {
            if (mOnPasteCallback != null) {
                mOnPasteCallback.onPaste();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public interface OnPasteCallback {
        void onPaste();
    }

    /**
     * onSuccess fires after every guarded call that returns normally, so it is called on each
     * frame and touch.
     */
    public interface OnCatchErrorListener {
        void onCatchError();
        void onSuccess();
    }

    @Override
    public boolean bringPointIntoView(int offset) {
        try {
            boolean bringPointIntoView = super.bringPointIntoView(offset);
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onSuccess();
            }
            return bringPointIntoView;
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/PasteEditText");
            LogzTagUtils.d("===============bringPointIntoView=============");
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onCatchError();
            }
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/PasteEditText");
            LogzTagUtils.d("===============onDraw=============");
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onCatchError();
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        try {
            boolean onPreDraw = super.onPreDraw();
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onSuccess();
            }
            return onPreDraw;
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/PasteEditText");
            LogzTagUtils.d("===============onPreDraw=============");
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onCatchError();
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            boolean onTouchEvent = super.onTouchEvent(event);
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onSuccess();
            }
            return onTouchEvent;
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/PasteEditText");
            LogzTagUtils.d("===============onTouchEvent=============");
            if (mOnCatchErrorListener != null) {
                mOnCatchErrorListener.onCatchError();
            }
            return false;
        }
    }
}
