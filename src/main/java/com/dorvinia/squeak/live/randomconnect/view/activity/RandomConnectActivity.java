/*
 * Hosts one RandomConnectFragment in fragment_layout and sets a light status bar before the layout
 * is inflated.
 */
package com.dorvinia.squeak.live.randomconnect.view.activity;

import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.randomconnect.view.fragment.RandomConnectFragment;

/**
 * 随机连麦页面: holds RandomConnectFragment, which matches a random party and opens it.
 */
@RouteNode(path = "/randomConnect")
public class RandomConnectActivity extends BaseActivity {

    private RandomConnectFragment mRandomConnectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_random_connect);
        mRandomConnectFragment = RandomConnectFragment.Companion.newInstance();
        // replace swaps out any fragment already in fragment_layout. commitAllowingStateLoss lets
        // the commit go through even after the state is saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, mRandomConnectFragment).commitAllowingStateLoss();
    }
}
