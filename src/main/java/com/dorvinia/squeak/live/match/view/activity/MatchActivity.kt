/*
 * Hosts the voice matching screen: it creates the shared MatchMainViewModel, marks it as a normal
 * page rather than the main tab, and copies the first-entry flag from the intent, which defaults
 * to false. It then places a MatchFragment in flContent.
 */
package com.dorvinia.squeak.live.match.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.fragment.MatchFragment
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel

/**
 * 语音匹配页入口
 * match activity
 */
@RouteNode(path = "/MatchActivity")
class MatchActivity: BaseActivity() {

    private lateinit var mViewModel: MatchMainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match)
        mViewModel = ViewModelProvider(this).get(MatchMainViewModel::class.java)

        // matching page is normal page, 匹配页是普通页，
        mViewModel.mIsMainTab.value = false

        // 是否首次进入匹配
        mViewModel.mIsFirstEntryToMatching.value = intent.getBooleanExtra("KEY_IS_FIRST_ENTRY_TO_MATCHING", false)

        // 加载匹配fragment match fragment
        val matchFragment: Fragment = supportFragmentManager.findFragmentById(R.id.flContent) ?: MatchFragment.newInstance()
        // The fragment that the manager restored after recreation is reused, so a new
        // MatchFragment is created only on a fresh start and no second copy is added.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, matchFragment).commit()

    }
}
