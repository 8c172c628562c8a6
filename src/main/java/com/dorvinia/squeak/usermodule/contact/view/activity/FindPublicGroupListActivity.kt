/*
 * Hosts a public-group search screen: a search field above a results fragment supplied by the live
 * module service. The keyboard's search action logs an analytics event, runs searchPublicGroup
 * with the trimmed text and hides the keyboard. Emptying the field hides the clear button and runs
 * searchPublicGroup with an empty string. The fragment gets a callback that hides this screen's
 * keyboard. onCreate sets the content view, runs initView, then calls setShouldHideInput(true).
 */
package com.dorvinia.squeak.usermodule.contact.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.TextWatcherAdapter
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.hideSoftKeyboard
import com.dorvinia.squeak.usermodule.databinding.UserContactFindPublicGroupActivityBinding

@RouteNode(path = "/findPublicGroupList")
class FindPublicGroupListActivity : BaseActivity() {
    private val binding: UserContactFindPublicGroupActivityBinding by lazy {
        UserContactFindPublicGroupActivityBinding.inflate(layoutInflater)
    }

    fun initView() {
        val layoutParams = binding.headerView.layoutParams as ViewGroup.MarginLayoutParams
        // Sets the header's top margin to the status bar height so the header sits below the
        // status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
        binding.headerView.backAction = {
            finish()
        }
        // The results fragment comes from the live module service, and its callback hides this
        // screen's keyboard. commitAllowingStateLoss lets the replace go through even after the
        // activity's state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(binding.flContainer.id, ModuleServiceUtil.LiveService.moduleKt.getMatchSearchGroupFragment {
                binding.edtSearch.hideSoftKeyboard()
            })
            .commitAllowingStateLoss()
        binding.edtSearch.run {
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(text)) {
                        // INVISIBLE rather than GONE keeps the clear button's space, so the
                        // field's layout does not shift as it toggles.
                        binding.iftClean.visibility = View.INVISIBLE
                    } else {
                        binding.iftClean.visibility = View.VISIBLE
                    }
                    // A search runs here only when the field is empty, with an empty string.
                    // Typing alone does not search; that waits for the keyboard's search action.
                    if (text.toString().isEmpty()) {
                        ModuleServiceUtil.LiveService.moduleKt.searchPublicGroup(this@FindPublicGroupListActivity, text.toString().trim())
                    }
                }
            })
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Logs the start of a search as an analytics event, with source "home" and
                    // type "group", before running the search.
                    ZYUmsAgentUtil.onEvent("EVENT_SEARCH_INITIATION_CLICK", "source", "home", "type", "group")
                    ModuleServiceUtil.LiveService.moduleKt.searchPublicGroup(this@FindPublicGroupListActivity, text.toString().trim())
                    binding.edtSearch.hideSoftKeyboard()
                }
                // Returning false leaves the editor action to default handling as well.
                false
            }
        }
        binding.iftClean.setOnClickListener {
            // Clearing goes through setText, so afterTextChanged runs, which hides this button and
            // runs the empty search.
            binding.edtSearch.setText("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        setShouldHideInput(true)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
    }
}
