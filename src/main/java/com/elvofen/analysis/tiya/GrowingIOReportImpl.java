/*
 * Sends analytics events to the GrowingIO SDK through the IAnalysis interface, and as a Task
 * starts that SDK when it is run. run calls init, which starts GrowingIO only in the app's main
 * process. bindUserIdentifier and the onEvent overloads then work on GrowingIO.getInstance().
 * Event payloads arrive as JSON text and are parsed into a JSONObject before they are tracked.
 */
package com.elvofen.analysis.tiya;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.utils.ConstUtil;
import com.dorvinia.squeak.common.base.utils.DebugUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点信息统计
 */
public class GrowingIOReportImpl extends Task implements IAnalysis {
    @Override
    public void init(Context context) {
        Log.d("IAnalysis", GrowingIOReportImpl.class.getSimpleName() + " init");

        // The current process name is compared with the package name, which Android uses as the
        // default name of the main process, so any other process of the app skips SDK startup.
        String processName = ApplicationContext.getCurProcessName();
        if (processName.equals(ApplicationContext.getPackageName())) {
            // Debug and release builds start with the same configuration, which tracks every
            // fragment and takes its channel from ConstUtil; only the log message differs.
            if (!DebugUtil.isDebugMode()) {
                Log.d("IAnalysis", GrowingIOReportImpl.class.getSimpleName() + " init 非debug模式，processName=" + processName);
                GrowingIO.startWithConfiguration(ApplicationContext.getApplication(), new Configuration()
                        .trackAllFragments()
                        .setChannel(ConstUtil.getChannelID()));
            } else {
                Log.d("IAnalysis", GrowingIOReportImpl.class.getSimpleName() + " init debug模式&打开的gio配置开关");
                GrowingIO.startWithConfiguration(ApplicationContext.getApplication(), new Configuration()
                        .trackAllFragments()
                        .setChannel(ConstUtil.getChannelID()));
            }
        }
    }

    @Override
    public void setParms(Bundle paramBundle) {
    }

    @Override
    public void bindUserIdentifier(Context context, String id) {
        // An empty id clears the bound user, so later events are no longer linked to the previous
        // user.
        if (TextUtils.isEmpty(id)) {
            GrowingIO.getInstance().clearUserId();
        } else {
            GrowingIO.getInstance().setUserId(id);
        }
    }

    @Override
    public void onActivityResume(Context context, String tag) {
    }

    @Override
    public void onActivityPause(Context context, String tag) {
    }

    @Override
    public void onFragmentResume(Context context, Fragment fragment, String tag) {
    }

    @Override
    public void onFragmentPause(Context context, Fragment fragment, String tag) {
    }

    @Override
    public void postCacheDataToServer(Context context) {
    }

    @Override
    public void onEvent(final Context context, final String eventKey) {
        validKey(eventKey);
        Ln.d("GrowingIOReportImpl onEvent eventKey %s", eventKey);
        // Tracks the event key alone, with no attributes.
        GrowingIO.getInstance().track(eventKey);
    }

    @Override
    public void onEvent(final Context context, final boolean isLongStats, final String eventKey, final String val) {
        // The isLongStats flag is not read, so this tracks the same as the three-argument
        // overload, only without its debug log.
        try {
            validKey(eventKey);
            // val must be the text of a JSON object, for example {"page":"home"}; any other text
            // throws JSONException, which is printed, and the event is not tracked.
            JSONObject jsonObject = new JSONObject(val);
            GrowingIO.getInstance().track(eventKey, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(final Context context, final String eventKey, final String val) {
        try {
            validKey(eventKey);
            Ln.d("GrowingIOReportImpl onEvent eventKey %s val %s", eventKey, val);
            JSONObject jsonObject = new JSONObject(val);
            GrowingIO.getInstance().track(eventKey, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String tag, boolean isOnce) {
        // isOnce is ignored and tag is passed on as the JSON payload, so tag must be JSON object
        // text or the event is dropped.
        onEvent(context, eventId, tag);
    }

    @Override
    public boolean run() {
        Log.d("IAnalysis", GrowingIOReportImpl.class.getSimpleName() + " run");
        // The task initialises with the application context and always reports success; init
        // itself decides whether the SDK starts.
        init(ApplicationContext.getContext());
        return true;
    }

    private static void validKey(String key) {
    }

    private static void showKeyTooLongToast() {
        DebugUtil.toast("gio key 超过了50个字符");
    }
}
