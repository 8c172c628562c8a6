/*
 * Screen for one trend's details. onCreate sets a light status bar, inflates the layout, stores
 * the trend id and author id from the intent in an activity-scoped view model, and then builds the
 * like-list block over the root layout. initData runs before initView, so the trend info is
 * already set when the block is created.
 */
package com.dorvinia.squeak.usermodule.trendDetail.view

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.trendDetail.block.TrendLikeListBlock
import com.dorvinia.squeak.usermodule.trendDetail.viewmodel.TrendDetailMainViewModel

@RouteNode(path = "/TrendDetailActivity")
class TrendDetailActivity : BaseActivity() {

    private lateinit var mMainViewModel: TrendDetailMainViewModel

    private var mTrendLikeListBlock: TrendLikeListBlock? = null

    private fun initData() {
        // Scoped to this activity, so other code using the same owner gets this same instance.
        mMainViewModel = ViewModelProvider(this)[TrendDetailMainViewModel::class.java]
        // A missing extra yields 0, and requestGetEnjoyTrendList ignores a trend id of 0.
        val trendId = intent.getLongExtra("KEY_TREND_DETAIL_ID", 0)
        val trendUserId = intent.getLongExtra("KEY_TREND_USER_ID", 0)
        mMainViewModel.mCurrentTrendInfo.value = TrendDetailMainViewModel.TrendInfo(trendId, trendUserId)
    }

    private fun initView() {
        findViewById<IconFontTextView>(R.id.iftReturn).setOnClickListener {
            finish()
        }

        // The provider object implements no members.
        mTrendLikeListBlock = TrendLikeListBlock(this, findViewById<ConstraintLayout>(R.id.clRoot), object : TrendLikeListBlock.IProvider{

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_trend_detail)
        initData()
        initView()
    }
}
