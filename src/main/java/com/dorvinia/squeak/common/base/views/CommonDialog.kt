/*
 * Builds the app's shared dialogs: a rating prompt, a version-update prompt, a web-page update
 * prompt and a photo-source bottom sheet. Each factory makes a new dialog, finds its child views
 * and wires click listeners that run the caller's callback before dismissing. The forced update
 * button is the one case that does not dismiss. The photo sheet is the only one that shows itself,
 * through SafeDialog; the other factories return the dialog unshown. Nothing is shared between
 * calls.
 */
package com.dorvinia.squeak.common.base.views

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.dialog.PriorityDialog
import com.dorvinia.squeak.common.base.views.dialog.ScoreDialog

class CommonDialog {
    companion object {

        /**
         * The returned dialog is not shown yet, and a tap outside it does not close it. Views are
         * looked up straight after construction, so ScoreDialog's layout must already be in place
         * when its constructor returns, or findViewById yields null and setting the listener
         * throws.
         */
        fun createScoreDialog(
            context: Context,
            cancelRunnable: () -> Unit,
            okRunnable: () -> Unit
        ): Dialog {
            val dialog = ScoreDialog(context,R.style.dialogFullScreenStyle)
            dialog.setCanceledOnTouchOutside(false)
            val submitView = dialog.findViewById<TextView>(R.id.submit)
            val notNowView = dialog.findViewById<TextView>(R.id.notNow)
            submitView.setOnClickListener {
                // dialog.score is read when the button is tapped, so the event carries the rating
                // selected at that moment.
                ZYUmsAgentUtil.onEvent("\$AppClick","exclusive_id", "AC2021121502","\$title","TIYA评分弹窗", "\$element_name", "提交", "page_type", "home_setting", "business_num", dialog.score, "element_business_type", "submit"
                )
                okRunnable()
                dialog.dismiss()
            }
            notNowView.setOnClickListener {
                // Same event as submit except element_business_type, which tells the two buttons
                // apart.
                ZYUmsAgentUtil.onEvent("\$AppClick","exclusive_id", "AC2021121502","\$title","TIYA评分弹窗", "\$element_name", "提交", "page_type", "home_setting", "business_num", dialog.score, "element_business_type", "cancel"
                )
                cancelRunnable()
                dialog.dismiss()
            }
            return dialog
        }
        /**
         * 创建升级弹窗
         */
        fun createUpdateVersionDialog(
                context: Context,
                dialogTitle: String,
                version: String,
                updateContent: String,
                isForce: Boolean,
                cancelRunnable: () -> Unit,
                okRunnable: () -> Unit): Dialog {
            // A null or empty title, version or content leaves the layout's own default text in
            // that view. setCancelable(false) and setCanceledOnTouchOutside(false) below mean only
            // the buttons can close this dialog.
            val dialog: Dialog = PriorityDialog(context, R.style.BaseCommonDialog)
            dialog.setContentView(R.layout.dialog_base_update)
            val dialogTitleView = dialog.findViewById<TextView>(R.id.dialog_title)
            val dialogSubTitleView = dialog.findViewById<TextView>(R.id.dialog_sub_title)
            val dialogContentView = dialog.findViewById<TextView>(R.id.dialog_content)
            val updateNowView = dialog.findViewById<TextView>(R.id.tv_update_now)
            val notNowView = dialog.findViewById<TextView>(R.id.tv_not_now)
            val maskView = dialog.findViewById<View>(R.id.mask)
            if (!TextUtils.isNullOrEmpty(dialogTitle)) {
                dialogTitleView.text = dialogTitle
            }
            if (!TextUtils.isNullOrEmpty(version)) {
                dialogSubTitleView.text = version
            }
            if (!TextUtils.isNullOrEmpty(updateContent)) {
                dialogContentView.text = updateContent
            }
            // Scrolling lets notes longer than maxLines be read inside the fixed-height TextView.
            dialogContentView.movementMethod = ScrollingMovementMethod.getInstance();
            // post defers the check until after layout, when lineCount is known; for example 3
            // lines with maxLines 6 hides the mask, while 9 lines keeps it visible.
            dialogContentView.post {
                if (dialogContentView.lineCount <= dialogContentView.maxLines) {
                    maskView.invisible()
                }
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // A forced update gets larger text (16 instead of 14), has no "not now" button, and is
            // never dismissed by update (see below), so it stays on screen after okRunnable runs.
            if (isForce) {
                dialogContentView.textSize = 16f
                notNowView.visibility = View.GONE
            } else {
                dialogContentView.textSize = 14f
                notNowView.visibility = View.VISIBLE
                notNowView.setOnClickListener { v: View? ->
                    cancelRunnable()
                    dialog.dismiss()
                }
            }
            updateNowView.setOnClickListener { v: View? ->
                okRunnable()
                // Only optional updates close here; a forced one leaves the dialog open for the
                // caller to handle.
                if (!isForce) {
                    dialog.dismiss()
                }
            }
            return dialog
        }

        /**
         * The title may be null; the URL is set before the dialog is returned unshown.
         */
        fun createWebViewUpdateVersionDialog(context: Context, title: String?, url: String): Dialog {
            return WebViewDialog(context, title).apply {
                setUrl(url)
            }
        }

        /**
         * Builds and shows the sheet at once. With isShowPhoto false, the view-photo option and
         * its divider are hidden. Each option runs its runnable, then dismisses the sheet.
         */
        fun showSelectPhotoDialog(
            activity: BaseActivity,
            showRunnable: Runnable,
            albumRunnable: Runnable,
            takePhotoRunnable: Runnable,
            isShowPhoto: Boolean = true,
            cancelRunnable: Runnable? = null
        ) {
            val dialog = BottomSheetDialog(activity, R.style.BaseCommonDialog)
            // Inflated with no parent and attached later by setContentView.
            val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_photo_dialog, null)
            val tvShowPhoto = contentView.findViewById<TextView>(R.id.tvShowPhoto)
            val viewShowPhotoLine = contentView.findViewById<View>(R.id.viewShowPhotoLine)
            val tvAlbum = contentView.findViewById<TextView>(R.id.tvAlbum)
            val tvTakePhoto = contentView.findViewById<TextView>(R.id.tvTakePhoto)
            val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)
            if (!isShowPhoto) {
                tvShowPhoto.visibility = View.GONE
                viewShowPhotoLine.visibility = View.GONE
            }
            tvShowPhoto.setOnClickListener {
                showRunnable.run()
                dialog.dismiss()
            }
            tvAlbum.setOnClickListener {
                albumRunnable.run()
                dialog.dismiss()
            }
            tvTakePhoto.setOnClickListener {
                takePhotoRunnable.run()
                dialog.dismiss()
            }
            tvCancel.setOnClickListener {
                // cancelRunnable is optional and runs only from this button.
                cancelRunnable?.run()
                dialog.dismiss()
            }
            dialog.setContentView(contentView)
            // Back or a tap outside closes the sheet without running cancelRunnable, because no
            // cancel listener is set.
            dialog.setCancelable(true)
            // The dialog's window exists once it is constructed; this sets the enter and exit
            // animation style for the sheet.
            dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
            SafeDialog(activity, dialog).show()
        }
    }
}
