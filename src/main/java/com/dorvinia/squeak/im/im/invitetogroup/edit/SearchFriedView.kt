/*
 * A search bar that inflates its layout into itself and reports every text change, trimmed, to an
 * IInviteSearch. While the input has focus, a cancel button slides into view. initSearch connects
 * the search target and the tap callback; until it is called, both are null and text changes and
 * taps go unreported. The cancel and clear buttons both empty the text through clearSearch, which
 * fires afterTextChanged and so reports an empty search. Focus changes drive two ValueAnimators,
 * and both are cancelled before each new run so only one animates the margin at a time.
 */
package com.dorvinia.squeak.im.im.invitetogroup.edit

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.utils.KeyboardUtils
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout
import com.dorvinia.squeak.im.databinding.ImLayoutSearchFriendBinding

class SearchFriedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : EnhancerConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this as the parent attaches the inflated layout as this view's children. The
     * property is declared before init, so it is ready when initInteraction runs.
     */
    val binding = ImLayoutSearchFriendBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept as a field, like the close animator below, so the next focus change can cancel it
     * mid-run.
     */
    var showCancelAnimator: ValueAnimator? = null
    var closeCancelAnimator: ValueAnimator? = null
    /**
     * Stays null until initSearch is called.
     */
    private var inviteSearch: IInviteSearch? = null
    var clickEditCallBack: (() -> Unit)? = null

    init {
        initView()
        initInteraction()
    }

    private fun initInteraction() {
        binding.cancelBtn.setOnClickListener {
            clearSearch()
            // Hiding the keyboard and then clearing focus fires the focus listener with hasFocus
            // false, which runs the closing animation.
            KeyboardUtils.hideSoftInput(this@SearchFriedView)
            binding.etSearchKey.clearFocus()
        }
        binding.ifClear.setOnClickListener {
            clearSearch()
            binding.ifClear.gone()
        }

        // Returns false so the EditText still takes focus and places the cursor. The callback
        // fires once per tap, on ACTION_UP only.
        binding.etSearchKey.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                clickEditCallBack?.invoke()
            }
            false
        }
        // Animates the search box's end margin to make room for the cancel button
        binding.etSearchKey.setOnFocusChangeListener { _, hasFocus ->
            val layoutParams: ConstraintLayout.LayoutParams? = binding.clSearch.layoutParams as? ConstraintLayout.LayoutParams
            // Stops a half-finished animation before the new one starts, so the two never fight
            // over marginEnd.
            showCancelAnimator?.cancel()
            closeCancelAnimator?.cancel()
            if (hasFocus) {
                // Grows the margin from getDp(0) to the cancel button's current width. For
                // example, a 64 px button gives margins stepping up to 64 over 300 ms. If the
                // button has not been laid out yet, its width is 0 and the margin does not grow.
                showCancelAnimator = ValueAnimator.ofInt(getDp(0), binding.cancelBtn.width)
                showCancelAnimator?.duration = 300
                showCancelAnimator?.addUpdateListener {
                    it.animatedValue.let { value ->
                        value as Int
                        layoutParams?.marginEnd = value
                        // Reassigning layoutParams is what makes the new marginEnd take effect in
                        // layout; changing the field alone does not.
                        binding.clSearch.layoutParams = layoutParams
                    }
                }
                showCancelAnimator?.start()
            } else {
                // The reverse of the opening animation: shrinks the margin from the button's width
                // back to getDp(0).
                closeCancelAnimator = ValueAnimator.ofInt(binding.cancelBtn.width, getDp(0))
                closeCancelAnimator?.duration = 300
                closeCancelAnimator?.addUpdateListener {
                    it.animatedValue.let { value ->
                        value as Int
                        layoutParams?.marginEnd = value
                        binding.clSearch.layoutParams = layoutParams
                    }
                }
                closeCancelAnimator?.start()
            }
        }
        binding.etSearchKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // Runs on every edit, including the empty text set by clearSearch. For example, "
                // bob " is reported as "bob".
                inviteSearch?.searchKey(s.toString().trim())
                // The check uses the untrimmed text, so text made only of spaces still shows the
                // clear button.
                if (s.toString().isNotEmpty()) {
                    binding.ifClear.visible()
                } else {
                    binding.ifClear.gone()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Consumes every keyboard action, so the action key does nothing extra; searching already
        // happens on each text change.
        binding.etSearchKey.setOnEditorActionListener { _, _, _ ->
            return@setOnEditorActionListener true
        }
    }

    private fun initView() {
        setPaddingRelative(0, 0, getDp(16), 0)
    }

    fun clearSearch() {
        // Setting empty text runs afterTextChanged, which reports an empty search and hides
        // ifClear.
        binding.etSearchKey.setText("")
    }

    /**
     * Must be called before the view can report searches or taps; calling it again replaces both
     * targets.
     */
    fun initSearch(inviteSearch: IInviteSearch, clickEditCallBack: (() -> Unit)) {
        this.inviteSearch = inviteSearch
        this.clickEditCallBack = clickEditCallBack
    }
}
