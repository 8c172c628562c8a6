/*
 * ConstraintLayout button that clips itself and its children to a rounded rectangle and switches
 * between three visual states. draw() saves the canvas and clips before normal drawing, then
 * restores afterwards. upCurStatus() sets whether the tip text or the loading view is visible and
 * picks the background colour.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.databinding.ImLayoutInviteIntoGroupBtnBinding

import kotlin.jvm.JvmOverloads

class InviteBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val binding: ImLayoutInviteIntoGroupBtnBinding =
        ImLayoutInviteIntoGroupBtnBinding.inflate(LayoutInflater.from(context), this)
    private var path: Path = Path()
    /**
     * Path.addRoundRect reads eight values, an x and y radius for each of the four corners. Here
     * every value is 6dp.
     */
    private var radiusArray: FloatArray = FloatArray(8)
    var currentStatus = 0
        private set

    init {
        // Setting the status to 1 here replaces the property's default of 0, so a new view starts
        // with the black_100 background and the tip showing.
        currentStatus = 1
        radiusArray.fill(6.dp.toFloat())
        upCurStatus(currentStatus)
    }

    /**
     * drawBefore and drawAfter must stay paired around super.draw. The save and clip would leak
     * into later drawing without the matching restore.
     */
    override fun draw(canvas: Canvas) {
        drawBefore(canvas)
        super.draw(canvas)
        drawAfter(canvas)
    }

    fun drawAfter(canvas: Canvas) {
        canvas.restore()
    }

    fun drawBefore(canvas: Canvas) {
        path.reset()
        canvas.save()
        // The clip rectangle is rebuilt from the current width and height on every draw, so it
        // follows any size change.
        path.addRoundRect(RectF(0f, 0F, width.toFloat(), height.toFloat()), radiusArray, Path.Direction.CW)
        canvas.clipPath(path)
    }

    /**
     * Statuses 0 and 1 show the tip and differ only in background. Status 2 hides the tip with
     * invisible, which keeps its layout space, and shows the loading view. Any other value updates
     * currentStatus but leaves the views unchanged.
     */
    fun upCurStatus(status: Int) {
        currentStatus = status
        when (status) {
            0 -> {
                binding.loading.gone()
                binding.tvTip.visible()
                binding.root.setBackgroundColor(ResUtil.getColor(R.color.black_20))
            }
            1 -> {
                binding.loading.gone()
                binding.tvTip.visible()
                binding.root.setBackgroundColor(ResUtil.getColor(R.color.black_100))
            }
            2 -> {
                //loading
                binding.tvTip.invisible()
                binding.loading.visible()
                binding.root.setBackgroundColor(ResUtil.getColor(R.color.black_20))
            }
        }
    }

}
