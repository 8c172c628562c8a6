/*
 * Hosts the wallet screen, a tab strip over a pager with a coin page and a gold bean page, titled
 * in the same order. onCreate reads an optional "source" extra, which initView hands to the coin
 * page, then builds the pager and may jump to the tab given by the "key_wallet_tab" extra.
 * Activity results are forwarded to the coin page, and closing the screen asks the wallet manager
 * to send its wallet event.
 */
package com.dorvinia.squeak.common.base.coins.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvofen.pay.R;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;

@RouteNode(path = "/MyWalletPage1")
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private IconFontTextView iftvReturn;
    private TabLayout vpTab;
    private ViewPager vpContent;
    private Fragment[] mFragments;
    /**
     * Resolved once when the class loads, not per activity; index 0 must stay the coin title and
     * index 1 the bean title to match mFragments.
     */
    private static String[] mTitles = { ResUtil.getString(R.string.common_activity_my_coins), ResUtil.getString(R.string.common_activity_my_beans) };
    /**
     * Kept separately so onActivityResult can reach the coin page directly.
     */
    private MyCoinFragment mMyCoinFragment;
    private String mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_my_wallet);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyWalletActivity");
        LogzTagUtils.d("MyWalletActivity");
        if (getIntent() != null) {
            mSource = getIntent().getStringExtra("source");
        }
        initView();
    }


    private void initView() {
        iftvReturn = findViewById(R.id.iftvReturn);
        vpTab = findViewById(R.id.vpTab);
        vpContent = findViewById(R.id.vpContent);
        iftvReturn.setOnClickListener(this);
        mMyCoinFragment = MyCoinFragment.newInstance(mSource);
        // getItem hands back these two instances rather than building new ones.
        mFragments = new Fragment[] { mMyCoinFragment, MyGoldBeanFragment.newInstance() };
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // setupWithViewPager builds the tabs from getPageTitle, so the tab count read below is
        // only valid after this call.
        vpTab.setupWithViewPager(vpContent);
        //跳转到指定的 tab
        int tab = getIntent().getIntExtra("key_wallet_tab", -1);
        // The default -1 keeps the first tab; for example 1 selects the bean tab, while 2 or more
        // fails the count check and other negatives get null from getTabAt.
        if (tab != -1 && tab < vpTab.getTabCount() && vpTab.getTabAt(tab) != null) {
            vpTab.getTabAt(tab).select();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyWalletActivity");
        LogzTagUtils.i("onActivityResult %s",this);
        // Payment results arrive at the activity, so they are passed on to the coin page's
        // onPayActivityResult.
        mMyCoinFragment.onPayActivityResult(requestCode,resultCode,data);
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
    protected void onDestroy() {
        super.onDestroy();
        MyWalletManager.getInstance().sendWalletEvent();
    }
}
