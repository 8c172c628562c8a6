/*
 * Sets up the group-search header once, during construction: status-bar padding, the keyword box,
 * the clear and cancel controls, and the hosted search-result fragment. Search terms leave this
 * block only through mSearchTitleLiveData on the activity-scoped MatchMainViewModel. The IME
 * search key posts the trimmed text, while emptying the box or pressing cancel posts an empty
 * title. Leaving the search scene is signalled by posting false to SearchGroupSceneViewModel. That
 * happens from cancel or from the hosted fragment's exit callback.
 */
package com.dorvinia.squeak.live.findhome.block

import android.text.Editable
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.Scene
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.base.base.space.title.FillBarStrategy
import com.dorvinia.squeak.base.base.space.title.MinimizeHelper
import com.dorvinia.squeak.base.base.space.title.MinimizeViewInfo
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.common.base.utils.TextWatcherAdapter
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.hideSoftKeyboard
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.viewmodel.SearchGroupSceneViewModel
import com.dorvinia.squeak.live.match.view.fragment.MatchSearchGroupFragment
import com.dorvinia.squeak.live.match.view.widget.MatchKeywordEditText
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Job

class NewSearchTopicBlock(private val fragment: BaseFragment, override val containerView: View?)
    : BaseBlock(fragment), LayoutContainer {

    private var mSearchScene: Scene? = null
    private val mSearchChangeBounds = ChangeBounds().apply {
        duration = 250
    }

    val minimizeHelper = MinimizeHelper(fragment)

    private var keyboardJob: Job? = null

    internal val mViewModel: MatchMainViewModel by lazy {
        ViewModelProvider(fragment.activity as FragmentActivity).get(MatchMainViewModel::class.java)
    }

    private val searchSceneViewModel: SearchGroupSceneViewModel by lazy {
        ViewModelProvider(fragment.activity as FragmentActivity).get(SearchGroupSceneViewModel::class.java)
    }

    init {
        initView()
    }

    private fun exitSearchScene() {
        searchSceneViewModel.isInSearchGroupSceneLiveData.postValue(false)
    }

    private fun initView() {
        // Sets a global flag as soon as the block is built, and nothing here resets it.
        AFAdManager.isShowSearching = true
        // The !! throws if the block was built without a view. It also lets the later
        // containerView calls compile without null checks.
        minimizeHelper.compatSpaceStatusBarFill(
            listOf(
                MinimizeViewInfo(containerView!!.findViewById<ConstraintLayout>(R.id.clGroupRoot), FillBarStrategy.USE_PADDING)
            )
        )

        containerView.findViewById<MatchKeywordEditText>(R.id.edt_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ZYUmsAgentUtil.onEvent("EVENT_SEARCH_INITIATION_CLICK", "source", "home", "type", "group")
                // The text is read back from the view and trimmed, so "  cats " is posted as
                // "cats". postValue delivers later on the main thread, and only the last of
                // several quick posts is seen.
                mViewModel.mSearchTitleLiveData.postValue(containerView.findViewById<MatchKeywordEditText>(R.id.edt_search).text.toString().trim())
                fragment.hideSoftKeyboard()
            }
            // Returning false leaves the action unconsumed, so the default IME handling still runs
            // after the search is posted.
            false
        }

        containerView.findViewById<IconFontTextView>(R.id.ift_clean).setOnClickListener {
            containerView.findViewById<MatchKeywordEditText>(R.id.edt_search).setText("")
        }
        containerView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mViewModel.mSearchTitleLiveData.postValue("")
            exitSearchScene()
        }

        containerView.findViewById<MatchKeywordEditText>(R.id.edt_search).apply {

            requestFocus()

            addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    // Reads the field's own text, not s. INVISIBLE keeps the clear icon's layout
                    // space while it is hidden.
                    if (TextUtils.isEmpty(text)) {
                        containerView.findViewById<IconFontTextView>(R.id.ift_clean).visibility = View.INVISIBLE
                    } else {
                        containerView.findViewById<IconFontTextView>(R.id.ift_clean).visibility = View.VISIBLE
                    }
                    // Only an empty box posts from here, so typing never starts a search by
                    // itself. Erasing everything posts "", resetting the title just as cancel
                    // does.
                    if (text.toString().isEmpty()) {
                        mViewModel.mSearchTitleLiveData.postValue(text.toString().trim())
                    }
                }
            })
        }

        // A child transaction that commits asynchronously, so the result fragment is not yet
        // attached when initView returns.
        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.fl_search_container, MatchSearchGroupFragment(object : MatchSearchGroupFragment.IProvider {
                // Leaves the scene like cancel does, but it does not post an empty title. It also
                // hides the keyboard for the search box.
                override fun onExitSearch() {
                    exitSearchScene()
                    containerView.findViewById<MatchKeywordEditText>(R.id.edt_search).hideSoftKeyboard()
                }
            }))
            .commit()

        // Registered after requestFocus, so that initial focus is not tracked. Each later gain of
        // focus posts the entrance event.
        containerView.findViewById<MatchKeywordEditText>(R.id.edt_search).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                TYTracker.onEvent("EVENT_SEARCH_ENTRANCES_CLICK", true) {
                    put("page", "home")
                }
            }
        }
    }

}
