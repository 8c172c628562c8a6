/*
 * A horizontal header bar with a left icon button, a title and a right icon button, all inflated
 * from a layout. XML attributes may set the title and whether the right button is shown. Callers
 * can later change the title and attach click listeners to either button.
 */
package com.dorvinia.cylavik.share.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dorvinia.cylavik.share.base.R;

public class SimpleHeader extends LinearLayout {

    ShareIconFontTextView leftButtonView;
    TextView titleView;
    ShareIconFontTextView rightButtonView;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // A header built in code with no attributes keeps the layout's own title and right-button
        // visibility.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleHeader);

        String title = typedArray.getString(R.styleable.SimpleHeader_header_title);
        // The right button is GONE unless the attribute is true, so omitting the attribute removes
        // the button from the layout.
        int visibility = typedArray.getBoolean(R.styleable.SimpleHeader_header_show_rightBtn, false)
                ? VISIBLE
                : GONE;
        rightButtonView.setVisibility(visibility);

        // An empty or missing title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Recycled after both reads, so the typed array must not be used after this point.
        typedArray.recycle();
    }

    private void initView(Context context) {

        setOrientation(HORIZONTAL);
        // Children are added directly to this view, which is why the findViewById lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.simplt_header_layout, this);
        leftButtonView = (ShareIconFontTextView) findViewById(R.id.header_left_button_img);
        titleView = (TextView) findViewById(R.id.header_title);
        rightButtonView = (ShareIconFontTextView) findViewById(R.id.header_right_button_img);
    }


    /**
     * Null or empty strings are ignored here, unlike the resource-id overload, which always sets
     * the text.
     */
    public void setHeaderTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setHeaderTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        leftButtonView.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        rightButtonView.setOnClickListener(listener);
    }

}
