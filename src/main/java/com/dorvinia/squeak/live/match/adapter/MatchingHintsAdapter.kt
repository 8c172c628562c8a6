/*
 * Lists matching hint strings in a slide-scroll list with one view type, which maps to a single
 * layout whose text view receives each string.
 */
package com.dorvinia.squeak.live.match.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorvinia.squeak.common.base.view.slideup.SlideScrollAdapter
import com.dorvinia.squeak.live.R

class MatchingHintsAdapter(context: Context?) : SlideScrollAdapter<String>(context) {

    override fun createViewCacheByType(): MutableMap<Int, Int> {
        return hashMapOf<Int, Int>().apply {
            put(0, R.layout.item_matching_hints)
        }
    }

    override fun setData(bean: String?, view: View?) {
        // A null view or a missing text view leaves the item unbound.
        view?.findViewById<TextView>(R.id.text_matching_hints)?.text = bean
    }

    override fun getViewType(bean: String?): Int {
        // Every item shares type 0, so the map above needs just one entry.
        return 0
    }
}
