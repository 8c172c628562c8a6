package com.dorvinia.squeak.live.findhome.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.block.NewSearchTopicBlock

/**
 * The find page's group tab: the group search bar over the trending group list and the search
 * results (NewSearchTopicBlock puts MatchSearchGroupFragment under the bar).
 */
class GroupListFragment : BaseFragment() {
    companion object {
        const val TAG = "GroupListFragment"
        @JvmStatic
        fun newInstance(): GroupListFragment {
            return GroupListFragment()
        }
    }

    private var searchTopicBlock: NewSearchTopicBlock? = null

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, save: Bundle?): View {
        return inflate(inflater, R.layout.live_group_list_fragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        searchTopicBlock = NewSearchTopicBlock(this, view)
    }
}
