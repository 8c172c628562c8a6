/*
 * Sends every analytics call to two reports in a fixed order: the tracker first, then the UMS
 * report. The two report objects are static, so every instance of this class forwards to the same
 * pair, and the getters hand out that same pair. run registers this class as the IAnalysis
 * implementation, then sends the install result through this instance.
 */
package com.elvofen.analysis.tiya;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.dorvinia.squeak.common.base.Task;

import java.util.Arrays;
import java.util.List;

/**
 * The app's IAnalysis: every call goes to each report the app keeps (the Sensors tracker and the
 * Cobub agent). As a start-up task it makes itself the IAnalysis that ProxyService hands out and
 * sends the once-per-install event.
 */
public class TiyaAnalyticsImpl extends Task implements IAnalysis {

    /**
     * Created when the class loads and never replaced.
     */
    private static final LIZHITrackerImpl sLIZHITrackerImpl = new LIZHITrackerImpl();
    private static final CobubReportImpl sCobubReport = new CobubReportImpl();

    /**
     * The reports, each also a start-up task of its own that initialises it.
     */
    public static LIZHITrackerImpl getLIZHITrackerImpl() {
        return sLIZHITrackerImpl;
    }

    public static CobubReportImpl getCobubReport() {
        return sCobubReport;
    }

    /**
     * Builds a fixed-size list on each call. The order decides which report sees a call first, and
     * an exception thrown by the first report stops the loop before the second.
     */
    private static List<IAnalysis> reports() {
        return Arrays.<IAnalysis>asList(sLIZHITrackerImpl, sCobubReport);
    }

    @Override
    public boolean run() {
        // The mapping comes first, so IAnalysis lookups made after this point resolve to this
        // class. The install result is then reported through this instance.
        ProxyService.addMapping(IAnalysis.class, TiyaAnalyticsImpl.class);
        SpecialEventHandle.INSTANCE.reportInstallResult(ApplicationContext.getContext(), this);
        return true;
    }

    @Override
    public void init(Context context) {
        for (IAnalysis report : reports()) {
            report.init(context);
        }
    }

    @Override
    public void setParms(Bundle parms) {
        for (IAnalysis report : reports()) {
            report.setParms(parms);
        }
    }

    @Override
    public void bindUserIdentifier(Context context, String userId) {
        // Both reports get the same user id.
        for (IAnalysis report : reports()) {
            report.bindUserIdentifier(context, userId);
        }
    }

    @Override
    public void onActivityResume(Context context, String pageName) {
        for (IAnalysis report : reports()) {
            report.onActivityResume(context, pageName);
        }
    }

    @Override
    public void onActivityPause(Context context, String pageName) {
        for (IAnalysis report : reports()) {
            report.onActivityPause(context, pageName);
        }
    }

    @Override
    public void onFragmentResume(Context context, Fragment fragment, String pageName) {
        for (IAnalysis report : reports()) {
            report.onFragmentResume(context, fragment, pageName);
        }
    }

    @Override
    public void onFragmentPause(Context context, Fragment fragment, String pageName) {
        for (IAnalysis report : reports()) {
            report.onFragmentPause(context, fragment, pageName);
        }
    }

    @Override
    public void postCacheDataToServer(Context context) {
        // Each report is asked to flush, but the UMS report does nothing here.
        for (IAnalysis report : reports()) {
            report.postCacheDataToServer(context);
        }
    }

    @Override
    public void onEvent(Context context, String eventKey) {
        for (IAnalysis report : reports()) {
            report.onEvent(context, eventKey);
        }
    }

    @Override
    public void onEvent(Context context, String eventKey, String params) {
        for (IAnalysis report : reports()) {
            report.onEvent(context, eventKey, params);
        }
    }

    @Override
    public void onEvent(Context context, boolean isTestData, String eventKey, String params) {
        // Both flags go to each report unchanged, and each report decides what to do with them.
        for (IAnalysis report : reports()) {
            report.onEvent(context, isTestData, eventKey, params);
        }
    }

    @Override
    public void onEvent(Context context, String eventKey, String params, boolean isReportImmediately) {
        for (IAnalysis report : reports()) {
            report.onEvent(context, eventKey, params, isReportImmediately);
        }
    }
}
