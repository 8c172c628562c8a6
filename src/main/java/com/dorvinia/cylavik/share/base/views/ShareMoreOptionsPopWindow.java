/*
 * Bottom options sheet. It wraps a PopupWindow holding a ShareMoreOptionRalativeLayout grid, a
 * title row and a volume seekbar, and dims the activity behind it with a mask view added to the
 * content frame. Options given through the constructor or setMoreOptionsList are pushed to the
 * grid, and each time a list is set, focus, animation and the height hook are applied again. Item
 * clicks go through a wrapper that records that an option was handled; the dismiss callback
 * reports that flag and removes the mask. Height changes are fixed dp steps applied to the current
 * height as the list size, title and seekbar change.
 */
package com.dorvinia.cylavik.share.base.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.utils.ShareCommonUtils;

import java.util.List;

public class ShareMoreOptionsPopWindow implements View.OnKeyListener {

    /**
     * Protected so subclasses can place the mask and the content themselves.
     */
    protected Activity activity;
    protected View maskView;

    private boolean mShowTitle;
    /**
     * Cleared in showAtLocation and set when a click is forwarded, so it tells the dismiss
     * listener whether an option was chosen during the latest showing.
     */
    private boolean mHandleOptions;
    private PopupWindow mPopupWindow;
    private ShareMoreOptionRalativeLayout mMoreOptionRalativeLayout;
    private OnMoreOptionsPopWindowDismissListener mOnMoreOptionsPopWindowDismissListener;

    public ShareMoreOptionsPopWindow(Activity context, List<MoreOption> options, OnMoreOptionItemClickListener l,
                               boolean showTitle) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.share_view_more_options_popwindow, null);
        // Full width, with a content-wrapping height until setHeight overrides it.
        mPopupWindow = new PopupWindow(layoutView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        activity = context;
        mShowTitle = showTitle;
        // 设置PopupWindow
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the content view pass the back key to onKey.
        layoutView.setOnKeyListener(this);
        mPopupWindow.setContentView(layoutView);
        mMoreOptionRalativeLayout = (ShareMoreOptionRalativeLayout) layoutView.findViewById(R.id.more_options_layout);
        // A listener given here goes straight to the grid, so its clicks do not set
        // mHandleOptions. Only setOnMoreOptionItemClickListener wraps the listener to track that
        // flag.
        mMoreOptionRalativeLayout.setOnMoreOptionItemClickListener(l);
        // Null or empty options leave the grid empty, and subclasses then call setMoreOptionsList.
        if (options != null && options.size() > 0) {
            initListViews();
            mMoreOptionRalativeLayout.setMoreOptionList(options);
        }
        maskView = new View(context);
        maskView.setBackgroundColor(context.getResources().getColor(R.color.color_bb000000));
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Notifies the listener first, then removes the mask from the activity content.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mOnMoreOptionsPopWindowDismissListener != null) {
                    mOnMoreOptionsPopWindowDismissListener.onMoreOptionsPopWindowDissmiss(mHandleOptions);
                }
                ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(maskView);

            }
        });

    }


    private void initListViews() {
        // setPopupWindowHeight runs last, so a subclass height is in place before
        // setMoreOptionsList adjusts it by list size.
        mPopupWindow.setFocusable(true);// 激活点击事件
        mPopupWindow.setAnimationStyle(R.style.share_popup_window_animation);
        setPopupWindowHeight();
    }

    /**
     * Hook with no effect here; subclasses use it to set a fixed height.
     */
    public void setPopupWindowHeight() {
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public View getContentView() {

        return mPopupWindow.getContentView();
    }

    public int getHeight() {
        if (mPopupWindow != null) {
            return mPopupWindow.getHeight();
        }
        return 0;
    }

    public int getWidth() {
        if (mPopupWindow != null) {
            return mPopupWindow.getWidth();
        }
        return 0;
    }

    public void hideVolumeSeekbar() {
        View volumeSeekbar = getContentView().findViewById(R.id.volumn_seekbar);
        // The 56dp shrink happens only on the change from visible to gone, so repeated calls do
        // not shrink the popup twice.
        if (volumeSeekbar.getVisibility() != View.GONE) {
            volumeSeekbar.setVisibility(View.GONE);
            getContentView().findViewById(R.id.more_options_divider1).setVisibility(View.GONE);
            setHeight(getHeight() - ShareCommonUtils.dipToPx(activity, 56f));
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the popup and consumes the key; other keys fall through.
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return true;

        }
        return false;
    }

    public void setHeight(int height) {
        if (mPopupWindow != null) {
            mPopupWindow.setHeight(height);
        }
    }

    public void setMoreOptionMaxSize(int maxSize) {
        mMoreOptionRalativeLayout.setMoreOptionMaxSize(maxSize);
    }

    public void setMoreOptionsList(List<MoreOption> list) {
        if (list != null && list.size() > 0) {
            initListViews();
            mMoreOptionRalativeLayout.setMoreOptionList(list);
            // Four or fewer options fit in one row, so 107dp comes off the current height; for
            // example, a 328dp subclass height becomes 221dp.
            if (list.size() <= 4) {
                setHeight(getHeight() - ShareCommonUtils.dipToPx(activity, 107f));
            }
        }
    }

    public void setMoreOptionsTitleAndMsg(String intentTitle) {
        getContentView().findViewById(R.id.more_options_popwindow_text_linear).setVisibility(
                mShowTitle ? View.VISIBLE : View.GONE);
        // Read back from the view, so it mirrors mShowTitle.
        boolean isShowTitle = getContentView().findViewById(R.id.more_options_popwindow_text_linear)
                .getVisibility() == View.VISIBLE;

        // An empty title falls back to the default string resource.
        if (TextUtils.isEmpty(intentTitle)) {
            intentTitle = activity.getResources().getString(R.string.default_title);
        }
        if (!TextUtils.isEmpty(intentTitle) && isShowTitle) {
            getContentView().findViewById(R.id.more_options_popwindow_text_linear).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(intentTitle)) {
                TextView tvTitle = (TextView) getContentView().findViewById(R.id.more_options_popwindow_text_program_info);
                tvTitle.setText(intentTitle);
            }
            if (!isShowTitle) {
                setHeight(getHeight() + ShareCommonUtils.dipToPx(activity, 0f));
            }

        } else {
            getContentView().findViewById(R.id.more_options_popwindow_text_linear).setVisibility(View.GONE);
            // With the title row hidden, its current height plus 24dp is taken off the popup
            // height.
            if (!isShowTitle) {
                setHeight(getHeight() - getContentView().findViewById(R.id.more_options_popwindow_text_linear).getHeight()
                        - ShareCommonUtils.dipToPx(activity, 24f));
            }
        }
    }

    public void setOnMoreOptionItemClickListener(final OnMoreOptionItemClickListener l) {
        // The wrapper sets mHandleOptions before forwarding. With a null listener, clicks are
        // dropped and the flag stays false.
        mMoreOptionRalativeLayout.setOnMoreOptionItemClickListener(new OnMoreOptionItemClickListener() {

            @Override
            public void onMoreOptionItemClick(Context context, MoreOption option) {
                if (l != null) {
                    mHandleOptions = true;
                    l.onMoreOptionItemClick(context, option);
                }
            }
        });
    }

    public void setOnMoreOptionsPopWindowDismissListener(OnMoreOptionsPopWindowDismissListener l) {
        this.mOnMoreOptionsPopWindowDismissListener = l;
    }

    public void setWidth(int width) {
        if (mPopupWindow != null) {
            mPopupWindow.setWidth(width);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        // The parent check stops a repeated show from adding the mask twice.
        if (maskView.getParent() == null) {
            frameLayout.addView(maskView);
        }
        mHandleOptions = false;
        // Any exception from showing is caught, and the call simply returns.
        try {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            return;
        }

    }

    public void showVolumeSeekbar() {
        View volumeSeekbar = getContentView().findViewById(R.id.volumn_seekbar);
        // Grows by 56dp only when the seekbar was not visible; when it is already visible, only
        // the divider is hidden.
        if (volumeSeekbar.getVisibility() != View.VISIBLE) {
            volumeSeekbar.setVisibility(View.VISIBLE);
            getContentView().findViewById(R.id.more_options_divider1).setVisibility(View.VISIBLE);

            setHeight(getHeight() + ShareCommonUtils.dipToPx(activity, 56f));
        } else {
            getContentView().findViewById(R.id.more_options_divider1).setVisibility(View.GONE);
        }
    }

    /**
     * 对外暴露的菜单Item类
     */
    public static class MoreOption {

        /**
         * Leaves mThirdPlatformId at -1, marking an option that is not tied to a platform.
         */
        public MoreOption(int id, String txtIconFontCode, String text, int textColor, int backgroundDrawableResourceId) {
            this.id = id;
            this.mTxtIconFontCode = txtIconFontCode;
            this.text = text;
            iconFontColor = textColor;
            this.backgroundDrawableResourceId = backgroundDrawableResourceId;
        }

        /**
         * Color and background resource are left at 0.
         */
        public MoreOption(int id, String txtIconFontCode, String text) {
            this(id, txtIconFontCode, text, 0, 0);
        }

        public MoreOption(int mThirdPlatformId, int id, String txtIconFontCode, String text, int textColor,
                          int backgroundDrawableResourceId) {
            this.mThirdPlatformId = mThirdPlatformId;
            this.id = id;
            this.mTxtIconFontCode = txtIconFontCode;
            this.text = text;
            iconFontColor = textColor;
            this.backgroundDrawableResourceId = backgroundDrawableResourceId;
        }

        public float alpha = 1.0f;
        public int backgroundDrawableResourceId;
        public int id;
        public int iconFontColor;

        /**
         * -1 means no third-party platform; the share subclass routes only other values to its
         * platform listener.
         */
        public int mThirdPlatformId = -1;

        @Override
        public boolean equals(Object o) {
            // Equality uses only id and requires the exact MoreOption class, so an instance of a
            // subclass never equals one.
            if (o == null || o.getClass() != MoreOption.class) {
                return false;
            }
            MoreOption option = (MoreOption) o;
            return option.id == id;
        }


        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public void setIconFontColor(int iconFontColor) {
            this.iconFontColor = iconFontColor;
        }
        
        public String mTxtIconFontCode;
        public String text;

        /**
         * No constructor sets image, so it stays 0 until assigned.
         */
        public int image;
    }

    public interface OnMoreOptionItemClickListener {

        public void onMoreOptionItemClick(Context context, MoreOption option);
    }

    public interface OnMoreOptionsPopWindowDismissListener {
        /**
         * Receives whether an option was clicked since the last showAtLocation.
         */
        public void onMoreOptionsPopWindowDissmiss(boolean isHandleOptions);
    }
}
