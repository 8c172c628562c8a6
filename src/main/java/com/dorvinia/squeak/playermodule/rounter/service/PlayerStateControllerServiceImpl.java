package com.dorvinia.squeak.playermodule.rounter.service;

import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerStateControllerService;
import com.dorvinia.squeak.playermodule.PlayerStateController;

/**
 * The player's state listeners, kept by PlayerStateController, which the player service reports
 * its state, events and errors to.
 */
public class PlayerStateControllerServiceImpl implements IPlayerStateControllerService {
    @Override
    public void addResponse(PlayerStateResponse response) {
        PlayerStateController.getInstance().addResponse(response);
    }

    @Override
    public void removeResponse(PlayerStateResponse response) {
        PlayerStateController.getInstance().removeResponse(response);
    }
}
