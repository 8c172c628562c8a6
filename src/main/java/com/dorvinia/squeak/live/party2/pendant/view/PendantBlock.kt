/*
 * Binds the pendant floating block to its host fragment and container view. initBlock only defers
 * to BaseBlock's setup, and its IProvider interface declares no members.
 */
package com.dorvinia.squeak.live.party2.pendant.view

import android.view.View
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import kotlinx.android.extensions.LayoutContainer

/**
 * 胸针 实时消息 悬浮窗
 */

class PendantBlock(private val mFragment: BaseFragment, override val containerView: View?, private var mProvider:IProvider): BaseBlock(mFragment),LayoutContainer{

    override fun initBlock() {
        super.initBlock()
    }

    interface IProvider{

    }
}
