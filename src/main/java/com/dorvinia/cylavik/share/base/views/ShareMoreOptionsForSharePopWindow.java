/*
 * Share sheet built from an array of third-party platforms. The constructor turns each platform
 * into a MoreOption, can add a copy-link option, passes the list to the base popup and then sets
 * the title. Clicks come back through onMoreOptionItemClick, which dismisses the sheet and routes
 * the option either to the copy-link listener or, by platform id, to the platform listener. When
 * the host activity is SharePopWindowActivity, the sheet's view is added straight into the
 * activity content instead of a popup window, and dismissing finishes that activity.
 */
package com.dorvinia.cylavik.share.base.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.utils.ShareCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareMoreOptionsForSharePopWindow extends ShareMoreOptionsPopWindow implements ShareMoreOptionsPopWindow.OnMoreOptionItemClickListener {

    private Context mContext;
    private OnPlatformClickListener mOnPlatformClickListener;
    private OnCopyUrlItemClickListener mOnCopyUrlItemClickListener;
    private boolean mCopyable;
    private boolean mHasShortVideoPlatform;

    public ShareMoreOptionsForSharePopWindow(Activity context, ThirdPlatform[] platforms, boolean copyable,
                                             boolean showTitle, OnPlatformClickListener onPlatformClickListener, OnCopyUrlItemClickListener onCopyUrlItemClickListener,
                                             String intentTitle, String intentText) {
        // Null options keep the base from building a list. The list is built here once the
        // listener is wired, and the title comes last, after the height has been set for the list.
        super(context, null, null, showTitle);
        mContext = context;
        mOnPlatformClickListener = onPlatformClickListener;
        mOnCopyUrlItemClickListener = onCopyUrlItemClickListener;
        mCopyable = copyable;
        setOnMoreOptionItemClickListener(this);
        initShareMoreOptions(platforms);
        setMoreOptionsTitleAndMsg(intentTitle);
    }

    private MoreOption getCopyUrlOption() {
        MoreOption option = new MoreOption(R.id.btn_url, mContext.getResources().getString(R.string.ic_dialog_copy_url),
                mContext.getResources().getString(R.string.copy_url),
                mContext.getResources().getColor(R.color.color_80000000),
                R.drawable.shape_80000000_stroke_circle);

        return option;
    }

    private MoreOption getMoreOption(ThirdPlatform t) {
        Resources res = mContext.getResources();
        // The view id is found by name, "btn_" plus the lowercased platform name; getIdentifier
        // returns 0 when no such id exists.
        MoreOption option = new MoreOption(t.getId(),
                res.getIdentifier("btn_" + t.getName().toLowerCase(), "id", mContext.getPackageName()),
                res.getString(t.iconfontResId()), t.getShowText(), res.getColor(t.icColorResId()),
                t.drawableResId());
        return option;
    }

    private void initShareMoreOptions(ThirdPlatform[] platforms) {
        // One extra slot is reserved for the copy-link button, and the slots are walked in rows of
        // four. For example, 5 platforms give 6 slots, so rows = 1 + 1 = 2: the first row has 4
        // buttons and the second has 2, and its last slot (index 5) is the copy-link one.
        int rows = (platforms.length + 1) / 4 + ((platforms.length + 1) % 4 > 0 ? 1 : 0);
        List<MoreOption> list = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < rows; i++) {
            int buttons;
            if ((platforms.length + 1) > ((i + 1) * 4)) {
                buttons = 4;
            } else {
                buttons = platforms.length + 1 - i * 4;
            }
            ShareMoreOptionsPopWindow.MoreOption array[] = new ShareMoreOptionsPopWindow.MoreOption[buttons];
            for (int j = 0; j < buttons; j++) {
                if (platforms.length > (i * 4 + j)) {
                    MoreOption option = getMoreOption(platforms[i * 4 + j]);
                    if (option != null) {
                        // Platform ids 30 and 31 are the ones that change where the copy-link
                        // option is placed.
                        if (option.mThirdPlatformId == 30
                                || option.mThirdPlatformId == 31) {
                            mHasShortVideoPlatform = true;
                        }
                        // Inner platforms are appended at the end and counted, and other platforms
                        // are inserted just before that tail. Inner ones therefore end up last,
                        // and each group keeps its input order.
                        if (this.isLizhiInnerPlatform(platforms[i * 4 + j])) {
                            list.add(list.size(), option);
                            ++count;
                        } else {
                            list.add(list.size() - count, option);
                        }
                    }
                } else if (mCopyable) {
                    // 添加拷贝链接按钮
                    if (mHasShortVideoPlatform) {
                        // By this point the list holds one option per platform, so index length -
                        // 1 puts copy-link just before the last entry; otherwise it goes at the
                        // end.
                        list.add(platforms.length - 1, getCopyUrlOption());
                    } else {
                        list.add(getCopyUrlOption());
                    }
                }
            }
        }
        setMoreOptionsList(list);
    }

    private boolean isLizhiInnerPlatform(ThirdPlatform platform) {
        switch (platform.getId()) {
            case 0:
            case 29:
                return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(maskView);
        if (activity.getClass().getSimpleName().equals("SharePopWindowActivity")) {
            activity.finish();
        }
    }

    @Override
    public void onMoreOptionItemClick(Context context, MoreOption option) {
        dismiss();
        // Without a copy-link listener the method stops here, so the platform listener is not
        // called either.
        if (mOnCopyUrlItemClickListener == null) {
            return;
        }
        if (option.id == R.id.btn_url) {
            mOnCopyUrlItemClickListener.onCopyUrlItemClick();
        }
        // The copy-link option keeps the default platform id of -1, so it never reaches the
        // platform listener.
        if (option.mThirdPlatformId != -1) {
            mOnPlatformClickListener.onPlatformClick(option.mThirdPlatformId);
        }
    }

    @Override
    public void setPopupWindowHeight() {
        super.setPopupWindowHeight();
        // Sets a fixed 328dp height; setMoreOptionsList then takes 107dp off for four or fewer
        // options.
        setHeight(ShareCommonUtils.dipToPx(activity, 328f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        // The mask is added without checking whether it is already attached.
        frameLayout.addView(maskView);
        if (activity.getClass().getSimpleName().equals("SharePopWindowActivity")) {
            // Inside SharePopWindowActivity the content view is placed in the activity frame using
            // the popup's width, height and gravity; x and y are not used on this path.
            frameLayout.addView(getContentView(),
                    new FrameLayout.LayoutParams(getWidth(), getHeight(), gravity));
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public interface OnPlatformClickListener {
        void onPlatformClick(int thirdPlatformId);
    }

    public interface OnCopyUrlItemClickListener {
        void onCopyUrlItemClick();
    }

}
