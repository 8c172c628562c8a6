/*
 * Builds the conversation list screen by inflating the view binding and wiring several UI blocks
 * around one shared multi-type adapter of ZYConversation items shown in a vertical RecyclerView.
 * The blocks are built before the adapter exists and reach it only through provider callbacks, so
 * the adapter must be assigned before any block calls them. Each block's initBlock runs only after
 * the list is attached. On resume the screen sets a light status bar, clears the app's
 * notifications unless a room notification is showing, and reports group notification exposure.
 * Debug builds also get a button for switching the messaging provider.
 */
package com.dorvinia.squeak.im.im.conversation.main.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.squeak.base.base.space.title.FillSpaceTitleInfo
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.bean.CheckUserWearModel
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationManager
import com.dorvinia.squeak.common.base.utils.im.Utils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.db.ZYConversation
import com.dorvinia.squeak.im.databinding.FragmentImChatListBinding
import com.dorvinia.squeak.im.im.conversation.chatList.view.ChatListBlock
import com.dorvinia.squeak.im.im.conversation.chatListHead.view.ChatListHeadBlock
import com.dorvinia.squeak.im.im.conversation.instant.view.FooterInstantChatBlock
import com.dorvinia.squeak.im.im.conversation.notificationDialog.view.NotificationDialogBlock
import com.dorvinia.squeak.im.im.conversation.partyList.view.PartyListHeadBlock
import com.dorvinia.squeak.im.im.dialog.ListDialogUtils

import kotlinx.android.synthetic.main.fragment_im_chat_list.*

class ChatMainFragment : BaseFragment() {

    private var _binding: FragmentImChatListBinding? = null
    // Non-null view of _binding; it throws if read before onCreateView or after onDestroyView,
    // because _binding is null at those times.
    private val binding get() = _binding!!
    private var mPartyListHeadBlock: PartyListHeadBlock? = null
    // Shared by every block through its provider; it is lateinit and assigned only after the
    // blocks are built in onViewCreated.
    lateinit var mListAdapter: LzMultiItemQuickAdapter<ZYConversation>
    lateinit var mFooterInstantChatBlock: FooterInstantChatBlock
    lateinit var mChatListBlock: ChatListBlock
    lateinit var mNotificationDialogBlock: NotificationDialogBlock
    lateinit var mChatListHeadBlock: ChatListHeadBlock

    private var checkUserWearModel: CheckUserWearModel?=null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with the container for layout params but not attached to it, because the
        // fragment attaches the returned root itself.
        _binding = FragmentImChatListBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy; reading binding
        // after this point throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spaceStatusBar.initStatusBarHeight()
        baseActivity.addSpaceLevelOneFillView(FillSpaceTitleInfo(spaceContainer, fillClickArea = spaceClickArea))

        // The provider returns mListAdapter lazily, so a call made before the adapter is assigned
        // below would throw an uninitialized lateinit error.
        mPartyListHeadBlock = PartyListHeadBlock(this, LayoutInflater.from(context).inflate(R.layout.im_chat_party_list_header, null), object : PartyListHeadBlock.IProvider{
            override fun getListAdapter(): LzMultiItemQuickAdapter<ZYConversation> {
                return mListAdapter
            }
        })

        mChatListHeadBlock = ChatListHeadBlock(this, clContent, object : ChatListHeadBlock.IProvider{
            override fun onCreateGroup() {

            }

        })
        // Inflated without a parent and added to the adapter as its header below.
        val header = LayoutInflater.from(context).inflate(R.layout.im_chat_list_temp_header, null)

        mChatListBlock = ChatListBlock(this, clContent, object : ChatListBlock.IProvider{
            override val adapter: LzMultiItemQuickAdapter<ZYConversation>
                get() = mListAdapter
        })

        mNotificationDialogBlock = NotificationDialogBlock(this, clContent)

        mFooterInstantChatBlock = FooterInstantChatBlock(this, clContent, object : FooterInstantChatBlock.IProvider{
            override fun getAdapter(): LzMultiItemQuickAdapter<ZYConversation> {
                return mListAdapter
            }
        })

        // The adapter takes its item delegate from mChatListBlock, so that block has to be built
        // first; the same delegate also receives item child clicks.
        mListAdapter = LzMultiItemQuickAdapter(mChatListBlock.mItemDelegate)
        mListAdapter.apply {
            onItemChildClickListener = mChatListBlock.mItemDelegate
            setUpFetchEnable(false)
            setHeaderAndEmpty(true)
            addHeaderView(header)

            // The instant-chat footer is added only when NavTabPageManager reports a match tab.
            if (NavTabPageManager.containsMatchTab()) {
                mFooterInstantChatBlock.addInstantChatFooter()
            }
        }
        rvChatList.apply {
            layoutManager = WrapContentLinearLayoutManager(this@ChatMainFragment.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = mListAdapter
            // With no item animator, list updates are applied without change animations.
            itemAnimator = null
        }
        // Blocks are initialized only after the adapter is attached to rvChatList; the party
        // header block is nullable, so its init is skipped if it is null.
        mPartyListHeadBlock?.initBlock()
        mChatListHeadBlock.initBlock()
        mChatListBlock.initBlock()
        mNotificationDialogBlock.initBlock()

        if (ApplicationUtils.IS_DEBUG) {
            initTestView()
        }
        // The view model is scoped to this fragment, and the user's wears are requested each time
        // the view is created.
        checkUserWearModel = ViewModelProviders.of(this).get(CheckUserWearModel::class.java)
        checkUserWearModel?.getUserWears()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setColor(baseActivity, StatusBarUtil.StatusBarState.Light)
        // All of the app's notifications are cleared on every resume unless a room notification is
        // showing; any exception thrown while doing this is caught and ignored.
        if (activity != null && !RoomNotificationManager.isShowing()) {
            try {
                val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancelAll()
            } catch (t: Throwable) {
            }
        }
        mChatListBlock.groupNotificationElementExposure()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Example: if the first permission of request 101 comes back denied and the system says no
        // rationale should be shown, the user is sent to the app's settings page. An empty result
        // array, as when the request is interrupted, does nothing.
        if (requestCode == 101) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED && activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permissions[0])) {
                requestPermissionInSystem()
            }
        }
    }

    /**
     * 请求系统的权限界面
     */
    private fun requestPermissionInSystem() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package URI for this app so the settings screen opens on its details page; it
        // is started with request code 1 only while the fragment is added.
        intent.data = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
        if (isAdded) {
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is passed on to the notification dialog block.
        mNotificationDialogBlock.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleSelector(index: Int) {
        when (index) {
            0 -> {
                // Example: picking the third entry gives which = 2, which calls
                // Utils.switchInit(3); each entry's index plus one is passed on.
                ListDialogUtils.listDialog(activity, "融云与im5切换", arrayOf("融云", "im5", "All")) { _, which ->
                    Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which)
                    when (which) {
                        0 -> Utils.switchInit(1)
                        1 -> Utils.switchInit(2)
                        2 -> Utils.switchInit(3)
                        else -> {
                        }
                    }
                }.show()
            }
            1 -> {
                // This dialog only logs the chosen index and switches nothing.
                ListDialogUtils.listDialog(activity, "融云与im5切换", arrayOf("融云", "im5")) { _, which -> Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which) }.show()
            }
        }
    }

    private fun initTestView() {
        // Runs only in debug builds; the button is set to GONE before its click handler and label
        // are set.
        requireView().findViewById<Button?>(R.id.test_im_switch)?.visibility = View.GONE
        requireView().findViewById<Button?>(R.id.test_im_switch)?.setOnClickListener { view->
            ListDialogUtils.listDialog(activity, "融云与im5切换", arrayOf("初始化", "provider")) { _, which ->
                Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which)
                // The index chosen in this first dialog selects which follow-up dialog
                // handleSelector shows.
                handleSelector(which)
            }.show()
        }
        // provider 2 is IM5, anything else is RongCloud
        val provider = if (Utils.getProvider()==2) "IM5" else "RC"
        // The label appends the current provider so the active one can be read from the button.
        requireView().findViewById<Button?>(R.id.test_im_switch)?.text = "融云与im5切换("+ provider +")"
    }


}
