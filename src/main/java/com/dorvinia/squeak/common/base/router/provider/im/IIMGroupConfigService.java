/*
 * Declares a lookup of a group's notification configuration by group id, which is passed as a
 * boxed Long.
 */
package com.dorvinia.squeak.common.base.router.provider.im;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface IIMGroupConfigService extends IBaseService {
    GroupNotification queryGroupNotificationConfig(Long groupId);
}
