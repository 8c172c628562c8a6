/*
 * Configures the shared enjoy-list fragment base with source value 2 and the MELIKED family of
 * analytics event keys. Each instance differs only by the tab value that newInstance stores under
 * KEY_ENJOY_TAB in its arguments.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.fragment

import android.os.Bundle
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyListFragment

class MeEnjoyListFragment : BaseEnjoyListFragment() {
    companion object {
        @JvmStatic
        fun newInstance(tabType: Int): MeEnjoyListFragment {
            // The tab goes in the arguments Bundle rather than a field, so it survives when the
            // system recreates the fragment through its no-arg constructor.
            val bundle = Bundle()
            val fragment = MeEnjoyListFragment()
            bundle.putInt("KEY_ENJOY_TAB", tabType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * EnjoyMeListFragment returns 1 here.
     */
    override val from: Int
        get() = 2

    override val avatarClickKeyStr: String
        get() = "EVENT_PUBLIC_MELIKED_AVATAR_CLICK"

    override val playClickKeyStr: String
        get() = "EVENT_PUBLIC_MELIKED_PLAY_CLICK"

    override val cardExposureKeyStr: String
        get() = "EVENT_PUBLIC_MELIKED_CARD_EXPOSURE"

    override val findMMissKeyStr: String
        get() = "EVENT_PUBLIC_MELIKED_FINDMISS_CLICK"

    override val findMMissResultKeyStr: String
        get() = "EVENT_PUBLIC_MELIKED_FINDMISS_RESULT"

}
