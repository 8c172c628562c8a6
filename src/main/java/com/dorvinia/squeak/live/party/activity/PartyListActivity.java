/*
 * Shows the party list screen. On creation it sets a light status bar, inflates the activity
 * layout and places a new PartyListFragment into fragment_layout. On every resume, including the
 * first, it posts an ActivityResumeEvent tagged "party_list" on the default EventBus.
 */
package com.dorvinia.squeak.live.party.activity;

import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.ActivityResumeEvent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.partylist.view.PartyListFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间列表页面
 */
@RouteNode(path = "/partyList")
public class PartyListActivity extends BaseActivity {

    private PartyListFragment mPartyListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_party_list);
        mPartyListFragment = PartyListFragment.Companion.newInstance();
        // replace swaps out any fragment already in the container, so a recreated activity shows a
        // fresh fragment. commitAllowingStateLoss does not throw if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, mPartyListFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ActivityResumeEvent("party_list"));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
