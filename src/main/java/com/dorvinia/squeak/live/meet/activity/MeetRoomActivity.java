package com.dorvinia.squeak.live.meet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment;
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager;

/**
 * 语音房(meet room) container: holds MeetRoomFragment for the party in KEY_PARTY_ID (the fragment
 * gets the launch extras as its arguments). A room shown in the mini float window is taken back
 * instead of being built again.
 */
@RouteNode(path = "/meetRoomPage")
public class MeetRoomActivity extends BaseActivity {

    public long mPartyId = 0;

    public MeetRoomFragment mMeetRoomFragment;

    public static boolean isActive = false;

    /** The report session of the meet room on screen: a new one for each room opened here. */
    public static String mPartySessionId = "";

    /** true while onNewIntent swaps the room for another party's. */
    public boolean isSwitchingRoom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/activity/MeetRoomActivity");
        LogzTagUtils.d("MeetRoomActivity onCreate...");
        isActive = true;
        mPartySessionId = System.currentTimeMillis() + "" + ZySessionDbHelper.getSession().getSessionUid();
        if (savedInstanceState != null) {
            // The restored fragment is dropped; wrapFragment builds the room again from the intent.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        setContentView(R.layout.activity_meet_room);
        wrapFragment(getIntent());
        StatusBarUtil.setNavigationBarColor(this, Color.BLACK);
    }

    private void wrapFragment(Intent intent) {
        long partyId = intent.getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0);
        MeetMiniFloatManager miniFloatManager = MeetMiniFloatManager.getInstance();
        MeetRoomFragment miniFragment = miniFloatManager.getFragment();
        if (miniFragment != null && miniFloatManager.getPartyId() == partyId) {
            // 悬浮窗里的房间: take it back and close the float
            mMeetRoomFragment = miniFragment;
            mMeetRoomFragment.setEnable(true);
            miniFloatManager.closeFlowView();
        } else {
            Bundle arguments = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            mMeetRoomFragment = MeetRoomFragment.newInstance(arguments);
        }
        mPartyId = partyId;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, mMeetRoomFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long newPartyId = intent.getLongExtra(MeetRoomActivityIntent.KEY_PARTY_ID, 0);
        // Only another, non-zero party switches rooms; the same party keeps the room as it is.
        if (newPartyId != 0 && newPartyId != mPartyId) {
            isSwitchingRoom = true;
            setIntent(intent);
            wrapFragment(intent);
            isSwitchingRoom = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/activity/MeetRoomActivity");
            LogzTagUtils.d(ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/activity/MeetRoomActivity");
            LogzTagUtils.d(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public void onBackPressed() {
        // Back asks the room to close (leave or minimize), as the party room does.
        if (mMeetRoomFragment != null) {
            mMeetRoomFragment.onCloseParty();
        } else {
            super.onBackPressed();
        }
    }
}
