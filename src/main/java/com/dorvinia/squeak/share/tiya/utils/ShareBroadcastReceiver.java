/*
 * Handles the broadcast sent after the user picks a share target and reports which app was chosen.
 * It reads the share source, an optional type and the chosen component from the intent. When a
 * component is present it logs a click event, and then it passes the extraData bundle and package
 * name to the share dialog tracker.
 */
package com.dorvinia.squeak.share.tiya.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.squeak.common.base.share.ShareDialogTracker;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

public class ShareBroadcastReceiver extends BroadcastReceiver {

    public ShareBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics helper is told about every broadcast, before any filtering.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // EXTRA_CHOSEN_COMPONENT is delivered only from API 22 on, so older devices skip the
        // reporting entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // An intent with no extras is ignored, and nothing is reported for it.
                if (intent.getExtras() != null &&
                        intent.getExtras().keySet() != null &&
                        !intent.getExtras().keySet().isEmpty()) {
                    Log.d(getClass().getSimpleName(), " " + intent.getExtras().get("SHARE_SOURCE"));
                    String source = intent.getStringExtra("SHARE_SOURCE");
                    String type = intent.getStringExtra("activity_type");
                    String packName = null;
                    Object item = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                    // The click event is sent only when a component was chosen; a non-empty
                    // activity_type adds an extra type field to it.
                    if (item != null && item instanceof ComponentName) {
                        packName = ((ComponentName) item).getPackageName();
                        if (!TextUtils.isEmpty(type)) {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SHARE_TOAST_CLICK", "content", packName, "source", source, "type", type);
                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SHARE_TOAST_CLICK", "content", packName, "source", source);
                        }
                    }

                    // Runs even when no component was chosen, in which case packName is still null
                    // when it reaches the tracker.
                    Bundle shareExtraData = intent.getBundleExtra("extraData");
                    ShareDialogTracker.INSTANCE.reportItemClick(shareExtraData, packName);
                }
            } catch (Exception ex) {
                // Any exception while reading the extras or reporting is printed here and does not
                // leave onReceive.
                ex.printStackTrace();
            }
        }
    }
}
