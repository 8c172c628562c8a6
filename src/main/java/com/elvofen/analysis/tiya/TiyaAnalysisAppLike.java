package com.elvofen.analysis.tiya;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.dorvinia.squeak.common.base.router.provider.analysis.IAnasisModuleService;

/**
 * The analysis module as the component router starts it: lookups of IAnalysis through
 * ProxyService resolve to TiyaAnalyticsImpl, and the router serves IAnasisModuleService.
 */
public class TiyaAnalysisAppLike implements IApplicationLike {

    @Override
    public void onCreate() {
        ProxyService.addMapping(IAnalysis.class, TiyaAnalyticsImpl.class);
        LZRouterService.getInstance().addService(IAnasisModuleService.class, new AnasisModuleServiceImp());
    }

    @Override
    public void onStop() {
        LZRouterService.getInstance().removeService(IAnasisModuleService.class);
    }
}
