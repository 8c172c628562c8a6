/*
 * Shows a grid of party games and reacts to the room mode that the provider publishes. Whether the
 * local user owns the room and whether a game id is set decide what happens next: the list is
 * requested, a waiting state is shown, or a game is started through the shared view model. List
 * results arrive through the view model's live data. They replace the adapter data, get one extra
 * PartyGameBean(2) appended, and set the span count from the resulting size. Tapping a game
 * rewrites the provider's current mode bean in place, caches it in the view model and starts that
 * game.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.dp2px
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil
import com.dorvinia.squeak.live.party2.partyGame.PartyGameItem
import com.dorvinia.squeak.live.party2.partyGame.PartyGameWaitItem
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.party2.partyGame.viewmodel.PartyGameListViewModel
import kotlinx.android.extensions.LayoutContainer
import org.json.JSONObject

class GameListBlock(
    val fragment: BaseFragment,
    override val containerView: View,
    private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {

    /**
     * Scoped to the fragment through ViewModelProviders.of, so other blocks in the same fragment
     * that ask for PartyGameListViewModel get this same instance and its live data.
     */
    private lateinit var mViewModel: PartyGameListViewModel
    private var mItemDelegate: LzItemDelegate<PartyGameBean>? = null
    private var mListAdapter: BaseQuickAdapter<PartyGameBean, BaseLzViewHolder<PartyGameBean>>? =
        null
    private var mGameEmptyBlock: GameListEmptyBlock? = null
    private var mIsDismissed = false

    init {
        val factory = ViewModelProviders.of(fragment)
        mViewModel = factory.get(PartyGameListViewModel::class.java)

        // initRv must run before initObserver: the list observer writes into mListAdapter and
        // casts the RecyclerView's layout manager, and both are only set by initRv.
        initRv()
        initObserver()
        initListener()
    }

    /**
     * Only clears the view model's cached game list; it changes no view's visibility.
     */
    private fun hideGameList() {
        Logz.d("隐藏游戏列表")
        mViewModel.partyGameList.clear()
        mIsDismissed = true
    }

    private fun initObserver() {
        // A preview bean never replaces the cached one; it only flags the cached bean as preview.
        // A non-preview bean is compared with the cache through RoomModeBean's equals, and an
        // equal one is ignored.
        provider.gameModeBeanLiveData?.observe(fragment) {
            Logz.d("游戏列表：修改模式 gameId %s 新数据 %s 旧数据 %s ", it.gameId, it, mViewModel.mRoomModeBean)
            if (it.isPreView) {
                Logz.d("预览模式不处理 修改本地缓存模式为预览模式")
                mViewModel.mRoomModeBean?.isPreView = true
            } else {
                // The click handler caches the same object it mutates inside the provider's live
                // data, so if that object is dispatched again it equals the cache and is skipped
                // here.
                if (it != mViewModel.mRoomModeBean) {
                    mViewModel.mRoomModeBean = it
                    if (it.isGameMode) {
                        //游戏模式
                        if (provider.isOwner) {
                            //房主处理逻辑
                            if (it.gameId <= 0) {
                                // For the owner, gameId <= 0 means no game is picked yet, so the
                                // list is requested. A positive id is started at once with the
                                // bean looked up by that id in the view model.
                                ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(
                                    fragment.baseActivity,
                                    mutableMapOf()
                                )
                                requestGameListPage()
                            } else {
                                ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(
                                    fragment.baseActivity,
                                    mutableMapOf()
                                )
                                hideGameList()
                                val partyGame = mViewModel.getPartyGameBeanByGameId(it.gameId)
                                mViewModel.startGame(
                                    partyGame,
                                    it.gameId,
                                    provider.partyId,
                                    false
                                )
                            }
                        } else {
                            //观众处理逻辑
                            if (it.gameId <= 0) {
                                // For the audience, no game id means the owner is still choosing,
                                // so the list is cleared and the WAIT status is posted instead of
                                // loading the list.
                                ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(
                                    fragment.baseActivity,
                                    mutableMapOf()
                                )
                                showSelectGame()
                            } else {
                                hideGameList()
                                //观众收到房主正在开始游戏的数据, 开启游戏
                                mViewModel.startGame(null, it.gameId, provider.partyId, false)
                            }
                        }
                    } else {
                        //非游戏模式
                        Logz.d("非游戏模式 隐藏游戏列表 %s", it.gameId)
                        hideGameList()
                    }
                } else {
                    Logz.d("数据相同", it.gameId, it.subPartyRoomMode)
                }
            }
        }

        with(mViewModel) {
            // The list is shown and LIST is posted even when the request failed. Old adapter data
            // is cleared first so each result replaces the previous one.
            gameListLiveData.observe(fragment) {
                Logz.d("收到partyGame监听数据 %s %s", it.isSuccess, it.data)
                showGameList()
                mListAdapter?.data?.clear()
                if (it.isSuccess) {
                    // The extra bean is added to the received list itself and counts toward the
                    // size. For example, 0 fetched games gives size 1 and span 1, 1 game gives
                    // span 2, and 2 or more give span 3. data!! throws if a success carries null
                    // data.
                    it.data!!.add(PartyGameBean(2))
                    mListAdapter?.addData(it.data!!)
                    when (it.data!!.size) {
                        1 -> (containerView.findViewById<RecyclerView>(R.id.rvGameList).layoutManager as GridLayoutManager).spanCount = 1
                        2 -> (containerView.findViewById<RecyclerView>(R.id.rvGameList).layoutManager as GridLayoutManager).spanCount = 2
                        else -> (containerView.findViewById<RecyclerView>(R.id.rvGameList).layoutManager as GridLayoutManager).spanCount = 3
                    }
                } else {
                    (containerView.findViewById<RecyclerView>(R.id.rvGameList).layoutManager as GridLayoutManager).spanCount = 3
                }
            }
            showLoadingLiveData.observe(fragment) {
                // The value is a nullable Boolean compared explicitly, so null neither shows nor
                // dismisses the dialog.
                if (it == true) {
                    fragment.showProgressDialog()
                } else if (it == false) {
                    fragment.dismissProgressDialog()
                }
            }
            mRefreshGameListLiveData.observe(fragment) {
                Logz.d("请求游戏列表")
                // The posted value is ignored; any post triggers a fetch. Several postValue calls
                // made before the main thread runs are merged into one dispatch, so they give one
                // request.
                mViewModel.requestGameList()
            }
        }
    }

    private fun initRv() {
        mItemDelegate = object : LzItemDelegate<PartyGameBean>() {
            override fun onCreateItemModel(
                viewGroup: ViewGroup,
                viewtype: Int
            ): BaseItemModel<PartyGameBean> {
                // View type 1 builds a PartyGameItem, and every other type builds a
                // PartyGameWaitItem.
                return when (viewtype) {
                    1 -> PartyGameItem(viewGroup, viewtype)
                    2 -> PartyGameWaitItem(viewGroup, viewtype)
                    else -> PartyGameWaitItem(viewGroup, viewtype)
                }
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                val id = view.id
                when (id) {
                    R.id.partyGameItemRootView -> {
                        hideGameList()
                        val bean = adapter.data[position] as PartyGameBean
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_GMAE_GAMELIST_CLICK",
                            "gameName",
                            bean.name
                        )
                        //点击事件，切换小游戏模式
                        provider.gameModeBeanLiveData?.value?.run {
                            // The mode's game id comes from the web package id, falling back to -1
                            // when the bean has no web package.
                            gameId = bean.webPackage?.packageId ?: -1L
                            if (partyModeContent.isNullOrEmpty()) {
                                val json = JSONObject()
                                json.put("gameId", gameId)
                                partyModeContent = json.toString()
                            } else {
                                // Existing JSON keeps its other keys and only gets gameId set. If
                                // the content is not valid JSON, the error is printed and the
                                // content is left unchanged, while gameId above is still updated.
                                try {
                                    val json = JSONObject(partyModeContent!!)
                                    json.put("gameId", gameId)
                                    partyModeContent = json.toString()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            subPartyRoomMode = 1
                            //客户端修改模式为非预览状态
                            isPreView = false
                            //客户端缓存当前模式
                            mViewModel.mRoomModeBean = this
                            Logz.d("更新模式值 %s", this)
                        }
                        mViewModel.webPackage = bean.webPackage
                        // This path passes bean.packageId and true, while the mode observer passes
                        // the mode's gameId and false.
                        mViewModel.startGame(
                            bean,
                            bean.packageId,
                            provider.partyId,
                            true
                        )
                    }
                }
            }
        }
        mListAdapter = LzMultiItemQuickAdapter(mItemDelegate!!)
        mListAdapter?.setOnItemChildClickListener(mItemDelegate)
        containerView.findViewById<RecyclerView>(R.id.rvGameList).adapter = mListAdapter
        // Starts with 3 columns; the list observer later sets 1, 2 or 3.
        containerView.findViewById<RecyclerView>(R.id.rvGameList).layoutManager = GridLayoutManager(containerView.context, 3)

        val layoutParams = containerView.findViewById<RecyclerView>(R.id.rvGameList).layoutParams
        // This cast throws ClassCastException if the RecyclerView's parent gives it layout params
        // without margins.
        val marginParams = layoutParams as ViewGroup.MarginLayoutParams

        containerView.findViewById<RecyclerView>(R.id.rvGameList).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Computed once, when the decoration is created, from the window width minus the
            // list's start and end margins.
            private val allItemWidth =
                DisplayUtil.getWindowWidth(fragment.baseActivity) - marginParams.marginStart - marginParams.marginEnd

            private val horizontalSpace = dp2px(12f)
            private val verticalSpace = dp2px(11f)
            private val maxSpanCount = 3
            // Always two gaps, 24dp in total, whatever the current span count.
            private val allHorizontalSpace = (maxSpanCount - 1) * (horizontalSpace.toInt())

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // No offsets are set while the list is empty, because the adapter then shows the
                // empty view.
                if (mListAdapter?.data?.isEmpty() == true) return
                val layoutManager = parent.layoutManager as GridLayoutManager
                // 2. 获取当前列数
                val spanCount = layoutManager.spanCount
                // 3. 设置左右间距
                if (spanCount > 1) {
                    //左右各取间距的一半
                    outRect.right = horizontalSpace.toInt() / 2
                    outRect.left = horizontalSpace.toInt() / 2
                    // Only items after the first row get a top gap. With span 3, positions 0 to 2
                    // get none and position 3 onward get 11dp. With span 1, no offsets are set at
                    // all.
                    if (parent.getChildAdapterPosition(view) >= spanCount) {
                        outRect.top = verticalSpace.toInt()
                    }
                }

                val layoutParams = view.layoutParams
                //设置view的宽度为去掉间距后总宽度的三分之一
                layoutParams.width = (allItemWidth - allHorizontalSpace) / maxSpanCount
                view.layoutParams = layoutParams
            }
        })

        // No view is passed because the empty block inflates its own. Its reload button posts to
        // this view model's refresh live data, which the observer above turns into a request.
        mGameEmptyBlock = GameListEmptyBlock(fragment, null, object : GameListEmptyBlock.IProvider {
            override fun getRefreshGameListLiveData(): MutableLiveData<Any> {
                return mViewModel.mRefreshGameListLiveData
            }
        }
        ).apply {
            // The empty view is made as wide as the window. containerView is non-null here because
            // the empty block's init has already inflated it.
            containerView!!.layoutParams = ViewGroup.LayoutParams(DisplayUtil.getWindowWidth(fragment.baseActivity), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        mListAdapter?.setEmptyView(mGameEmptyBlock?.containerView)
    }

    private fun requestGameListPage() {
        Logz.d("requestGameListPage")
        // Posts instead of calling the view model directly, so the fetch runs through the refresh
        // observer on the main thread.
        mViewModel.mRefreshGameListLiveData.postValue(Any())
    }

    private fun showGameList() {
        Logz.d("显示游戏列表")
        containerView.findViewById<RecyclerView>(R.id.rvGameList).visibility = View.VISIBLE
        // Other observers of the shared view model receive the LIST status.
        mViewModel.mGameStatusLiveData.postValue(PartyGameContainerBlock.GameStatus.LIST)
    }

    private fun showSelectGame() {
        Logz.d("房主正在选择游戏")
        mViewModel.partyGameList.clear()
        mViewModel.mGameStatusLiveData.postValue(PartyGameContainerBlock.GameStatus.WAIT)
    }

    fun getRefreshGameListLiveData(): MutableLiveData<Any> {
        return mViewModel.mRefreshGameListLiveData
    }

    private fun initListener() {

    }

    override fun onClick(v: View?) {
    }

    interface IProvider {
        /**
         * When this is null, the mode observer is never registered, and a tap skips the mode
         * update but still starts the game.
         */
        val gameModeBeanLiveData: MutableLiveData<RoomModeBean>?
        val partyId: Long
        val startDownloadLiveData: MutableLiveData<PartyGameBean>?
        val isOwner: Boolean
    }
}
