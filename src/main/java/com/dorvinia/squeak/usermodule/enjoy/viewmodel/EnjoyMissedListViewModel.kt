/*
 * Supplies tab type 2 to the shared enjoy-list view model; the pending list uses 1.
 */
package com.dorvinia.squeak.usermodule.enjoy.viewmodel

import android.app.Application

class EnjoyMissedListViewModel(application: Application) : BaseEnjoyListViewModel(application) {
    override val tabType: Int
        get() = 2
}
