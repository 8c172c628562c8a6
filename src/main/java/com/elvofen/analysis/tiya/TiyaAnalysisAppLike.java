package com.elvofen.analysis.tiya;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.base.base.utils.ProxyService;

/**
 * The analysis module as the component router starts it: lookups of IAnalysis through
 * ProxyService resolve to TiyaAnalyticsImpl.
 */
public class TiyaAnalysisAppLike implements IApplicationLike {

    @Override
    public void onCreate() {
        ProxyService.addMapping(IAnalysis.class, TiyaAnalyticsImpl.class);
    }

    @Override
    public void onStop() {
    }
}
