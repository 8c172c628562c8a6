/*
 * Decides whether to show a rating prompt, then shows either the Play in-app review flow or the
 * app's own score dialog on the top activity. canShowScoreDialog is the entry point: it reads the
 * server-synced isShowRatingPopup switch and the ALREADY_SCORE flag in MMKV. When both allow it,
 * it schedules showScoreDialog, which waits 500 ms, moves to the main thread and picks the dialog
 * by ratingPopupType. Each dialog path can set ALREADY_SCORE, which stops later prompts until
 * resetState clears it.
 */
package com.dorvinia.squeak.common.base.manager.score

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.views.CommonDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ScoreDialogManager {

    /**
     * MMKV key of the flag that suppresses further rating prompts once it is true.
     */
    const val ALREADY_SCORE = "ALREADY_SCORE"

    private fun showScoreDialog() {
        // Runs in GlobalScope, so the delayed prompt is not tied to any screen's lifecycle; the
        // top activity is looked up only after the 500 ms delay.
        GlobalScope.launch {
            delay(500L)
            withContext(Dispatchers.Main) {
                val topActivity: Activity? =
                    ActivityTaskManager.getInstance().getTopActivity()
                // If no activity is on top at that moment the prompt is dropped without touching
                // ALREADY_SCORE.
                if (topActivity == null) {
                    return@withContext
                }
                val popupType =
                    SyncServerInfoManager.getInstance().getSyncServerInfo().ratingPopupType
                Logz.tag("ScoreDialogManager").d("popupType: $popupType")
                // 0 selects the Play review flow and 1 the in-app dialog; any other value shows
                // nothing and leaves the flag unchanged.
                when (popupType) {
                    0 -> {
                        showSystemScoreDialog(topActivity)
                    }
                    1 -> {
                        showAppScoreDialog(topActivity)
                    }
                }
            }
        }
    }

    fun canShowScoreDialog(): Boolean {
        val syncServerInfo = SyncServerInfoManager.getInstance().getSyncServerInfo()
        val isShowRatingPopup = syncServerInfo.isShowRatingPopup
        Logz.tag("ScoreDialogManager").d("isShowRatingPopup: $isShowRatingPopup")
        if (!isShowRatingPopup) {
            return false
        }
        val alreadyScore = MmkvSharedPreferences.getSharedPreferences().getBoolean(ALREADY_SCORE, false)
        Logz.tag("ScoreDialogManager").d("alreadyScore: $alreadyScore")
        // Returns true as soon as the prompt is scheduled, even though showScoreDialog may still
        // show nothing; returns false when the server switch is off or the flag is already set.
        if(!alreadyScore) {
            showScoreDialog()
            return true
        }
        return false
    }

    internal fun showSystemScoreDialog(topActivity: Activity) {
        val manager: ReviewManager = ReviewManagerFactory.create(topActivity)
        val task: Task<ReviewInfo> = manager.requestReviewFlow()
        // Two chained asynchronous steps: fetch a ReviewInfo, then launch the flow with it;
        // ALREADY_SCORE is set only if both steps complete successfully.
        task.addOnCompleteListener { requestTask ->
            Logz.tag("ScoreDialogManager").d("request isSuccess: ${requestTask.isSuccessful}")
            if (requestTask.isSuccessful) {
                val reviewInfo: ReviewInfo = requestTask.result
                val flow: Task<Void> = manager.launchReviewFlow(topActivity, reviewInfo)
                flow.addOnCompleteListener { task ->
                    Logz.tag("ScoreDialogManager").d("launchReviewFlow isSuccess: ${task.isSuccessful}")
                    if (task.isSuccessful) { // 标记已评分
                        MmkvSharedPreferences.getSharedPreferences().putBoolean(ALREADY_SCORE, true)
                    }
                }
            } else {
                // A failed request only shows a toast and leaves ALREADY_SCORE false, so the
                // prompt can be scheduled again on a later check.
                ToastUitls.showShortToast("The Play Store app is either not installed or not the official version.")
            }
        }
    }

    internal fun showAppScoreDialog(topActivity: Activity) {
        ZYUmsAgentUtil.onEvent(
            "ViewScreen",
            "exclusive_id","VS2021121501",
            "\$title","TIYA评分弹窗",
            "page_type","home_setting"
        )
        // Both callbacks passed here are empty.
        val dialog = CommonDialog.createScoreDialog(topActivity, {

        }, {

        })
        dialog.show()
        // The flag is written right after show(), before and regardless of how the user responds
        // to the dialog.
        MmkvSharedPreferences.getSharedPreferences().putBoolean(ALREADY_SCORE, true)
    }

    fun resetState() {
        // Clearing the flag lets canShowScoreDialog schedule the prompt again while the server
        // switch stays on.
        MmkvSharedPreferences.getSharedPreferences().putBoolean(ALREADY_SCORE, false)
    }
}
