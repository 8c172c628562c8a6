/*
 * Shows a contacts page routed at "/contactsPage" that hosts Chat2FindNewFriendFragment in
 * R.id.content and adds a back button and a share button around it. onCreate reads the
 * "KEY_SOURCE" extra before building the views. initViews then wires both buttons and swaps in the
 * fragment. Each onResume reports a page view to UserTracker, tagged with that source.
 */
package com.dorvinia.squeak.usermodule.fans.views.activity;

import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.base.utils.UserTracker;
import com.dorvinia.squeak.usermodule.contact.view.fragment.Chat2FindNewFriendFragment;
import com.dorvinia.squeak.usermodule.fans.component.IMyFriendListComponent;

    @RouteNode(path = "/contactsPage")
    public class MyFriendActivity extends BaseActivity implements IMyFriendListComponent.IView {

        private IconFontTextView iftvExit;
        private IconFontTextView iftvShare;
        private AddFriendShare addFriendShare;

        /**
         * Stays null when the intent carries no "KEY_SOURCE" extra, and onResume then reports an
         * empty string instead.
         */
        private String viewSource = null;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
            viewSource = getIntent().getStringExtra("KEY_SOURCE");
            setContentView(R.layout.activity_my_friend);
            initViews();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        private void initViews() {
            // Created before the share listener is attached, so a share tap never finds
            // addFriendShare null.
            addFriendShare = new AddFriendShare(this);
            StatusBarUtil.compatStatusBar(this, findViewById(R.id.clContent));
            iftvExit = findViewById(R.id.iftvExit);
            iftvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            iftvShare = findViewById(R.id.iftvShare);
            iftvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come within 500 ms of a previous one are dropped, so one burst of
                    // taps starts only one share.
                    if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                        return;
                    }
                    addFriendShare.shareAction(1);
                }
            });

            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved, at the cost of that transaction not being kept if the state is later
            // restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, Chat2FindNewFriendFragment.Companion.newInstance()).commitAllowingStateLoss();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Runs on every resume, so coming back to this page from another screen logs one more
            // page view.
            UserTracker.INSTANCE.onAddFriendPageView(viewSource == null ? "" : viewSource);
        }
    }
