/*
 * Public mini float view for a party: a header image in a container whose background and padding
 * follow the screen side. `updateFloatLocation` works as in the pick layout: unchanged values
 * return early, middle clears padding, and the other values go through `changeLocation`. `setHead`
 * accepts either an image URL, loaded as a circle, or a resource id. `getSlide` exposes the
 * `ivHeaderSlide` child of the container.
 */
package com.dorvinia.squeak.live.party.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;

public class PartyMiniFloatLayout extends RelativeLayout {

    public static final int FLOW_LOCATION_RIGHT = 0;
    public static final int FLOW_LOCATION_LEFT = 1;
    public static final int FLOW_LOCATION_MIDDLE = 2;
    /**
     * Starts as RIGHT with no right background applied, so an initial
     * `updateFloatLocation(FLOW_LOCATION_RIGHT)` changes nothing.
     */
    private int mCurrentLocation = FLOW_LOCATION_RIGHT;

    private Context mContext;
    private ImageView mIvHeader;
    private View mContainer;

    public PartyMiniFloatLayout(Context context) {
        this(context, null);
    }

    public PartyMiniFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyMiniFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void changeLocation(int location, View view) {
        // A 3 dp gap goes only on the side the view rests against.
        int padding = DisplayUtil.dip2px(ApplicationContext.getContext(), 3);
        if (location == FLOW_LOCATION_LEFT) {
            view.setPadding(padding, 0, 0, 0);
            view.setBackground(
                    ResUtil.getDrawable(R.drawable.party_mini_left_bg));
        } else {
            view.setPadding(0, 0, padding, 0);
            view.setBackground(
                    ResUtil.getDrawable(R.drawable.party_mini_right_bg));
        }
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.party_mini_float_layout, this);
        mIvHeader = (ImageView) view.findViewById(R.id.ivHeader);
        mContainer = findViewById(R.id.rlContainer);
    }

    public ImageView getSlide() {
        if (mContainer != null) {
            // The lookup is limited to the container, and the result is cast on the assumption
            // that `ivHeaderSlide` is an ImageView; null is returned only when the container was
            // not found.
            return (ImageView) mContainer.findViewById(R.id.ivHeaderSlide);
        }
        return null;
    }

    public void setHead(String url) {
        // A null or empty URL shows the default user cover instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            LZImageLoader.getInstance()
                    .displayImage(url, mIvHeader, ImageOptionsModel.mCircleImageOptions);
        } else {
            mIvHeader.setImageResource(R.mipmap.app_default_user_cover);
        }
    }

    public void setHead(int resId) {
        // -1 means keep the current image, so the header is left untouched.
        if (resId != -1) {
            mIvHeader.setImageResource(resId);
        }
    }

    public void updateFloatLocation(int location) {
        if (mCurrentLocation == location) {
            return;
        }

        mCurrentLocation = location;
        if (location == FLOW_LOCATION_MIDDLE) {
            mContainer.setBackground(ResUtil.getDrawable(R.drawable.party_mini_bg));
            mContainer.setPadding(0, 0, 0, 0);
        } else {
            // Anything other than LEFT is passed on as MIDDLE, which reaches the right-side branch
            // of `changeLocation`. For example, RIGHT (0) gives the right background with 3 dp of
            // right padding.
            changeLocation(
                    location == FLOW_LOCATION_LEFT ? FLOW_LOCATION_LEFT : FLOW_LOCATION_MIDDLE,
                    mContainer);
        }
    }
}
