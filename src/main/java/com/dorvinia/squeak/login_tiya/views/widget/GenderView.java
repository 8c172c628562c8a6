/*
 * A compound view that inflates gender_view into itself and fills it from the gender_text,
 * gender_name and gender_checked XML attributes. The checked flag is shown through the layout's
 * selected state, while the ift_checked child is always hidden. Calling checked() changes the flag
 * and redraws.
 */
package com.dorvinia.squeak.login_tiya.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.login_tiya.R;

public class GenderView extends LinearLayout {
    private String genderText = "";
    private String genderName = "";
    private boolean genderChecked = false;
    private AppCompatTextView tvGenderTextView;
    private AppCompatTextView tvGenderNameView;
    private AppCompatTextView tvGenderChecked;

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children must be inflated before initView looks them up by id.
        View.inflate(context, R.layout.gender_view, this);
        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenderView);
        // getString returns null when the attribute is absent, replacing the "" default;
        // setText(null) then shows empty text.
        genderText = typedArray.getString(R.styleable.GenderView_gender_text);
        genderName = typedArray.getString(R.styleable.GenderView_gender_name);
        genderChecked = typedArray.getBoolean(R.styleable.GenderView_gender_checked, false);
        // The TypedArray is recycled once all three values are read, so it must not be used
        // afterwards.
        typedArray.recycle();
    }

    private void initView() {
        tvGenderTextView = findViewById(R.id.ift_gender);
        tvGenderNameView = findViewById(R.id.tv_gender_name);
        tvGenderChecked = findViewById(R.id.ift_checked);
        updateView();
    }

    private void updateView() {
        // Selecting this layout also selects its children, which lets their state-based styling
        // reflect the checked flag.
        setSelected(genderChecked);
        tvGenderTextView.setText(genderText);
        tvGenderNameView.setText(genderName);
        tvGenderChecked.setVisibility(GONE);
    }

    public void checked(boolean checked) {
        // An unchanged value returns early and skips a redundant refresh.
        if (this.genderChecked == checked) {
            return;
        }
        this.genderChecked = checked;
        updateView();
    }

}
