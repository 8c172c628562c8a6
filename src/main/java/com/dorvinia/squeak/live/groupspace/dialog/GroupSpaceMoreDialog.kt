/*
 * Shows a bottom sheet with two actions, YouTube and screen share. The caller sets the callback
 * properties before showing it. Tapping either item runs its callback and then dismisses the
 * sheet. initView sizes both items to share the screen width equally.
 */
package com.dorvinia.squeak.live.groupspace.dialog

import android.view.View
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.dpFloat
import com.dorvinia.squeak.base.base.utils.layoutWidth
import com.dorvinia.squeak.common.base.views.dialog.BaseBottomSheetDialogFragment
import com.dorvinia.squeak.live.R

class GroupSpaceMoreDialog :
    BaseBottomSheetDialogFragment() {

    /**
     * The caller assigns these after newInstance. If one is left null, tapping that item only
     * dismisses the sheet.
     */
    var onYouTubeClick: (() -> Unit)? = null
    var onScreenShareClick: (() -> Unit)? = null

    companion object {
        fun newInstance(): GroupSpaceMoreDialog {
            return GroupSpaceMoreDialog()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_groupspace_micmore_dialog
    }

    override fun initListener(view: View?) {
        view?.findViewById<View>(R.id.viewYouTube)?.click {
            onYouTubeClick?.invoke()
            dismiss()
        }
        view?.findViewById<View>(R.id.viewScreenShare)?.click {
            onScreenShareClick?.invoke()
            dismiss()
        }
    }

    override fun preCancel() {

    }

    override fun initView(view: View?) {
        // Half of the screen width left after a 47dp margin. For example, with a 1080 px screen
        // and 47.dpFloat at 141 px, each item is (1080 - 141) / 2 = 469.5, which toInt cuts to
        // 469.
        val itemWidth = (ScreenUtil.getScreenWidth() - 47.dpFloat) / 2
        view?.findViewById<View>(R.id.viewYouTube)?.layoutWidth(itemWidth.toInt())
        view?.findViewById<View>(R.id.viewScreenShare)?.layoutWidth(itemWidth.toInt())
    }

}
