/*
 * Supplies tab type 1 to the shared enjoy-list view model; the missed list uses 2.
 */
package com.dorvinia.squeak.usermodule.enjoy.viewmodel

import android.app.Application

class EnjoyPendingListViewModel(application: Application) : BaseEnjoyListViewModel(application) {
    override val tabType: Int
        get() = 1
}
