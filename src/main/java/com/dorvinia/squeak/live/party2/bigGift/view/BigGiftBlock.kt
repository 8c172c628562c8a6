/*
 * A view block tied to a fragment that, when constructed, fetches the BigGiftViewModel scoped to
 * that fragment; its initBlock only calls the base class, and IProvider declares no members.
 */
package com.dorvinia.squeak.live.party2.bigGift.view

import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.party2.bigGift.viewmodel.BigGiftViewModel
import kotlinx.android.extensions.LayoutContainer

class BigGiftBlock(private val mFragment: BaseFragment, override val containerView: View?, private var mProvider: IProvider) :
	BaseBlock(mFragment), LayoutContainer {
	private var mBigGiftViewModel = ViewModelProvider(mFragment).get(BigGiftViewModel::class.java)

	override fun initBlock() {
		super.initBlock()
	}

	interface IProvider {

	}
}
