/*
 * Binds the password block to its host fragment and container view. initBlock only defers to
 * BaseBlock's setup, and the IProvider interface passed in declares no members.
 */
package com.dorvinia.squeak.live.party2.partyPassword.view

import android.view.View
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import kotlinx.android.extensions.LayoutContainer

/**
 * 密码流程
 * password operation
 */
class PartyPasswordBlock(private val mFragment: BaseFragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {

    override fun initBlock() {
        super.initBlock()
    }

    interface IProvider {}
}
