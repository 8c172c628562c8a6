/*
 * Builds the view shown when the game list is empty. It inflates its own layout, replacing
 * whatever view is passed in, and its reload text posts to the provider's refresh live data so the
 * list is requested again.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import kotlinx.android.extensions.LayoutContainer

class GameListEmptyBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment.viewLifecycleOwner), LayoutContainer {
    init {
        containerView = View.inflate(fragment.context, R.layout.empty_view_game_list, null)

        containerView!!.findViewById<TextView>(R.id.tvGameLoadFailedReLoad).setOnClickListener {
            Logz.d("showLoadFailedPage reload")
            provider.getRefreshGameListLiveData().postValue(Any())
        }
        initObserver()
    }

    private fun initObserver() {

    }

    interface IProvider {
        fun getRefreshGameListLiveData(): MutableLiveData<Any>
    }
}
