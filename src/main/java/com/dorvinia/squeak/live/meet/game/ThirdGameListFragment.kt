/*
 * Shows a two-column grid of games for a party room, fills it from ThirdGameListViewModel and lets
 * the user send or edit a game's custom card text. onViewCreated builds the view model, then
 * initView sets up the adapter and click handling, initData fires the list request, and
 * initObserver reacts to the list and update results. The loaded list is also copied into the
 * shared GameDataList.dataList, which is shown when a later request comes back empty. The host
 * activity must be a BaseActivity, and the Provider passed to newInstance receives the exposure
 * and click reports.
 */
package com.dorvinia.squeak.live.meet.game

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelper
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.share.group.ScaleAndAlphaItemAnimator
import com.dorvinia.squeak.live.meet.views.SafeGridLayoutManager
import com.dorvinia.squeak.live.party.event.PartyGameModifyLocalEvent
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent
import org.greenrobot.eventbus.EventBus

class ThirdGameListFragment : Fragment() {

    private lateinit var rootview: View
    var partyId: Long = 0
    var activity: BaseActivity? = null
    private var viewModel: ThirdGameListViewModel? = null
    private var gameAdapter: LzQuickAdapter<StartGameInfoScene>? = null
    private var itemDelegate: LzItemDelegate<StartGameInfoScene>? = null
    /**
     * The game last clicked, read from startGameList; the dialog and modifyInfo act on it, so it
     * must be set by a click before either runs.
     */
    private lateinit var startGameInfo: StartGameInfoScene
    private var dialog: Dialog? = null

    /**
     * The list the adapter holds after setNewData; it is cleared and refilled in place on each
     * result.
     */
    private var startGameList: MutableList<StartGameInfoScene> = mutableListOf()
    var gameId: Long = 0L
    var gameContent: String = ""
    var mProvider: Provider? = null
    private var itemInfoList: MutableList<GameInfoItem> = mutableListOf()
    /**
     * Adapter positions already reported as exposed, so each position is reported at most once for
     * this fragment instance.
     */
    private var positionList: MutableList<Int> = mutableListOf()
    private var modifyGameInfo: String = ""

    companion object {
        private const val EXPANDED_RATIO = 0.5f
        private const val ANIMATION_DURATION = 300L
        private const val SPAN_COUNT = 2
        private const val Default_Window_Height_Percent = 0.5f //默认弹窗的高度 整个屏幕的半屏

        /**
         * Only partyId goes into the arguments bundle; the provider is set directly on the new
         * instance.
         */
        fun newInstance(partyId: Long, provider: Provider): ThirdGameListFragment? {
            val fragment = ThirdGameListFragment()
            val bundle = Bundle()
            bundle.putLong("partyId", partyId)
            fragment.arguments = bundle
            fragment.setProvider(provider)
            return fragment
        }
    }

    private fun initData() {
        // A missing bundle gives partyId 0.
        partyId = arguments?.getLong("partyId") ?: 0
        triggerData()
    }

    private fun initObserver() {
        // Observed with the activity as lifecycle owner, so LiveData delivers the latest value
        // even though the request in initData is fired before this observer is registered.
        viewModel?.startGameInfoList?.observe(activity!!, Observer { response ->
            view!!.findViewById<CircleProgressBar>(R.id.progress).visibility = View.GONE
            startGameList.clear()
            // A null or empty response is treated as a failed load: show a toast and fall back to
            // the list cached by the last successful load, if there is one.
            if (response.isNullOrEmpty()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                if (GameDataList.dataList.size > 0) {
                    for (item in GameDataList.dataList) {
                        startGameList.add(item)
                    }
                    gameAdapter?.setNewData(startGameList)
                }
            } else {
                // Null entries in the response are skipped, so the grid can hold fewer items than
                // the response.
                response.forEach {
                    it?.let {
                        val startGameInfoScene = StartGameInfoScene.covertFromProtocol(it)
                        startGameList.add(startGameInfoScene)
                    }
                }
                gameAdapter?.setNewData(startGameList)
                //用一个全局变量记住列表数据,请求失败时使用
                GameDataList.dataList.clear()
                // Copied element by element, so the cache is a separate list and is not cleared by
                // the next startGameList.clear().
                for (item in startGameList) {
                    GameDataList.dataList.add(item)
                }
            }
        })

        viewModel?.updateGameInfoAndSendCommentData?.observe(activity!!, Observer {
            // Results are only handled while operation is true, and operation is set back to false
            // after each result, success or not.
            if (!viewModel?.operation!!) {
                return@Observer
            }
            if (it?.updateGameInfoAndSendCommentResult == true) {
                dialog?.dismiss()
                if (it.isSendComment) {
                    Logz.d("修改信息成功,发送消息卡片了")
                    EventBus.getDefault().post(PartySendCommentEvent(11, it.commentContent, it.commentId))
                    EventBus.getDefault().post(PartyGameModifyLocalEvent())
                } else {
                    ShowUtils.toastCenter(ApplicationContext.getContext().resources.getString(R.string.modify_user_info_success))
                    Logz.d("仅仅是保存卡片信息")
                }
                //发送code重置的消息
                if (!it.isSendResetMessage) {
                    Logz.d("Componenet需要发送code重置的信息,是一种新的类型")
                    EventBus.getDefault().post(PartySendCommentEvent(12, ApplicationContext.getContext().resources.getString(R.string.重置Code信息), false))
                }
            }
            viewModel?.operation = false
        })
        viewModel?.showProgressDialog?.observe(activity!!, Observer {
        })
    }

    private fun initView() {
        //首先,默认展示的是进度条,加载圈
        view!!.findViewById<CircleProgressBar>(R.id.progress).visibility = View.VISIBLE

        val screenHeight: Int = ScreenUtils.getScreenHeight(activity)

        val requestGroupListRecyclerView = view!!.findViewById<RecyclerView>(R.id.rvGroupList)
        val layoutParams = requestGroupListRecyclerView.layoutParams
        // The grid height is the full screen height minus 50 pixels.
        layoutParams.height = screenHeight - 50
        requestGroupListRecyclerView.layoutParams = layoutParams
        itemDelegate = object : LzItemDelegate<StartGameInfoScene>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<StartGameInfoScene> {
                // A new item model is built for each view holder; needAnimator is set when the
                // model is not already in itemInfoList by equals.
                val gameInfoItem = GameInfoItem(viewGroup, viewType)
                if (!itemInfoList.contains(gameInfoItem)) {
                    gameInfoItem.needAnimator = true
                    itemInfoList.add(gameInfoItem)
                }
                return gameInfoItem
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Guards against clicks on positions past the current data, for example while the
                // list is being replaced.
                if (position >= startGameList.size) {
                    return
                }
                // Holds the same object as the list element, so modifyInfo's write to
                // customContent changes the row the adapter shows.
                startGameInfo = startGameList[position]
                gameContent =
                        if (TextUtils.isEmpty(startGameInfo.gameName)) {
                            ""
                        } else {
                            "${startGameInfo.gameName}"
                        }
                gameId = startGameInfo.gameId ?: 0
                // Clicking the icon sends right away when custom content exists, otherwise it
                // opens the editor with isSave true. Clicking the info area opens the editor with
                // isSave false.
                if (view != null && view.id == R.id.ivPortraitUrl) {
                    //点击图标:有自定义内容时直接保存并发送,否则弹窗编辑
                    mProvider?.reportContentClick("", 0L, "语音房页-游戏列表", "游戏ICON")
                    Logz.d("点击去启动")
                    if (startGameInfo.customContent != null && startGameInfo.customContent!!.isNotEmpty()) {
                        //这才是发送一个自定义卡片的内容,将修改的内容先保存下来,再上报到服务器
                        startGameInfo.gameId?.let { startGameId ->
                            mProvider?.let {
                                val page = "1vN"
                                val messageType = "gameCard"
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT", "messageType", messageType, "partyId",
                                        partyId, "page", page, "mode", if (it.audienceMode()) "audience" else "ordinary")
                            }
                            // The stored custom content is sent without opening the dialog; the
                            // result comes back through updateGameInfoAndSendCommentData.
                            viewModel?.updateGameInfoAndSendComment(startGameId, startGameInfo.customContent!!, true, partyId, startGameInfo.customNeedSave)
                        }
                    } else {
                        //点开弹窗去编辑内容
                        Logz.d("修改游戏信息")
                        modifyDialog(position, if (TextUtils.isEmpty(startGameInfo.customContent)) "" else startGameInfo.customContent ?: "", true, "game_icon")
                    }
                } else if (view != null && view.id == R.id.game_info_layout) {
                    Logz.d("点击了下方游戏信息,只修改保存，不发送")
                    mProvider?.reportContentClick("", 0L, "语音房页-游戏列表", "游戏信息")
                    modifyDialog(position, if (TextUtils.isEmpty(startGameInfo.customContent)) "" else "${startGameInfo.customContent}", false, "game_information")
                }
            }
        }

        gameAdapter = LzQuickAdapter(itemDelegate)
        gameAdapter?.setOnItemClickListener(itemDelegate)
        gameAdapter?.setOnItemChildClickListener(itemDelegate)

        var layoutParams1: ViewGroup.MarginLayoutParams = view!!.findViewById<CircleProgressBar>(R.id.progress).layoutParams as ViewGroup.MarginLayoutParams
        // Puts the loading spinner a quarter of the screen height from the top, for example 540 px
        // on a 2160 px screen.
        layoutParams1.topMargin = screenHeight / 4
        view!!.findViewById<CircleProgressBar>(R.id.progress).layoutParams = layoutParams1
        val recordHelper = RecyclerViewExposeHelper()
        requestGroupListRecyclerView.let { recyclerView ->
            recyclerView.layoutManager = SafeGridLayoutManager(recyclerView.context, SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Every item takes one span of SPAN_COUNT (2), so rows hold two games.
                    override fun getSpanSize(position: Int): Int {
                        return 1
                    }
                }
            }
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
            recyclerView.adapter = gameAdapter
            recyclerView.itemAnimator = ScaleAndAlphaItemAnimator().apply {
                addDuration = ANIMATION_DURATION
                removeDuration = ANIMATION_DURATION
            }
        }
        //曝光上报,每个位置只上报一次
        recordHelper.registeRecyclerView(requestGroupListRecyclerView) {
            // Positions past startGameList are ignored, since the helper can report positions
            // before the data arrives.
            if (it < startGameList.size) {
                if (!positionList.contains(it)) {
                    val startGameInfo = startGameList[it]
                    mProvider?.reportContentExposure(startGameInfo.gameName ?: "", startGameInfo.gameId ?: 0L, "游戏")
                    positionList.add(it)
                }
            }
        }
    }

    private fun modifyDialog(position: Int, defauleText: String, isSave: Boolean, viewSource: String) {
        // Runs when the user confirms the editor. isSave decides whether the send event is
        // reported and is passed on to the view model.
        val onInputCallBack = CommonDialog.OnInputCallBack { text ->
            //提交
            if (isSave) {
                mProvider?.let {
                    val page = "1vN"
                    val messageType = "gameCard"
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT", "messageType", messageType, "partyId",
                            partyId, "page", page, "mode", if (it.audienceMode()) "audience" else "ordinary")
                }
            }
            // Without a gameId nothing is sent to the view model, but the text is still stored
            // locally below.
            startGameInfo.gameId?.let { requestId ->
                viewModel?.updateGameInfoAndSendComment(requestId, text, isSave, partyId, startGameInfo.customNeedSave)
            }
            dialog?.dismiss()
            modifyGameInfo = text
            // The local row is changed right away, before the view model reports a result.
            modifyInfo(position)
        }

        val onCancelCallBack = Runnable {
            dialog?.dismiss()
        }
        // customType is passed only when the game has no custom content yet; otherwise an empty
        // string is passed.
        dialog = CommonDialog.editGameDialog(activity, startGameInfo.guideContent, ResUtil.getString(R.string.done), ResUtil.getString(R.string.string_cancel),
                onInputCallBack, onCancelCallBack, true,
                20, defauleText, viewSource, partyId, if (TextUtils.isEmpty(startGameInfo.customContent)) startGameInfo.customType else "", startGameInfo.gameId
                ?: 0L)

        dialog?.show()
    }

    /**
     * Writes modifyGameInfo into the selected game and redraws only that row.
     */
    private fun modifyInfo(position: Int) {
        //列表数据发生改变时更改数据刷新列表
        startGameInfo.customContent = modifyGameInfo
        gameAdapter?.notifyItemChanged(position)
    }

    private fun triggerData() {
        //请求游戏列表数据
        viewModel?.getStartGameCenterList(partyId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting requires the host to be a BaseActivity; any other host throws ClassCastException
        // when the fragment is attached.
        activity = context as BaseActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.layout_game_entrance_dialog_temp, container, false)
        rootview = view
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model outlives configuration changes but not the
        // fragment.
        viewModel = ViewModelProviders.of(this).get(ThirdGameListViewModel::class.java)
        initView()
        initData()
        initObserver()
    }

    /**
     * Set by the host. Gives the audience-mode flag used in event parameters and receives the
     * exposure and click reports.
     */
    interface Provider {
        fun audienceMode(): Boolean
        fun reportContentExposure(gameContent: String?, gameId: Long?, elementName: String?)
        fun reportContentClick(gameContent: String?, gameId: Long, elementTitle: String?, elementName: String?)
    }

    fun setProvider(provider: Provider) {
        mProvider = provider
    }
}
