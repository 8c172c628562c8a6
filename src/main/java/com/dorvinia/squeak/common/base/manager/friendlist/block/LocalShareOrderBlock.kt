/*
 * Supplies the ordered list of installed share apps for a local share panel. The block gets an
 * activity-scoped LocalShareOrderViewModel, watches its sort info and turns it into an app list
 * with SharePackageSearchUtils. installListData either answers from the cached list or stores a
 * one-shot callback and asks the view model to load. The observer then fills the cache and fires
 * that callback.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.LocalShareOrderViewModel
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils

class LocalShareOrderBlock @JvmOverloads constructor(mLifeCycleOwner: LifecycleOwner, val activity: BaseActivity) : BaseBlock(mLifeCycleOwner) {
    /**
     * Holds the pending one-shot callback. Only the most recent unanswered call is kept, and the
     * observer clears it after calling it.
     */
    var dataCallBack: ((List<SharePackageSearchUtils.ShareAppInfo>) -> Unit)? = null
    var showList: List<SharePackageSearchUtils.ShareAppInfo> = ArrayList()
    var localShareOrderViewModel: LocalShareOrderViewModel? = null

    init {
        // Scoped to the activity, so blocks in the same activity share one view model and its sort
        // data.
        localShareOrderViewModel = ViewModelProviders.of(activity).get(LocalShareOrderViewModel::class.java)
        // Bound to mLifeCycleOwner, so updates stop once that owner is destroyed. LiveData also
        // delivers a value it already holds as soon as observation starts.
        localShareOrderViewModel?.sortLiveData?.observe(mLifeCycleOwner, Observer { sortInfo ->
            val list = if (sortInfo == null) {
                // When the view model has no sort info, the list comes from the one-argument
                // overload with no language ordering.
                SharePackageSearchUtils.getInstallPkgForLocal(activity)
            } else {
                // per-language sort keys mapped to package names; languages without keys are skipped
                mutableMapOf<String, ArrayList<String>>().apply {
                    sortInfo.en?.takeIf { it.isNotEmpty() }?.let {
                        put("en", arrayListOf<String>().apply {
                            for (i in it) {
                                add(SharePackageSearchUtils.key2ListMap[i] ?: "")
                            }
                        })
                    }
                    sortInfo.id?.takeIf { it.isNotEmpty() }?.let {
                        // The id field is stored under the map key "in", not "id".
                        put("in", arrayListOf<String>().apply {
                            for (i in it) {
                                add(SharePackageSearchUtils.key2ListMap[i] ?: "")
                            }
                        })
                    }
                    sortInfo.es?.takeIf { it.isNotEmpty() }?.let {
                        put("es", arrayListOf<String>().apply {
                            for (i in it) {
                                add(SharePackageSearchUtils.key2ListMap[i] ?: "")
                            }
                        })
                    }
                    sortInfo.pt?.takeIf { it.isNotEmpty() }?.let {
                        put("pt", arrayListOf<String>().apply {
                            for (i in it) {
                                add(SharePackageSearchUtils.key2ListMap[i] ?: "")
                            }
                        })
                    }
                    sortInfo.ar?.takeIf { it.isNotEmpty() }?.let {
                        put("ar", arrayListOf<String>().apply {
                            for (i in it) {
                                add(SharePackageSearchUtils.key2ListMap[i] ?: "")
                            }
                        })
                    }
                }.let {
                    // A key missing from key2ListMap still adds an entry, so each converted list
                    // has one slot per key. The df keys are converted the same way and passed as a
                    // separate list.
                    SharePackageSearchUtils.getInstallPkgForLocal(activity, it, arrayListOf<String>().apply {
                        for (df in sortInfo.df) {
                            add(SharePackageSearchUtils.key2ListMap[df] ?: "")
                        }
                    })
                }
            }
            dataCallBack?.invoke(list)
            // Cleared so a later sort update refreshes showList without calling the old callback
            // again.
            dataCallBack = null
            showList = list
        })
    }

    fun installListData(dataCallBack: (List<SharePackageSearchUtils.ShareAppInfo>) -> Unit) {
        // An empty cached list starts a fresh load on every call, even when the last load itself
        // returned an empty list.
        if (showList.isEmpty()) {
            this.dataCallBack = dataCallBack
            localShareOrderViewModel?.share()
        } else {
            dataCallBack(showList)
        }
    }
}
