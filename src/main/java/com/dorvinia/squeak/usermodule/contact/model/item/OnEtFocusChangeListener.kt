/*
 * Callback contract for a search input's focus changes, search start and mask view.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.View

interface OnEtFocusChangeListener {

    fun onFocusChange(focus: Boolean)

    fun onStartSearch(content: String)

    fun getMaskView(): View?
}
