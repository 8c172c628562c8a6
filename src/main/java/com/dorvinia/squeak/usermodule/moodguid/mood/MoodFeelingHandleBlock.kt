/*
 * Drives the mood picker inside a status pop-up. It fills a horizontal list with moods fetched by
 * MoodFeelingViewModel, shows the current mood in a bottom tip view, and writes a tapped mood into
 * the shared currentState builder. The constructor runs initView (tip, click handler, list and
 * adapter) before initViewModel, so the adapter exists when fetched data arrives. A selection
 * posts EventBus events and rewrites currentState.user. It then either dismisses the dialog, when
 * both mood and wish are set, or posts the LiveData value again to rebuild the list.
 */
package com.dorvinia.squeak.usermodule.moodguid.mood

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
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

class MoodFeelingHandleBlock(val fragment: DialogFragment,
                             val popRootView: StatusGuidPopWindViewRoot,
                             val animationHelper: StatusGuidAnimationHelper,
                             var currentState: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder) : BaseBlock(fragment) {
    var viewModel: MoodFeelingViewModel? = null
    var rv: RecyclerView?=null
    var adapter: LzQuickAdapter<MoodFeelingBean>?=null
    var bottomPop: MoodFeelingPopupView? = null
    /**
     * Adapter's backing list. Once data has arrived, index 0 is a synthetic entry with id 0 and an
     * empty url, and the fetched moods follow, so a click position is also an index into this
     * list.
     */
    var moodConfigList = mutableListOf<MoodFeelingBean>()

    /**
     * Order matters: initView builds the adapter that the LiveData observer in initViewModel
     * feeds.
     */
    init {
        initView()
        initViewModel()
    }

    private fun initList() {
        rv = popRootView.findViewById(R.id.rv_feeling_list)
        rv?.layoutManager = LinearLayoutManager(fragment.requireContext(), RecyclerView.HORIZONTAL, false)
        val lzItemDelegate = object : LzItemDelegate<MoodFeelingBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<MoodFeelingBean> {
                return MoodFeelingItem(parent, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // While offline a tap only shows a toast, and nothing is logged or changed.
                if(!ModuleServiceUtil.HostService.module.isNetworkConnected){
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                // Only real moods are logged, and the id 0 entry is skipped; element_business_type
                // is 1 when the user already had a mood before this tap.
                if(moodConfigList[position].id!=0){
                    ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "心情状态设置弹窗",
                            "\$element_name", "设置心情",
                            "page_type", "public",
                            "page_business_type", "my_friends",
                            "element_business_content", position,
                            "element_business_type", if (currentState.user.moodId != 0) 1 else 0);
                }

                // Tapping the mood that is already set does nothing. Tapping id 0 while a mood is
                // set clears it, since moodId becomes 0 and moodPath the empty url.
                if (moodConfigList[position].id == currentState.user.moodId) {
                    return
                } else {
                    // Posted before currentState changes, carrying the new id and the list
                    // position.
                    EventBus.getDefault().post(SaveMoodAndWishEvent(SaveMoodAndWishEvent.REFRESH_REASON_MOOD, moodConfigList[position].id, position))
                    currentState.user = ZYComuserModelPtlbuf.UserStatus.newBuilder(currentState.user).setMoodId(moodConfigList[position].id).setMoodPath(moodConfigList[position].url).build()
                    // Refreshes the tip for the new mood; for id 0 this shows the prompt again.
                    updateTip()
                    EventBus.getDefault().post(RequireRefreshFakeEvent(RequireRefreshFakeEvent.REFRESH_REASON_MOOD))
                    // With both wish and mood set, the dialog closes after its dismiss animation.
                    // Otherwise the tip animation plays back, and the current LiveData value is
                    // posted again, which reruns the observer and rebuilds the list from the
                    // updated state.
                    if (currentState.user.wishId != 0 && currentState.user.moodId != 0) {
                        animationHelper.exeDismissMoodAnimation() {
                            fragment.dismiss()
                        }
                    } else {
                        animationHelper.execReturnTipAnimation {
                            viewModel?.liveData?.postValue(viewModel?.liveData?.value)
                        }
                    }
                }
            }

        }
        val dividerTopBottomItemDecoration = MoodFeelingItemDecoration(0.getDp(), 20.getDp(), 9.getDp(), 9.getDp())
        rv?.addItemDecoration(dividerTopBottomItemDecoration)
        adapter = LzQuickAdapter<MoodFeelingBean>(lzItemDelegate).apply {
            // Requires rv_feeling_list inside popRootView, because the !! throws if the lookup
            // returned null.
            bindToRecyclerView(rv!!)
        }
        // The same delegate handles child clicks, which MoodFeelingItem registers on each item's
        // root_layout_view.
        adapter?.setOnItemChildClickListener(lzItemDelegate)
    }

    private fun initView() {
        bottomPop = popRootView.findViewById(R.id.bottom_pop)
        // Tapping the tip logs a screen view and opens the feeling list, unless an animation other
        // than the tip one is already running.
        RxViewUtil.setOnClickListeners({
            ZYUmsAgentUtil.onEvent("ViewScreen", "\$title", "心情状态设置弹窗",
                "page_type", "public",
                "page_business_type", "my_friends",
                "page_status", if (currentState.user.moodId != 0) 1 else 0)
            if (!animationHelper.isRunningExceptTipAnimation()) {
                animationHelper.showFeelingAnimation(popRootView)
            }
        }, bottomPop )
        // updateTip must come after the bottomPop lookup, since it writes into that view.
        updateTip()
        initList()
    }

    private fun initViewModel() {
        // Scoped to the dialog fragment, and fetch is started before the observer is attached.
        viewModel = ViewModelProvider(fragment).get(MoodFeelingViewModel::class.java)
        viewModel?.fetch()
        viewModel?.liveData?.observe(fragment, Observer {
            // A null value leaves the current list untouched.
            if (it == null) return@Observer
            // Each emission rebuilds the list in place: the id 0 entry first, then each fetched
            // mood in fetched order. For example, two fetched moods give three items.
            moodConfigList.clear()
            moodConfigList.add(MoodFeelingBean(0, "", currentState))
            moodConfigList.addAll(it.userMoodPathOrBuilderList.map { bean ->
                MoodFeelingBean(bean.moodId, bean.moodPath, currentState)
            })

            adapter?.setNewData(moodConfigList)
        })
    }


    private fun updateTip() {
        // With no mood set, the tip shows the prompt text ending in an [img] marker, passed
        // together with a bitmap decoded from a drawable resource.
        if (currentState.user.moodId == 0) {
            bottomPop?.setShowContent(ResUtil.getString(R.string.你今天的心情怎么样) + " [img]",
                "[img]",
                BitmapFactory.decodeResource(fragment.resources, R.drawable.ico_black_more_right_round)
            )
        } else {
            // With a mood set, its image loads asynchronously and is scaled to 30x30 dp. It is
            // then shown with the current-mood text, or dropped if bottomPop is null.
            LZImageLoader.getInstance().loadImage(currentState.user.moodPath, object : ImageLoadingListener {
                override fun onResourceReady(s: String, view: View?, bitmap: Bitmap) {
                    val bitmapTip = Bitmap.createScaledBitmap(bitmap, 30.getDp(), 30.getDp(), true)
                    bottomPop?:return
                    bottomPop?.setShowContent(ResUtil.getString(R.string.我现在的心情是) , "#****#", bitmapTip)
                }

                // A failed load leaves the tip showing whatever it showed before.
                override fun onException(s: String, view: View?, e: Exception?) {
                }
            })
        }
    }

}
