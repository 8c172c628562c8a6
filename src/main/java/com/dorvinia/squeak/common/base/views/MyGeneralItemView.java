/*
 * Settings-style row built from an inflated layout: a left icon-font glyph, a title, two separate
 * right-hand text views, a right image and a bottom line. After initViews looks up the children,
 * the two-argument constructor sets each part from unnamespaced XML attributes, and the setters
 * change the same parts later. The text view driven by right_text and setRightIconColor is a
 * different view from the one setRightText fills.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.dorvinia.cylavik.sdk.platformtools.ResourceUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public class MyGeneralItemView extends RelativeLayout {
    private IconFontTextView mLeftIcon;
    private TextView mTitle;
    private TextView mRightIcoTv;
    private TextView mRightTv;
    private ImageView mRightIcon;

    public MyGeneralItemView(Context context) {
        this(context, null);
    }

    public MyGeneralItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_common_my_general_view, this);
        // Must run before the attributes are applied, since each setter below writes through the
        // fields it fills.
        initViews();
        if (attrs != null) {
            String color = attrs.getAttributeValue(null, "color");
            if (!TextUtils.isEmpty(color))
                setColor(ResourceUtils.getResColor(context, color, context.getResources().getColor(R.color.color_ccc7c0)));
            String title = attrs.getAttributeValue(null, "title");
            if (!TextUtils.isEmpty(title))
                setTitle(ResourceUtils.getResString(context, title, title));
            // Resource attributes default to 0, so a positive id means the attribute was given.
            // setLeftIcon passes the id to setText, so it must name a string resource such as a
            // glyph.
            int leftIcon = attrs.getAttributeResourceValue(null, "left_icon", 0);
            if (leftIcon > 0)
                setLeftIcon(leftIcon);
            int leftIconBg = attrs.getAttributeResourceValue(null, "left_drawable", 0);
            // A background drawable turns the left view into a fixed 16dp square, for example 32px
            // at density 2. If the view has no layout params yet, new ones are made and centered
            // vertically.
            if (leftIconBg > 0) {
                mLeftIcon.setBackgroundResource(leftIconBg);
                LayoutParams leftIconLp = (LayoutParams) mLeftIcon.getLayoutParams();
                int width = ViewUtils.dipToPx(getContext(), 16.f);
                if (leftIconLp == null) {
                    leftIconLp = new LayoutParams(width, width);
                    leftIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    leftIconLp.width = width;
                    leftIconLp.height = width;
                }
                mLeftIcon.setLayoutParams(leftIconLp);
            }

            int rightIcon = attrs.getAttributeResourceValue(null, "right_icon", 0);
            if (rightIcon > 0)
                setRightIcon(rightIcon);
            // A missing attribute passes null to getResVisibility, and whatever it returns becomes
            // the visibility.
            setLeftIconVisibilty(ResourceUtils.getResVisibility(attrs.getAttributeValue(null, "left_icon_visibility")));
            setRightIconVisibilty(ResourceUtils.getResVisibility(attrs.getAttributeValue(null, "right_icon_visibility")));
            // The bottom line shows by default and is hidden only here.
            boolean isShowBottomLine = attrs.getAttributeBooleanValue(null, "showline", true);
            if (!isShowBottomLine) {
                findViewById(R.id.line).setVisibility(View.GONE);
            }
            String rightText = attrs.getAttributeValue(null, "right_text");
            // When attributes are present, this right text view is hidden unless right_text is
            // given.
            if (!TextUtils.isEmpty(rightText)) {
                mRightIcoTv.setVisibility(VISIBLE);
                mRightIcoTv.setText(ResourceUtils.getResString(context, rightText, rightText));
            } else {
                mRightIcoTv.setVisibility(GONE);
            }
        }
    }

    private void initViews() {
        mLeftIcon = findViewById(R.id.my_general_item_left_icon);
        mTitle = findViewById(R.id.my_general_item_text);
        mRightIcoTv = findViewById(R.id.my_general_item_right_textview);
        mRightTv = findViewById(R.id.my_general_item_right_tv);
        mRightIcon = findViewById(R.id.my_general_item_right_normal_icon);
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getRightImageView() {
        return mRightIcon;
    }

    /**
     * Returns the image's current params, or fresh WRAP_CONTENT params that are not attached;
     * callers must set those back on the view.
     */
    public RelativeLayout.LayoutParams getRightImageViewLayoutParams() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mRightIcon.getLayoutParams();
        return lp == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) : lp;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void setColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setLeftIcon(int id) {
        mLeftIcon.setText(id);
    }

    public void setLeftIconColor(int color) {
        mLeftIcon.setTextColor(color);
    }

    public void setLeftIconVisibilty(int visibilty) {
        mLeftIcon.setVisibility(visibilty);
    }

    public void setRightIcon(int id) {
        mRightIcon.setImageResource(id);
    }

    /**
     * Colors the right_text view, not the image and not the view that setRightText fills.
     */
    public void setRightIconColor(int color) {
        mRightIcoTv.setTextColor(color);
    }

    /**
     * Edits the image's existing params in place and reapplies them so the new pixel size takes
     * effect.
     */
    public void setRightIconSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mRightIcon.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mRightIcon.setLayoutParams(layoutParams);
    }

    public void setRightIconVisibilty(int visibilty) {
        mRightIcon.setVisibility(visibilty);
    }

    /**
     * size and color are resource ids. The dimension is read in pixels and applied as
     * COMPLEX_UNIT_PX so it is not scaled twice: a 14sp dimen at scale 2 becomes 28px and stays
     * 28px. The view is always made visible.
     */
    public void setRightText(String text, @DimenRes int size, @ColorRes int color) {
        mRightTv.setText(text);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(size));
        mRightTv.setTextColor(getResources().getColor(color));
        mRightTv.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }
}
