/*
 * Serves as the Boolean callback for the take-off action on the match result block. On success it
 * hides the user's info panel, loads the user's own portrait unblurred into three portrait views,
 * and logs an analytics event with the time elapsed since block.reportTime. Whatever the outcome,
 * it then dismisses the fragment's progress dialog.
 */
package com.dorvinia.squeak.live.match.block

import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView

internal class MatchResultBlockTakeOffListener(private val block: MatchResultBlock) : (Boolean) -> Unit {

    // Views are looked up from the block's container on every access
    private val clShowMeInfo: ConstraintLayout
        get() = block.containerView!!.findViewById(R.id.clShowMeInfo)

    private val matchMyPortraitView: MatchMyPortraitView
        get() = block.containerView!!.findViewById(R.id.matchMyPortraitView)

    private val matchFakeMyPortraitView: MatchMyPortraitView
        get() = block.containerView!!.findViewById(R.id.matchFakeMyPortraitView)

    private val ivHeader_success_mine: MatchMyPortraitView
        get() = block.containerView!!.findViewById(R.id.ivHeader_success_mine)

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            // INVISIBLE hides the panel but keeps its space in the layout, so surrounding views do
            // not shift.
            clShowMeInfo.visibility = View.INVISIBLE
            // Nothing is loaded if no user info or card image is cached.
            UserManager.getMineUserInfo()?.cardImage?.let {
                Glide.with(matchMyPortraitView.context)
                    .load(it)
                    .placeholder(R.mipmap.app_default_user_cover)
                    .circleCrop()
                    .into(ivHeader_success_mine.myPortraitView)

                Glide.with(matchMyPortraitView.context)
                    .load(it)
                    .placeholder(R.mipmap.app_default_user_cover)
                    .circleCrop()
                    .into(matchMyPortraitView.myPortraitView)

                Glide.with(matchMyPortraitView.context)
                    .load(it)
                    .placeholder(R.mipmap.app_default_user_cover)
                    .circleCrop()
                    .into(matchFakeMyPortraitView.myPortraitView)
            }

            // A reportTime of 0 is reported as duration 0; otherwise the duration is elapsed
            // milliseconds, e.g. reportTime 10000 and now 13500 gives 3500.
            val durTime = if (block.reportTime != 0L) {
                SystemClock.elapsedRealtime() - block.reportTime
            } else {
                0L
            }
            // toUserId falls back to 0 when no match user is set.
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_TAKEOFF_CLICK",
                "duration", durTime,
                "toUserId", block.mViewModel.matchUser?.userId ?: 0L
            )

        }
        // Runs on both success and failure so the dialog closes either way; it is skipped when the
        // fragment is null.
        block.fragment?.dismissProgressDialog()
    }
}
