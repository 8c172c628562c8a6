/*
 * Hosts a two-tab list screen with a bean counter. Subclasses supply the title and one list
 * fragment per tab, and this class wires them into a ViewPager2 with swiping turned off, linked to
 * a TabLayout. On create it sets the status bar, inflates the layout, gets an activity-scoped
 * EnjoyMainViewModel, builds the views and then observes the coin and bean data. Each onResume
 * asks the view model for wallet info, and the observer shows the result as a comma-grouped bean
 * count.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.EnjoyMainViewModel
import kotlinx.android.synthetic.main.activity_enjoy.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

abstract class BaseEnjoyActivity : BaseActivity() {

    /**
     * These two titles fix the page count, the offscreen limit and the tab labels, so getFragments
     * must return at least two fragments in the matching order.
     */
    private val mTitles = arrayOf(
            ResUtil.getString(R.string.待处理), ResUtil.getString(R.string.错过)
    )

    /**
     * Raw bean total from the latest wallet result; it stays 0 until the first result arrives.
     */
    var beanCount = 0

    lateinit var mEnjoyMainViewModel: EnjoyMainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_enjoy)
        mEnjoyMainViewModel = ViewModelProvider(this).get(EnjoyMainViewModel::class.java)
        initView()
        initViewModel()
    }

    private fun initView() {
        setTitle()

        iftReturn.setOnClickListener {
            finish()
        }

        llBean.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) { //防止狂点
                return@setOnClickListener
            }
            ZYUmsAgentUtil.onEvent( "EVENT_MY_USERCENTER_BEANS_ENTRANCE_CLICK")
            NavActivityUtils.startMyWalletActivity(this, 1, "me")
        }

        vpContent.isEnabled = false
        // With swiping off, pages change only through tab clicks, which TabLayoutMediator turns
        // into programmatic page changes.
        vpContent.isUserInputEnabled = false
        vpContent.offscreenPageLimit = mTitles.size
        vpContent.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Builds a fresh array on every call and keeps only the requested page, so each
                // created fragment is a new instance.
                return getFragments()[position]
            }

            override fun getItemCount(): Int {
                return mTitles.size
            }
        }
        TabLayoutMediator(vpTab, vpContent) { tab, position ->
            tab.text = mTitles[position]
        }.attach()

        val intent = intent
        // A missing extra defaults to ENJOY_ME_PAGE and shows tab 0; any other value, such as
        // ME_ENJOY_PAGE (2), shows tab 1.
        vpContent.currentItem = if (intent.getIntExtra("KEY_ENJOY_TAB", BaseEnjoyListFragment.ENJOY_ME_PAGE) == BaseEnjoyListFragment.ENJOY_ME_PAGE) 0 else 1
    }

    /**
     * 各tab对应的列表页
     */
    abstract fun getFragments(): Array<BaseEnjoyListFragment>

    private fun initViewModel() {
        mEnjoyMainViewModel.mCoinsAndBeans.observe(this, {
            beanCount = it.beans

            // ENGLISH symbols force a comma separator whatever the device locale, so 1234567 beans
            // is shown as "1,234,567".
            val decimalFormat = DecimalFormat(",###", DecimalFormatSymbols(Locale.ENGLISH))
            val beans = decimalFormat.format((it.beans))

            tvBeanCount.text = beans
        })
    }

    /**
     * 设置页面标题
     */
    abstract fun setTitle()

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so the count updates after the user returns from the wallet
        // screen.
        mEnjoyMainViewModel.requestWalletInfo()
    }

}
