/*
 * Feeds party comments into a sliding comment list, choosing a layout per comment type and filling
 * it in. getViewType maps each bean's itemType to a code, createViewCacheByType pairs those codes
 * with layouts, and setData fills the inflated view using the same code. Game comments carry JSON
 * content; they may first play a Lottie animation and then show a static result image chosen by
 * setResult. The bean's isPlayGameAnim flag is the state that decides whether a bind plays the
 * animation or shows the result directly.
 */
package com.dorvinia.squeak.live.party2.partyGame.adapter

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.squeak.common.base.view.slideup.SlideScrollAdapter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean

import org.json.JSONObject

class GameSlideCommentAdapter(context: Context?) : SlideScrollAdapter<PartyCommentBean>(context) {

    /**
     * Pairs each view type code with the layout inflated for it; 2, 7 and 17 share the system-text
     * layout, 3 and 5 share the user-text layout, and 256 takes the unsupported-text layout.
     */
    override fun createViewCacheByType(): MutableMap<Int, Int> {
        return hashMapOf(
            Pair(0, R.layout.layout_comment_mini_normal_text),
            Pair(6, R.layout.layout_comment_mini_game),
            Pair(17, R.layout.layout_comment_mini_sys_text),
            Pair(2, R.layout.layout_comment_mini_sys_text),
            Pair(7, R.layout.layout_comment_mini_sys_text),
            Pair(5, R.layout.layout_comment_mini_user_text),
            Pair(3, R.layout.layout_comment_mini_user_text),
            Pair(256, R.layout.layout_comment_mini_unsupport_text)
        )
    }

    /**
     * Passes the bean's itemType through when it is one of the accepted codes, otherwise returns
     * 256; a null bean also gives 256. Example: itemType 5 returns 5, itemType 4 returns 256.
     */
    override fun getViewType(bean: PartyCommentBean?): Int {
        return bean?.run {
            if (bean.itemType == 0
                || bean.itemType == 6
                || bean.itemType == 9
                || bean.itemType == 17
                || bean.itemType == 2
                || bean.itemType == 7
                || bean.itemType == 5
                || bean.itemType == 3
            ) bean.itemType
            else 256
        } ?: 256
    }


    /**
     * Does nothing when either the view or the bean is null, then fills the view according to the
     * code from getViewType, so the branch follows the same code used to choose the layout.
     */
    override fun setData(bean: PartyCommentBean?, view: View?) {
        view?.let {
            bean?.let {
                val viewType = getViewType(it)
                when (viewType) {
                    // Plain chat comments: the sender name, which is null when the bean has no
                    // comment user, and the comment text.
                    0, 9 -> {
                        val tvName = view.findViewById<TextView>(R.id.tvUserName)
                        tvName.text = it.commentUser?.name
                        val tvComment = view.findViewById<TextView>(R.id.tvComment)
                        tvComment.text = it.content
                    }
                    // System notices show only the content text.
                    7, 2, 17 -> {
                        val tvSystemMsg = view.findViewById<TextView>(R.id.tvSystemMsg)
                        tvSystemMsg.text = it.content
                    }
                    // Type 3 forces white text on the shared user-text layout, while type 5 keeps
                    // whatever color the layout sets.
                    3 -> {
                        val tvPartyApplyTip = view.findViewById<TextView>(R.id.tvText)
                        tvPartyApplyTip.setTextColor(Color.WHITE)
                        tvPartyApplyTip.text = it.content
                    }
                    5 -> {
                        val tvPartyApplyTip = view.findViewById<TextView>(R.id.tvText)
                        tvPartyApplyTip.text = it.content
                    }
                    6 -> {
                        try {
                            val tvName = view.findViewById<TextView>(R.id.tvUserName)
                            tvName.text = it.commentUser?.name
                            // Content is a JSON object; a missing type or result key leaves that
                            // value at -1.
                            val jsonObject = JSONObject(it.content)

                            var type = -1
                            var result = -1
                            if (jsonObject.has("type")) {
                                type = jsonObject.getInt("type")
                            }
                            if (jsonObject.has("result")) {
                                result = jsonObject.getInt("result")
                            }
                            // Without a game type there is nothing to draw, so binding stops after
                            // the name is set.
                            if (type == -1) {
                                return
                            }
                            val lottieAnim = view.findViewById<LottieAnimationView>(R.id.lottieAnim)
                            val ivResult = view.findViewById<View>(R.id.ivResult)

                            // The first bind of a game comment plays the animation with the result
                            // image hidden; once the animation ends the flag is cleared, so later
                            // binds of the same bean take the else branch and show the result at
                            // once.
                            if (it.isPlayGameAnim) {
                                lottieAnim.visibility = View.VISIBLE
                                ivResult.visibility = View.GONE

                                // 1: dice throwing, 2: rock-paper-scissors
                                when (type) {
                                    1 -> {
                                        lottieAnim.setAnimation("game_of_throwing.json")
                                    }
                                    2 -> {
                                        lottieAnim.setAnimation("game_of_rock.json")
                                    }
                                }
                                // When the animation finishes, the result image replaces it and
                                // setResult picks the picture; the view, type and result used are
                                // the ones captured in this bind.
                                lottieAnim.addAnimatorListener(object : Animator.AnimatorListener {
                                    override fun onAnimationEnd(animation: Animator) {
                                        it.isPlayGameAnim = false
                                        lottieAnim.visibility = View.GONE
                                        ivResult.visibility = View.VISIBLE
                                        setResult(view, type, result)
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                    }

                                    override fun onAnimationRepeat(animation: Animator) {
                                    }

                                    override fun onAnimationStart(animation: Animator) {
                                    }

                                })
                                lottieAnim.playAnimation()
                            } else {
                                ivResult.visibility = View.VISIBLE
                                lottieAnim.visibility = View.GONE

                                setResult(view, type, result)

                            }

                        } catch (ex: Exception) {
                            // Malformed JSON or a non-integer type or result lands here; the error
                            // is printed and the view keeps whatever it showed before.
                            ex.printStackTrace()
                        }
                    }
                    else -> return
                }
            }

        }
    }

    /**
     * Looks up an ImageView by id in the container and sets its drawable; the !! throws
     * NullPointerException when the container is null or holds no view with that id.
     */
    private fun setImageResource(containerView: View?, imgViewId: Int, resId: Int) {
        val ivResult = containerView?.findViewById<ImageView>(imgViewId)!!
        ivResult.setImageResource(resId)
    }

    /**
     * Maps a game type and result code to a picture in the result image. Type 1 takes results 101
     * to 106 as the six dice faces, so 104 shows ic_throwing_four; type 2 takes 201 scissors, 202
     * rock and 203 paper. Any other pair, including a result of -1, leaves the image unchanged.
     */
    internal fun setResult(containerView: View?, type: Int, result: Int) {
        when (type) {
            1 -> {
                when (result) {
                    101 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_throwing_one
                        )
                    }
                    102 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_throwing_two
                        )
                    }
                    103 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_throwing_three
                        )
                    }
                    104 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_throwing_four
                        )
                    }
                    105 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_throwing_five
                        )
                    }
                    106 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_throwing_six
                        )
                    }
                }
            }
            2 -> {
                when (result) {
                    201 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_scissors
                        )
                    }
                    202 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_rock
                        )
                    }
                    203 -> {
                        setImageResource(
                            containerView,
                            R.id.ivResult,
                            R.drawable.ic_paper
                        )
                    }
                }
            }
        }
    }

}
