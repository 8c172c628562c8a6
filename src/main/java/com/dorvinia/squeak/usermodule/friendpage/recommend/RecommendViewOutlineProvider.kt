package com.dorvinia.squeak.usermodule.friendpage.recommend

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.dorvinia.squeak.base.base.utils.dp

/**
 * Outline of the recommend card's content root: a rounded rectangle of the view's size, so the
 * card's elevation casts a rounded shadow and clipToOutline cuts its corners.
 */
class RecommendViewOutlineProvider(private val radius: Float = 20.dp.toFloat()) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
