/*
 * Drives the friend-card section where the user answers a friend's mood by picking one of several
 * mood icons. showReplyMoodList is the entry point: from the card response it either shows the
 * reply already sent or fills a horizontal list of three slots, centring a lone mood between two
 * blank slots. Tapping a slot sends the reply through the fragment-scoped FriendProfileViewModel.
 * On success the chosen icon's bitmap drives an animation that collapses the list, scales in the
 * reply image, fades in a caption with the icon inline and flies the image to the portrait.
 * trackBlock receives tracking events throughout, and every view is found through containerView,
 * which the code assumes is non-null.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.bumptech.glide.request.RequestOptions
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.listener.SimpleAnimatorListener
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.LottieAnimHelper
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.SpanUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.loadImage
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.helper.CurveAnimationHelper
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendProfileViewModel
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.ReplyMood
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo

import kotlinx.android.extensions.LayoutContainer

/**
 * Built once per host fragment; the constructor wires the list and the chat button and then
 * obtains the view model, so the block is usable as soon as it exists.
 */
class UserReplayMoodBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    var trackBlock: UserProfileTrackBlock?
) :
    BaseBlock(fragment), LayoutContainer {
    /**
     * Kept as a float so the width division below yields a fractional size; it is also the
     * threshold against which getItemOffsets compares the item count.
     */
    private val maxCount = 3f
    /**
     * The screen width minus four getDp(16f) gaps, split into three equal square slots. For
     * example, with a 1080-pixel screen and 48 for each gap, the slot is (1080 - 192) / 3 = 296.
     * It is computed only once, at construction.
     */
    private var itemWidth = (ScreenUtils.getScreenWidth(fragment.context) - getDp(16f) * 4) / maxCount
    private var mMoodAdapter: LzQuickAdapter<ReplyMood>? = null
    private var mViewModel: FriendProfileViewModel? = null

    init {
        initView()
        initViewModel()
    }

    /**
     * Binds one slot. Every slot is resized to an itemWidth square. Only real moods get text, an
     * icon and a click target. Placeholder moods, marked by replyMoodId -1 as built in showGreet,
     * get only a transparent background.
     */
    private fun createItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<ReplyMood> {
        return object : BaseItemModel<ReplyMood>(parent, viewType) {

            override fun setItemLayoutRes(): Int {
                return R.layout.item_replay_user_mood
            }

            override fun setData(data: ReplyMood) {
                val lLMoodBg = getView<FrameLayout>(R.id.flMoodBg)
                val layoutParams = lLMoodBg.layoutParams
                layoutParams.width = itemWidth.toInt()
                layoutParams.height = itemWidth.toInt()
                if (data.replyMoodId != -1) {
                    getView<TextView>(R.id.tvMood).text = data.moodDesc
                    val moodIcon = getView<ImageView>(R.id.iv_reply_mood)
                    val path = data.moodPath
                    val requestOption = RequestOptions()
                        .placeholder(R.drawable.ic_default_mood)
                        .error(R.drawable.ic_default_mood)
                    // A successfully loaded icon is stored in LottieAnimHelper's bitmap cache,
                    // keyed by its path. The lambda's path parameter shadows the outer one.
                    moodIcon.loadImage(path, requestOptions = requestOption) { isSuccess, path, result ->
                        if (isSuccess && path is String) {
                            LottieAnimHelper.addBitmapToMemoryCache(path, result)
                        }
                    }
                    // Registered only for real moods, so tapping a placeholder slot never reaches
                    // onItemChildClick.
                    addOnClickListener(R.id.fl_reply_mood)
                } else {
                    lLMoodBg.setBackgroundColor(ResUtil.getColor(R.color.transparent))
                }
            }
        }
    }

    /**
     * Places the 20dp icon over the first "@" in the caption string, replacing that one character.
     * The caption is then set on tvReplay. Both the animated path and the already-replied path use
     * this.
     */
    private fun createReplayText(drawable: Drawable) {
        val text = ResUtil.getString(R.string.回复了表情)
        val count = text.indexOf("@")
        val span = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
        val finalText = SpanUtils().append(text).create()
        finalText.setSpan(span, count, count + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        containerView!!.findViewById<TextView>(R.id.tvReplay).text = finalText

    }

    /**
     * Adds a 16dp gap on both sides of interior items only. With a count of 3, position 1 gets
     * left and right offsets and positions 0 and 2 get none, so the three slots fill the width
     * that itemWidth reserved.
     */
    private fun generateItemDecoration(count: Int): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            private val itemSpace = getDp(16f)
            private val padding = getDp(16f)
            private val totalWidth = ScreenUtils.getScreenWidth(fragment.context)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // A count above three falls back to zero offsets.
                if (count > maxCount) {
                    return
                }
                // Also excludes NO_POSITION (-1), which the adapter returns for views being
                // removed.
                if (position <= 0 || position >= count - 1) return
                outRect.set(itemSpace, 0, itemSpace, 0)
            }
        }
    }

    /**
     * Sets up the horizontal mood list and its single item decoration, sizes the reply image and
     * attaches the chat button. This must run before showReplyMoodList, which replaces decoration
     * index 0.
     */
    private fun initView() {
        val itemDelegate = object : LzItemDelegate<ReplyMood>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<ReplyMood> {
                return createItemModel(parent, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Throttles rapid taps so that a single reply request is sent per tap.
                if (ButtonUtils.isFastDoubleClick()) { // 防止双击
                    return
                }
                view?.apply {
                    onReplayMood(adapter, this, position)
                }
            }
        }
        val adapter = LzQuickAdapter(itemDelegate)
        // The same delegate creates the items and handles child clicks, so clicks reach
        // onReplayMood with the adapter position.
        adapter.setOnItemChildClickListener(itemDelegate)
        mMoodAdapter = adapter

        val rvReplayMood = containerView!!.findViewById<RecyclerView>(R.id.rv_reply_mood)
        rvReplayMood.layoutManager = LinearLayoutManager(rvReplayMood.context, RecyclerView.HORIZONTAL, false)
        rvReplayMood.adapter = mMoodAdapter
        rvReplayMood.addItemDecoration(generateItemDecoration(3))

        //放回音波表情适配
        val layoutParams = containerView!!.findViewById<ImageView>(R.id.ivReplay).layoutParams
        // Matches the reply image to a slot's size, so the scale animation starts from the same
        // footprint as a list item.
        layoutParams.width = itemWidth.toInt()
        layoutParams.height = itemWidth.toInt()

        // The view model is read when the button is tapped, not captured at init. The chat opens
        // only once friendInfo has been loaded.
        containerView!!.findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            trackBlock?.onChatClickEvent()
            mViewModel?.let {
                val friendInfo = it.friendInfo
                friendInfo?.let { friendCardInfo ->
                    NavActivityUtils.startPrivateChatActivity(
                        fragment.context,
                        friendCardInfo.user.userId,
                        friendCardInfo.user.name,
                        friendCardInfo.user?.portrait?.url ?: "",
                        "COME_FROM_FRIEND_FEELING_DIALOG"
                    )
                }
            }
        }

    }

    /**
     * Sends the chosen mood as a reply to the current friend. Nothing happens if the item is not a
     * ReplyMood or friendInfo is still null.
     */
    private fun onReplayMood(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val moodItem: ReplyMood? = adapter?.getItem(position) as? ReplyMood
        moodItem?.let {
            val lLFlMoodBg = view.findViewById<FrameLayout>(R.id.flMoodBg)
            // Marked selected right away, before the request returns, and cleared again on
            // failure.
            lLFlMoodBg.isSelected = true

            mViewModel?.apply {
                if (friendInfo != null) {
                    //友谊碎片卡友谊碎片-好友状态回复点击
                    replyUserMode(friendInfo!!.user.userId, it.replyMoodId) { isReplySuccess, replyMode ->
                        trackBlock?.postFriendCardMoodReplyResult(it.enDesc, isReplySuccess, replyMode)
                        // On success, the 500x500 thumbnail of the chosen mood is loaded into
                        // ivReplay. The animation starts only once that bitmap is ready, because
                        // both the caption icon and the curve animation need it.
                        if (isReplySuccess) {
                            trackBlock?.reply = 1
                            //友谊碎片卡-回复状态点击
                            trackBlock?.onReplyClickEvent(mViewModel?.friendInfo?.moodEnDesc ?: "", it.enDesc)
                            LZImageLoader.getInstance().displayImage(
                                PictureUtil.getImageThumbUrl(it.moodPath, 500, 500),
                                containerView!!.findViewById<ImageView>(R.id.ivReplay),
                                object : ImageLoadingListener {
                                    override fun onResourceReady(imageUrl: String?, view: View?, bitmap: Bitmap) {//回复表情成功
                                        playReplayMoodAnima(bitmap)
                                    }

                                    override fun onException(imageUrl: String?, view: View?, e: Exception?) {}
                                })
                        } else {//表情回复失败
                            // On failure the list stays visible and usable, so the user can tap
                            // again after the retry prompt.
                            lLFlMoodBg.isSelected = false
                            //回复失败
                            trackBlock?.reply = 0
                            containerView!!.findViewById<TextView>(R.id.tv_replay_tip).setText(R.string.发送失败请重试)
                        }

                    }
                }
            }
        }
    }

    //回复表情后播放动画
    private fun playReplayMoodAnima(bitmap: Bitmap?) {
        val rvReplayMood = containerView!!.findViewById<RecyclerView>(R.id.rv_reply_mood)
        if (rvReplayMood != null) {
            // Hidden first so that alphaAnimator can fade it in after the scale animation ends.
            containerView!!.findViewById<TextView>(R.id.tvReplay).alpha = 0f
            containerView!!.findViewById<Group>(R.id.groupReplay).visible()
            containerView!!.findViewById<TextView>(R.id.tv_replay_tip).gone()
            // The caption is built before any animation starts. If the fragment has no context,
            // the caption keeps its previous text.
            fragment.context?.resources?.let {

                val drawable: Drawable = BitmapDrawable(it, bitmap)
                drawable.setBounds(0, 0, getDp(20), getDp(20))
                createReplayText(drawable)
            }
            val alphaAnimator =
                ObjectAnimator.ofFloat(containerView!!.findViewById<TextView>(R.id.tvReplay), "alpha", 0f, 1f)
            alphaAnimator.setDuration(500)
            // Only the slots at positions 0 and 2 slide, taken from the laid-out views. If either
            // is not laid out, its animator gets a null target.
            val moodFirst = rvReplayMood.layoutManager?.findViewByPosition(0)
            val moodSecond = rvReplayMood.layoutManager?.findViewByPosition(2)
            val translateAnimatorSet = AnimatorSet()
            // The distance from a slot's centre to the screen centre, measured for a slot at the
            // left edge. For example, 1080 / 2 - 296 / 2 = 392. In left-to-right layouts the first
            // slot moves right and the third moves left, and the directions swap in RTL.
            val translate = (ScreenUtils.getScreenWidth(fragment.context) / 2f) - (itemWidth / 2f)
            val first = IntArray(2)
            moodFirst?.getLocationInWindow(first)
            val second = IntArray(2)
            moodSecond?.getLocationInWindow(second)
            translateAnimatorSet.play(
                ObjectAnimator.ofFloat(
                    moodFirst,
                    "translationX",
                    0f,
                    if (RTLUtil.isRTL()) -translate else translate
                )
            )
                .with(ObjectAnimator.ofFloat(
                    moodSecond,
                    "translationX",
                    0f,
                    if (RTLUtil.isRTL()) translate else -translate
                ))
                .with(ObjectAnimator.ofFloat(rvReplayMood, "alpha", 1f, 0f))
            // The slide and the list fade take 300ms. They run at the same time as the 500ms scale
            // set that starts below.
            translateAnimatorSet.duration = 300
            translateAnimatorSet.start()
            // ivReplay pulses 0.5, 1, 0.8, 1 with linear timing.
            val translateAnimatorSetScale = AnimatorSet()
            translateAnimatorSetScale.play(
                ObjectAnimator.ofFloat(
                    containerView!!.findViewById<ImageView>(R.id.ivReplay),
                    "scaleX",
                    0.5f,
                    1f,
                    0.8f,
                    1f
                ).apply { interpolator = LinearInterpolator() }
            )
                .with(
                    ObjectAnimator.ofFloat(
                        containerView!!.findViewById<ImageView>(R.id.ivReplay),
                        "scaleY",
                        0.5f,
                        1f,
                        0.8f,
                        1f
                    ).apply { interpolator = LinearInterpolator() }
                )
            translateAnimatorSetScale.setDuration(500)
            // When the scale ends, the list becomes invisible, the caption fades in over 500ms,
            // and CurveAnimationHelper carries the bitmap from ivReplay to ivPortrait inside
            // clFeelingRoot.
            translateAnimatorSetScale.addListener(object : Animator.AnimatorListener by SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    rvReplayMood.invisible()
                    alphaAnimator.start()
                    CurveAnimationHelper()
                        .setRootView(containerView!!.findViewById<ConstraintLayout>(R.id.clFeelingRoot))
                        .setContext(fragment.context)
                        .setStartView(containerView!!.findViewById<ImageView>(R.id.ivReplay))
                        .setEndView(containerView!!.findViewById<ImageView>(R.id.ivPortrait))
                        .setScale(true)
                        .playAnimation(bitmap)
                }
            })
            translateAnimatorSetScale.start()
        }
    }

    //展示已回复状态
    private fun showAlreadyReplay(path: String) {
        // Shows the reply state without animation. The reply image is constrained to both the top
        // and bottom of clFeelingRoot, so it is centred vertically there, and the caption is
        // filled once the thumbnail arrives.
        val layoutParams =
            (containerView!!.findViewById<ImageView>(R.id.ivReplay).layoutParams) as ConstraintLayout.LayoutParams
        layoutParams.bottomToBottom = R.id.clFeelingRoot
        layoutParams.topToTop = R.id.clFeelingRoot
        containerView!!.findViewById<Group>(R.id.groupReplay).visible()
        containerView!!.findViewById<TextView>(R.id.tv_replay_tip).gone()
        LZImageLoader.getInstance().displayImage(
            PictureUtil.getImageThumbUrl(path, 500, 500),
            containerView!!.findViewById<ImageView>(R.id.ivReplay),
            object : ImageLoadingListener {
                override fun onResourceReady(imageUrl: String?, view: View?, bitmap: Bitmap?) {
                    fragment.context?.resources?.let {
                        val drawable: Drawable = BitmapDrawable(it, bitmap)
                        drawable.setBounds(0, 0, getDp(20), getDp(20))
                        createReplayText(drawable)
                    }
                }

                override fun onException(imageUrl: String?, view: View?, e: Exception?) {}
            })
    }

    //问候展示
    private fun showGreet(replyMoodsListItem: ReplyMood) {
        // Pads a single mood with two placeholder entries (replyMoodId -1), so it lands in the
        // middle slot, the one that gets decoration gaps.
        val moodList: MutableList<ReplyMood> = ArrayList()
        moodList.add(
            ReplyMood.newBuilder().apply {
                this.replyMoodId = -1
            }.build()
        )
        moodList.add(replyMoodsListItem)
        moodList.add(
            ReplyMood.newBuilder().apply {
                this.replyMoodId = -1
            }.build()
        )
        // The tip text is updated even if the adapter is still null.
        mMoodAdapter?.setNewData(moodList)
        containerView!!.findViewById<TextView>(R.id.tv_replay_tip).text = ResUtil.getString(R.string.点击打个招呼)
    }

    //显示回复列表
    private fun showReplay(replyMoodsList: List<ReplyMood>) {
        containerView!!.findViewById<TextView>(R.id.tv_replay_tip).text =
            ResUtil.getString(R.string.回复好友的状态)
        mMoodAdapter?.setNewData(replyMoodsList)
    }

    /**
     * Scoped to the fragment, so this block shares one FriendProfileViewModel instance with
     * anything else using that fragment.
     */
    fun initViewModel() {
        mViewModel = ViewModelProvider(fragment).get(FriendProfileViewModel::class.java)
    }

    /**
     * A reply already sent takes priority over the selectable list. A null card, or one with no
     * reply and an empty list, leaves the views unchanged.
     */
    fun showReplyMoodList(friendCardInfo: ResponseGetFriendCardInfo?) {
        friendCardInfo?.let {
            if (friendCardInfo.replyMood != null && !TextUtils.isEmpty(friendCardInfo.replyMood.moodPath)) {
                showAlreadyReplay(friendCardInfo.replyMood.moodPath)
            } else if (friendCardInfo.replyMoodsList != null && friendCardInfo.replyMoodsList.size > 0) {
                val rvReplayMood = containerView!!.findViewById<RecyclerView>(R.id.rv_reply_mood)
                if (rvReplayMood != null) {
                    // Replaces rather than adds the decoration, so repeated calls do not stack
                    // offsets. This relies on initView having added one at index 0.
                    rvReplayMood.removeItemDecorationAt(0)
                    rvReplayMood.addItemDecoration(generateItemDecoration(3))
                    rvReplayMood.setVisible()
                }

                // A single mood becomes a greeting with placeholders. Two or more moods are shown
                // as they are.
                if (friendCardInfo.replyMoodsList.size == 1) {
                    showGreet(friendCardInfo.replyMoodsList[0])
                } else {
                    showReplay(friendCardInfo.replyMoodsList)
                }
            }
        }
    }
}
