/*
 * A block tied to a fragment and a container view. Its initBlock only calls BaseBlock, and
 * IProvider declares no members, so nothing here adds behaviour.
 */
package com.dorvinia.squeak.live.party2.accusation.view

import android.view.View

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment

import kotlinx.android.extensions.LayoutContainer

class AccusationBlock(private val mFragment: BaseFragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {

    override fun initBlock() {
        super.initBlock()
    }

    interface IProvider
}
