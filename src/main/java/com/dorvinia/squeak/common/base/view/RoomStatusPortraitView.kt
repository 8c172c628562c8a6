package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder

/**
 * A user's portrait that shows whether the user is in a party room now: while a room is active a
 * ring is drawn around the portrait ([setRoomStatus]); [setNoRoomStatus] takes it away.
 */
open class RoomStatusPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val portraitView = CircleImageView(context)
    protected val roomRing = View(context)
    private var roomActive = false
    private var partyType = 0

    init {
        val ringWidth = (2 * resources.displayMetrics.density).toInt()
        roomRing.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(ringWidth, RING_COLOR)
        }
        roomRing.visibility = View.GONE
        val inset = ringWidth * 2
        addView(portraitView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(inset, inset, inset, inset)
        })
        addView(roomRing, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPortrait(url: String?) {
        portraitView.loadAvatarWithCircleBorder(url)
    }

    /** Shows (active) or hides the room ring; partyType is the kind of room the user is in. */
    fun setRoomStatus(active: Boolean, partyType: Int) {
        roomActive = active
        this.partyType = partyType
        roomRing.visibility = if (active) View.VISIBLE else View.GONE
    }

    fun setNoRoomStatus() {
        setRoomStatus(false, 0)
    }

    fun isRoomActiveStatus(): Boolean = roomActive

    companion object {
        private const val RING_COLOR = 0xFF41BFBA.toInt()
    }
}
