package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.util.AttributeSet

/**
 * A portrait drawn inside the largest circle that fits the view: the same view as [CircleImageView2],
 * under the name the list layouts use.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleImageView2(context, attrs, defStyleAttr)
