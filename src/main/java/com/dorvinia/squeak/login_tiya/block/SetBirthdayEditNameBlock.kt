/*
 * Runs the nickname row of the birthday screen, switching between a display mode (nickname text
 * plus edit icon) and an edit mode (text field, confirm and delete icons, underline, and a dimming
 * intercept overlay). showEditName records the target mode in mIsEditing and then either jumps
 * straight to it or plays a 200 ms animation. The animation widens or narrows the underline,
 * slides the date picker down or back, and fades the confirm icon and the overlay. Listeners on
 * the animation switch the views and the keyboard at its start and end. A confirmed, trimmed
 * nickname is written into the view model's current user info and into the display text.
 */
package com.dorvinia.squeak.login_tiya.block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.constraintWidth
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.inVisibleIf
import com.dorvinia.squeak.base.base.utils.isEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel

class SetBirthdayEditNameBlock(var fragment: Fragment,
                               var viewModel: SetUserInfoViewModel,
                               override val containerView: View?
) : BaseBlockWithLayout(fragment, containerView) {

    /**
     * Holds the target mode, not the mode on screen: it is set before the animation runs, and the
     * update and end listeners read it to pick a direction.
     */
    private var mIsEditing = false
    /**
     * Created lazily on first use and reused for both directions; only its start and end values
     * change from one run to the next.
     */
    private var mAnim: ValueAnimator? = null

    init {
        // Sets up the text watcher and the Done action, then shows display mode so the block
        // starts with the edit views hidden.
        initEditText()
        updateEditStatus(false)
        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftConfirm)
                ?.click {
            onConfirmClick()
        }
        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftDelete)?.click {
            containerView.findViewById<android.widget.EditText>(R.id.etNickname).setText("")
        }
        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftEdit)?.click {
            showEditName(true)
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CLICK_NAME")
        }
    }

    //动画初始化
    private fun initAnim() {
        if (mAnim == null) {
            mAnim = ValueAnimator()
            mAnim?.duration = 200
            mAnim?.interpolator = LinearInterpolator()
            mAnim?.addUpdateListener {
                containerView?.findViewById<android.view.View>(R.id.viewLine)
                        ?.constraintWidth(it.animatedValue as Int)
                // The fraction runs from 0 to 1 in either direction, so each property picks f or 1
                // - f by mode. For example, at f = 0.5 while entering edit mode, the picker sits
                // at half its height and the overlay alpha is 0.45.
                val f = it.animatedFraction
                containerView?.findViewById<android.widget.DatePicker>(R.id.datePicker)?.translationY =
                        if (mIsEditing) {
                            containerView!!.findViewById<android.widget.DatePicker>(R.id.datePicker).height * f
                        } else {
                            containerView!!.findViewById<android.widget.DatePicker>(R.id.datePicker).height * (1 - f)
                        }
                containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftConfirm)?.alpha =
                        if (mIsEditing) {
                            f
                        } else {
                            1 - f
                        }
                containerView?.findViewById<com.dorvinia.squeak.common.base.views.widgets.InterceptView>(R.id.viewIntercept)?.alpha =
                        if (mIsEditing) {
                            0.9f * f
                        } else {
                            0.9f * (1 - f)
                        }
            }
            mAnim?.addListener(object : AnimatorListenerAdapter() {
                // Shows the edit-mode views in both directions so the underline and overlay stay
                // visible while the animation runs. The keyboard is shown when entering edit mode
                // and hidden when leaving it.
                override fun onAnimationStart(animation: Animator?) {
                    updateEditStatus(true)
                    updateKeyBoardStatus(mIsEditing)
                }

                // Applies the final layout for the mode in mIsEditing. This also runs after
                // cancel(), so cancelling leaves the views in the latest target mode.
                override fun onAnimationEnd(animation: Animator?) {
                    updateEditStatus(mIsEditing)
                }
            })
        }
    }

    private fun initEditText() {
        containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The delete icon follows the text only in edit mode. Calling setText in display
                // mode, as initLiveData does, leaves its visibility to updateEditStatus.
                if (mIsEditing) {
                    if (s?.isEmpty() == true) {
                        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftDelete)?.gone()
                    } else {
                        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftDelete)?.visible()
                    }
                }
            }
        })
        // Returning true for IME_ACTION_DONE consumes the action, so the keyboard's Done key acts
        // like the confirm icon. Other actions go to the default handling.
        containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onConfirmClick()
                true
            }else {
                false
            }
        }
    }

    private fun onConfirmClick() {
        // Trimmed, so a name of only spaces counts as empty. An empty name keeps the previous
        // nickname, but the block still leaves edit mode and the event is still logged.
        val nickname = containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.text.toString().trim()
        if (nickname.isNotEmpty()) {
            // Changes the nickname on the current user info object in place, and only when the
            // LiveData holds a value. The display text is updated even when it holds none.
            viewModel.userInfoLiveData.value?.nickname = nickname
            containerView?.findViewById<TextView>(R.id.tvNickname)?.text = nickname
        }
        showEditName(false)
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CHANGE_NAME")
    }

    private fun showEditName(isEditing: Boolean) {
        mIsEditing = isEditing
        initAnim()
        // A second toggle while the animation is running cancels it instead of reversing it. The
        // end listener then applies the new mIsEditing at once.
        if (mAnim?.isStarted == true) {
            mAnim?.cancel()
        } else {
            // The collapsed underline width is the measured nickname text plus 32 dp. For example,
            // text of 100 px with 32 dp at density 2 (64 px) gives 164 px.
            val originWidth = ((containerView?.findViewById<TextView>(R.id.tvNickname)?.paint?.measureText(
                    containerView.findViewById<TextView>(R.id.tvNickname).text.toString())?: 0f) + 32.dp).toInt()
            val editingWidth = containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.width?: 0
            // When the text is already at least as wide as the field, including when the field has
            // not been laid out and reports width 0, the mode switches at once with no animation.
            if (originWidth >= editingWidth) {
                updateEditStatus(mIsEditing)
                updateKeyBoardStatus(mIsEditing)
                return
            }
            // Entering edit mode animates from the text width to the field width, for example 164
            // to 300 px; leaving reverses this.
            mAnim?.setIntValues(if (isEditing) originWidth else editingWidth,
                    if (isEditing) editingWidth else originWidth)
            mAnim?.start()
        }
    }

    /**
     * Sets every view to its final state for one mode. The animated properties (picker offset,
     * confirm and overlay alpha) are set to the values the animation ends at, so a skipped or
     * cancelled animation looks the same as a finished one.
     */
    private fun updateEditStatus(isEditing: Boolean) {
        containerView?.findViewById<TextView>(R.id.tvNickname)?.visibleIf(!isEditing)
        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftEdit)?.visibleIf(!isEditing)
        containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.inVisibleIf(!isEditing)
        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftConfirm)?.inVisibleIf(!isEditing)

        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftDelete)?.visibleIf(isEditing)
        containerView?.findViewById<android.view.View>(R.id.viewLine)?.visibleIf(isEditing)
        containerView?.findViewById<com.dorvinia.squeak.common.base.views.widgets.InterceptView>(R.id.viewIntercept)?.visibleIf(isEditing)

        // The overlay blocks touches only in edit mode, so the rest of the screen cannot be used
        // while the name is being edited.
        containerView?.findViewById<com.dorvinia.squeak.common.base.views.widgets.InterceptView>(R.id.viewIntercept)?.isIntercept = isEditing
        containerView?.findViewById<com.dorvinia.squeak.common.base.views.widgets.InterceptView>(R.id.viewIntercept)?.alpha = if (isEditing) 0.9f else 0f
        // In edit mode the date picker is shifted down by its own height; it returns to 0
        // otherwise.
        containerView?.findViewById<android.widget.DatePicker>(R.id.datePicker)?.translationY =  if (isEditing) containerView!!.findViewById<android.widget.DatePicker>(R.id.datePicker).height.toFloat() else 0f
        containerView?.findViewById<com.dorvinia.squeak.base.base.views.widget.IconFontTextView>(R.id.iftConfirm)?.alpha = if (isEditing) 1f else 0f
    }

    private fun updateKeyBoardStatus(isShow: Boolean) {
        val imm = containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (isShow) {
            containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.isFocusable = true
            containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.isFocusableInTouchMode = true
            // Places the cursor after the existing text before focusing, so typing continues the
            // current nickname.
            containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.setSelection(containerView.findViewById<android.widget.EditText>(R.id.etNickname).text.length) // 把光标移到末尾。
            containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.requestFocus()  //获取焦点
            imm?.showSoftInput(containerView?.findViewById<android.widget.EditText>(R.id.etNickname), 0)
        } else {
            // The keyboard is hidden through the activity window's token rather than the field's.
            // If the fragment is detached, the token is null.
            imm?.hideSoftInputFromWindow(fragment.activity?.window?.decorView?.windowToken, 0)
        }
    }



    /**
     * Copies the current nickname into both the field and the display text. Nothing changes when
     * the LiveData has no value yet, so this must be called once the user info is set.
     */
    fun initLiveData() {
        viewModel.userInfoLiveData.value?.let {
            containerView?.findViewById<android.widget.EditText>(R.id.etNickname)?.setText(it.nickname)
            containerView?.findViewById<TextView>(R.id.tvNickname)?.text = it.nickname
        }
    }

    /**
     * Only leaves edit mode when editing. The method returns nothing, so the caller cannot tell
     * whether the press was handled here.
     */
    fun onBackPressed() {
        if (mIsEditing) {
            showEditName(false)
        }
    }
}
