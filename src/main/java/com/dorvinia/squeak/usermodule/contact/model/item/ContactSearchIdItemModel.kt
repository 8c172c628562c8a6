/*
 * Drives a contact-search header made of an ID search box, a cancel button, the user's own ID with
 * copy actions, and a mask view supplied by the listener. Focusing the box notifies
 * mFocusChangeListener, shows the mask and animates searchMargin from minScale to maxScale; losing
 * focus animates back and hides the mask. Cancel and mask taps first report focus lost, then
 * clearEditFocus empties the text and drops focus, which triggers the expand animation. A search
 * starts from the keyboard search or Enter key, or from the search icon, and passes non-empty text
 * to onStartSearch. mRoot, etContent and the mask are assigned only in setData, so before it runs
 * the animation changes no layout and obtainSearchKey returns "".
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.animation.ObjectAnimator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.SystemUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.CustomEditText
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend

class ContactSearchIdItemModel(
    parent: ViewGroup?, viewType: Int,
    var mFocusChangeListener: OnEtFocusChangeListener,
    val topPadding: Int = 0, val showIdView: Boolean = true
) :
    BaseItemModel<PotentialFriend>(parent, viewType) {
    /**
     * These stay null until setData binds them, and every use goes through ?., so earlier calls do
     * nothing.
     */
    private var mRoot: LinearLayoutCompat? = null
    private var etContent: CustomEditText? = null
    private var mRootLayoutParams: ConstraintLayout.LayoutParams? = null
    private var mTranslucenceLayout: View? = null
    /**
     * These are the pixel bounds of the animated margin. maxScale is replaced after layout by the
     * cancel button's width plus 16dp.
     */
    var minScale = getDp(16)
    var maxScale = getDp(66)
    // Animated by mAnimation through its "searchMargin" property name
    var searchMargin = getDp(16)
        set(value) {
            // ObjectAnimator finds this setter by reflection on the property name, so renaming the
            // property or hiding its setter stops the margin from animating.
            field = value
            mRoot?.run {
                // The cached params are changed and then reassigned so that a new layout is
                // requested. Only one side's margin changes: left under RTL, right otherwise.
                layoutParams = mRootLayoutParams?.apply {
                    if (RTLUtil.isRTL()) leftMargin = value else rightMargin = value
                }
            }
        }
    /**
     * The values given here are replaced through setIntValues before each start, so a maxScale
     * measured later still takes effect.
     */
    private var mAnimation: ObjectAnimator? = ObjectAnimator.ofInt(this, "searchMargin", minScale, maxScale).apply {
        duration = 300
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.item_search_friend_id
    }

    override fun setData(t: PotentialFriend?) {
        mRoot = getView<LinearLayoutCompat>(R.id.ll_search_root)?.apply {
            mRootLayoutParams = layoutParams as ConstraintLayout.LayoutParams?
        }

        getView<ConstraintLayout>(R.id.clRoot).run {
            // Only the top padding is replaced by topPadding; start, end and bottom keep the
            // layout's values.
            setPadding(paddingStart, topPadding, paddingEnd, paddingBottom)
        }
        initTranslucenceLayout()

        getView<TextView>(R.id.tv_cancel).run {
            // Posting delays the read until the label has been measured. Example: a 120px-wide
            // label at 3x density gives 120 + 48 = 168px.
            post {
                maxScale = measuredWidth + getDp(16)
            }
            setOnClickListener {
                // This uses the same ButtonUtils key as the mask click in initTranslucenceLayout.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_cancel)) return@setOnClickListener
                mFocusChangeListener.onFocusChange(false)
                clearEditFocus()
            }
        }

        // The ID is read once per bind, and the same value feeds the label and both copy actions.
        val userId = UserManager.getMineUserInfo()?.band
        getView<TextView>(R.id.tv_my_id).run {
            text = "${ResUtil.getString(R.string.my_tiya_id)}$userId"
            setOnClickListener {
                copyAction(userId)
            }
        }

        getView<IconFontTextView>(R.id.iftUserIdCopy).run {
            setOnClickListener {
                copyAction(userId)
            }
        }


        getView<LinearLayout>(R.id.llShowUserId).run {
            visible()
        }


        etContent = getView<CustomEditText>(R.id.etContent)?.apply {
            isFocusable = true
            isFocusableInTouchMode = true

            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only actions that carry a KeyEvent are handled; returning false leaves any
                    // other action to the default handling.
                    if (null == event) {
                        return false
                    }
                    // From here on, returning true consumes the action even when no search is
                    // started.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                            return true
                        }

                        // With no network the user sees a toast and no search is started.
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                            return true
                        }
                        etContent?.run {
                            // Empty input starts nothing; the search icon below uses the same
                            // check.
                            if (!TextUtils.isNullOrEmpty("${text}")) {
                                mFocusChangeListener.onStartSearch("${text}")
                            }
                        }
                        return true
                    }
                    return false
                }
            })
            setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Focus gained is reported here, but focus lost is not, because the cancel and
                    // mask handlers report false themselves before clearing focus.
                    if (hasFocus) {
                        mFocusChangeListener.onFocusChange(hasFocus)
                        showShrinkAnima()
                    } else {
                        showExpandAnima()
                    }
                }
            })
        }

        getView<IconFontTextView>(R.id.iftvSearch).run {
            setOnClickListener {
                etContent?.run {
                    if (!TextUtils.isNullOrEmpty("${text}")) {
                        mFocusChangeListener.onStartSearch("${text}")
                    }
                }

            }
        }


    }

    private fun copyAction(userId: String?) {
        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "\$title",
            "发现好友页",
            "\$element_name", "复制TIYA号",
            "page_type", "chat"
        )
        // The click event is logged even when there is nothing to copy; only a non-empty ID
        // reaches the clipboard.
        if (!android.text.TextUtils.isEmpty(userId)) userId?.let { SystemUtils.copy(it) }
    }

    private fun initTranslucenceLayout() {
        // The mask view comes from the listener; this model only attaches a click handler to it
        // and toggles its visibility.
        mTranslucenceLayout = mFocusChangeListener.getMaskView()
        mTranslucenceLayout?.run {
            setOnClickListener {
                if (ButtonUtils.isFastDoubleClick(R.id.tv_cancel)) return@setOnClickListener
                mFocusChangeListener.onFocusChange(false)
                clearEditFocus()
            }
        }
    }

    fun obtainSearchKey(): String {
        return etContent?.text?.toString() ?: ""
    }

    fun clearEditFocus() {
        // Clearing focus fires the focus listener, which runs showExpandAnima and hides the mask.
        etContent?.setText("")
        etContent?.clearFocus()
    }

    private fun showExpandAnima() {
        mAnimation?.apply {
            // The animation runs from the current maxScale back to minScale; calling start while
            // an earlier run is active restarts it from these values.
            setIntValues(maxScale, minScale)
            start()
        }
        mTranslucenceLayout?.run {
            gone()
        }
    }

    private fun showShrinkAnima() {
        mAnimation?.apply {
            setIntValues(minScale, maxScale)
            start()
        }
        mTranslucenceLayout?.run {
            visible()
        }
    }
}
