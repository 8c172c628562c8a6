/*
 * Shows a row of reply moods inside a profile dialog, sends the chosen mood through the dialog's
 * view model, then swaps the row for a large image and a tip line with an inline picture. The
 * constructor runs initView, which wires one delegate as both item factory and child-click handler
 * and attaches a centring decoration. showReplyMoodList then picks one of three states: already
 * replied, a list to choose from, or the section hidden. A tap goes through onReplyMoodItemClick,
 * guarded by isReplying, into playReplyMoodAnim and showReplyMoodTipText. Bitmaps loaded for list
 * cells go into LottieAnimHelper's memory cache by URL, and the tip reads them back from there.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestOptions
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.common.base.listener.SimpleAnimatorListener
import com.dorvinia.squeak.common.base.utils.LottieAnimHelper
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.dp2px
import com.dorvinia.squeak.common.base.utils.kt.extention.loadImage
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileDialog
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

/**
 * MVVM:Block
 */
class UserProfileMoodBlock(
    val dialog: UserProfileDialog,
    override val containerView: View?
) : BaseBlock(dialog),LayoutContainer {
    private val maxCount: Float = 5F
    /**
     * Splits the screen width, less 16dp on each side and four 12dp gaps, into maxCount equal
     * cells so five fit in one row. For a 1080px screen at density 3 this is (1080 - 96 - 144) / 5
     * = 168px. It depends on maxCount being declared above; declared below, it would still be 0F
     * here and the result would be Infinity.
     */
    var itemWidth: Float =
        (ScreenUtils.getScreenWidth(dialog.context) - 2 * dp2px(16F) - 4 * dp2px(12F)) / maxCount
    private var mMoodAdapter: LzQuickAdapter<ZYComuserModelPtlbuf.ReplyMood>? = null
    var isReplying = false //是否正在回复

    /**
     * Runs after the property initializers above, so itemWidth is already set; containerView must
     * be non-null or initView throws.
     */
    init {
        initView()
    }

    /**
     * Each cell is a square frame of itemWidth showing the mood image, with the default mood
     * drawable as placeholder and on error. The frame is registered for child clicks so taps reach
     * onItemChildClick.
     */
    private fun createItemModel(
        parent: ViewGroup?,
        viewType: Int
    ): BaseItemModel<ZYComuserModelPtlbuf.ReplyMood> {
        return object : BaseItemModel<ZYComuserModelPtlbuf.ReplyMood>(parent, viewType) {

            override fun setItemLayoutRes(): Int {
                return R.layout.item_reply_mode
            }

            override fun setData(data: ZYComuserModelPtlbuf.ReplyMood) {
                val flMood = getView<FrameLayout>(R.id.fl_reply_mood)
                val lp = flMood.layoutParams

                lp.width = itemWidth.toInt()
                lp.height = itemWidth.toInt()
                val image = getView<ImageView>(R.id.iv_reply_mood)
                image.loadImage(
                    data.moodPath,
                    RequestOptions().apply {
                        this.placeholder(R.drawable.ic_default_mood)
                        this.error(R.drawable.ic_default_mood)
                    },
                    listener = { isSuccess, url, bitmap ->
                        if (isSuccess && url is String) {
                            // Cached under the loaded URL so showReplyMoodTipText can reuse the
                            // bitmap; it only finds it if that key equals the moodPath it looks
                            // up.
                            LottieAnimHelper.addBitmapToMemoryCache(url, bitmap)
                        }
                    })
                addOnClickListener(R.id.fl_reply_mood)
            }
        }
    }

    /**
     * b is the item count. When b is at most maxCount, the first item gets a leading offset of
     * half the unused width, which centres the row. With b = 3, itemWidth 168 and itemSpace 36:
     * realWidth = 504 + 108 = 612, padding = 48 + 12 = 60, and space = (1080 - 60 - 612) / 2 =
     * 204. Above maxCount no leading offset is set and the row scrolls.
     */
    private fun generateItemDecoration(b: Int): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {

            private val itemSpace = dp2px(12F).toInt()
            private val padding = dp2px(16F) + dp2px(4F)
            private val totalWidth = ScreenUtils.getScreenWidth(dialog.context)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val itemPosition = parent.getChildAdapterPosition(view)
                if (b <= maxCount) {
                    val realWidth = (itemWidth * b) + (itemSpace * b)
                    val space = (totalWidth - padding - realWidth) / 2
                    // The leading side is right in RTL and left otherwise, so centring mirrors
                    // correctly.
                    if (itemPosition == 0) {
                        if (RTLUtil.isRTL()) outRect.right = space.toInt() else outRect.left =
                            space.toInt()
                    } else {
                        if (RTLUtil.isRTL()) outRect.right = 0 else outRect.left = 0
                    }
                }

                // With more than one item, each gets a trailing gap of itemSpace; a single item
                // gets none.
                if (b > 1) {
                    if (RTLUtil.isRTL()) outRect.left = itemSpace else outRect.right = itemSpace
                }
            }
        }
    }

    /**
     * The adapter's child-click listener is set to the same delegate, so clicks registered in
     * createItemModel reach onReplyMoodItemClick. The decoration built for 5 items sits at index
     * 0, where showReplyMoodList later removes and replaces it.
     */
    private fun initView() {
        val itemDelegate = object : LzItemDelegate<ZYComuserModelPtlbuf.ReplyMood>() {
            override fun onCreateItemModel(
                parent: ViewGroup?,
                viewType: Int
            ): BaseItemModel<ZYComuserModelPtlbuf.ReplyMood> {
                return createItemModel(parent, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                onReplyMoodItemClick(adapter, position, view)
            }
        }
        mMoodAdapter = LzQuickAdapter(itemDelegate)
        mMoodAdapter!!.onItemChildClickListener = itemDelegate
        containerView!!.findViewById<RecyclerView>(R.id.rv_reply_mood).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mMoodAdapter
            addItemDecoration(generateItemDecoration(5))
        }
    }

    /**
     * Returns when the item is not a ReplyMood or a reply is already in flight. Otherwise the
     * tapped cell shows its progress bar in place of its image while replyUserMode runs.
     */
    private fun onReplyMoodItemClick(adapter: BaseQuickAdapter<*, *>?, position: Int, view: View?) {
        val mode: ZYComuserModelPtlbuf.ReplyMood = adapter?.getItem(position) as? ZYComuserModelPtlbuf.ReplyMood
                ?: return
        if (isReplying) {
            return
        }
        isReplying = true
        val pb = view?.findViewById<ProgressBar>(R.id.pb_loading)
        val iv = view?.findViewById<ImageView>(R.id.iv_reply_mood)
        pb?.setVisible()
        iv?.setGone()
        dialog.profileInfoViewModel.replyUserMode(dialog.userId, mode.replyMoodId) { isSuccess, replyId ->
            pb?.setGone()
            iv?.setVisible()
            // On success isReplying is cleared only by the collapse animation's end callback,
            // which blocks further taps until then. On failure a toast is shown and the flag is
            // cleared at once.
            if (isSuccess) {
                playReplyMoodAnim(mode.moodPath) {
                    isReplying = false
                }
            } else {
                R.string.操作失败.asString().toast()
                isReplying = false
            }
            // Reported whether or not the reply succeeded; the position is passed 1-based, so the
            // first cell is 1.
            dialog.onClickReplyMood(isSuccess, position + 1, replyId)
        }
    }

    /**
     * Returns early on a null or empty pic, and then callback is not invoked; it is also not
     * invoked when the RecyclerView is not found.
     */
    fun playReplyMoodAnim(pic: String?, callback: () -> Unit) {
        if (pic.isNullOrEmpty()) return

        val rvReply = containerView?.findViewById<RecyclerView>(R.id.rv_reply_mood)
        rvReply?.let {
            // Scales the list to zero width while fading alpha from 0.8 to 0 over 200ms. When that
            // ends it shows the big image frame and the tip, hides the list and runs callback.
            val collapseAnim: Animator =
                ObjectAnimator.ofFloat(it, "scaleX", 1f, 0f)
            val collapseAnimSet = AnimatorSet()
            collapseAnimSet.play(collapseAnim).with(ObjectAnimator.ofFloat(it, "alpha", 0.8f, 0f))
            collapseAnimSet.duration = 200
            collapseAnimSet.addListener(object : Animator.AnimatorListener by SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    containerView?.findViewById<ImageView>(R.id.iv_reply_mood_big)
                        ?.loadImage(pic)
                    containerView?.findViewById<FrameLayout>(R.id.fl_reply_mood_big)?.setVisible()
                    containerView?.findViewById<TextView>(R.id.tv_reply_mode_tip)?.setVisible()
                    rvReply.setGone()
                    callback()
                }
            })
            collapseAnimSet.start()
        }

        // Plays at the same time as the collapse, non-looping at 48dp, with pic substituted for
        // the animation image keyed "image_0".
        containerView?.findViewById<LottieAnimationView>(R.id.lottie_reply_mood)?.let {
            LottieAnimHelper.playWidthOnlinePic(
                dialog,
                it, "lottie_reply_mood.json", pic, dp2px(48F), dp2px(48F),
                loop = false,
                predicate = { key ->
                    key == "image_0"
                })
        }
        // Builds the tip now; it only becomes visible when the collapse finishes.
        showReplyMoodTipText(pic)
    }

    /**
     *  显示回复好友的状态和表情图
     */
    private fun showReplyMoodTipText(pic: String) {
        val context = dialog.context
        // Returns when the dialog has no context or is not added, since its resources are needed
        // below.
        if (context == null || !dialog.isAdded) {
            return
        }

        containerView?.findViewById<TextView>(R.id.tv_reply_mode_tip)?.let {
            val res = context.resources ?: return@let
            val content =
                SpannableString(
                    res.getString(R.string.已经用image发送了消息)
                )

            // The span covers the first '#' through the last '#' inclusive; for "ab#x#cd" that is
            // 2 to 5. The string must contain a '#': with none, startPos is -1 and setSpan throws.
            val startPos = content.indexOf("#")
            val endPos = content.lastIndexOf("#") + 1

            // Falls back to the default mood drawable when no bitmap was cached for this URL.
            val bitmap = LottieAnimHelper.getBitmapFromMemoryCache(pic)
                ?: BitmapFactory.decodeResource(res, R.drawable.ic_default_mood)

            val drawable = BitmapDrawable(res, bitmap)

            drawable.setBounds(0, 0, dp2px(20f).toInt(), dp2px(20f).toInt())
            content.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = content
        }

        containerView?.findViewById<TextView>(R.id.tv_replay_tip)?.let {
            it.text = dialog.resources.getString(R.string.已回复)
        }
    }

    /**
     * Picks one of three states: already replied when replyMode has a path, otherwise the list
     * when replyModes is non-empty, otherwise the section is hidden.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "IMPLICIT_CAST_TO_ANY", "IMPLICIT_CAST_TO_ANY")
    fun showReplyMoodList(
        replyModes: List<ZYComuserModelPtlbuf.ReplyMood>? = null,
        replyMode: ZYComuserModelPtlbuf.ReplyMood? = null
    ) {
        // The tip is rebuilt in the load listener on success and failure alike, so it uses the
        // cached bitmap once one exists.
        if (null != replyMode && !TextUtils.isEmpty(replyMode.moodPath)) {
            containerView?.findViewById<ImageView>(R.id.iv_reply_mood_big)?.loadImage(
                replyMode.moodPath,
                RequestOptions().apply {
                    this.placeholder(R.drawable.ic_default_mood)
                    this.error(R.drawable.ic_default_mood)
                },
                listener = { isSuccess, url, bitmap ->
                    if (isSuccess && url is String) {
                        LottieAnimHelper.addBitmapToMemoryCache(url, bitmap)
                    }

                    showReplyMoodTipText(replyMode.moodPath)
                })
            containerView?.findViewById<FrameLayout>(R.id.fl_reply_mood_big)?.setVisible()
            containerView?.findViewById<TextView>(R.id.tv_reply_mode_tip)?.setVisible()
            containerView?.findViewById<RecyclerView>(R.id.rv_reply_mood)?.setGone()
            containerView?.findViewById<ConstraintLayout>(R.id.ll_replay_pic)?.setVisible()
            containerView?.findViewById<TextView>(R.id.tv_replay_tip)?.text =
                dialog.resources.getString(R.string.已回复)
        } else if (null != replyModes && replyModes.size>0) {
            // Replaces the index-0 decoration with one sized to the real count so centring fits
            // it. This relies on initView having added that decoration.
            containerView?.findViewById<RecyclerView>(R.id.rv_reply_mood)?.run {
                removeItemDecorationAt(0)
                addItemDecoration(generateItemDecoration(replyModes.size))
                setVisible()
            }
            // Replaces the adapter's items with the given list.
            mMoodAdapter?.setNewData(replyModes)
            containerView?.findViewById<ConstraintLayout>(R.id.ll_replay_pic)?.setVisible()
            containerView?.findViewById<TextView>(R.id.tv_replay_tip)?.text =
                dialog.resources.getString(R.string.回复好友的状态)
        } else {
            // Neither a reply nor any choices exist, so the whole reply section is hidden.
            containerView?.findViewById<ConstraintLayout>(R.id.ll_replay_pic)?.setGone()
        }
    }
}
