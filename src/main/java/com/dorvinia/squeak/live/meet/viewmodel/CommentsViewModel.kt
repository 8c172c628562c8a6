/*
 * Decides, at most once per ViewModel, whether to signal that an invitation comment should be
 * inserted for the room owner.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel

class CommentsViewModel : BaseViewModel() {
    private var isInsertedInvitationComment = false // 是否插入过邀请评论
    var isLoadedComment = false
    val inviteCommentInsertLiveData = MutableLiveData<Boolean>()

    /**
     * 检查是否插入邀请评论
     */
    fun checkAndInsertInvitationComment(
        isRoomer: Boolean,
        isPrivateMode: Boolean,
        seatCount: Int,
        isNormalMode: Boolean
    ) {
        if (!isRoomer) {
            return
        }
        // Requires that comments are loaded, the room is not private, it is in normal mode and has
        // at most one occupied seat; the flag is set before posting, so the signal fires once.
        if (!isInsertedInvitationComment && !isPrivateMode && seatCount <= 1
            && isNormalMode && isLoadedComment
        ) {
            isInsertedInvitationComment = true
            inviteCommentInsertLiveData.postValue(true)
        }
    }


    /**
     * Delegates to MicSeatViewModel's shared count.
     */
    fun getOnSeatCount(): Int = MicSeatViewModel.getOnSeatCount()
}
