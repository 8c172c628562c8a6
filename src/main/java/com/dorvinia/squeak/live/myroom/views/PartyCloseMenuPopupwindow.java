/*
 * Shows a small popup menu with quit, report and minimize entries beside an anchor view and
 * forwards each tap to an OnCloseMenuItemClickListener. The constructor makes it focusable and
 * dismissible by outside touches, sets its size and inflates the menu. showAtView then chooses the
 * position according to layout direction.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils;
import com.dorvinia.squeak.live.R;

public class PartyCloseMenuPopupwindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private OnCloseMenuItemClickListener mOnCloseMenuItemClickListener = null;

    public PartyCloseMenuPopupwindow(Context context, int width, int height) {
        super(context);
        mContext = context;

        // Being focusable and outside-touchable lets taps outside the popup, or the back key,
        // dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // This null background replaces the transparent ColorDrawable set on the line above.
        setBackgroundDrawable(null);

        setWidth(width);
        setHeight(height);

        initView();
    }

    public interface OnCloseMenuItemClickListener {
        void onClickQuitMenu();
        void onClickReportMenu();
        void onClickMinimizedMenu();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.item_close_party_room_option, null);
        setContentView(contentView);

        //退出房间
        contentView.findViewById(R.id.lyQuit).setOnClickListener(this);
        //一键举报
        contentView.findViewById(R.id.lyAccusation).setOnClickListener(this);
        //最小化房间
        contentView.findViewById(R.id.lyMinimize).setOnClickListener(this);
    }

    public void setOnPartyCloseMenuItemClickListener(OnCloseMenuItemClickListener listener) {
        mOnCloseMenuItemClickListener = listener;
    }

    /**
     * In right-to-left layouts, the popup is placed at the anchor's screen position, 14dp below
     * its bottom edge, with TOP|START gravity. Otherwise it drops down from the anchor with END
     * gravity, an x offset of -136dp and a 14dp downward offset.
     */
    public void showAtView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (RTLUtil.isRTL()) {
            showAtLocation(view, Gravity.TOP | Gravity.START , location[0], location[1] + view.getHeight() +  (int) Utils.dpToPx(14));
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/views/PartyCloseMenuPopupwindow");
            // Only logs a computed x value; it does not affect where the popup appears.
            LogzTagUtils.d("showAtView:" + (location[0] - (int) Utils.dpToPx(136) - view.getWidth() / 2));
            showAsDropDown(view, -(int) Utils.dpToPx(136), (int) Utils.dpToPx(14), Gravity.END);

        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Dispatches on the tapped row id; with no listener set, the tap is only tracked.
        if (view.getId() == R.id.lyQuit) {
            //点击退出房间
            if (mOnCloseMenuItemClickListener != null) {
                mOnCloseMenuItemClickListener.onClickQuitMenu();
            }

        } else if (view.getId() == R.id.lyAccusation) {
            //点击一键举报
            if (mOnCloseMenuItemClickListener != null) {
                mOnCloseMenuItemClickListener.onClickReportMenu();
            }
        }else if (view.getId() == R.id.lyMinimize) {
            //最小化房间
            if (mOnCloseMenuItemClickListener != null) {
                mOnCloseMenuItemClickListener.onClickMinimizedMenu();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
