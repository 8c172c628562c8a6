/*
 * Compares two voice card lists for DiffUtil: items are matched by voiceId, and a matched pair
 * counts as unchanged only when the whole cards are equal, so any differing field reports a
 * content change.
 */
package com.dorvinia.squeak.pair.base.paircard.viewmodel

import androidx.recyclerview.widget.DiffUtil

import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

class VoiceCardDiffCallback(
    private val old: List<ZYSouncardModelPtlbuf.voiceCard>,
    private val new: List<ZYSouncardModelPtlbuf.voiceCard>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].voiceId == new[newItemPosition].voiceId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }

}
