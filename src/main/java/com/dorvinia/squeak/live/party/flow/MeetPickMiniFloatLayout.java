/*
 * Package-private view placed in the pick float window: an avatar inside a container whose
 * background and padding follow the side of the screen it rests on. `updateFloatLocation` does
 * nothing when the side is unchanged. The middle position uses a plain background with no padding,
 * and every other value goes through `changeLocation`.
 */
package com.dorvinia.squeak.live.party.flow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;

class MeetPickMiniFloatLayout extends RelativeLayout {

    static final int LOCATION_RIGHT = 0;
    static final int LOCATION_LEFT = 1;
    static final int LOCATION_MIDDLE = 2;
    /**
     * Starts as RIGHT although no right background is applied during construction, so a first call
     * with RIGHT is a no-op and the inflated layout's own background stays.
     */
    private int mCurrentLocation = LOCATION_RIGHT;

    private Context mContext;
    private ImageView mIvHeader;
    private View mContainer;

    public MeetPickMiniFloatLayout(Context context) {
        this(context, null);
    }

    public MeetPickMiniFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetPickMiniFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void changeLocation(int location, View view) {
        // A 3 dp gap is added only on the side the view rests against, and the opposite side gets
        // no padding.
        int padding = DisplayUtil.dip2px(ApplicationContext.getContext(), 3);
        if (location == LOCATION_LEFT) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.meet_pick_mini_float_layout, this);
        mIvHeader = (ImageView) view.findViewById(R.id.ivHeader);
        mContainer = findViewById(R.id.rlContainer);
    }

    void updateFloatLocation(int location) {
        if (mCurrentLocation == location) {
            return;
        }

        mCurrentLocation = location;
        if (location == LOCATION_MIDDLE) {
            mContainer.setBackground(ResUtil.getDrawable(R.drawable.party_mini_bg));
            mContainer.setPadding(0, 0, 0, 0);
        } else {
            // Anything other than LEFT is passed on as MIDDLE, which `changeLocation` handles in
            // its else branch. For example, RIGHT (0) becomes 2, giving the right background with
            // right padding.
            changeLocation(
                    location == LOCATION_LEFT ? LOCATION_LEFT : LOCATION_MIDDLE,
                    mContainer);
        }
    }

    public void setHead(Drawable drawable) {
        if (drawable != null) {
            mIvHeader.setImageDrawable(drawable);
        } else {
            // A null drawable falls back to the default user cover.
            mIvHeader.setImageResource(R.mipmap.app_default_user_cover);
        }
    }
}
