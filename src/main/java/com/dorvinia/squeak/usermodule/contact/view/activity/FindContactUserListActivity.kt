/*
 * Filters the user's friends by nickname as they type in the search field. Each edit stores the
 * trimmed query and asks MyFriendListManager for friend data. The registered contactObserver
 * receives the list, filters and sorts it, and feeds the MultiTypeAdapter, showing an empty-result
 * hint when nothing matches. The observer is registered in onCreate after initView and
 * unregistered in onDestroy. Opening and closing the screen both suppress the transition
 * animation.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.friendfetch.FriendListObserver
import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.hideSoftKeyboard
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.help.ContactUserHelper
import com.dorvinia.squeak.usermodule.contact.itemdelegate.FindContactUserItemDelegate
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeSearchFragmentBinding

@RouteNode(path = "/findContactUserList")
class FindContactUserListActivity : BaseActivity() {

    private var searchText: CharSequence? = null // 用于保存用户输入的搜索关键字
    private val binding: UserContactHomeSearchFragmentBinding by lazy {
        UserContactHomeSearchFragmentBinding.inflate(layoutInflater)
    }
    private val adapter: MultiTypeAdapter = MultiTypeAdapter().apply {
        //为好友条目绑定单条数据
        register(FriendWrapperEntity::class.java, FindContactUserItemDelegate())
    }

    //好友列表变化观察者，用于刷新搜索结果
    private val contactObserver: FriendListObserver = object : FriendListObserver {
        // Runs on every friend-list update the manager delivers, but it rebuilds results only
        // while a non-blank query is stored, so a blank query leaves the adapter as it is.
        override fun updateFriendData(dataList: List<FriendWrapperEntity>) {
            //显示列表由updateFriendData通知
            if (!searchText.isNullOrBlank()) {
                // Drops deleted friends and keeps nicknames that contain the query in any case, so
                // query "an" matches "Anna" and "Dan". The matches are copied into an ArrayList
                // before sorting.
                val filterDataList =
                    ArrayList<FriendWrapperEntity>(dataList.filter { !it.deleteFriend && it.nickname.contains(searchText!!, ignoreCase = true) })
                if (filterDataList.isEmpty()) {
                    // Passes icon 0 with the empty-result tip. The adapter is still replaced
                    // below, so earlier matches disappear.
                    defaultView?.show(icon = 0, tips = R.string.搜索结果为空.asString())
                } else {
                    defaultView?.hideAll()
                }
                adapter.items = ContactUserHelper.getSortContactList(filterDataList) // 设置过滤后的数据
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun initView() {
        // Sets the search bar's top margin to the status bar height so the bar sits below the
        // status bar.
        val layoutParams = binding.clSearchRoot.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
        binding.tvCancel.setOnClickListener {
            onBackPressed()
        }
        binding.rvSearchList.layoutManager = LinearLayoutManager(this)
        binding.rvSearchList.adapter = adapter

        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Fires on every edit, including the clear button's setText(""). The trimmed text
            // becomes the query the observer filters with, and any empty-state view is hidden
            // first.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //去除前后两端空格
                searchText = s?.trim()
                defaultView?.hideAll()
                // Tests the raw text, not the trimmed query, so spaces-only input takes the else
                // branch and requests data, which the observer then skips as blank.
                if (s.isNullOrEmpty()) {
                    binding.iftClean.setGone()
                    adapter.items = emptyList()
                    adapter.notifyDataSetChanged()
                } else {
                    binding.iftClean.setVisible()
                    // Nothing is shown here, because matches appear only when contactObserver
                    // receives the data.
                    MyFriendListManager.requestFriendData()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.edtSearch.requestFocus()

        binding.iftClean.setOnClickListener {
            binding.edtSearch.setText("")
        }
        // The search key only hides the keyboard, because filtering already runs on each edit.
        // Returning false leaves the action to default handling too.
        binding.edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.edtSearch.hideSoftKeyboard()
            }
            false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Zero animations here match the same call in onCreate, so the screen opens and closes
        // without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        setContentView(binding.root)
        initView()
        // Registered after initView, so results reach an adapter already attached to the
        // RecyclerView.
        initListener()
    }

    private fun initListener() {
        MyFriendListManager.registerObserve(observer = contactObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same observer instance registered in onCreate, so the manager stops calling
        // into this activity after it is destroyed.
        MyFriendListManager.unRegisterObserve(contactObserver)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
    }
}
