/*
 * Common title bar that inflates its own layout and sets a left button, a title and an optional
 * card view from unnamespaced XML attributes. The constructor applies text first and visibility
 * last. Afterwards, code can change the text, the title's visibility and the left button's click
 * listener, but card view and button visibility come only from XML.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResourceUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public class Header extends RelativeLayout {
    private IconFontTextView mTopLeftBtn;
    private TextView mTitle;
    private View mCardView;

    public Header(Context context) {
        this(context, null);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.layout_common_header, this);
        mTopLeftBtn = findViewById(R.id.header_top_left_button);
        mTitle = findViewById(R.id.header_title);
        mCardView = findViewById(R.id.header_card_view);

        // Without an attribute set, as when built from code, each child keeps the visibility the
        // inflated layout gives it.
        if (attrs != null) {
            // The attribute is read with a null namespace, so XML must write a plain title=...,
            // not a prefixed one. The raw value is passed both as the resource lookup and as the
            // fallback.
            String title = attrs.getAttributeValue(null, "title");
            if (!TextUtils.isEmpty(title))
                setTitle(ResourceUtils.getResString(getContext(), title, title));

            String topLeftBUtton = attrs.getAttributeValue(null, "top_left_button");
            if (!TextUtils.isEmpty(topLeftBUtton))
                setTopLeftButton(ResourceUtils.getResString(getContext(), topLeftBUtton, topLeftBUtton));

            // These run after the text, so show_top_left_button="false" still hides the button
            // even though setTopLeftButton just made it visible. The card view defaults to hidden
            // and the button to shown.
            setShowCardView(attrs.getAttributeBooleanValue(null, "show_card_view", false));
            setShowTopLeftButton(attrs.getAttributeBooleanValue(null, "show_top_left_button", true));
        }
    }

    private void setShowCardView(boolean show) {
        mCardView.setVisibility(show ? VISIBLE : GONE);
    }

    private void setShowTopLeftButton(boolean show) {
        mTopLeftBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public final void setLeftButtonOnClickListener(OnClickListener listener) {
        mTopLeftBtn.setOnClickListener(listener);
    }

    public void setShowTitle(boolean show) {
        mTitle.setVisibility(show ? VISIBLE : GONE);
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Always makes the button visible, undoing an earlier hide.
     */
    public final void setTopLeftButton(String text) {
        mTopLeftBtn.setText(text);
        mTopLeftBtn.setVisibility(VISIBLE);
    }
}
