package com.dorvinia.squeak.live.meet.share.group

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the game and group lists: an added row grows and fades in, a removed row shrinks
 * and fades out, over the add and remove durations.
 */
class ScaleAndAlphaItemAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(addDuration)
            .withEndAction { dispatchAddFinished(holder) }.start()
        return false
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(removeDuration)
            .withEndAction {
                view.alpha = 1f
                view.scaleX = 1f
                view.scaleY = 1f
                dispatchRemoveFinished(holder)
            }.start()
        return false
    }
}
