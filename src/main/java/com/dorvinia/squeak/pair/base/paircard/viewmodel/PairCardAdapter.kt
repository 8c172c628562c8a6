/*
 * Binds a list of voice-card protobuf objects into pair cards in a RecyclerView, showing nickname,
 * portrait, a blurred header, tags, a reply count, a live-room entry and a voice play control.
 * onBindViewHolder reads the play state stored by setPlayStatus to decide, card by card, whether
 * the countdown and the playing animation run. setPlayStatus does not refresh any view, so the
 * caller has to rebind for a change to appear. Taps on each card go to a CardClickListener along
 * with the bound position and, for like and next, the overlay views it can animate. The live-entry
 * tip bubble is built once and kept in a field for reuse.
 */
package com.dorvinia.squeak.pair.base.paircard.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.cpiz.android.bubbleview.BubbleStyle
import com.cpiz.android.bubbleview.BubbleTextView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView
import com.dorvinia.squeak.common.base.views.PlayVoiceCountView
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util
import com.dorvinia.squeak.pair.R
import com.dorvinia.squeak.pair.base.bean.PairTagBean
import com.dorvinia.squeak.pair.base.sp.SharedPreferencesPairUtils
import com.dorvinia.squeak.pair.base.views.view.PairFlowAnimView
import com.dorvinia.squeak.pair.manager.PairReplyCountMgr
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

/**
 * voiceCards is a public var that getItemCount and onBindViewHolder read directly, so after
 * assigning a new list the caller must notify the adapter itself.
 */
class PairCardAdapter(var voiceCards: List<ZYSouncardModelPtlbuf.voiceCard> = emptyList(),
                      private val cardClickListener: CardClickListener
) : RecyclerView.Adapter<PairCardAdapter.ViewHolder>() {
    /**
     * Together with mIsPlayingCard this is the shared play state; cards are matched against it by
     * voiceId, not by object identity.
     */
    private var mCurrentPlayingCard: ZYSouncardModelPtlbuf.voiceCard? = null
    private var mIsPlayingCard = false
    /**
     * Stays null until showPairLiveTipPop first runs, and is then reused instead of being rebuilt.
     */
    private var mPairLiveTipPop: BubblePopupWindow? = null  // 匹配界面，右上角语音直播，tips

    override fun getItemCount(): Int {
        return voiceCards.size
    }

    /**
     * Only stores the state; views change on the next bind of each holder.
     */
    fun setPlayStatus(isPlaying: Boolean, playingCard: ZYSouncardModelPtlbuf.voiceCard?) {
        mIsPlayingCard = isPlaying
        mCurrentPlayingCard = playingCard
    }

    /**
     * Holders are recycled, so every branch below sets both the shown and the hidden state of each
     * view. The click lambdas capture the position from bind time, so they report a stale index if
     * items move without a rebind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = voiceCards[position]
            holder.tvUserName.text = card.user.nickname ?: ""
            // The portrait loads a 600x600 thumbnail of cardImage, and the header below is blurred
            // from the same cardImage.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(card.user.cardImage, 600, 600), holder.ivUserPortrait,
                    ImageOptionsModel.myUserConverOptions)
            holder.ivBgHeader.visibility = View.VISIBLE
            BlurUtils.blur(holder.ivBgHeader.context, card.user.cardImage, holder.ivBgHeader, 100)
            setFlowTag(card, holder.flowView)
            // 更新回复数
            setReplyTip(holder.tvReplyTip)
            setLiveBtnShow(holder.roomLottie, card, position)
            holder.playVoiceCountView.visibility = View.VISIBLE

            // Example: if the playing card has voiceId 7, only the card with voiceId 7 gets the
            // pause icon and a countdown from the player's current duration; every other card is
            // stopped.
            if (mIsPlayingCard) { // 正在播放
                if (null != mCurrentPlayingCard && mCurrentPlayingCard!!.voiceId == card.voiceId) { // 也只是针对当前的卡片进行更新
                    holder.playVoiceCountView.setIconText(ResUtil.getString(R.string.ic_pause))
                    val duration = ZYVoicePlayer.getInstance().duration
                    Logz.i("播放帮助类：播放时长:$duration")
                    holder.playVoiceCountView.play(duration)
                    // The visibility check keeps a rebind from restarting an animation that is
                    // already running. The posted call runs on the main looper after the current
                    // bind finishes.
                    if (holder.playVoiceLottie.visibility == View.GONE) {
                        holder.playVoiceLottie.visibility = View.VISIBLE
                        ApplicationUtils.mMainHandler.post { holder.playVoiceLottie.playAnimation() }
                    }
                } else {
                    // This card is not the one playing, so its countdown and animation are
                    // stopped.
                    holder.playVoiceCountView.stop()
                    if (holder.playVoiceLottie.visibility == View.VISIBLE) {
                        holder.playVoiceLottie.visibility = View.GONE
                        holder.playVoiceLottie.cancelAnimation()
                    }
                }
            } else {
                // Nothing is playing, so this card is reset to idle.
                holder.playVoiceCountView.stop()
                if (holder.playVoiceLottie.visibility == View.VISIBLE) {
                    holder.playVoiceLottie.visibility = View.GONE
                    holder.playVoiceLottie.cancelAnimation()
                }
            }

            // 如果声音不存在则隐藏
            val layoutParams = holder.tvUserName.layoutParams
            // This runs after the play branch, so a card without a track URL is hidden and stopped
            // even if it matched the playing card. The name's end margin is 24dp when the play
            // control is gone and 50dp otherwise. Both cases are set because the layout params
            // belong to a reused holder.
            if (card.trackUrl.isNullOrEmpty()) {
                holder.playVoiceCountView.stop()
                holder.playVoiceCountView.visibility = View.GONE
                if (holder.playVoiceLottie.visibility == View.VISIBLE) {
                    holder.playVoiceLottie.visibility = View.GONE
                    holder.playVoiceLottie.cancelAnimation()
                }
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.marginEnd = ViewUtils.dipToPx(24f)
                }
            } else {
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.marginEnd = ViewUtils.dipToPx(50f)
                }
            }
            // 展示回复
            if (card.showReply) {
                // The Placeholder moves clReplyContent into its own position; setting -1 leaves
                // the placeholder empty while the content is hidden.
                holder.placeholder.setContentId(R.id.clReplyContent)
                holder.clReplyContent.visibility = View.VISIBLE
            } else {
                holder.placeholder.setContentId(-1)
                holder.clReplyContent.visibility = View.GONE
            }
            // Like passes the right-side overlay views and next passes the left-side ones, so the
            // listener can animate the matching side.
            holder.iftClickLike.setOnClickListener {
                cardClickListener.likeClick(position,holder.rightOverlay,holder.rightCircle,holder.rightLike)
            }

            holder.iftClickNext.setOnClickListener {
                cardClickListener.nextClick(position, holder.leftOverlay, holder.leftCircle, holder.leftNext)
            }
            holder.tvReply.setOnClickListener {
                // Taps are ignored when showReply is false, which matches the hidden reply
                // content.
                if (!card.showReply) return@setOnClickListener
                cardClickListener.replyClick(position, card)
            }

            holder.ivUserPortrait.setOnClickListener {
                cardClickListener.userPortraitClick(position, card)
            }

            holder.playVoiceCountView.setOnClickListener {
                cardClickListener.playVoiceClick(position, card)
            }
            holder.roomLottie.setOnClickListener {
                // The room opens only when the cache holds a party for this user; otherwise the
                // tap does nothing.
                if (CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(card.user.userId) != null) {
                    CurrentPartyByUserManager.getInstance().startPartyRoom(holder.roomLottie.context, card, 2)
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_pair_card_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * The first tag is always a type-1 gender and age tag, and a type-2 distance tag follows only
     * when distance is non-empty. A gender of 1 stays 1 and every other value, 0 included, becomes
     * 2. An age of 0 becomes an empty string. Example: age 23 with gender 0 gives PairTagBean(1,
     * 2, "23").
     */
    private fun setFlowTag(card: ZYSouncardModelPtlbuf.voiceCard, flowAnimView: PairFlowAnimView) {
        val pairTags = ArrayList<PairTagBean>()
        val age = card.user.age
        val gender = if (card.user.gender == 1) 1 else 2
        val ageStr = if (age == 0) "" else age.toString()
        pairTags.add(PairTagBean(1, gender, ageStr))
        if (!TextUtils.isNullOrEmpty(card.distance)) {
            pairTags.add(PairTagBean(2, card.distance))
        }
        flowAnimView.setData(pairTags)
    }


    /**
     * 第一张卡片才需要展示直播入口
     */
    private fun setLiveBtnShow(liveLottie: LottieAnimationView, card: ZYSouncardModelPtlbuf.voiceCard, position: Int) {
        // The entry shows only when a cached party exists, its status is 2 and the card is at
        // position 0; in every other case the animation is cancelled and the view hidden. The
        // isAnimating check stops repeated binds from restarting it, and the minimum frame is set
        // to 1 before playback starts.
        val currentPartyByCache = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(card.user.userId)
        if (currentPartyByCache != null && currentPartyByCache.status == 2 && position == 0) {
            if (!liveLottie.isAnimating) {
                ApplicationUtils.mMainHandler.post {
                    liveLottie.setMinFrame(1)
                    liveLottie.playAnimation()
                }
            }
            liveLottie.visibility = View.VISIBLE
        } else {
            liveLottie.cancelAnimation()
            liveLottie.visibility = View.GONE
        }
    }

    /**
     * Looks up every child view once, when the holder is created; the adapter only reads these
     * fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivBg: View = view.findViewById(R.id.ivBg)
        val ivBgHeader: ImageView = view.findViewById(R.id.ivBgHeader)
        var roomLottie: LottieAnimationView = view.findViewById(R.id.roomLottie)
        val playVoiceLottie: LottieAnimationView = view.findViewById(R.id.playVoiceLottie)
        var ivUserPortrait: ImageView = view.findViewById(R.id.ivUserPortrait)
        val tvUserName: TextView = view.findViewById(R.id.tvUserName)
        var playVoiceCountView: PlayVoiceCountView = view.findViewById(R.id.playVoiceCountView)
        val flowView: PairFlowAnimView = view.findViewById(R.id.flowView)
        var tvReply: IconFontTextView = view.findViewById(R.id.tvReply)
        var tvReplyTip: TextView = view.findViewById(R.id.tvReplyTip)
        var clReplyContent: ConstraintLayout = view.findViewById(R.id.clReplyContent)
        var iftClickNext: IconFontTextView = view.findViewById(R.id.iftClickNext)
        val iftClickLike: GradientIconFontTextView = view.findViewById(R.id.iftClickLike)
        var placeholder: Placeholder = view.findViewById(R.id.placeholder)

        val leftOverlay: View = view.findViewById(R.id.left_overlay)
        var leftCircle: View = view.findViewById(R.id.left_circle)
        val leftNext: View = view.findViewById(R.id.left_next)

        var rightOverlay: View = view.findViewById(R.id.right_overlay)
        val rightCircle: View = view.findViewById(R.id.right_circle)
        var rightLike: View = view.findViewById(R.id.right_like)
    }

    /**
     * 卡片点击事件
     */
    interface CardClickListener {
        fun likeClick(position: Int, rightOverlay: View, rightCircle: View, rightLike: View)

        fun nextClick(position: Int, leftOverlay: View, leftCircle: View, leftNext: View)

        fun replyClick(position: Int, voiceCard: ZYSouncardModelPtlbuf.voiceCard)

        fun userPortraitClick(position: Int, voiceCard: ZYSouncardModelPtlbuf.voiceCard)

        fun playVoiceClick(position: Int, voiceCard: ZYSouncardModelPtlbuf.voiceCard)
    }

    /**
     * 更新标签"我回复多少个人"
     */
    private fun setReplyTip(textView: TextView) {
        // The tip stays hidden until PairReplyCountMgr reports that the count has been
        // initialized; after that the count is formatted into the pair_reply_count string.
        if (PairReplyCountMgr.getInstance().hadInitReplyCount()) {
            val replyCount = PairReplyCountMgr.getInstance().replyCount
            val text = ResUtil.getString(R.string.pair_reply_count, replyCount.toString() + "")
            textView.visibility = View.VISIBLE
            textView.text = text
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * 直播入口提示气泡
     */
    private fun showPairLiveTipPop(llLive: LinearLayout) {
        // The popup is inflated once with no parent. A touch inside or outside closes it, and on
        // dismiss the pair-live tip preference is set to false, so closing the bubble is saved.
        if (null == mPairLiveTipPop) {
            val contentView = LayoutInflater.from(llLive.getContext()).inflate(R.layout.layout_pair_live_bubble, null)
            val bubbleTextView = contentView.findViewById<BubbleTextView>(R.id.popup_bubble)
            mPairLiveTipPop = BubblePopupWindow(contentView, bubbleTextView).apply {
                setCancelOnTouch(true)
                setCancelOnTouchOutside(true)
                setPadding(Util.dpToPx(4f).toInt())
                setOnDismissListener {
                    SharedPreferencesPairUtils.setShowPairLiveTip(false)
                }
            }
        }
        mPairLiveTipPop?.apply {
            // If the bubble is already showing, nothing happens, so repeated calls never anchor it
            // a second time; otherwise it is shown below llLive with its arrow pointing up.
            if (isShowing) {
                return@apply
            } else {
                showArrowTo(llLive, BubbleStyle.ArrowDirection.Up)
            }
        }
    }
}
