/*
 * Keeps an in-memory cache of wealth levels keyed by user id and draws a user's wealth badge from
 * it. put fills the cache and get reads it; renderWealthUI either shows the container with the
 * level number and background image, or hides it.
 */
package com.dorvinia.squeak.common.base.manager.wealth

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import java.util.HashMap

object WealthyLevelManager {

    /**
     * Plain HashMap with no locking; a later put for the same id replaces the earlier entry.
     */
    private val userWealthyMap: HashMap<Long, ZYComuserModelPtlbuf.WealthLv> = HashMap()

    fun get(userId: Long): ZYComuserModelPtlbuf.WealthLv? {
        return userWealthyMap[userId]
    }

    fun put(userId: Long, wealthLv: ZYComuserModelPtlbuf.WealthLv) {
        userWealthyMap[userId] = wealthLv
    }

    fun renderWealthUI(wealthViewContainer: ViewGroup, userId: Long) {
        if ((userWealthyMap[userId]) != null) {
            val wealthyLevel = userWealthyMap[userId]
            // A level of 0 hides the badge; with a cached level 5, the TextView tagged tvValue
            // shows "5" and the image at img loads into the ImageView tagged ivBg.
            if (wealthyLevel?.wealthLevel != 0) {
                wealthViewContainer.visibility = View.VISIBLE
                val tvValue = wealthViewContainer.findViewWithTag<TextView>("tvValue")
                tvValue.text = wealthyLevel?.wealthLevel.toString()
                val ivBg = wealthViewContainer.findViewWithTag<ImageView>("ivBg")
                LZImageLoader.getInstance().displayImage(wealthyLevel?.img, ivBg)
                return
            }
        }
        // Reached when the user has no cached entry or the level is 0.
        wealthViewContainer.visibility = View.GONE
    }
}
