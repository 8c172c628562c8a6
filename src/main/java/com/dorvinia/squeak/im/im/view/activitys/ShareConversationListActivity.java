/*
 * Hosts the share conversation list. It sets a light status bar and inflates the layout. It then
 * copies the intent's "source" string and "magic_share" serializable extra into the arguments of a
 * new ShareConversationListFragment, places that fragment in the list container, and closes the
 * screen when the return view is tapped.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.fragments.ShareConversationListFragment;

public class ShareConversationListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.layout_share_conversation_list_activity);
        String source = getIntent().getStringExtra("source");
        Bundle bundle=new Bundle();
        bundle.putString("source", source);
        bundle.putSerializable("magic_share", getIntent().getSerializableExtra("magic_share"));
        ShareConversationListFragment shareConversationListFragment = new ShareConversationListFragment();
        shareConversationListFragment.setArguments(bundle);
        // Unlike commit, commitAllowingStateLoss does not throw when the activity's state has
        // already been saved, but the transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_conversation_list, shareConversationListFragment).commitAllowingStateLoss();
        TextView tvReturn = findViewById(R.id.iftvReturn);
        tvReturn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
