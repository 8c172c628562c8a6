/*
 * Declares a registry contract where SpectrumResponse listeners are added and removed by reference
 * through two matching methods.
 */
package com.dorvinia.squeak.common.base.router.provider.player;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.listener.SpectrumResponse;

public interface IPlayerSpectrumControllerService extends IBaseService {
    void addResponse(SpectrumResponse response);

    void removeResponse(SpectrumResponse response);
}
