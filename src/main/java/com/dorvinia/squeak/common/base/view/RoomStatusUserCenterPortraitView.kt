package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManagerUserPage
import java.lang.ref.WeakReference

/**
 * The portrait at the top of a user's page: the room status of [RoomStatusPortraitView] and the
 * user's avatar box (an SVGA animation around the portrait).
 */
class RoomStatusUserCenterPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoomStatusPortraitView(context, attrs, defStyleAttr) {

    private val avatarBoxView = SVGAImageView(context).apply { visibility = View.GONE }

    init {
        addView(avatarBoxView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Plays the avatar box from this url; an empty or null url takes the box away. */
    fun setAvatarBox(url: String?) {
        if (url.isNullOrEmpty()) {
            avatarBoxView.stopAnimation(true)
            avatarBoxView.visibility = View.GONE
            return
        }
        AvatarBoxManagerUserPage.renderAvatarBox(WeakReference(avatarBoxView), url)
    }
}
