/*
 * Turns a group's stored do-not-disturb record into a GroupNotification for callers of the IM
 * group-config service. It returns null when no record exists for the group.
 */
package com.dorvinia.squeak.im.rounter.service;

import com.dorvinia.squeak.common.base.router.provider.im.GroupNotification;
import com.dorvinia.squeak.common.base.router.provider.im.IIMGroupConfigService;
import com.dorvinia.squeak.common.base.utils.database.db.DisturbMessage;
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils;

public class GroupConfigServiceImp implements IIMGroupConfigService {
    @Override
    public GroupNotification queryGroupNotificationConfig(Long groupId) {
        DisturbMessage disturbMessageNew = MessageDisturbUtils.INSTANCE.getDisturbMessageNew(groupId);
        if (disturbMessageNew == null) {
            return null;
        }
        // The second argument inverts isDisturb. A group stored with isDisturb true passes false
        // here, while the ringtone and vibration flags are copied as stored.
        GroupNotification notification = new GroupNotification(groupId, !disturbMessageNew.isDisturb,
                disturbMessageNew.isRingtone, disturbMessageNew.isVibration);
        return notification;
    }
}
