/*
 * Wires the record module into the component router. On creation it registers the "record" route
 * host and publishes three service implementations under their interface keys, and on stop it
 * undoes each step. Other modules look these services up through the router by interface class, so
 * the keys used when adding and removing must match.
 */
package com.dorvinia.squeak.recordbusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.record.IModuleService;
import com.dorvinia.squeak.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.squeak.common.base.router.provider.record.IRecordSceneService;
import com.dorvinia.squeak.recordbusiness.base.manager.RecordManager;
import com.dorvinia.squeak.recordbusiness.router.service.RecordModuleServiceImp;
import com.dorvinia.squeak.recordbusiness.router.service.RecordSceneServiceImp;

public class RecordAppLike implements IApplicationLike {
    private static final String host = "record";
    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(IModuleService.class, new RecordModuleServiceImp());
        routerService.addService(IRecordManagerService.class, new RecordManager());
        routerService.addService(IRecordSceneService.class, new RecordSceneServiceImp());
    }

    @Override
    public void onStop() {
        // Removes by the same interface keys that onCreate used; a key added there but not removed
        // here would leave a stale service in the shared router.
        routerNav.unregisterModule(host);
        routerService.removeService(IModuleService.class);
        routerService.removeService(IRecordManagerService.class);
        routerService.removeService(IRecordSceneService.class);
    }
}
