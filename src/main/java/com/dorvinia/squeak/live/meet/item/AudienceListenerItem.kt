/*
 * Binds a listener row of the audience list into an AudienceItemView. Nickname and portrait fall
 * back to empty strings when the user is missing, and requestStatus decides how the operate button
 * looks. Portrait, nickname and operate button are all registered for clicks.
 */
package com.dorvinia.squeak.live.meet.item

import android.view.View
import android.view.ViewGroup

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.bean.AudienceEntity
import com.dorvinia.squeak.live.meet.bean.AudienceListener
import com.dorvinia.squeak.live.meet.views.AudienceItemView

class AudienceListenerItem(parent: ViewGroup?, itemViewType: Int) :
    BaseItemModel<AudienceEntity>(parent, itemViewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_audience_listener
    }

    override fun setData(data: AudienceEntity?) {
        val audienceListener = data as AudienceListener
        getView<AudienceItemView>(R.id.item).apply {
            setNickNameText(audienceListener.user?.nickname ?: "")
            loadRemotePortrait(audienceListener.user?.portrait ?: "")
            // 0 shows the operate button with one glyph and background. 1 hides the button behind
            // the loading indicator. 2 shows the button with the other glyph and background. Any
            // other value changes none of these, so a recycled view keeps what its previous row
            // set.
            when (audienceListener.requestStatus) {
                0 -> {
                    setLoadingVisibility(View.GONE)
                    setOperateBg(R.drawable.selector_9affdd_radius_14)
                    setOperateVisibility(View.VISIBLE)
                    setOperateText("\ue986")
                }
                1 -> {
                    setLoadingVisibility(View.VISIBLE)
                    setOperateVisibility(View.GONE)
                }
                2 -> {
                    setLoadingVisibility(View.GONE)
                    setOperateVisibility(View.VISIBLE)
                    setOperateText("\ue987")
                    setOperateBg(R.drawable.selector_ffffff_radius_14)
                }
            }
        }
        addOnClickListener(R.id.ivPortrait)
        addOnClickListener(R.id.tvNickName)
        addOnClickListener(R.id.iftvOperate)
    }
}
