/*
 * Edit page for sharing: it shows the platform logo list and an optional custom edit view, then
 * shares the provider's data to the platforms the user picks. It is started through intentFor with
 * a platform id and a quiet flag. onCreate either starts authorization for that platform, or, if
 * the platform is already authorized, the page is quiet and a provider exists, shares straight
 * away and closes. Authorization results come back through onActivityResult into
 * AuthorizeCallbackHelper, with this activity as the callback for the onAuthorize methods.
 * mIsCanceled is set by back, the left header button and a quiet canceled authorization, and
 * onStop turns it into an onSharedCancel report when the page finishes.
 */
package com.dorvinia.cylavik.share.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.share.R;
import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory;
import com.dorvinia.cylavik.share.auth.AuthorizeCallbackHelper;
import com.dorvinia.cylavik.share.base.activities.BaseShareActivity;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProviderKeeper;
import com.dorvinia.cylavik.share.base.utils.ShareToastUtils;
import com.dorvinia.cylavik.share.base.views.SimpleHeader;
import com.dorvinia.cylavik.share.base.views.ThirdPlatformLogoListLayout;

import java.util.List;

/**
 * 独立的编辑分享信息的页面
 */
public class EditPageActivity extends BaseShareActivity implements IThirdPlatformManager.OnAuthorizeCallback {
    /**
     * Intent extra keys written by intentFor and read back in onCreate.
     */
    public static final String QUIETLY = "quietly";
    public static final String PLATFORM_ID = "platform_id";
    SimpleHeader header;
    LinearLayout customShareViewContainer;
    LinearLayout platformsLayout;
    private IThirdPlatformManager mThirdPlatformManager;
    /**
     * Set only on the cancel paths; read in onStop to report a cancel once the page is finishing.
     */
    private boolean mIsCanceled = false;
    private ThirdPlatformLogoListLayout mPlatformLogoList;
    private int mPlatformId;
    private boolean mQuietly;

    public static Intent intentFor(Context context, int platformId, boolean quietly) {
        Intent intent = new Intent(context, EditPageActivity.class);
        intent.putExtra(PLATFORM_ID, platformId);
        intent.putExtra(QUIETLY, quietly);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThirdPlatformManager = ShareThirdPlatformManagerFactory.getThirdPlatformManager();
        // Falls back to -1 when the extra is missing; the same id is used later for the cancel and
        // failure reports.
        mPlatformId = getIntent().getIntExtra(PLATFORM_ID, -1);
        mQuietly = getIntent().getBooleanExtra(QUIETLY, false);
        // Built before setContentView because initViews adds it to the platforms layout.
        mPlatformLogoList = mThirdPlatformManager.getNotUseClientPlatformsItemVew(this);

        setContentView(R.layout.activity_edit_share);
        initViews();

        //未授权时开始授权，否则静默分享
        ThirdPlatform platform = mThirdPlatformManager.getPlatform(mPlatformId);
        // There are three outcomes. An invalid platform starts authorization with this activity as
        // the callback. A valid one in quiet mode with a provider is shared at once and the page
        // finishes. Otherwise the page stays open for manual editing.
        if (!platform.isValid()) {
            platform.authorize(this, this);
        } else if (mQuietly && ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider() != null) {
            platform.share(this, ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider(true).getShareData(platform.getId()));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finish that followed a cancel path reports a cancel; finishing after a share or a
        // quiet failure leaves mIsCanceled false, so no cancel is sent.
        if (isFinishing() && mIsCanceled) {
            ThirdPlatform platform = mThirdPlatformManager.getPlatform(mPlatformId);
            if (platform.getOnSharedListener() != null) {
                platform.getOnSharedListener().onSharedCancel(mPlatformId, "");
            }
        }
    }

    private void initViews() {
        header = findViewById(R.id.header);
        customShareViewContainer = findViewById(R.id.custom_edit_share_view_container);
        platformsLayout = findViewById(R.id.edit_share_layout_platforms);
        platformsLayout.addView(mPlatformLogoList);

        //添加单独的编辑分享view
        if (ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider() != null) {
            View editShareView = ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider().getEditShareView();
            // addView throws IllegalStateException for a view that still has a parent, so the edit
            // view is detached from any earlier parent first.
            if (editShareView.getParent() != null) {
                ((ViewGroup) editShareView.getParent()).removeView(editShareView);
            }
            customShareViewContainer.addView(editShareView);
        }

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Marked canceled before finish so that onStop sends onSharedCancel.
                mIsCanceled = true;
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Shares to every selected platform when a provider exists. The page finishes
                // whenever at least one platform was selected, even if no provider was present.
                // With none selected it stays open and shows a toast.
                List<ThirdPlatform> platformList = mPlatformLogoList.getSelectThirdPlatforms();
                for (ThirdPlatform platform : platformList) {
                    platform.getId();
                    if (ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider() != null) {
                        platform.share(EditPageActivity.this, ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider(true).getShareData(platform.getId()));
                    }
                }
                if (platformList.size() > 0) {
                    finish();
                } else {
                    Activity activity = EditPageActivity.this;
                    ShareToastUtils.toastMsg(activity, activity.getString(R.string.select_one_plat_at_least));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, which onStop reports.
        mIsCanceled = true;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the helper, which hands it to each
        // platform that accepts authorize callbacks.
        AuthorizeCallbackHelper.ssoAuthorizeCallback(this, this, requestCode, resultCode, data);
    }

    @Override
    public void onAuthorizeSucceeded(int platformCode) {
        // The logo list is updated in every mode; the quiet-mode branch below only adds the
        // automatic share and close.
        if (mPlatformLogoList != null) {
            mPlatformLogoList.onAuthorizeSucceeded(platformCode);
        }
        if (mQuietly) {
            if (ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider() != null) {
                // Uses the platformCode from the callback rather than mPlatformId; if no provider
                // exists, the page stays open.
                ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatform(platformCode).share(this, ShareViewAndDataProviderKeeper.getInstance().getShareViewAndDataProvider(true).getShareData(platformCode));
                finish();
            }
        }
    }

    @Override
    public void onAuthorizeFailed(int platformCode, IThirdPlatformManager.AuthorizeError error) {
        if (mPlatformLogoList != null) {
            mPlatformLogoList.onAuthorizeFailed(platformCode, error);
        }
        if (mQuietly) {
            // The failure is reported on the listener of the platform from the intent. The page
            // then finishes without setting mIsCanceled, so onStop adds no cancel report.
            ThirdPlatform platform = mThirdPlatformManager.getPlatform(mPlatformId);
            if (platform.getOnSharedListener() != null) {
                platform.getOnSharedListener().onSharedFailed(mPlatformId, "");
            }
            finish();
        }
    }

    @Override
    public void onAuthorizeCanceled(int platformCode) {
        if (mPlatformLogoList != null) {
            mPlatformLogoList.onAuthorizeCanceled(platformCode);
        }
        if (mQuietly) {
            // Setting mIsCanceled makes onStop report onSharedCancel for mPlatformId after this
            // finish.
            mIsCanceled = true;
            finish();
        }
    }

}
