/*
 * Sends the app's analytics calls to the UMS agent alone. As a start-up task, run initialises the
 * agent with the application context. TiyaAnalyticsImpl holds one shared instance and forwards
 * every IAnalysis call to it. Every event overload ends in the same UmsAgent call, with the key
 * and, where given, the params.
 */
package com.elvofen.analysis.tiya;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.common.base.Task;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.Persistent;

/**
 * The Cobub (UMS) report: events go to UmsAgent, which keeps them in its cache files until they
 * are uploaded; page resumes save the session time.
 */
public class CobubReportImpl extends Task implements IAnalysis {

    @Override
    public boolean run() {
        init(ApplicationContext.getContext());
        return true;
    }

    @Override
    public void init(Context context) {
        UmsAgent.init(context);
    }

    /**
     * Extra parameters, fragment changes and cache flushing are no-ops for this report.
     */
    @Override
    public void setParms(Bundle parms) {
    }

    @Override
    public void bindUserIdentifier(Context context, String userId) {
        UmsAgent.bindUserIdentifier(context, userId);
    }

    @Override
    public void onActivityResume(Context context, String pageName) {
        // Resume and pause both save the session time, and the page name is not passed on.
        Persistent.saveSessionTime(context);
    }

    @Override
    public void onActivityPause(Context context, String pageName) {
        Persistent.saveSessionTime(context);
    }

    @Override
    public void onFragmentResume(Context context, Fragment fragment, String pageName) {
    }

    @Override
    public void onFragmentPause(Context context, Fragment fragment, String pageName) {
    }

    @Override
    public void postCacheDataToServer(Context context) {
    }

    @Override
    public void onEvent(Context context, String eventKey) {
        UmsAgent.onEvent(context, eventKey);
    }

    @Override
    public void onEvent(Context context, String eventKey, String params) {
        UmsAgent.onEvent(context, eventKey, params);
    }

    @Override
    public void onEvent(Context context, boolean isTestData, String eventKey, String params) {
        // The test-data flag is not passed on, so the agent gets the same call as for any other
        // event.
        UmsAgent.onEvent(context, eventKey, params);
    }

    @Override
    public void onEvent(Context context, String eventKey, String params, boolean isReportImmediately) {
        // The immediate-report flag is not passed on either, so this event goes into the agent's
        // cache like the rest.
        UmsAgent.onEvent(context, eventKey, params);
    }
}
