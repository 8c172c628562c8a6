/*
 * Drives the room-search bar: a text field, a clear button, an exit button and a search button
 * that slides in and out. Typing toggles the search button with a 150 ms slide that also moves the
 * clear button. Tapping search, or the keyboard's search or Enter key, passes the trimmed text to
 * SearchRoomViewModel after a double-tap check and a network check. The block observes the view
 * model's loading flag to show or dismiss the activity's progress dialog, and its result list to
 * open the first room found. Views are resolved through LayoutContainer from containerView, so the
 * layout must be inflated before construction.
 */
package com.dorvinia.squeak.live.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.search.viewmodel.SearchRoomViewModel
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_search_room.*

class SearchRoomBlock(var mActivity: BaseActivity,override val containerView: View?,private val mProvider: IProvider): BaseBlock(mActivity),
        LayoutContainer {
    // Obtained through ViewModelProvider(mActivity), so it is scoped to the hosting activity
    // rather than to this block.
    private lateinit var mSearchRoomViewModel: SearchRoomViewModel
    // Holds the show or hide animation started last; it is ended before a new one starts and
    // cancelled in onDestroy.
    private var mAnim: AnimatorSet? = null

    // The view model is assigned first because both initView and initModel use it.
    init {
        mSearchRoomViewModel = ViewModelProvider(mActivity).get(SearchRoomViewModel::class.java)
        initView()
        initModel()
    }

    // A null field does nothing; otherwise the soft keyboard attached to the field's window token
    // is hidden.
    private fun hideKeyboard(etContent: EditText?) {
        etContent?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etContent.windowToken, 0)
        }
    }

    private fun initModel() {
        // Observers are bound to the activity's lifecycle, so they stop receiving values once it
        // is destroyed.
        mSearchRoomViewModel.mLoadingStatus.observe(mActivity) {
            if (it) {
                mActivity.showProgressDialog()
            } else {
                mActivity.dismissProgressDialog()
            }
        }
        // A null or empty result does nothing; otherwise only element 0 is used, and it is cast to
        // RoomInfo.
        mSearchRoomViewModel.mSearchResult.observe(mActivity) {
            if (!CollectionUtils.isNullOrEmpty(it)) {
                val roomInfo = it[0] as ZYPartyModelPtlbuf.RoomInfo
                // While an audio conflict is reported, entry is refused with a toast.
                if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                    ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
                    return@observe
                }
                // If handleMini returns true, it has taken over and nothing more happens here;
                // "search" is passed as the source to both calls.
                if (CurrentPartyByUserManager.getInstance().handleMini(mActivity, roomInfo.partyId, "search")) {
                    return@observe
                }
                NavActivityUtils.startPartyRoomActivity(mActivity, roomInfo.partyId, "search")
            }
        }
    }

    private fun initView() {
        iftvExit.setOnClickListener {
            mActivity.finish()
        }

        iftvClean.setOnClickListener {
            etContent.setText("")
        }

        tvSearch.setOnClickListener {
            // isFastDoubleClick with a 500 ms window drops repeated taps before any other check
            // runs.
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // Input is trimmed before the check, so "  abc " searches "abc" and whitespace-only
            // text does nothing and leaves the keyboard open.
            val content: Editable? = etContent?.text
            if (!TextUtils.isNullOrEmpty(content?.trim().toString())) {
                mSearchRoomViewModel.searchRoom(content?.trim().toString())
                hideKeyboard(etContent)
            }
        }

        // The search button is hidden only after the first layout pass, so it has been laid out
        // once; the listener removes itself, so this runs only once.
        tvSearch.viewTreeObserver.addOnGlobalLayoutListener (object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tvSearch.visibility = View.GONE
                tvSearch.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        // Focus goes to the field so the user can type straight away.
        etContent.isFocusable = true
        etContent.isFocusableInTouchMode = true
        etContent.requestFocus()

        // Fires on the IME search action or on an Enter key event. It returns true, consuming the
        // event, even when the tap is dropped or the network is off; it returns false for other
        // actions so they get default handling.
        etContent.setOnEditorActionListener { textView: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return@setOnEditorActionListener true
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@setOnEditorActionListener true
                }
                val content: Editable? = etContent?.text
                if (!TextUtils.isNullOrEmpty(content?.trim().toString())) {
                    mSearchRoomViewModel.searchRoom(content?.trim().toString())
                    hideKeyboard(etContent)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        etContent.addTextChangedListener (object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Whitespace-only text counts as empty, so it hides the button.
                if (!TextUtils.isNullOrEmpty(etContent.text.toString().trim())) {
                    showSearchBtn(true)
                } else {
                    showSearchBtn(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

    }

    // Any running animation is ended first so its end listener settles tvSearch's visibility
    // before the comparison. For example, a half-finished hide sets GONE, and then a show request
    // proceeds.
    private fun showSearchBtn(isShow: Boolean) {
        mAnim?.let {
            if(it.isStarted){
                mAnim?.end()
            }
        }
        // The method returns early when the button is already in the requested state, so repeated
        // keystrokes don't restart the slide.
        if (isShow == (tvSearch.visibility == View.VISIBLE)) {
            return
        }
        // The slide offset is the button's width plus a 16 dp margin. For example, a 60 px button
        // at density 2 gives 60 + 32 = 92 px.
        val moveDistance: Float = (tvSearch.width + ViewUtils.dipToPx(16f)).toFloat()
        if (isShow) {
            // The button must be visible before sliding in from the offset to 0, or the animation
            // would not show.
            tvSearch.visibility = View.VISIBLE
            val anim = AnimatorSet()
            anim.playTogether(ObjectAnimator.ofFloat(tvSearch, "translationX", moveDistance, 0f).setDuration(150), ObjectAnimator.ofFloat(iftvClean, "translationX", moveDistance, 0f).setDuration(150))
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator?) {
                    
                }

                // The clear button's translation is reset so its resting place comes from layout
                // alone.
                override fun onAnimationEnd(p0: Animator?) {
                    tvSearch.visibility = View.VISIBLE
                    iftvClean.translationX = 0f
                    
                }

                override fun onAnimationCancel(p0: Animator?) {
                    
                }

                override fun onAnimationRepeat(p0: Animator?) {
                    
                }
            })
            anim.start()
            mAnim = anim
        } else {
            val anim = AnimatorSet()
            // Both views slide out together to the offset; tvSearch stays VISIBLE until the end
            // listener hides it.
            anim.playTogether(ObjectAnimator.ofFloat(tvSearch, "translationX", 0f, moveDistance).setDuration(150), ObjectAnimator.ofFloat(iftvClean, "translationX", 0f, moveDistance).setDuration(150))
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {
                    tvSearch.visibility = View.GONE
                    iftvClean.translationX = 0f

                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationRepeat(p0: Animator?) {

                }
            })
            anim.start()
            mAnim = anim
        }

    }

    override fun onDestroy() {
        // cancel still triggers the end listener, which applies the final visibility; removing the
        // listeners afterwards keeps the animation from calling back into this block.
        super.onDestroy()
        mAnim?.let {
            it.cancel()
            it.removeAllListeners()
        }
    }

    // Declares no members, so callers pass an empty implementation.
    interface IProvider{}
}
