/*
 * Renders the profile header at the top of a private chat from the user held in mUserModel:
 * avatar, nickname, an age/constellation/country line with separators, a flexbox tag list and an
 * optional send-limit tip. Tapping the row, or tapping inside the tag list, opens the user's
 * profile page. When the row attaches, a posted task counts the laid-out tags and reports a single
 * exposure event per model instance. Nothing is bound when the model or its user value is null.
 */
package com.dorvinia.squeak.im.im.view.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.viewmodel.ShowTags
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.models.ChatUserModel

/**
 * The user and tip flag are read from the model's current values each time the row binds. A later
 * change reaches the row only through another bind.
 */
class ChatUserTagInfoMsgModel(parent: ViewGroup?, viewType: Int, private val mUserModel: ChatUserModel?) : BaseItemModel<ChatMessage?>(parent, viewType) {

    /**
     * The same pool is handed to the tag RecyclerView on every bind, so tag item views can be
     * reused across binds.
     */
    var mSharedPool = RecyclerView.RecycledViewPool()
    /**
     * This flag limits the exposure event to once per model instance. It is cleared inside the
     * posted task, not at bind time.
     */
    private var isFirst = true

    /**
     * Turns a tap inside a child view into a click on the given view. Because it never consumes
     * events, the child still scrolls and handles touches normally.
     */
    class ChildTouchListener(private val view: View) : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        /**
         * This is the platform's pixel distance below which finger movement still counts as a tap.
         */
        private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop.toFloat()
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // Both axes must stay strictly under the slop. With a slop of 8 and a down at
                    // (10,10), an up at (15,12) gives deltas of 5 and 2 and clicks; an up at
                    // (20,10) gives 10 and does not.
                    if (Math.abs(event.y - downY) < touchSlop && Math.abs(event.x - downX) < touchSlop) {
                        view.performClick()
                    }
                }
                else -> {
                }
            }
            // Returning false leaves the event unconsumed, so the RecyclerView's own touch and
            // scroll handling still runs.
            return false
        }

    }

    override fun setItemLayoutRes(): Int = R.layout.item_chat_user_tag_info

    @SuppressLint("ClickableViewAccessibility")
    override fun setData(message: ChatMessage?) {
        mUserModel?.user?.value?.let { user ->
            setText(R.id.tvNickName, user.nickname)
            getView<ImageView>(R.id.ivAvatar).loadAvatarWithCircleBorder(PictureUtil.getImageThumbUrl(user.cardImage, 200, 200))

            // An age is written only when positive. The first separator appears only when that age
            // and a constellation are both present.
            if (user.age > 0) {
                setText(R.id.tvAge, user.age.toString())
                if (!TextUtils.isEmpty(user.constellation)) {
                    getView<View>(R.id.viewLine1).setVisible()
                } else {
                    getView<View>(R.id.viewLine1).setGone()
                }
            } else {
                getView<View>(R.id.viewLine1).setGone()
            }
            setText(R.id.tvCapriconus, user.constellation)

            // The second separator sits between constellation and country, so it needs both to be
            // non-empty.
            if (!TextUtils.isEmpty(user.constellation) && !TextUtils.isEmpty(user.country)) {
                getView<View>(R.id.viewLine2).setVisible()
            } else {
                getView<View>(R.id.viewLine2).setGone()
            }
            setText(R.id.tvCountry, user.country)

            // This reads the TextViews' current text rather than the user fields, and hides the
            // whole info line only when all three are empty.
            if (TextUtils.isEmpty(getView<TextView>(R.id.tvAge).text.toString())
                && TextUtils.isEmpty(getView<TextView>(R.id.tvCapriconus).text.toString())
                && TextUtils.isEmpty(getView<TextView>(R.id.tvCountry).text.toString())) {
                getView<View>(R.id.llInfo).setGone()
            } else {
                getView<View>(R.id.llInfo).setVisible()
            }

            val tagsView = getView<RecyclerView>(R.id.newTgTags)
            tagsView.setRecycledViewPool(mSharedPool)
            // A non-empty tags string builds a ShowTags in PRIVATE mode that fills the list; an
            // empty string hides the list entirely.
            if (!TextUtils.isEmpty(user.tags)) {
                tagsView.visibility = View.VISIBLE
                val showTags = ShowTags()
                showTags.fromType = ShowTags.FROMTYPE.PRIVATE
                showTags.setListener {
                    if (it == 0) {
                        tagsView.setVisible()
                    } else {
                        tagsView.setVisible()
                    }
                }
                showTags.showTags(tagsView, user.tags, 6)
                // The touch listener routes a tap on the tag list to the row's itemView, so it
                // opens the profile just like tapping the row.
                tagsView.setOnTouchListener(ChildTouchListener(viewHolder.itemView))
            } else {
                tagsView.setGone()
            }

            val tipTv = getView<TextView>(R.id.tvSendMsgTip)
            // The tip appears only when the flag's value is exactly true; false or null hides it.
            // The nickname is formatted into preview_tip_info.
            if (mUserModel.isShowSendMsgLimitTip.value == true) {
                tipTv.text = ResUtil.getString(R.string.preview_tip_info, user.nickname)
                tipTv.setVisible()
            } else {
                tipTv.setGone()
            }

            // The captured user is the one read at this bind, so the click opens that user's
            // profile.
            viewHolder.itemView.setOnClickListener {
                goUserInfoDetailPage(it.context, user)
            }

            addOnViewAttachStateListener(object : BaseViewHolder.OnViewAttachStateListener {
                override fun onViewAttachedToWindow() {
                    // Posting defers the count until after layout, when the flexbox has built its
                    // lines. For lines holding 3 and 2 tags, the reported size is 5. A layout
                    // manager that is not a FlexboxLayoutManager reports 0.
                    tagsView.post {
                        if (isFirst) {
                            isFirst = false
                            var size: Int = 0
                            val flexboxLayoutManager = tagsView.layoutManager as? FlexboxLayoutManager
                            flexboxLayoutManager?.flexLines?.forEach {
                                size += it.itemCount
                            }
                            IMTracker.onPrivateChatHeaderInfoExposed(user.id, size)
                        }
                    }
                }

                override fun onViewDetachedFromWindow() {
                }
            })
        }
    }

    /**
     * Navigation starts before the click event is tracked. The user id is passed both to the
     * friend-center screen and to the tracker.
     */
    private fun goUserInfoDetailPage(ctx: Context, user: User) {
        NavActivityUtils.startFriendCenterActivity(
            ctx,
            user.id,
            1
        )
        IMTracker.onPrivateChatHeaderClickEvent(user.id)
    }
}
