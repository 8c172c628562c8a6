/*
 * Shows a confirmation sheet pinned to the top of the screen and reports how it ended to an
 * IProvider. onCreateDialog builds the dialog, inflates its layout and wires the confirm button.
 * Pressing that button stores a per-user flag so that isFirst turns false, then calls clickSubmit.
 * If the sheet is dismissed without that button being pressed, onDismiss calls onCancel instead,
 * so a showing never reports both.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.live.R

import kotlin.jvm.JvmOverloads

class FirstYoutubeFragment : BottomSheetDialogFragment() {

    private var myInnerDialog: BottomSheetDialog? = null
    var iProvider: IProvider? = null
    var tvSure: View? = null
    var rootView: ViewGroup? = null
    /**
     * Set before clickSubmit runs, so a dismiss started from inside clickSubmit does not also fire
     * onCancel.
     */
    private var hasClickConfirm = false

    companion object {
        private const val FIRST_POP_MMKV_KEY = "FIRST_POP_MMKV_KEY_1635220249"

        @JvmOverloads
        fun newInstance(): FirstYoutubeFragment {
            val args = Bundle()
            val fragment = FirstYoutubeFragment()
            fragment.arguments = args
            return fragment
        }

        // The flag is stored per logged-in user
        fun isFirst(): Boolean {
            // A missing entry reads as true, so a user who never confirmed counts as first. With
            // no user info the key ends in null, and every such call shares that one entry.
            return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
                .decodeBool(FIRST_POP_MMKV_KEY + UserManager.getMineUserInfo()?.id, true)
        }

        fun saveNoneFirst() {
            MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
                .encode(FIRST_POP_MMKV_KEY + UserManager.getMineUserInfo()?.id, false)
        }
    }

    private fun initViewInstance(rootView: ViewGroup?) {
        tvSure = rootView?.findViewById(R.id.tv_sure)
        tvSure?.setOnClickListener {
            hasClickConfirm = true
            // Storing false here makes later isFirst calls for the same user return false.
            saveNoneFirst()
            iProvider?.clickSubmit(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getTheme(): Int {
        return R.style.RoomYoutubeSelectDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context.
        val context = context!!
        val dialog = BottomSheetDialog(context, theme)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so its width and height come only from the LayoutParams
        // passed to setContentView below.
        rootView = inflater.inflate(
            R.layout.fragment_first_dialog_youtube,
            null
        ) as? ViewGroup
        dialog.setContentView(rootView!!, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Anchors the dialog window to the top edge of the screen.
        dialog.window?.attributes?.gravity = Gravity.TOP
        myInnerDialog = dialog
        initViewInstance(rootView)
        return dialog
    }

    interface IProvider {
        fun clickSubmit(dialog: FirstYoutubeFragment)
        fun onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any close other than the confirm button, such as a back press, counts as a cancel.
        if (!hasClickConfirm) {
            iProvider?.onCancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
