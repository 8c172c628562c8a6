/*
 * Declares what an analytics back end must handle: its setup and parameters, binding a user id,
 * paired resume and pause calls for activities and fragments, and events in four overloads.
 */
package com.dorvinia.squeak.base.base.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * An analytics back end: page views, events and the signed-in user. ThirdAnalysisUtil reaches the
 * implementation mapped in ProxyService.
 */
public interface IAnalysis {

    void init(Context context);

    void setParms(Bundle parms);

    void bindUserIdentifier(Context context, String userId);

    void onActivityResume(Context context, String pageName);

    void onActivityPause(Context context, String pageName);

    void onFragmentResume(Context context, Fragment fragment, String pageName);

    void onFragmentPause(Context context, Fragment fragment, String pageName);

    void postCacheDataToServer(Context context);

    void onEvent(Context context, String eventKey);

    void onEvent(Context context, String eventKey, String params);

    void onEvent(Context context, boolean isTestData, String eventKey, String params);

    /**
     * The overloads differ only in the extra parameter string and flags; what isTestData and
     * isReportImmediately change is left to each implementation.
     */
    void onEvent(Context context, String eventKey, String params, boolean isReportImmediately);
}
