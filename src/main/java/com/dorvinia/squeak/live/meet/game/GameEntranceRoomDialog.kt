/*
 * A bottom-sheet dialog lists the games for a party room in a two-column grid. It asks
 * MeetGameEntranceViewModel for the list and, when the answer is null or empty, shows the cached
 * GameDataList.dataList if that cache holds anything. onCreate sets up the window and the
 * RecyclerView with its click delegate, requests the list for provider.partyId, then observes the
 * results; each non-empty result replaces the cache. Tapping an item's icon either sends its saved
 * custom content at once or opens an edit dialog, while tapping its info area opens the edit
 * dialog with isSave false. The tapped item is kept in startGameInfo, which modifyDialog and
 * modifyInfo read, so both may only run after a click has set it.
 */
package com.dorvinia.squeak.live.meet.game

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.share.group.ScaleAndAlphaItemAnimator
import com.dorvinia.squeak.live.meet.views.SafeGridLayoutManager
import com.dorvinia.squeak.live.party.event.PartyGameModifyLocalEvent
import org.greenrobot.eventbus.EventBus

/**
 * activity is both the lifecycle owner for every observer and the context used to build the edit
 * dialog.
 */
class GameEntranceRoomDialog(private val activity: BaseActivity, val provider: Provider)
    : BottomSheetDialog(activity, R.style.BottomSheetDialogBlackColor) {

    /**
     * Assigned only in onItemChildClick, so reading it before any click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startGameInfo: StartGameInfoScene
    /**
     * Rows currently shown; adapter click and exposure positions index into this list, so it must
     * match the data handed to the adapter.
     */
    private val startGameList = mutableListOf<StartGameInfoScene>()
    /**
     * Id of the last clicked game, 0 when that game's id is null.
     */
    private var gameId = 0L
    private var gameAdapter: LzQuickAdapter<StartGameInfoScene>? = null
    private var itemDelegate: LzItemDelegate<StartGameInfoScene>? = null

    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance as for any other
     * code in that activity asking for this class.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity)[MeetGameEntranceViewModel::class.java]
    }
    /**
     * Collects created row models that were not already in the list; whether contains() matches
     * depends on GameInfoItem's equality.
     */
    private val itemInfoList = mutableListOf<GameInfoItem>()
    private var dialog: Dialog? = null
    /**
     * Positions already reported as exposed, so each position is reported once per dialog
     * instance.
     */
    private val positionList: MutableList<Int> = mutableListOf()
    private var gameContent: String = ""
    /**
     * Last confirmed text from the edit dialog, copied into startGameInfo by modifyInfo.
     */
    private var modifyGameInfo: String = ""

    companion object {
        private const val SPAN_COUNT = 2 // 列数
        /**
         * Used for both peek height and half-expanded ratio; on a 2400 px screen the peek height
         * is 1200 px.
         */
        private const val EXPANDED_RATIO = 0.50f  // 展开高度比例
        //弹窗默认高度
        private const val Default_Window_Height_Percent = 0.50f
        private const val ANIMATION_DURATION = 300L  // 动画持续时间(毫秒)
    }

    /**
     * initView must run before initObserver because the observer calls setNewData on gameAdapter,
     * which initView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_game_entrance_dialog_temp)
        setWindow()
        initView()
        initListener()
        initData()
        initObserver()
        report()
    }

    private fun report() {
    }

    private fun initListener() {

    }

    private fun initObserver() {
        // Every result hides the spinner and rebuilds startGameList from scratch.
        viewModel.startGameInfoList.observe(activity){
            findViewById<CircleProgressBar>(R.id.progress)!!.visibility = View.GONE
            startGameList.clear()
            // On a null or empty result the dialog toasts the no-network hint and shows the cache;
            // if the cache is empty too, the grid stays empty.
            if (it == null || it.isEmpty()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                // 无数据时回退到缓存的游戏列表
                if (GameDataList.dataList.size > 0){
                    GameDataList.dataList.forEach { gameInfoList ->
                        startGameList.add(gameInfoList)
                    }
                    gameAdapter?.setNewData(startGameList)
                }
            } else {
                it.forEach { gameInfo ->
                    startGameList.add(StartGameInfoScene.covertFromProtocol(gameInfo))
                }
                gameAdapter?.setNewData(startGameList)
                // The cache is replaced by the new rows so a later empty response can fall back to
                // them.
                GameDataList.dataList.clear()
                startGameList.forEach { game ->
                    GameDataList.dataList.add(game)
                }
            }
            // Runs after both branches so the sheet height follows the final item count.
            handleWindowHeight()
        }
        // Ignored unless viewModel.operation is set, and the flag is cleared afterwards whatever
        // the result, so each request's result is handled at most once.
        viewModel.updateGameInfoAndSendCommentData.observe(activity) {
            if (!viewModel.operation){
                return@observe
            }
            // On success the edit dialog is closed; isSendComment picks between posting
            // PartyGameModifyLocalEvent and a plain success toast.
            if (it.updateGameInfoAndSendCommentResult) {
                dialog?.dismiss()
                if (it.isSendComment){
                    Logz.d("修改信息成功,发送消息卡片了")
                    EventBus.getDefault().post(PartyGameModifyLocalEvent())
                } else {
                    ShowUtils.toastCenter(ApplicationContext.getContext().resources.getString(R.string.modify_user_info_success))
                    Logz.d("仅仅是保存卡片信息")
                }
            }
            viewModel.operation = false
        }
        viewModel.showProgressDialog.observe(activity) {

        }
    }

    private fun initData() {
        triggerData()
    }

    private fun initView() {
        // The spinner stays visible until the first list result arrives.
        findViewById<CircleProgressBar>(R.id.progress)!!.visibility = View.VISIBLE
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        //修改游戏列表的高度
        findViewById<RecyclerView>(R.id.rvGroupList)!!.apply {
            val params = layoutParams
            // The list is sized to the screen height less 50 px; on a 2400 px screen that is 2350
            // px.
            params.height = screenHeight - 50
            layoutParams = params
        }

        itemDelegate = object : LzItemDelegate<StartGameInfoScene>() {
            override fun onCreateItemModel(
                viewGroup: ViewGroup?,
                viewType: Int
            ): BaseItemModel<StartGameInfoScene> {
                val gameInfoItem = GameInfoItem(viewGroup, viewType)
                // Only a model not already in itemInfoList gets needAnimator set before it is
                // recorded.
                if (!itemInfoList.contains(gameInfoItem)) {
                    gameInfoItem.needAnimator = true
                    itemInfoList.add(gameInfoItem)
                }
                return gameInfoItem
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Skips positions that fall outside the current list.
                if (position < startGameList.size) {
                    startGameInfo = startGameList.get(position)
                    // gameContent becomes the game name, or "" when that name is null or empty.
                    gameContent = if (TextUtils.isEmpty(startGameInfo.gameName)){
                        ""
                    } else {
                        "${startGameInfo.gameName}"
                    }
                    setGameContent(gameContent)
                    gameId = startGameInfo.gameId ?: 0
                    if (view?.id == R.id.ivPortraitUrl) {
                        //游戏ICON
                        provider.reportContentClick( "语音房页-游戏列表","游戏ICON")
                        Logz.d("点击去启动")
                        val customContent = startGameInfo.customContent
                        // With customContent such as "abc", the update is sent at once with isSave
                        // true; with null or empty content, the edit dialog opens prefilled with
                        // "".
                        if (customContent != null && customContent.isNotEmpty()){
                            //用户已修改，发送修改后的信息
                            viewModel.updateGameInfoAndSendComment(  startGameInfo.gameId ?: return,customContent,true,provider.partyId,startGameInfo.customNeedSave)
                        } else {
                            Logz.d("修改游戏信息")
                            modifyDialog(position, if (TextUtils.isEmpty(startGameInfo.customContent)) "" else startGameInfo.customContent ?: "", true,"game_icon")
                        }
                    } else if (view?.id == R.id.game_info_layout) {//游戏内容item
                        //游戏信息
                        Logz.d("点击了下方游戏信息,只修改保存，不发送")
                        provider.reportContentClick("语音房页-游戏列表","游戏信息")
                        // Same edit dialog as the icon path but with isSave false.
                        modifyDialog(position, if (TextUtils.isEmpty(startGameInfo.customContent)) "" else "${startGameInfo.customContent}", false,"game_information")
                    }
                }
            }
        }
        gameAdapter = LzQuickAdapter(itemDelegate)
        // One delegate serves both whole-item clicks and child-view clicks.
        gameAdapter?.onItemClickListener = itemDelegate
        gameAdapter?.onItemChildClickListener = itemDelegate

        val progressLayoutParams = findViewById<CircleProgressBar>(R.id.progress)!!.layoutParams as ViewGroup.MarginLayoutParams
        // Puts the spinner a quarter of the screen down, e.g. 600 px on a 2400 px screen.
        progressLayoutParams.topMargin = screenHeight / 4
        findViewById<CircleProgressBar>(R.id.progress)!!.layoutParams = progressLayoutParams
        val recyclerViewExposeHelper = RecyclerViewExposeHelper()
        findViewById<RecyclerView>(R.id.rvGroupList)!!.apply {
            // 创建 GridLayoutManager 实例，设置列数为 SPAN_COUNT
            val gridLayoutManager = SafeGridLayoutManager(context, SPAN_COUNT)
            // 设置 SpanSizeLookup 来精确控制不同 position 的 item 占据的列数
            gridLayoutManager.spanSizeLookup = GameEntranceSpanSizeLookup(this)

            layoutManager = gridLayoutManager

            // 添加自定义的 ItemDecoration 来设置 item 之间的间距
            addItemDecoration(GameEntranceItemDecoration())

            adapter = gameAdapter

            itemAnimator = ScaleAndAlphaItemAnimator().apply {
                addDuration = ANIMATION_DURATION
                removeDuration = ANIMATION_DURATION
            }
        }

        // 每个位置只上报一次曝光
        recyclerViewExposeHelper.registeRecyclerView(findViewById(R.id.rvGroupList)) { position ->
            if (position < startGameList.size && !positionList.contains(position)) {
                // A null name is reported as "" and a null id as 0.
                provider.reportContentExposure(startGameList[position].gameName ?: "", startGameList[position].gameId ?: 0 )
                positionList.add(position)
            }
        }
    }

    /**
     * modifyDialog builds the edit dialog from startGameInfo. customType is passed only when the
     * item has no custom content yet; otherwise an empty string goes in its place.
     */
    private fun modifyDialog(position: Int, defauleText: String, isSave: Boolean, viewSource: String) {
        dialog = CommonDialog.editGameDialog(activity, startGameInfo.guideContent, ResUtil.getString(R.string.done),
                ResUtil.getString(R.string.string_cancel),
                CommonDialog.OnInputCallBack { content ->
                    Logz.d("修改的信息为:$content")
                    // The update request is skipped if gameId is null, yet the row below is still
                    // updated locally with the entered text.
                    startGameInfo.gameId?.let { viewModel.updateGameInfoAndSendComment(it, content, isSave,provider.partyId,startGameInfo.customNeedSave) }
                    dialog?.dismiss()
                    modifyGameInfo = content
                    modifyInfo(position)
                },  Runnable { dialog?.dismiss() },true,20,defauleText,viewSource,provider.partyId,if (TextUtils.isEmpty(startGameInfo.customContent)) startGameInfo.customType else "", startGameInfo.gameId ?:0)
        dialog?.show()
    }

    fun getGameId(): Long {
        return gameId
    }

    fun setGameId(gameId: Long) {
        this.gameId = gameId
    }

    fun getGameContent(): String {
        return gameContent
    }

    fun setGameContent(content:String){
        gameContent = content
    }
    private fun modifyInfo(position: Int) {
        // Writing into the shared item object makes the refreshed row show the text, and a later
        // icon tap sends it directly.
        startGameInfo.customContent = modifyGameInfo
        gameAdapter?.notifyItemChanged(position)
    }

    /**
     * setWindow makes the window fill the screen. The sheet opens collapsed at half the screen
     * height and can be expanded to full height because isFitToContents is false.
     */
    private fun setWindow() {
        window?.apply {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
        }
        findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                peekHeight = (EXPANDED_RATIO * ScreenUtils.getScreenHeight(context)).toInt()
                // 设置顶部是否要隐藏（true:全屏显示 false:还有结余间隔）
                isFitToContents = false
                // 设置展开时占屏占比
                halfExpandedRatio = EXPANDED_RATIO
                // 设置默认显示状态
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
            it.setBackgroundResource(R.drawable.bg_group_share_panel)
        }
    }

    private fun triggerData() {
        viewModel.getStartGameCenterList(provider.partyId)
    }
    private fun handleWindowHeight() {
        // More than four rows expand the sheet, so 5 rows expand it and 4 rows leave it collapsed;
        // the non-null assertion relies on initView having created the adapter.
        val flag = gameAdapter?.itemCount!! > 4
        findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                if (flag) {
                    // 全屏方式：设置为 STATE_EXPANDED
                    state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    // 半屏方式：设置为 STATE_COLLAPSED
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    /**
     * Supplies the party id used for loading and updating, and receives click and exposure
     * reports.
     */
    interface Provider {
        val partyId:Long
        val content:String
        val roomTitle:String
        fun reportContentClick(elementTitle: String,elementName:String)
        fun reportContentExposure(gameContent:String,gameId:Long)
    }

}
