/*
 * Supplies background pages to a scroll adapter. Each holder inflates one background layout that
 * is forced to fill its parent. Binding does nothing, so every page looks the same whatever its
 * bean holds.
 */
package com.dorvinia.squeak.live.match.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.bean.ScrollBgBean
import com.dorvinia.squeak.live.match.widget.scrollviewpager.BaseScrollAdapter

class ScrollBgAdapter(data: List<ScrollBgBean>) :
    BaseScrollAdapter<ScrollBgBean, ScrollBgAdapter.ScrollHolder>(data) {
    class ScrollHolder : RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is built, so binding never has to search the view tree.
         */
        var bgView: View

        constructor(view: View) : super(view) {
            bgView = view.findViewById(R.id.viewBg)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ScrollHolder {
        return ScrollHolder(getView(parent, R.layout.item_sroll_bg))
    }

    override fun onBindView(holder: ScrollHolder?, data: ScrollBgBean?, position: Int, size: Int) {
    }

    /**
     * Inflates against the parent without attaching, which gives the view params of the parent's
     * type and keeps them non-null. It then forces both dimensions to MATCH_PARENT, and reassigns
     * the params only when either one differed.
     */
    fun getView(parent: ViewGroup, @LayoutRes layoutId: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
        }
        return view
    }
}
