package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The title bar at the top of the home tabs (chats, contacts): a container for the tab's title
 * views.
 */
class HomeTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
