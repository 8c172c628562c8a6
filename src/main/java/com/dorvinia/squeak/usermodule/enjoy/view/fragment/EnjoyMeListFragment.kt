/*
 * Configures the shared enjoy-list fragment base with source value 1 and the LIKEME family of
 * analytics event keys. Each instance differs only by the tab value that newInstance stores under
 * KEY_ENJOY_TAB in its arguments.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.fragment

import android.os.Bundle
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyListFragment

class EnjoyMeListFragment : BaseEnjoyListFragment() {
    companion object {
        @JvmStatic
        fun newInstance(tabType: Int): EnjoyMeListFragment {
            // The tab goes in the arguments Bundle rather than a field, so it survives when the
            // system recreates the fragment through its no-arg constructor.
            val bundle = Bundle()
            val fragment = EnjoyMeListFragment()
            bundle.putInt("KEY_ENJOY_TAB", tabType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * MeEnjoyListFragment returns 2 here.
     */
    override val from: Int
        get() = 1

    override val avatarClickKeyStr: String
        get() = "EVENT_PUBLIC_LIKEME_AVATAR_CLICK"

    override val playClickKeyStr: String
        get() = "EVENT_PUBLIC_LIKEME_PLAY_CLICK"

    override val cardExposureKeyStr: String
        get() = "EVENT_PUBLIC_LIKEME_CARD_EXPOSURE"

    override val findMMissKeyStr: String
        get() = "EVENT_PUBLIC_LIKEME_FINDMISS_CLICK"

    override val findMMissResultKeyStr: String
        get() = "EVENT_PUBLIC_LIKEME_FINDMISS_RESULT"

}
