/*
 * Drives the wish-selection part of a mood guide dialog: a four-column grid of wish options loaded
 * through WishingViewModel, plus a top popup tip showing the current wish. Each WishingBean holds
 * the same currentState builder. When a tap writes a new UserStatus into that builder, every
 * item's highlight follows on its next bind. After a new choice, the code posts two EventBus
 * events and refreshes the tip. It then either dismisses the dialog, if both a wish and a mood are
 * set, or plays the return animation and replays the live data so the grid redraws.
 */
package com.dorvinia.squeak.usermodule.moodguid.wishing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.event.RequireRefreshFakeEvent
import com.dorvinia.squeak.usermodule.moodguid.SaveMoodAndWishEvent
import com.dorvinia.squeak.usermodule.moodguid.StatusGuidAnimationHelper
import com.dorvinia.squeak.usermodule.moodguid.StatusGuidPopWindViewRoot
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

/**
 * currentState is mutated in place on selection, which is what lets beans built earlier still
 * report the right isSelect.
 */
class WishingHandleBlock(
    val fragment: DialogFragment,
    val popRootView: StatusGuidPopWindViewRoot,
    val animationHelper: StatusGuidAnimationHelper,
    var currentState: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder
) : BaseBlock(fragment) {
    var topPop: WishingPopupView? = null
    var rv: RecyclerView? = null
    var viewModel: WishingViewModel? = null
    var adapter: LzQuickAdapter<WishingBean>? = null
    /**
     * The same list instance is given to the adapter and later cleared and refilled in place, so
     * positions in the adapter match indexes here.
     */
    var wishConfigList: MutableList<WishingBean>? = mutableListOf()

    /**
     * initView runs before initViewModel, so the adapter and tip exist before any live data can
     * reach the observer.
     */
    init {
        initView()
        initViewModel()
    }

    private fun initList() {
        // 列表
        rv = popRootView.findViewById(R.id.rv_doing_list)
        rv?.layoutManager = GridLayoutManager(fragment.requireContext(), 4)
        val itemDelegate = object : LzItemDelegate<WishingBean>() {
            override fun onCreateItemModel(
                parent: ViewGroup,
                type: Int
            ): BaseItemModel<WishingBean> {
                return WishingItem(parent, type)
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Offline taps are rejected before anything is logged or changed.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                // Position 0 is the added "none" entry with id 0, and fetched wishes follow from
                // index 1.
                val bean = wishConfigList?.get(position) ?: return

                // The click is logged only for real wishes; the last field is 1 when a wish was
                // already set before this tap.
                if (bean.id != 0) {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick", "\$title", "\u610f\u613f\u72b6\u6001\u8bbe\u7f6e\u5f39\u7a97",
                        "\$element_name", "\u8bbe\u7f6e\u610f\u613f",
                        "page_type", "public", "page_business_type", "my_friends",
                        "element_business_content", position,
                        "element_business_type", if (currentState.user.wishId != 0) 1 else 0
                    )
                }


                // 点击了相同的条目
                if (bean.id == currentState.user.wishId) {
                    // Re-tapping the current wish stops here, as does choosing the "none" entry
                    // when no wish is set (0 == 0).
                    return
                }

                // 保存
                val user = ZYComuserModelPtlbuf.UserStatus.newBuilder(currentState.user)
                    .setWishId(bean.id)
                    .setWishPath(bean.wishPath)
                    .setWishAnimationPath(bean.animationPath)
                    .build()
                // The save event carries the chosen id and its grid position; it is posted before
                // currentState.user is replaced.
                EventBus.getDefault().post(
                    SaveMoodAndWishEvent(
                        SaveMoodAndWishEvent.REFRESH_REASON_WISH,
                        bean.id,
                        position
                    )
                )
                // Writing into the shared builder is what moves the highlight, since
                // WishingBean.isSelect reads response.user.wishId.
                currentState.user = user
                updateTip()

                EventBus.getDefault().post(RequireRefreshFakeEvent(RequireRefreshFakeEvent.REFRESH_REASON_WISH))
                // Example: with moodId 3, picking wish 5 dismisses the dialog; picking "none"
                // (wishId 0) instead runs the return animation, and reposting the current value
                // re-runs the observer, which rebuilds the list and rebinds items with the new
                // highlight.
                if (currentState.user.wishId != 0 && currentState.user.moodId != 0) {
                    animationHelper.exeDismissWishAnimation {
                        fragment.dismiss()
                    }
                } else {
                    animationHelper.execReturnTipAnimation {
                        viewModel?.liveData?.postValue(viewModel?.liveData?.value)
                    }
                }
            }
        }
        // The column count of 4 matches the GridLayoutManager span above.
        val decoration = WishingItemDecoration(4, getDp(0), getDp(22), getDp(14), getDp(14))
        rv?.addItemDecoration(decoration)
        // adapter
        adapter = LzQuickAdapter(itemDelegate)
        adapter?.bindToRecyclerView(rv!!)
        // At this point the list is usually empty; the observer fills it once the view model posts
        // a response.
        adapter?.setNewData(wishConfigList)
        adapter?.setOnItemChildClickListener(itemDelegate)
    }

    private fun initView() {
        topPop = popRootView.findViewById(R.id.top_pop)

        RxViewUtil.setOnClickListeners(
            {
                ZYUmsAgentUtil.onEvent(
                    "ViewScreen", "\$title", "\u610f\u613f\u72b6\u6001\u8bbe\u7f6e\u5f39\u7a97",
                    "page_type", "public", "page_business_type", "my_friends",
                    "page_status", if (currentState.user.wishId != 0) 1 else 0
                )
                if (animationHelper.isRunningExceptTipAnimation()) {
                    return@setOnClickListeners
                }

                animationHelper.showTodoAnimation(popRootView)
            }, topPop
        )

        // The grid is built before updateTip, so the tip reflects currentState as passed in.
        initList()

        updateTip()
    }

    private fun initViewModel() {
        // viewModel
        viewModel = ViewModelProvider(fragment).get(WishingViewModel::class.java)
        viewModel?.fetch()
        viewModel?.liveData?.observe(fragment, Observer { response ->
            if (response == null) {
                return@Observer
            }
            wishConfigList?.clear()
            // The list is rebuilt from scratch on each emission, with the "none" entry always
            // first.
            wishConfigList?.add(
                WishingBean(0, ResUtil.getString(R.string.None), "", "", currentState)
            )
            wishConfigList?.addAll(
                response.userWishPathOrBuilderList.map {
                    // Every bean receives the same currentState builder instead of a copy.
                    WishingBean(it.wishId, it.wishDesc, it.wishPath, it.animationPath, currentState)
                }
            )
            adapter?.setNewData(wishConfigList)
        })
    }

    /**
     * With no wish set, the tip shows a prompt whose "[img]" marker is replaced by a bundled arrow
     * icon. Otherwise, the wish icon is loaded asynchronously from wishPath.
     */
    private fun updateTip() {
        // 更新默认提示
        if (currentState.user.wishId == 0) {
            topPop?.setShowContent(
                ResUtil.getString(R.string.你想做什么) + " [img]",
                "[img]",
                BitmapFactory.decodeResource(
                    fragment.resources, R.drawable.ico_black_more_right_round
                )
            )
        } else {
            // 下载意愿的图标
            LZImageLoader.getInstance().loadImage(currentState.user.wishPath, object : ImageLoadingListener {
                override fun onResourceReady(url: String, view: View?, bitmap: Bitmap) {
                    // The loaded icon is scaled to 30dp square before it is placed into the tip at
                    // the marker.
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, getDp(30), getDp(30), true)
                    topPop?.setShowContent(
                        ResUtil.getString(R.string.你现在想做),
                        "#****#",
                        scaledBitmap
                    )
                }

                // On load failure the tip keeps whatever content it showed before.
                override fun onException(url: String, view: View?, e: Exception?) {
                }
            })
        }
    }
}
