/*
 * Declares an empty marker contract that adds no methods to IBaseService.
 */
package com.dorvinia.squeak.common.base.router.provider.live;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface ILivePlayerService extends IBaseService {
}
