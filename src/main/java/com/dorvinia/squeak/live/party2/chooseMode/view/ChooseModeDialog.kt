/*
 * A bottom-sheet dialog fragment whose only override, onDestroyView, just defers to the
 * superclass.
 */
package com.dorvinia.squeak.live.party2.chooseMode.view

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseModeDialog : BottomSheetDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
