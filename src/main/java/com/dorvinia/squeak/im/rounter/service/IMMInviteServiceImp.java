/*
 * Exposes the IM module's invite features to other modules. It builds the invite-to-space bottom
 * sheet and forwards group-notification click tracking to IMTracker.
 */
package com.dorvinia.squeak.im.rounter.service;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.squeak.common.base.router.provider.im.IIMInviteService;
import com.dorvinia.squeak.im.im.invitetogroup.space.InviteToSpaceDlgFragment;
import com.dorvinia.squeak.im.im.log.IMTracker;

import java.util.ArrayList;

public class IMMInviteServiceImp implements IIMInviteService {
    @Override
    public BottomSheetDialogFragment show(Long user_id, Long group_id, ArrayList<Long> targetUserIds) {
        // Only creates the fragment through the companion factory and returns it. The group id is
        // passed ahead of the user id.
        return InviteToSpaceDlgFragment.Companion.newInstance(group_id, user_id, targetUserIds);
    }

    @Override
    public void onClickGroupNotificationEvent(Long userId, Long groupId, Long targetUserId, int suid) {
        IMTracker.onClickGroupNotificationEvent(userId, groupId, targetUserId, suid);
    }
}
