/*
 * Inflates float_window_layout into itself and keeps its portrait ImageView. setHead then shows a
 * 200 by 200 thumbnail of the URL, drawn as a circle, or the default user cover when the URL is
 * null or empty.
 */
package com.dorvinia.squeak.live.vociecall.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;

/**
 * Content view of the voice call's float window: the other user's portrait over the flowing waves
 * of float_window_layout.
 */
class FloatWindowLayout extends RelativeLayout {

    private ImageView mIvHeader;

    public FloatWindowLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attributes here, so both constructors inflate the
     * layout and find ivHeader.
     */
    public FloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.float_window_layout, this);
        mIvHeader = findViewById(R.id.ivHeader);
    }

    /**
     * Each call replaces the portrait shown before, so it can be called again when the other user
     * changes.
     */
    public void setHead(String headUrl) {
        if (!TextUtils.isNullOrEmpty(headUrl)) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(headUrl, 200, 200),
                    mIvHeader, ImageOptionsModel.mCircleImageOptions);
        } else {
            // no portrait: the default user cover
            mIvHeader.setImageResource(R.mipmap.app_default_user_cover);
        }
    }
}
