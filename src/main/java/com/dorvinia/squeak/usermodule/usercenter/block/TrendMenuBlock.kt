/*
 * Declares a block tied to a lifecycle owner and an optional container view; it adds no behavior
 * beyond BaseBlock and LayoutContainer.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import cn.com.projectx.archDemo.base.BaseBlock
import kotlinx.android.extensions.LayoutContainer

class TrendMenuBlock(
    val context: Context,
    lifecycleOwner: LifecycleOwner,
    override var containerView: View?
) : BaseBlock(lifecycleOwner), LayoutContainer{
}
