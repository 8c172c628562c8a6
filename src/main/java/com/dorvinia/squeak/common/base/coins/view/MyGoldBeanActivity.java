/*
 * Hosts MyGoldBeanFragment in a screen reachable through the "/myGoldBeanPage" route. onCreate
 * sets a light status bar, inflates the wallet layout, and binds the return icon, which finishes
 * the activity. It then reads the optional "source" extra and adds the fragment to the
 * FragmentContent container under a fixed tag.
 */
package com.dorvinia.squeak.common.base.coins.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvofen.pay.R;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

@RouteNode(path = "/myGoldBeanPage")
public class MyGoldBeanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same tag is used to look for an existing fragment and to add the fragment.
     */
    private static final String FRAGMENT_GOLDBEAN_TAG = "GoldBeanFragment";
    private IconFontTextView iftvReturn;
    private String mSource;

    private void initView() {
        iftvReturn = findViewById(R.id.iftvReturn);
        iftvReturn.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iftvReturn) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_my_tiya_wallet);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyGoldBeanActivity");
        LogzTagUtils.d("TiyaWalletActivity");
        initView();
        // mSource stays null when the intent carries no "source" extra.
        if (getIntent() != null) {
            mSource = getIntent().getStringExtra("source");
        }
        // A fragment already registered under the tag is reused; otherwise a new one is created.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_GOLDBEAN_TAG);
        if (fragment == null) {
            fragment = MyGoldBeanFragment.newInstance();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.FragmentContent, fragment, FRAGMENT_GOLDBEAN_TAG)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
