/*
 * Registers the player module with the router when the component starts: its navigation host plus
 * two router services, one for playback and one for the player's state listeners. onStop undoes
 * each registration with the same host and interface keys, so the two methods must stay in step.
 */
package com.dorvinia.squeak.playermodule.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerStateControllerService;
import com.dorvinia.squeak.playermodule.rounter.service.PlayerServiceImpl;
import com.dorvinia.squeak.playermodule.rounter.service.PlayerStateControllerServiceImpl;

/**
 * The player module: its route host, its player service and the player's state listeners; onStop
 * removes them under the same keys.
 */
public class PlayerAppLike implements IApplicationLike {

    /**
     * The route host name; onCreate and onStop must pass the same value so that unregistering
     * matches the registration.
     */
    private static final String host = "player";

    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(IPlayerService.class, new PlayerServiceImpl());
        routerService.addService(IPlayerStateControllerService.class, new PlayerStateControllerServiceImpl());
    }

    @Override
    public void onStop() {
        routerNav.unregisterModule(host);
        routerService.removeService(IPlayerService.class);
        routerService.removeService(IPlayerStateControllerService.class);
    }
}
