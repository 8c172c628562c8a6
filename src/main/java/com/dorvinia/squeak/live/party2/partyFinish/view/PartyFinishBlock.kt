/*
 * A view block bound to a fragment and an optional container view; its init step only runs the
 * base setup, and its provider interface declares no members.
 */
package com.dorvinia.squeak.live.party2.partyFinish.view

import android.view.View

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment

import kotlinx.android.extensions.LayoutContainer

class PartyFinishBlock(
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(mFragment), LayoutContainer {

    override fun initBlock() {
        super.initBlock()
    }

    interface IProvider {

    }
}
