/*
 * Declares a registry contract where PlayerStateResponse listeners are added and removed by
 * reference through two matching methods.
 */
package com.dorvinia.squeak.common.base.router.provider.player;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;

public interface IPlayerStateControllerService extends IBaseService {
    void addResponse(PlayerStateResponse response);

    void removeResponse(PlayerStateResponse response);
}
