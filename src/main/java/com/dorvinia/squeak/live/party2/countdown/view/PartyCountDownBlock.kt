package com.dorvinia.squeak.live.party2.countdown.view

import android.view.View

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment

import kotlinx.android.extensions.LayoutContainer

/**
 * A fragment-bound block over a layout container view. Its initBlock only calls the superclass,
 * and its IProvider interface declares no members.
 */
class PartyCountDownBlock(private val mFragment: BaseFragment,
                          override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {


    override fun initBlock() {
        super.initBlock()
    }

    interface IProvider {

    }

}
