/*
 * Base item model whose view holder's item view serves as the LayoutContainer container view, so
 * Kotlin Android Extensions view references resolve inside that item.
 */
package com.dorvinia.squeak.base.base.views.widget

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import kotlinx.android.extensions.LayoutContainer

abstract class BaseItemModelWithLayout<T>(parent: ViewGroup?, @LayoutRes resId: Int) : BaseItemModel<T>(parent, resId),
    LayoutContainer {
    override val containerView: View = viewHolder.itemView
}
