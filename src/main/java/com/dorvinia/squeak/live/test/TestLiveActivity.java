/*
 * Shows a test layout with five buttons and attaches a click listener to each one in onCreate. The
 * pull, stop, join and leave buttons only pass the click to the Sensors Data auto-track helper.
 * The scan button first opens the QR-code screen through NavActivityUtils and then reports the
 * click. The activity can be reached by the router path on the class or by the intent that
 * intentFor builds.
 */
package com.dorvinia.squeak.live.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.views.activities.BaseBgGradientActivity;
import com.dorvinia.squeak.live.R;

@RouteNode(path = "/TestLiveActivity")
public class TestLiveActivity extends BaseBgGradientActivity {
    /**
     * The button views are looked up after setContentView in onCreate, so they stay null before
     * that call.
     */
    View pullButton;
    View stopButton;
    View joinButton;
    View leaveButton;
    View scanButton;

    /**
     * Builds an explicit intent that targets this activity; the caller still has to start it.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, TestLiveActivity.class).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testlayout);
        pullButton = findViewById(R.id.bt_pull);
        pullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        stopButton = findViewById(R.id.bt_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        joinButton = findViewById(R.id.bt_join);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leaveButton = findViewById(R.id.bt_leave);
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Scan is the only button that does more than tracking, and its navigation runs before the
        // click is recorded.
        scanButton = findViewById(R.id.bt_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NavActivityUtils.startQRCodeActivity(TestLiveActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
