/*
 * Binds party comment beans into the views of a sliding comment list, with a layout chosen for
 * each item type. getViewType reduces each bean's itemType to the set of types it handles, falling
 * back to 256. createViewCacheByType maps those type keys to layout resources, and setData fills
 * in the view for the resolved type. For the game layout, setData parses the content as JSON to
 * get a game type and result. It either plays a Lottie animation first and then shows the result
 * image through setResult, or shows the image at once. The bean's isPlayGameAnim flag decides
 * which path runs, and the animation clears it when it ends.
 */
package com.dorvinia.squeak.live.meet.mini.adapter

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.view.slideup.SlideScrollAdapter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import org.json.JSONObject

class MeetMiniSlideCommentAdapter(context: Context?) : SlideScrollAdapter<PartyCommentBean>(context) {

    /**
     * Finds the ImageView by id inside the container and sets its drawable. A null container or a
     * missing id makes the !! throw instead of failing quietly.
     */
    private fun setImageResource(containerView: View?, imgViewId: Int, resId: Int) {
        val view: ImageView? = containerView?.findViewById(imgViewId)
        view!!.setImageResource(resId)
    }

    /**
     * 设置游戏结果显示
     */
    fun setResult(containerView: View?, gameType: Int, result: Int) {
        // Chooses a drawable from the pair of game type and result. Type 1 accepts results 101 to
        // 106 and type 2 accepts 201 to 203, so gameType 2 with result 202 shows ic_rock. Any
        // other pair, including the -1 defaults from setData, leaves ivResult as it was.
        when (gameType) {
            1 -> {
                when (result) {
                    101 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_throwing_one)
                    102 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_throwing_two)
                    103 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_throwing_three)
                    104 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_throwing_four)
                    105 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_throwing_five)
                    106 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_throwing_six)
                }
            }
            2 -> {
                when (result) {
                    201 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_scissors)
                    202 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_rock)
                    203 -> setImageResource(containerView, R.id.ivResult, R.drawable.ic_paper)
                }
            }
        }
    }

    /**
     * Keys must match the values that getViewType returns. Types 17, 2 and 7 share the system text
     * layout, types 5 and 3 share the user text layout, and 256 is the fallback layout for
     * everything else.
     */
    override fun createViewCacheByType(): MutableMap<Int, Int> {
        return hashMapOf<Int, Int>().apply {
            this[0] = R.layout.layout_meet_mini_normal_text
            this[6] = R.layout.layout_comment_mini_game
            this[17] = R.layout.layout_comment_mini_sys_text
            this[2] = R.layout.layout_comment_mini_sys_text
            this[7] = R.layout.layout_comment_mini_sys_text
            this[5] = R.layout.layout_comment_mini_user_text
            this[3] = R.layout.layout_comment_mini_user_text
            this[256] = R.layout.layout_comment_mini_unsupport_text
        }
    }

    /**
     * Returns itemType unchanged when it is one of the listed values, and 256 otherwise, including
     * for a null bean. For example, itemType 4 resolves to 256.
     */
    override fun getViewType(bean: PartyCommentBean?): Int {
        return if (bean != null && (bean.itemType == 0
                        || bean.itemType == 6
                        || bean.itemType == 9
                        || bean.itemType == 17
                        || bean.itemType == 2
                        || bean.itemType == 7
                        || bean.itemType == 5
                        || bean.itemType == 3)) {
            return bean.itemType
        } else {
            256
        }
    }

    /**
     * Returns early unless both the view and the bean exist. A type resolved to 256 matches no
     * branch below, so nothing is bound for it.
     */
    override fun setData(bean: PartyCommentBean?, containerView: View?) {
        if (containerView == null || bean == null)
            return
        val type = getViewType(bean)
        when (type) {
            0, 9 -> {
                containerView.findViewById<TextView>(R.id.tvComment).apply {
                    text = bean.content
                }
                // The header is only set inside the listener once a bitmap arrives. If the load
                // fails or returns null, nothing is set and the view keeps whatever image it
                // already had.
                val ivCommentHeader = containerView.findViewById<ImageView>(R.id.ivCommentHeader)
                if (bean.commentUser != null && !bean.commentUser.portrait.isNullOrEmpty()) {
                    LZImageLoader.getInstance().loadImage(bean.commentUser.portrait, ImageOptionsModel.mCircleImageOptions, object : ImageLoadingListener {
                        override fun onException(p0: String?, p1: View?, p2: Exception?) {

                        }

                        override fun onResourceReady(p0: String?, p1: View?, p2: Bitmap?) {
                            if (p2 != null) {
                                ivCommentHeader.setImageBitmap(p2)
                            }
                        }
                    })
                } else {
                    // With no comment user or an empty portrait, the default drawable is shown
                    // with the mini meet options.
                    LZImageLoader.getInstance().displayImage(R.drawable.ic_default_meet_float, ivCommentHeader, ImageOptionsModel.mMeetMiniOptions)
                }
            }
            // Type 3 forces white text, while type 5 keeps the colour defined in its layout.
            3 -> {
                containerView.findViewById<TextView>(R.id.tvText).apply {
                    setTextColor(Color.WHITE)
                    text = bean.content
                }
            }
            5 -> {
                containerView.findViewById<TextView>(R.id.tvText).apply {
                    text = bean.content
                }
            }
            17, 2, 7 -> {
                containerView.findViewById<TextView>(R.id.tvSystemMsg).apply {
                    text = bean.content
                }
            }
            6 -> {

                /**
                 * 发起游戏
                 */
                try {
                    // Any exception in this block, such as content that is not JSON or a type that
                    // is not an int, is caught and printed. In that case the rest of the item
                    // stays unbound.
                    val tvUserName = containerView.findViewById<TextView>(R.id.tvUserName)
                    val commentUser = bean.commentUser
                    tvUserName.text = commentUser?.name
                    val jsonObj = JSONObject(bean.content)
                    //游戏类型
                    var gameType = -1
                    //游戏结果
                    var gameResult = -1
                    // A missing key keeps the -1 default.
                    if (jsonObj.has("type")) {
                        //游戏类型
                        gameType = jsonObj.getInt("type")
                    }
                    if (jsonObj.has("result")) {
                        //游戏结果
                        gameResult = jsonObj.getInt("result")
                    }
                    // Without a game type, setData returns and shows nothing more. A missing
                    // result does not stop it, and setResult then leaves the image unchanged.
                    if (gameType == -1)
                        return
                    //动画
                    val lottieAnim: LottieAnimationView = containerView.findViewById<LottieAnimationView>(R.id.lottieAnim)
                    //结果
                    val ivResult: View = containerView.findViewById<View>(R.id.ivResult)
                    // While the flag is set, the animation is shown in place of the result image.
                    // Only types 1 and 2 load an animation file.
                    if (bean.isPlayGameAnim) {
                        lottieAnim.visibility = View.VISIBLE
                        ivResult.visibility = View.GONE
                        when (gameType) {
                            1 -> {//扔骰子
                                lottieAnim.setAnimation("game_of_throwing.json")

                            }
                            2 -> {//石头剪刀布
                                lottieAnim.setAnimation("game_of_rock.json")
                            }
                        }
                        lottieAnim.addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {

                            }

                            // Clearing the flag on the bean means a later bind of the same bean
                            // takes the else branch. The result image then appears straight away,
                            // with no replay of the animation.
                            override fun onAnimationEnd(animation: Animator) {
                                bean.isPlayGameAnim = false
                                lottieAnim.visibility = View.GONE
                                ivResult.visibility = View.VISIBLE
                                setResult(containerView, gameType, gameResult)
                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationStart(animation: Animator) {

                            }
                        })
                        lottieAnim.playAnimation()
                    } else {
                        // The animation has already played, so the result image is shown directly.
                        ivResult.visibility = View.VISIBLE
                        lottieAnim.visibility = View.GONE
                        setResult(containerView, gameType, gameResult)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
        }
    }
}
