/*
 * Binds a party game bean to a list row. The icon is loaded with Glide into the background image,
 * with the default drawable as placeholder and on error. The name goes into the text view, and
 * optional text and background colors are read from the bean's extra JSON. Taps on the root view
 * are reported through the base model's click listener.
 */
package com.dorvinia.squeak.live.party2.partyGame

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean

import org.json.JSONObject

class PartyGameItem(val parent: ViewGroup, viewType: Int) :
    BaseItemModel<PartyGameBean>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_layout_game
    }

    override fun setData(partyGameBean: PartyGameBean) {
        val ivPartyGameBg = getView(R.id.ivPartyGameBg) as ImageView
        ivPartyGameBg.setImageResource(R.drawable.ic_default_party_game_bg)
        val tvGameName = getView(R.id.tvGameName) as TextView
        Glide.with(parent.context)
            .load(partyGameBean.icon)
            .placeholder(R.drawable.ic_default_party_game_bg)
            .error(R.drawable.ic_default_party_game_bg)
            .into(ivPartyGameBg)
        tvGameName.text = partyGameBean.name
        addOnClickListener(R.id.partyGameItemRootView)
        // Colors apply only when both keys hold non-empty strings; malformed JSON or a value
        // Color.parseColor rejects is caught and printed, leaving the icon and name already bound.
        try {
            var jsonObject = JSONObject(partyGameBean.extra)
            val textColor = jsonObject.optString("textColor")
            val textBgcolor = jsonObject.optString("textBgcolor")
            if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(textBgcolor)) {
                tvGameName.setTextColor(Color.parseColor(textColor))
                tvGameName.setBackgroundColor(Color.parseColor(textBgcolor))
            }
        } catch (ex:Exception){
            ex.printStackTrace()
        }
    }
}
