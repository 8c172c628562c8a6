/*
 * Lets the user pick a high school from a list, with an optional search field, and returns the
 * chosen name to the caller. onCreate wires the views and builds the list adapter from an item
 * delegate. It then gets SelectSchoolViewModel, seeds it with the current school from the intent,
 * observes its display list and search mode, and asks it to load schools last. Text typed into the
 * search field goes to the view model's filter. The back button leaves search mode first and
 * closes the page only when not searching.
 */
package com.dorvinia.squeak.usermodule.selectschool.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.selectschool.adapter.SelectSchoolItemModel
import com.dorvinia.squeak.usermodule.selectschool.bean.HighSchoolBean
import com.dorvinia.squeak.usermodule.selectschool.viewmodel.SelectSchoolViewModel
import kotlinx.android.synthetic.main.activity_select_school.*

@RouteNode(path = "/SelectSchoolPage")
class SelectSchoolActivity : BaseActivity() {

    // Builds each row model and handles row child clicks. It is also set as the adapter's
    // child-click listener.
    lateinit var mItemDelegate: LzItemDelegate<HighSchoolBean>
    lateinit var mListAdapter: BaseQuickAdapter<HighSchoolBean, BaseLzViewHolder<HighSchoolBean>>
    // Assigned only near the end of onCreate. The listeners above read it only when they fire,
    // after onCreate has assigned it; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var selectSchoolViewModel: SelectSchoolViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_select_school)
        StatusBarUtil.compatStatusBar(this, clContent)
        tvBack.setOnClickListener {
            // An unknown search mode counts as not searching
            val searchMode = selectSchoolViewModel.searchMode.value ?: false
            // While searching, back exits search and clears the query instead of closing. Clearing
            // the text fires afterTextChanged, so the filter reruns with an empty string.
            if (searchMode) {
                selectSchoolViewModel.enterSearchMode(false)
                etInputName.setText("")
            } else {
                finish()
            }
        }
        etInputName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field and trims it, so "  abc " filters as "abc" and input of only
                // spaces filters as an empty string.
                val searchName = etInputName.text.toString().trim()
                selectSchoolViewModel.filterSchool(searchName)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tvSearch.setOnClickListener {
            selectSchoolViewModel.enterSearchMode(true)
        }
        mItemDelegate = object : LzItemDelegate<HighSchoolBean>() {
            override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<HighSchoolBean> {
                return SelectSchoolItemModel(viewGroup, viewType)
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.rlContent -> {
                        // The position indexes the list most recently passed to setNewData, which
                        // is the view model's current display list.
                        val data = adapter.data[position] as HighSchoolBean
                        // The caller reads the chosen name under this key from the returned
                        // intent.
                        setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_EXTRA_SCHOOL_NAME", data.schoolName))
                        finish()
                    }
                }
            }
        }
        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter.onItemChildClickListener = mItemDelegate
        mListAdapter.setUpFetchEnable(false)

        rvSchools.layoutManager = LinearLayoutManager(this)
        rvSchools.adapter = mListAdapter

        // A missing intent, missing extras or a missing key all give an empty string.
        val currentSchool = intent?.extras?.getString("INTENT_EXTRA_CURRENT_SCHOOL", "") ?: ""
        selectSchoolViewModel = ViewModelProviders.of(this).get(SelectSchoolViewModel::class.java)
        // Handed to the view model before loadHighSchool is called.
        selectSchoolViewModel.selectedSchool = currentSchool
        selectSchoolViewModel.displayHighSchoolList.observe(this) {
            // Null values are ignored, so the list already on screen stays as it is.
            if (it != null) {
                mListAdapter.setNewData(it)
            }
        }
        selectSchoolViewModel.searchMode.observe(this) { searchMode ->
            if (searchMode) {
                etInputName.visibility = View.VISIBLE
                tvSearchTitle.visibility = View.GONE
                tvSearch.visibility = View.GONE
                // Entering search shows the input field and keyboard; leaving hides both and
                // restores the title and search button.
                showSoftKeyboard(etInputName)
            } else {
                etInputName.visibility = View.GONE
                tvSearchTitle.visibility = View.VISIBLE
                tvSearch.visibility = View.VISIBLE
                hideSoftKeyboard()
            }
        }
        // Called after both observers are attached, so the loaded data reaches the adapter.
        selectSchoolViewModel.loadHighSchool()

    }
}
