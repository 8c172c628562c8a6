/*
 * Binds one mood option in the horizontal picker: its image, a highlight when it is selected, and
 * a click hook. Taps on the item's root view go to the adapter's child-click listener, which
 * MoodFeelingHandleBlock supplies.
 */
package com.dorvinia.squeak.usermodule.moodguid.mood

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.usermodule.R

class MoodFeelingItem(parent: ViewGroup, viewType: Int) : BaseItemModel<MoodFeelingBean>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_mood_select_feeling_layout
    }

    override fun setData(data: MoodFeelingBean) {
        val mIvIco = getView(R.id.iv_ico) as ImageView
        val cardView = getView(R.id.cardView) as CardView
        // The id 0 entry has an empty url, so it shows a local close icon instead.
        if (data.id == 0) {
            LZImageLoader.getInstance().displayImage(R.drawable.ico_mood_select_close, mIvIco, ImageOptionsModel.circleSmileImageOption)
        } else {
            LZImageLoader.getInstance().displayImage(data.url, mIvIco, ImageOptionsModel.circleSmileImageOption)
        }

        // Item views are recycled, so the unselected branch must reset the card to transparent.
        if(data.isSelect){
            cardView.setCardBackgroundColor(Color.parseColor("#9AFFDD"))
        }else{
            cardView.setCardBackgroundColor(Color.TRANSPARENT)
        }

        addOnClickListener(R.id.root_layout_view)
    }

}
