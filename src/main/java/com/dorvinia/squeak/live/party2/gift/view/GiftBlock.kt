package com.dorvinia.squeak.live.party2.gift.view

import android.view.View

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment

import kotlinx.android.extensions.LayoutContainer

/**
 * A fragment-bound block that implements LayoutContainer over a given view. Its initBlock only
 * calls the superclass, and IProvider declares no members.
 */
class GiftBlock(private val mFragment: BaseFragment,
                override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {


    override fun initBlock() {
        super.initBlock()
    }

    interface IProvider {

    }

}
