/*
 * Builds a row of icon views, one per platform that the manager returns from getPlatforms(false),
 * and lets the user toggle which ones are selected. Each icon's tag holds a Boolean selection
 * flag, first set from the platform's validity. Its drawable is looked up by a name derived from
 * the platform name and that flag. A click deselects a selected icon, selects a valid one, or
 * starts authorization for one that can authorize. The authorization callbacks show a toast and,
 * on success, mark the icon selected, and the getSelect methods read the tags back to report the
 * selection.
 */
package com.dorvinia.cylavik.share.base.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.share.base.BaseThirdPlatformManagerFactory;
import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.utils.ShareCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方平台Logo列表
 */
public class ThirdPlatformLogoListLayout extends LinearLayout implements IThirdPlatformManager.OnAuthorizeCallback {

    /**
     * Maps each platform id to its icon view; it is filled in initViews and used by
     * showPlatformLogo to find an icon after authorization.
     */
    private SparseArray<ImageView> mIdToViews;
    private Activity mActivity;
    /**
     * Stays null when no manager is available, in which case no icons are built.
     */
    private ThirdPlatform[] mNotUseClientToShareThirdPlatforms;

    public ThirdPlatformLogoListLayout(Activity activity) {
        this(activity, null);
    }

    public ThirdPlatformLogoListLayout(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mActivity = activity;
        IThirdPlatformManager manager = BaseThirdPlatformManagerFactory.getThirdPlatformManager();
        if (manager != null) {
            mNotUseClientToShareThirdPlatforms = manager.getPlatforms(false);
        }
        mIdToViews = new SparseArray<>();
        initViews();
    }

    private void initViews() {
        // For example, with three platforms, icons 0 and 1 get a 15dp right margin and icon 2 gets
        // none, so spacing appears only between icons.
        int size = mNotUseClientToShareThirdPlatforms == null ? 0 : mNotUseClientToShareThirdPlatforms.length;
        if (size <= 0) {
            return;
        }
        mIdToViews.clear();
        int resId = R.dimen.edit_share_icon_width;
        int defaultSize = mActivity.getResources().getDimensionPixelSize(resId);
        int margin = ShareCommonUtils.dipToPx(mActivity, 15);
        for (int i = 0; i < size; i++) {
            LayoutParams layoutParams = new LayoutParams(defaultSize, defaultSize);
            if (i == size - 1) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, margin, 0);
            }
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ThirdPlatform platform = mNotUseClientToShareThirdPlatforms[i];
            // The tag is the selection state that clicks and the getSelect methods read back; it
            // starts true only for platforms that are already valid.
            imageView.setTag(platform.isValid());
            imageView.setImageDrawable(getPlatLogo(mActivity, platform, platform.isValid()));
            // The listener keeps the array index, not the platform id, so a click looks up its
            // platform by position.
            imageView.setOnClickListener(new OnGotClickListener(i));
            addView(imageView);
            mIdToViews.put(platform.getId(), imageView);
        }

    }

    /**
     * 获取平台的logo drawable
     */
    private Drawable getPlatLogo(Context context, ThirdPlatform platform, boolean isValid) {
        if (platform == null) {
            return null;
        }
        if (platform.getName() == null)
            return null;
        // The resource name comes from the lower-cased platform name and the validity flag. It is
        // lower-cased again before the drawable is looked up in this app's package.
        String name = ShareCommonUtils.getThirdPlatformResName(platform.getName().toLowerCase(), isValid);
        int resId = context.getResources().getIdentifier(name.toLowerCase(),
                "drawable", context.getPackageName());
        return context.getResources().getDrawable(resId);
    }

    /**
     * 点击切换平台的选中状态，未授权的平台尝试授权
     */
    private class OnGotClickListener implements OnClickListener {
        public int index;

        public OnGotClickListener(int index) {
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The external listener is told of every click before the selection changes.
            if (mListener != null) {
                mListener.onGot(view);
            }
            ImageView imageView = (ImageView) view;
            // There are three cases. A selected icon is deselected. An unselected but valid
            // platform is selected. An invalid platform starts authorization if it allows it, and
            // its tag stays false until onAuthorizeSucceeded sets it.
            if (Boolean.TRUE.equals(view.getTag())) // 已经授权了，则转为未授权，再则，要尝试授权
            {
                view.setTag(false);
                imageView.setImageDrawable(getPlatLogo(mActivity, mNotUseClientToShareThirdPlatforms[index], false));
            } else {
                ThirdPlatform platform = mNotUseClientToShareThirdPlatforms[index];
                if (platform.isValid()) {
                    view.setTag(true);
                    imageView.setImageDrawable(getPlatLogo(mActivity, platform, true));
                } else if (platform.canAuthorize()) // 可以授权则授权
                {
                    // This layout is passed as the callback, so the outcome arrives in the
                    // onAuthorize methods below.
                    platform.authorize(mActivity, ThirdPlatformLogoListLayout.this);
                }
            }
            // Analytics click tracking runs after the selection state has changed.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    /**
     * 获取有效的第三方平台ID列表
     */
    public List<Integer> getSelectThirdPlatformIds() {
        // Walks the map by position and keeps entries whose tag is true; the result is an empty
        // list when nothing is selected or no icons were built.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < mIdToViews.size(); i++) {
            ImageView imageView = mIdToViews.valueAt(i);
            if (Boolean.TRUE.equals(imageView.getTag())) {
                ids.add(mNotUseClientToShareThirdPlatforms[i].getId());
            }
        }
        return ids;
    }

    /**
     * 获取有效的第三方平台列表
     */
    public List<ThirdPlatform> getSelectThirdPlatforms() {
        // Same walk as getSelectThirdPlatformIds, but it returns the platform objects instead of
        // their ids.
        List<ThirdPlatform> platforms = new ArrayList<>();
        for (int i = 0; i < mIdToViews.size(); i++) {
            ImageView imageView = mIdToViews.valueAt(i);
            if (Boolean.TRUE.equals(imageView.getTag())) {
                platforms.add(mNotUseClientToShareThirdPlatforms[i]);
            }
        }
        return platforms;
    }


    /**
     * 授权取消
     */
    @Override
    public void onAuthorizeCanceled(int platformId) {

    }

    /**
     * 授权失败
     */
    @Override
    public void onAuthorizeFailed(int platformId, IThirdPlatformManager.AuthorizeError error) {
        Runnable failedToast = new Runnable() {
            @Override
            public void run() {
                String authFailed = mActivity.getString(R.string.share_auth_fail);
                Toast.makeText(mActivity, authFailed, Toast.LENGTH_LONG).show();
            }
        };
        // post queues the toast on the view's UI thread, so this callback can be invoked from any
        // thread.
        post(failedToast);

    }

    private void showPlatformLogo(int platformId) {
        ThirdPlatform platform = null;
        // The platform is fetched again from the manager, so its validity after authorization is
        // used rather than the entry in the array.
        IThirdPlatformManager thirdPlatformManager = BaseThirdPlatformManagerFactory.getThirdPlatformManager();
        if (thirdPlatformManager != null) {
            platform = thirdPlatformManager.getPlatform(platformId);
        }
        ImageView imageView = mIdToViews.get(platformId);
        // Only a platform that the manager now reports as valid is selected; otherwise the icon is
        // left unchanged.
        if (platform != null && platform.isValid()) {
            imageView.setTag(Boolean.TRUE);
            imageView.setImageDrawable(getPlatLogo(mActivity, platform, true));
        }
    }

    /**
     * 授权成功
     */
    @Override
    public void onAuthorizeSucceeded(int platformId) {
        // When the context is an activity, runOnUiThread runs the logo update and toast at once if
        // already on the UI thread, and otherwise queues them.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showPlatformLogo(platformId);
                    String authOk = mActivity.getString(R.string.share_auth_success);
                    Toast.makeText(mActivity, authOk, Toast.LENGTH_LONG).show();
                }
            });
        }
        Runnable showLogoRunnable = new Runnable() {

            @Override
            public void run() {
                showPlatformLogo(platformId);
                String authOk = mActivity.getString(R.string.share_auth_success);
                Toast.makeText(mActivity, authOk, Toast.LENGTH_LONG).show();
            }
        };
        // post also queues the same logo update and toast on this view's message queue.
        post(showLogoRunnable);

    }

    /**
     * Notified with the clicked icon view on every icon click.
     */
    public interface ThirdPlatformOnGotClickListener {
        void onGot(View v);
    }

    /**
     * Optional; when it is null, clicks still toggle the selection.
     */
    private ThirdPlatformOnGotClickListener mListener;

    public void setListener(ThirdPlatformOnGotClickListener listener) {
        this.mListener = listener;
    }
}
