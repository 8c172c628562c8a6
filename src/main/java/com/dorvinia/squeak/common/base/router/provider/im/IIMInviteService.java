/*
 * Declares an invite service. It shows a bottom-sheet dialog for a group and anchor that leaves
 * out the listed ids, and records clicks on group notifications.
 */
package com.dorvinia.squeak.common.base.router.provider.im;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;

import java.util.ArrayList;

public interface IIMInviteService  extends IBaseService {
    /**
     * Returns the shown dialog fragment, so the caller keeps a handle to it.
     */
    BottomSheetDialogFragment show(Long groudId, Long anchorId, ArrayList<Long>  excludes);

    void onClickGroupNotificationEvent(Long groupId, Long anchorId, Long userId, int actionType);
}
