/*
 * Hosts a two-page ViewPager2 (YouTube search and the party's playing list) inside a
 * MyBottomSheetDialog that the fragment builds itself, instead of being a DialogFragment. onCreate
 * reads the arguments and registers with EventBus. onCreateView builds the pages and observers.
 * onActivityCreated moves the inflated root into the dialog and shows it. showDlg and hideDlg show
 * or dismiss that dialog and cap the fragment's max lifecycle at RESUMED or STARTED, so the
 * fragment stays added between showings. The playing-list count is refetched through
 * PlayListViewModel on resume, on show, on add/delete events, and when the player reports a video
 * missing from the cached list.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.event.StartAddYoutubeEvent
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayListFragment
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayListViewModel
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayingYouTubeDelete
import com.dorvinia.squeak.live.meet.yotubeselect.report.YouTubeSelectDialogOnReportCallback
import com.dorvinia.squeak.live.meet.yotubeselect.search.PlayingYouTubeAdd
import com.dorvinia.squeak.live.meet.yotubeselect.search.SearchFragment
import com.dorvinia.squeak.live.meet.yotubeselect.search.YoutubeImeViewModel
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YouTubePlayerViewModel
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubeNavView
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YoutubeSelectDialogFragment : BaseFragment(), DialogInterface.OnDismissListener,
    MyBottomSheetDialog.IDialogTempHideListener {
    companion object {
        val PARTY_ID_KEY = "PARTY_ID_KEY"
        val OPEN_TAB = "OPEN_TAB"
        val YOUTUBE_TAB_INDEX = 0
        val PLAYING_TAB_INDEX = 1

        @JvmOverloads
        fun newInstance(
            partyID: Long,
            openIndex: Int = YOUTUBE_TAB_INDEX
        ): YoutubeSelectDialogFragment {
            val bundle = Bundle()
            bundle.putLong(PARTY_ID_KEY, partyID)
            // Only 0 and 1 are stored; any other index is dropped, so onCreate falls back to
            // YOUTUBE_TAB_INDEX, e.g. newInstance(5L, 3) opens the search page.
            if(openIndex == YOUTUBE_TAB_INDEX || openIndex == PLAYING_TAB_INDEX){
                bundle.putInt(OPEN_TAB,openIndex)
            }
            val fragment =
                YoutubeSelectDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun initColor(){
        // The host's class string (e.g. "class ...MeetRoomActivity") is matched by suffix; any
        // other host, or a null context (giving "null"), gets the alternate panel drawables and
        // colours below.
        if(context?.javaClass.toString().endsWith("MeetRoomActivity")){
            //不更改颜色

        }else{
            dlg_root?.setBackgroundResource(R.drawable.bg_group_youtube_panel)
            tvPageTip?.setTextColor(Color.parseColor("#080b1a"))
            clRetPlaying?.setBackgroundResource(R.drawable.bg_radius12_primary_10)
            iconPlay?.setTextColor(ResUtil.getColor(R.color.function_button))
            tvPlayNum?.setTextColor(ResUtil.getColor(R.color.function_button))
            clRetYtb?.setBackgroundResource(R.drawable.bg_radius12_primary_10)
            clRetTtbText?.setTextColor(ResUtil.getColor(R.color.function_button))
        }
    }
    private fun initViewInstance(rootView: ViewGroup?) {
        clRetYtb = rootView?.findViewById(R.id.cl_ret_ytb)
        tvPlayNum = rootView?.findViewById(R.id.tv_play_num)
        tvPageTip = rootView?.findViewById(R.id.tv_page_tip)
        dlg_root = rootView?.findViewById(R.id.dlg_root)
        iconPlay = rootView?.findViewById(R.id.icon_play)
        clRetPlaying = rootView?.findViewById(R.id.cl_ret_playing)
        clRetTtbText = rootView?.findViewById(R.id.cl_ret_ytb_text)
        clRetYtb?.setOnClickListener {
            vp2?.setCurrentItem(YOUTUBE_TAB_INDEX)
        }
        clRetPlaying?.setOnClickListener {
            // The built-in analytics event is sent only when no reportCallback was supplied.
            if(reportCallback == null){
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title", "youtube播放器",
                    "\$element_name", "打开播放列表",
                    "page_type", "party",
                    "page_business_id", partyId.toString(),
                    "view_source", "2",
                    )
            }
            vp2?.setCurrentItem(PLAYING_TAB_INDEX)
        }
        // A freshly inflated root with no parent may have no layout params, so match-parent ones
        // are created; the height is then forced to 87% of the screen, e.g. 2000 px gives 1740.
        var layoutParams = rootView?.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.height = (ScreenUtil.getScreenHeight() * 0.87F).toInt()
        rootView?.layoutParams = layoutParams
        vp2 = rootView?.findViewById(R.id.vp)
        tvPageTip = rootView?.findViewById(R.id.tv_page_tip)
        // Swiping is off, so pages change only through the two return buttons, showDlg(page),
        // initial curOpen and ChangeYoutubeTabEvent.
        vp2?.isUserInputEnabled = false
        // The search page shows the button leading to the playlist and hides the one leading back;
        // the playlist page does the reverse and switches the title.
        vp2?.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == YOUTUBE_TAB_INDEX) {
                    clRetYtb?.gone()
                    tvPageTip?.text = "Youtube"
                    clRetPlaying?.visible()
                } else {
                    tvPageTip?.text = ResUtil.getString(R.string.Playlist)
                    clRetYtb?.visible()
                    clRetPlaying?.gone()
                }
            }
        })
        // provider and reportCallback are copied into the children once, here, so they must be set
        // on this fragment before its view is created; later assignments do not reach the pages.
        val search = SearchFragment.newInstance(partyId).apply {
            this.provider = this@YoutubeSelectDialogFragment.provider
            this.reportCallback = this@YoutubeSelectDialogFragment.reportCallback
        }
        searchFragment = search
        val play_list = PlayListFragment.newInstance(partyId).apply {
            this.provider = this@YoutubeSelectDialogFragment.provider
            this.reportCallback = this@YoutubeSelectDialogFragment.reportCallback
        }
        val fragments = listOf<Fragment>(
            search, play_list
        )
        // Pages are child fragments bound to this fragment's lifecycle, so they pause and resume
        // with the max-lifecycle changes made in showDlg and hideDlg.
        adapter = YoutubeSelectAdapter(
            fragments,
            childFragmentManager,
            lifecycle
        )
        vp2?.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Opens the tab read from arguments without a scroll animation.
        vp2?.setCurrentItem(curOpen,false)
    }

    private fun initViewModel() {
        // The first request goes out with performanceId still null; later requests reuse the value
        // from the last successful response.
        playListViewModel.requestPlayingVideos(partyId, performanceId)
        // Failed results or results without data are ignored, leaving the cached list,
        // performanceId and badge as they were.
        playListViewModel.playingLiveData.observe(viewLifecycleOwner) { result ->
            if (result.isSuccessful && result.data != null) {
                performanceId = result.data!!.performanceId
                playingList = result.data!!.videoListList.toMutableList()
                updatePlayNum(result.data!!.videoListCount)
            }
        }
        youtubeImeViewModel.clickSubmitSearchLiveData.observe(viewLifecycleOwner) {
            mDialog?.imeHide()
        }
        // A playing id not found in the cached list (indexOfFirst gives -1) means the list is
        // stale, so it is fetched again.
        youTubePlayerViewModel.playingVideoIdLiveData.observe(viewLifecycleOwner) {
            val index = playingList.indexOfFirst {videoInfo -> videoInfo.videoId == it  }
            if(index == -1){
                playListViewModel.requestPlayingVideos(partyId, performanceId)
            }
        }
    }

    /**
     * The badge shows the raw count and is hidden at zero.
     */
    private fun updatePlayNum(num: Int) {
        tvPlayNum?.text = "$num"
        if (num == 0) {
            tvPlayNum?.gone()
        } else {
            tvPlayNum?.visible()
        }
    }

    /**
     * Restores the normal layout after the keyboard closes: content and peek height go back to 87%
     * of the screen, while the window attributes keep full height with top gravity.
     */
    fun adjustContentWhenKeyboardHide() {
        var attr = mDialog?.window?.attributes
        var fullHeight = ScreenUtil.getScreenHeight()
        var height = (fullHeight * 0.87).toInt()
        mDialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        mDialog?.behavior?.peekHeight = height
        var params = rootView?.layoutParams
        params?.height = height
        rootView?.layoutParams = params
        attr?.height = fullHeight
        attr?.gravity = Gravity.TOP
        if (dialogWindowAnim != 0) {
            attr?.windowAnimations = dialogWindowAnim
        }
        mDialog?.window?.attributes = attr
    }

    private var dialogWindowAnim = 0

    /**
     * Expands the sheet to full screen height while the keyboard is up, then hands focus to the
     * search page's web view.
     */
    fun adjustContentWhenKeyboardShow(keyboardHeight: Int) {
        // Does nothing while the dialog is not showing, so keyboard changes after hideDlg leave
        // the layout alone.
        if (mDialog?.isShowing != true) {
            return
        }
        // When the native query field holds focus, the current layout is kept and web-view focus
        // is not requested.
        if (view?.findViewById<View>(R.id.edit_query)?.isFocused == true) {
            return
        }
        var fullHeight = ScreenUtil.getScreenHeight()
        val height = fullHeight
        mDialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        mDialog?.behavior?.peekHeight = height
        var params = rootView?.layoutParams
        params?.height = height
        rootView?.layoutParams = params
        val attr: WindowManager.LayoutParams? = mDialog?.window?.attributes
        attr?.y = 0
        attr?.height = height
        attr?.gravity = Gravity.TOP
        // Window animations are cleared and y reset to 0 so the window sits at the top at full
        // height.
        attr?.windowAnimations = 0
        mDialog?.window?.attributes = attr
        searchFragment?.requestWebViewFocus()
    }


    /**
     * Created in onActivityCreated; before that every mDialog?. call here is a no-op.
     */
    var mDialog: MyBottomSheetDialog? = null
    var rootView: ViewGroup? = null
    var adapter: YoutubeSelectAdapter? = null
    var vp2: ViewPager2? = null
    var tvPageTip: TextView? = null

    var clRetYtb: ConstraintLayout? = null
    var tvPlayNum: TextView? = null
    var dlg_root: ViewGroup? = null
    var iconPlay: IconFontTextView? = null
    var clRetPlaying: ConstraintLayout? = null
    var clRetTtbText: TextView? = null

    /**
     * Kept only so adjustContentWhenKeyboardShow can reach the search page.
     */
    private var searchFragment: SearchFragment? = null
    /**
     * Scoped to this fragment, whereas the two view models below come from baseActivity and are
     * shared with the rest of that activity.
     */
    val playListViewModel: PlayListViewModel by lazy {
        ViewModelProvider(this).get(PlayListViewModel::class.java)
    }
    var partyId: Long = 0L

    /**
     * Starts null and is overwritten by each successful playing-list response, then sent with
     * every later request.
     */
    var performanceId: String? = null
    val youtubeImeViewModel: YoutubeImeViewModel by lazy {
        ViewModelProvider(baseActivity).get(YoutubeImeViewModel::class.java)
    }
    val youTubePlayerViewModel: YouTubePlayerViewModel by lazy {
        ViewModelProvider(baseActivity).get(YouTubePlayerViewModel::class.java)
    }
    /**
     * Set in onDestroy so showDlg and hideDlg stop committing lifecycle transactions afterwards.
     */
    var destroy = false
    var onDismissCallback: (() -> Unit)? = null
    var curOpen = YOUTUBE_TAB_INDEX

    /**
     * A page of -1 keeps the current tab; any other value switches to it only if it differs.
     */
    fun showDlg(page:Int = -1) {
        if (isAdded) {
            mDialog?.show()
            if(page != -1){
                if(vp2?.currentItem != page){
                    vp2?.currentItem = page
                }
            }
            playListViewModel.requestPlayingVideos(partyId, performanceId)
            // Raising the max lifecycle back to RESUMED runs onResume again, which sends the view
            // event and refreshes the list.
            if (!destroy && !parentFragmentManager.isDestroyed()) {
                val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
                transaction.setMaxLifecycle(this@YoutubeSelectDialogFragment, Lifecycle.State.RESUMED)
                transaction.commitNowAllowingStateLoss()
            }
        }
    }

    //页面不销毁，只是隐藏页面内部组件
    fun hideDlg() {
        // Capping at STARTED pauses the fragment and its pages but keeps it added with its views,
        // so showDlg can reuse them.
        if (isAdded) {
            if(mDialog?.isShowing == true) {
                mDialog?.dismiss()
            }
            if (!destroy && !parentFragmentManager.isDestroyed()) {
                val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
                transaction.setMaxLifecycle(
                    this@YoutubeSelectDialogFragment,
                    Lifecycle.State.STARTED
                )
                transaction.commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Routes the dialog's temporary hide through hideDlg so the lifecycle cap is applied too.
     */
    override fun tempHide(dialog: MyBottomSheetDialog) {
        hideDlg()
    }

    /**
     * Adds the fragment without a container id; its view reaches the screen only through the
     * dialog built in onActivityCreated.
     */
    fun show(
        manage: FragmentManager,
        tag: String
    ) {
        val transaction: FragmentTransaction = manage.beginTransaction()
        transaction.add(this, tag)
        transaction.commitNowAllowingStateLoss()
    }

    fun getTheme(): Int {
        return R.style.RoomYoutubeSelectDialogTheme
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container, the attach flag has no effect and the inflated layout root itself is
        // returned.
        rootView = inflater.inflate(
            R.layout.fragment_dialog_youtube_select,
            container,
            true
        ) as? ViewGroup
        // Views are looked up first because the observers and initColor write to those fields.
        initViewInstance(rootView)
        initViewModel()
        initColor()
        return rootView
    }

    override fun onDestroy() {
        this.destroy = true
        // realDestroy is set before dismissing here, as in quiteFragmentDlg; hideDlg dismisses
        // without setting it.
        mDialog?.realDestroy = true
        mDialog?.dismiss()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Forwards every dismissal, including those from hideDlg, to the optional callback.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        if (onDismissCallback != null) {
            onDismissCallback?.invoke()
        }
    }

    var currentLoginState: YoutubeSelectInfoStatusBean = YoutubeSelectInfoStatusBean()
    /**
     * Runs on first display and on each showDlg; page_status is "1" when the YouTube login check
     * passes, else "0".
     */
    override fun onResume() {
        super.onResume()
        if(reportCallback == null){
            ZYUmsAgentUtil.onEvent(
                "ViewScreen",
                "\$title", "youtube视频弹窗",
                "page_type", "party",
                "page_business_id", partyId.toString(),
                "page_status", if(YouTubeNavView.isYouTubeLogin()) "1" else "0",
                )
        }
        playListViewModel.requestPlayingVideos(partyId, performanceId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog is built here because it needs rootView from onCreateView and an attached
        // context.
        mDialog = onCreateDialog(savedInstanceState)
        mDialog?.setOnDismissListener(this)
        mDialog?.tempHideListener = this
        // Each showing starts with hadAddPerShow cleared; StartAddYoutubeEvent sets it, so it
        // marks an add begun during the current showing.
        mDialog?.setOnShowListener {
            hadAddPerShow = false
        }
        // The dialog is shown as soon as it is created, without waiting for showDlg.
        mDialog?.show()
    }

    /**
     * Requires an attached context and an inflated rootView, otherwise the !! operators throw; the
     * sheet opens expanded with an 87% peek height and a transparent window background.
     */
    fun onCreateDialog(savedInstanceState: Bundle?): MyBottomSheetDialog {
        val dialog = MyBottomSheetDialog(context!!, getTheme())
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val height: Int = (ScreenUtil.getScreenHeight() * 0.87f).toInt()
        dialog.behavior.peekHeight = height
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // -1 is MATCH_PARENT width; the height matches the 87% peek height.
        dialog.setContentView(rootView!!, ViewGroup.LayoutParams(-1, height))
        (dialog.window?.attributes)?.gravity = Gravity.TOP
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing party id becomes 0, and a missing tab becomes the search page.
        partyId = arguments?.getLong(PARTY_ID_KEY, 0L) ?: 0L
        curOpen = arguments?.getInt(OPEN_TAB,YOUTUBE_TAB_INDEX)?:YOUTUBE_TAB_INDEX
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Additions and deletions both trigger a full refetch; the overloads differ only by event
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoPlayingListStatusChange(play: PlayingYouTubeAdd) {
        playListViewModel.requestPlayingVideos(partyId, performanceId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoPlayingListStatusChange(play: PlayingYouTubeDelete) {
        playListViewModel.requestPlayingVideos(partyId, performanceId)
    }

    /**
     * Any tab value other than YOUTUBE_TAB_INDEX selects the playlist, with a smooth scroll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeYoutubeEvent(event: ChangeYoutubeTabEvent) {
        if(event.tab == YOUTUBE_TAB_INDEX) {
            vp2?.setCurrentItem(YOUTUBE_TAB_INDEX, true)
        }else{
            vp2?.setCurrentItem(PLAYING_TAB_INDEX, true)
        }
    }

    val helper = ExeThrowAddVideoHelper()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exeAddVideoAnimation(play: ExeAddVideoAnimationEvent) {
        // Skipped when the playlist button has not been looked up yet, since it is the animation's
        // target.
        clRetPlaying?: return
        // When the animation ends, the badge takes the event's count, and if no video id is
        // playing (null or empty) the provider is asked to play with a null argument.
        helper.startThrowAnimation(
            startLocation = play.startLocationRect,
            endView = clRetPlaying!!,
            callBack = {
                updatePlayNum(play.newCount)
                var playingVideoId = youTubePlayerViewModel.playingVideoIdLiveData.value
                if(TextUtils.isEmpty(playingVideoId)){
                    provider?.playVideo(null)
                }
        })
    }

    var hadAddPerShow = false
    /**
     * Cached from the last successful playing-list response and used only for the membership check
     * on the playing id.
     */
    var playingList: List<ZYPartyModelPtlbuf.YoutubeVideo> = ArrayList()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartAddVideo(event: StartAddYoutubeEvent){
        hadAddPerShow = true
    }

    /**
     * Must be set before the view is created to reach the child pages.
     */
    var provider: IYoutubeDlgProvider? = null

    /**
     * Dismisses the dialog with realDestroy set but leaves the fragment itself added.
     */
    fun quiteFragmentDlg() {
        mDialog?.realDestroy = true
        mDialog?.dismiss()
    }

    /**
     * Null enables this fragment's own analytics events; it is also copied into both pages at view
     * creation.
     */
    var reportCallback: YouTubeSelectDialogOnReportCallback? = null
}
