/*
 * A fragment block bound to a container view that holds an IProvider, whose loadingStatus carries
 * PartyMainViewModel.LoadingStatus, and a Boolean LiveData named mClickRetry; initBlock adds
 * nothing to the base setup.
 */
package com.dorvinia.squeak.live.party2.loading.view

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.live.party2.main.viewmodel.PartyMainViewModel

import kotlinx.android.extensions.LayoutContainer

class LoadingBlock(val mFragment: Fragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {

    override fun initBlock() {
        super.initBlock()
    }

    var mClickRetry = MutableLiveData<Boolean>()

    interface IProvider {
        val loadingStatus: MutableLiveData<PartyMainViewModel.LoadingStatus>
    }
}
