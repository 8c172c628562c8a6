/*
 * A text view that tells one optional callback whenever the paste context menu item is chosen,
 * without changing the paste itself.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description:可以自定义粘贴项
 */
public class PasteTextView extends AppCompatTextView {

    public interface OnPasteCallback {
        void onPaste();
    }

    private OnPasteCallback mOnPasteCallback;

    public PasteTextView(Context context) {
        super(context);
    }

    public PasteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // The callback runs before super performs the paste, so it sees the text as it was.
            // The result from super is returned unchanged.
            if (mOnPasteCallback != null) {
                mOnPasteCallback.onPaste();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        this.mOnPasteCallback = onPasteCallback;
    }
}
