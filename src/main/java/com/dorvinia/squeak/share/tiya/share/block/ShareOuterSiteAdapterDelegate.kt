/*
 * Gives the share sheet's list adapter its outside-app row model. The parent and view type are
 * passed unchanged to ShareOthersListItem each time the adapter asks for a new row.
 */
package com.dorvinia.squeak.share.tiya.share.block

import android.view.ViewGroup
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.share.tiya.utils.view.ShareOthersListItem
import com.dorvinia.squeak.share.tiya.utils.view.bean.ShareOtherItemBean

/**
 * The rows of the share sheet's outside-app list: one [ShareOthersListItem] per app.
 */
class ShareOuterSiteAdapterDelegate : LzItemDelegate<ShareOtherItemBean>() {

    override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<ShareOtherItemBean> =
            ShareOthersListItem(parent, viewType)
}
