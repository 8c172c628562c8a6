/*
 * Shows a bottom dialog with two tabs of games for a party room: a ViewPager2 holds a
 * MyGameListRoomFragment on the first page and a ThirdGameListFragment on the second, with tab
 * titles taken from titleList. The selected tab is remembered per party in SharedPreferences,
 * since onCreate reads it and dismiss writes the current page back. Both fragments get small
 * Provider objects that pass their click and exposure reports up to the dialog's own Provider, and
 * the first fragment can also close the dialog through its provider.
 */
package com.dorvinia.squeak.live.meet.game

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.live.R

class GameOneVsNRoomDialog(
    private val activity: BaseActivity,
    val provider: Provider
) :
    Dialog(activity, R.style.BottomSheetDialogBlackColor) {
    /**
     * This is assigned only when the pager creates page 1, so it stays null until that page has
     * been built.
     */
    var mThirdGameListFragment: ThirdGameListFragment? = null
    var tabPosition = 0
    var gameContent = mThirdGameListFragment?.gameContent ?: ""  //游戏内容
    var gameId = mThirdGameListFragment?.gameId ?: 0L //游戏ID

    /**
     * The host supplies this; audienceMode and the two report methods are forwarded to the
     * fragments, and partyId keys both the fragments and the saved tab.
     */
    interface Provider {
        fun audienceMode(): Boolean
        val partyId: Long
        val content: String
        val roomTitle: String
        fun reportContentClick(
            gameContent: String?,
            gameId: Long,
            elementTitle: String?,
            elementName: String?
        )

        fun reportContentExposure(
            gameContent: String?,
            gameId: Long?,
            elementName: String?
        )
    }

    /**
     * Each index matches a pager position, so these two entries line up with getItemCount
     * returning 2.
     */
    var titleList: List<String> = listOf(
        ResUtil.getString(R.string.休闲小游戏),
        ResUtil.getString(R.string.手机游戏)
    )

    /**
     * This is the prefix of the preference key, and partyId is appended to it; for example, party
     * 42 stores its tab under OneVsNRoomGame42.
     */
    var tabPositionIndexPre: String = "OneVsNRoomGame"

    fun setWindowWH() {
        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val wl = window.attributes
            wl.width = window.windowManager.defaultDisplay.width
            // The height is 80 percent of the screen, so a 2000 px tall screen gives a 1600 px
            // dialog; the width is the full display width.
            wl.height = (ScreenUtils.getScreenHeight(window.context) * 0.8f).toInt()
            window.attributes = wl
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowWH()
        setContentView(R.layout.dialog_one_vs_n_game)
        // It falls back to the first tab when this party has no saved position.
        tabPosition =
            SharedPreferencesUtils.getInt(tabPositionIndexPre + provider.partyId, 0)
        initView()
    }

    override fun dismiss() {
        // The page is saved on every dismiss, including the one the first fragment triggers
        // through closeDialog, so the next dialog for this party opens on the same page.
        SharedPreferencesUtils.putInt(
            tabPositionIndexPre + provider.partyId,
            findViewById<ViewPager2>(R.id.vPGame).currentItem
        )
        super.dismiss()
    }

    fun initView() {
        findViewById<ViewPager2>(R.id.vPGame).adapter =
            object : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
                override fun getItemCount(): Int = 2

                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        createMyGameListRoomFragment()
                    } else {
                        mThirdGameListFragment = createThirdGameListFragment()
                        mThirdGameListFragment!!
                    }
                }
            }

        TabLayoutMediator(
            findViewById(R.id.vpTab),
            findViewById(R.id.vPGame)
        ) { tab, index ->
            tab.text = titleList[index]
        }.attach()
        // This runs after the mediator is attached and jumps without a scroll animation, so the
        // dialog opens directly on the saved tab.
        findViewById<ViewPager2>(R.id.vPGame).setCurrentItem(tabPosition, false)
    }

    /**
     * The !! makes a null result from newInstance throw here instead of reaching the pager.
     */
    fun createThirdGameListFragment(): ThirdGameListFragment {
        return ThirdGameListFragment.newInstance(
            provider.partyId,
            object : ThirdGameListFragment.Provider {
                override fun audienceMode(): Boolean {
                    return provider.audienceMode()
                }

                override fun reportContentClick(
                    gameContent: String?,
                    gameId: Long,
                    elementTitle: String?,
                    elementName: String?
                ) {
                    provider.reportContentClick(gameContent, gameId, elementTitle, elementName)
                }

                override fun reportContentExposure(
                    gameContent: String?,
                    gameId: Long?,
                    elementName: String?
                ) {
                    provider.reportContentExposure(gameContent, gameId, elementName)
                }
            })!!
    }

    fun createMyGameListRoomFragment(): MyGameListRoomFragment {
        return MyGameListRoomFragment.newInstance(provider.partyId, object :
            MyGameListRoomFragment.Provider {
            override fun closeDialog() {
                dismiss()
            }

            override fun reportContentClick(
                gameContent: String,
                gameId: Long,
                elementTitle: String?,
                elementName: String?
            ) {
                provider.reportContentClick(gameContent, gameId, elementTitle, elementName)
            }

            override fun reportContentExposure(
                gameContent: String?,
                gameId: Long?,
                elementName: String?
            ) {
                provider.reportContentExposure(gameContent, gameId, elementName)
            }
        })!!
    }
}
