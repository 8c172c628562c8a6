/*
 * Starts the outside SDKs through nested Task classes, one for each: Bugly crash reports, RDS, the
 * analytics user binding, AppsFlyer attribution and Shumei's device id. Each run takes the context
 * from ApplicationContext and returns true without waiting for any SDK to answer, so success means
 * only that the calls were made. AppsFlyer's listener writes into AppsflyConfig and
 * GrowingClosedLoop, and Shumei's id goes to SharedPreferencesCommonUtils. AppsFlyerTask and
 * SmgeneralTask read the two constants.
 */
package com.dorvinia.squeak.app.startup.task;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.AppsflyConfig;
import com.dorvinia.squeak.GrowingClosedLoop;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.utils.ITRDSUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * Start-up of the outside SDKs: crash reports, RDS, analytics, AppsFlyer and the Shumei device id.
 */
public class ThirdPartyInitTask {

    /**
     * Dev key passed to AppsFlyerLib.init in AppsFlyerTask.
     */
    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Organisation passed to Shumei's SmOption in SmgeneralTask.
     */
    private static final String SM_ORGANIZATION = "YOUR_SM_ORGANIZATION";

    /**
     * Crash reports, for every process, with the device id.
     */
    public static class TencentBugly extends Task {

        @Override
        public boolean run() {
            Context context = ApplicationContext.getContext();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setUploadProcess(true);
            // The crash reports carry MobileUtils' device id, and setUploadProcess(true) lets this
            // process upload them.
            strategy.setDeviceID(MobileUtils.getDeviceId());
            // The third argument turns Bugly's debug mode on only in debug builds.
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", ApplicationUtils.IS_DEBUG, strategy);
            return true;
        }

        @Override
        public String toString() {
            return "TencentBugly";
        }
    }

    public static class Rds extends Task {

        @Override
        public boolean run() {
            // run returns true whatever initRDS does.
            ITRDSUtils.initRDS();
            return true;
        }

        @Override
        public String toString() {
            return "Rds";
        }
    }

    /**
     * A session restored at start is bound to the analytics user, as a login does.
     */
    public static class AnalyticsTask extends Task {

        @Override
        public boolean run() {
            // Without a stored session nothing is bound. The uid is sent as its decimal string, so
            // 1024 becomes "1024".
            if (ZySessionDbHelper.getSession().hasSession()) {
                ZYUmsAgentUtil.bindUserIdentifier(ApplicationContext.getContext(),
                        String.valueOf(ZySessionDbHelper.getSession().getSessionUid()));
            }
            return true;
        }

        @Override
        public String toString() {
            return "Analytics";
        }
    }

    /**
     * AppsFlyer: the install's conversion data is kept (AppsflyConfig) and its ad source handed to
     * the growth loop (GrowingClosedLoop).
     */
    public static class AppsFlyerTask extends Task {

        @Override
        public boolean run() {
            Context context = ApplicationContext.getContext();
            // AppsFlyer's own debug logging follows the build type.
            AppsFlyerLib.getInstance().setDebugLog(ApplicationUtils.IS_DEBUG);
            // The conversion listener is handed to init before start is called, so it is in place
            // when the conversion answer arrives.
            AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> data) {
                    JSONObject json = new JSONObject(data);
                    // Each successful callback stores the whole map and replaces the JSON kept
                    // before.
                    AppsflyConfig.INSTANCE.setAfJson(json.toString());
                    // adset and media_source are written only when present. A missing key leaves
                    // the earlier ad set, or the current ad source, as it was.
                    Object adSet = data.get("adset");
                    if (adSet != null) {
                        AppsflyConfig.INSTANCE.setAdSet(String.valueOf(adSet));
                    }
                    Object mediaSource = data.get("media_source");
                    if (mediaSource != null) {
                        GrowingClosedLoop.getInstance().setAdSource(String.valueOf(mediaSource));
                    }
                }

                @Override
                public void onConversionDataFail(String error) {
                    // A failure is only logged; nothing in AppsflyConfig changes.
                    LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/ThirdPartyInitTask");
                    LogzTagUtils.d("AppsFlyer conversion failed %s", error);
                }

                // Open attribution and attribution failures are ignored.
                @Override
                public void onAppOpenAttribution(Map<String, String> data) {
                }

                @Override
                public void onAttributionFailure(String error) {
                }
            }, context);
            AppsFlyerLib.getInstance().start(context);
            return true;
        }

        @Override
        public String toString() {
            return "AppsFlyer";
        }
    }

    /**
     * Shumei's device id; it is kept, so that it is known on the next start before the SDK answers.
     */
    public static class SmgeneralTask extends Task {

        @Override
        public boolean run() {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(SM_ORGANIZATION);
            SmAntiFraud.create(ApplicationContext.getContext(), option);
            String deviceId = SmAntiFraud.getDeviceId();
            // A null or empty id is not stored, so the one kept from an earlier start stays.
            if (deviceId != null && !deviceId.isEmpty()) {
                SharedPreferencesCommonUtils.setSMDeviceId(deviceId);
            }
            return true;
        }

        @Override
        public String toString() {
            return "Smgeneral";
        }
    }
}
