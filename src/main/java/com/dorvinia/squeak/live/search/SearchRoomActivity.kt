/*
 * Hosts the room-search screen: it inflates the layout, gives it a light status bar fitted to
 * clContent, gets an activity-scoped MainSearchViewModel, and hands clContent to a SearchRoomBlock
 * that wires up all of the search behaviour.
 */
package com.dorvinia.squeak.live.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.search.viewmodel.MainSearchViewModel
import kotlinx.android.synthetic.main.activity_search_room.*

@RouteNode(path = "/SearchRoomActivity")
class SearchRoomActivity : BaseActivity() {
    private lateinit var mMainSearchViewModel: MainSearchViewModel
    private lateinit var mSearchRoomBlock: SearchRoomBlock
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_room)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        StatusBarUtil.compatStatusBar(this, clContent)
        mMainSearchViewModel = ViewModelProvider(this).get(MainSearchViewModel::class.java)
        // The block's init runs at once and looks up views under clContent, so this must come
        // after setContentView; IProvider declares no members, so an empty object satisfies it.
        mSearchRoomBlock = SearchRoomBlock(this, clContent, object : SearchRoomBlock.IProvider{})
    }
}
