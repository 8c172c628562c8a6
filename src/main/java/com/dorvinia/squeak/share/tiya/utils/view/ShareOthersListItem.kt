/*
 * Binds one ShareOtherItemBean into a share-target row: label text, icon-font glyph and
 * background, with colors picked by the bean's package and by whether the host context's class
 * name ends in MeetRoomActivity.
 */
package com.dorvinia.squeak.share.tiya.utils.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.share.tiya.R
import com.dorvinia.squeak.share.tiya.utils.view.bean.ShareOtherItemBean

class ShareOthersListItem(parentView: ViewGroup?, viewType: Int) :
  BaseItemModel<ShareOtherItemBean>(parentView, viewType) {
  override fun setItemLayoutRes(): Int {
    return R.layout.layout_share_other_item_list
  }

  override fun setData(data: ShareOtherItemBean) {
    (getView(R.id.tvSystemShare) as TextView).text = data.itemName
    (getView(R.id.iftSystemShare) as IconFontTextView).apply {
      setBackgroundResource(data.itemBackGroupRes)
      setText(data.fontTextRes)
      // icon color depends on the target package and the hosting activity
      if (data.packages == "com.snapchat.android") {
        setTextColor(ContextCompat.getColor(context, R.color.black))
      } else if (data.packages == "MORE_PACKAGE") {
        // javaClass.toString() gives "class " plus the full name, so only the suffix is compared;
        // any class whose name ends this way matches.
        if (context.javaClass.toString().endsWith("MeetRoomActivity")) {
          setTextColor(ContextCompat.getColor(context, R.color.white))
          // Replaces the bean's background set above, for the More item in this host only.
          setBackgroundResource(R.drawable.base_share_rect_ffffff_20_oval)
        } else {
          setTextColor(ContextCompat.getColor(context, R.color.black_60))
        }
      } else {
        setTextColor(ContextCompat.getColor(context, R.color.white_100))
      }
    }

    // label color differs when hosted by MeetRoomActivity
    (getView(R.id.tvSystemShare) as TextView).apply {
      if (context.javaClass.toString().endsWith("MeetRoomActivity")) {
        setTextColor(ContextCompat.getColor(context, R.color.white_50))
      } else {
        setTextColor(ContextCompat.getColor(context, R.color.black_60))
      }
    }

    // Registers the row root, view_root, as this item's clickable view.
    addOnClickListener(R.id.view_root)
  }
}
