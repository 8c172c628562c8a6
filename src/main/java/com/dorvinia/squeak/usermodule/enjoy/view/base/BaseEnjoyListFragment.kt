/*
 * Base for the list fragment shown on each tab. It inflates a shared list layout and reads which
 * page it serves from its arguments. It then hands the page, itself, its root view and a provider
 * of subclass-defined analytics keys to EnjoyListBlockFactory, which returns the block that runs
 * the list. Setup happens in onActivityCreated, which follows onCreateView, so the root view
 * exists before the block is built.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.enjoy.block.enjoylist.BaseEnjoyListBlock
import com.dorvinia.squeak.usermodule.enjoy.block.enjoylist.EnjoyListBlockFactory
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.EnjoyMainViewModel

abstract class BaseEnjoyListFragment : BaseFragment() {

    /** 根布局   */
    private lateinit var mRootView: View

    /**
     * Page constant taken from the KEY_ENJOY_TAB argument; it falls back to ENJOY_ME_PAGE when the
     * arguments or the key are missing.
     */
    var mTab = 0

    private lateinit var mEnjoyListBlock: BaseEnjoyListBlock

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData must run first, because initBlock passes mTab to the factory.
        initData()
        initBlock()
    }

    private fun initData() {
        // Scoped to this fragment, so it is a separate instance from the host activity's view
        // model.
        mEnjoyMainViewModel = ViewModelProvider(this).get(EnjoyMainViewModel::class.java)
        mTab = arguments?.getInt("KEY_ENJOY_TAB", ENJOY_ME_PAGE) ?: ENJOY_ME_PAGE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = View.inflate(context, R.layout.fragment_enjoy_list, null)

        return mRootView
    }

    fun initBlock() {
        val blockFactory = EnjoyListBlockFactory()
        mEnjoyListBlock = blockFactory.getEnjoyListBlock(
            mTab,
            this,
            mRootView,
            object : BaseEnjoyListBlock.EnjoyListBlockProvider {
                // Each getter reads the subclass property at the moment the block asks for it, not
                // once when the provider is built.
                override val fromPage: Int get() {
                    return from
                }

                override val cardExposureKey: String get() {
                    return cardExposureKeyStr
                }

                override val avatarClickKey: String get() {
                    return avatarClickKeyStr
                }

                override val playClickKey: String get() {
                    return playClickKeyStr
                }

                override val findMMissKey: String get() {
                    return findMMissKeyStr
                }

                override val findMMissResultKey: String get() {
                    return findMMissResultKeyStr
                }
            }
        )
    }

    abstract val from: Int

    abstract val cardExposureKeyStr: String
    abstract val avatarClickKeyStr: String
    abstract val playClickKeyStr: String
    abstract val findMMissKeyStr: String
    abstract val findMMissResultKeyStr: String

    /**
     * These values are also what the host activity compares its KEY_ENJOY_TAB extra against.
     */
    companion object {
        /** 喜欢我的人   */
        const val ENJOY_ME_PAGE = 1

        /** 我喜欢的人   */
        const val ME_ENJOY_PAGE = 2
    }

    private lateinit var mEnjoyMainViewModel: EnjoyMainViewModel
}
