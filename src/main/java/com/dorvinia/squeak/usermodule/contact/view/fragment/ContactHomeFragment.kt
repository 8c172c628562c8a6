/*
 * Hosts the contact home screen: it inflates a view binding, attaches list and top blocks once the
 * view exists, and uses a ContactHomeViewModel scoped to the hosting activity. It is registered
 * with EventBus from onCreate to onDestroy, so friend-request events reach the top block on the
 * main thread. Data reloads on every resume except the first after creation.
 */
package com.dorvinia.squeak.usermodule.contact.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.common.base.event.RefreshContactHomeFriendRequestListEvent
import com.dorvinia.squeak.common.base.event.UpdateContactFriendRequestEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.block.ContactListBlock
import com.dorvinia.squeak.usermodule.contact.block.ContactTopBlock
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactHomeViewModel
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeFragmentBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.jvm.JvmStatic

class ContactHomeFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return ContactHomeFragment()
        }
    }

    private var binding: UserContactHomeFragmentBinding? = null

    private var contactTopBlock: ContactTopBlock? = null
    /**
     * Scoped to the activity, not the fragment, so fragments of the same activity get the same
     * instance; it is created on first access.
     */
    val mContactViewModel: ContactHomeViewModel by lazy {
        ViewModelProvider(getBaseActivity()).get(ContactHomeViewModel::class.java)
    }

    // Skips reloading on the first resume after creation
    private var isFirst = false

    /**
     * Runs from onViewCreated, after the binding exists; only the top block is kept in a field,
     * because the event handlers call into it.
     */
    private fun initBlocks() {
        binding?.apply {
            ContactListBlock(this@ContactHomeFragment, this)
            contactTopBlock = ContactTopBlock(this@ContactHomeFragment, this)

            tvSearch.setOnClickListener {
                NavActivityUtils.startFindContactUserListActivity(getBaseActivity())
                UserTracker.onClickFindContactEntrance()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check stops a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isFirst = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserContactHomeFragmentBinding.inflate(LayoutInflater.from(getBaseActivity()), container, false)
        return binding!!.root
    }

    private fun loadData() {
        // The first argument is the result of the READ_CONTACTS check for this fragment; the
        // second is always true.
        mContactViewModel.requestAllData(
            PermissionUtil.checkPermissionInFragment(
                this,
                PermissionUtil.PermissionCode.READ_CONTACTS.code,
                PermissionUtil.PermissionEnum.READ_CONTACTS,
                false
            ),
            true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshFriendRequest(event: RefreshContactHomeFriendRequestListEvent) {
        contactTopBlock?.refreshNewFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateFriendRequest(event: UpdateContactFriendRequestEvent) {
        // Event type 0 maps to 0 and any other type, say 2, maps to 1 before the item for
        // event.userId is updated.
        contactTopBlock?.updateFriendRequestItem(event.userId, if (event.type == 0) 0 else 1)
    }

    override fun onResume() {
        super.onResume()

        // On creation isFirst is true, so the first resume skips loadData and clears the flag;
        // later resumes, such as returning from the search screen, reload.
        if (!isFirst) {
            loadData()
        }
        isFirst = false
        // The exposure event is posted on every resume, including the first.
        UserTracker.postContactHomePageExposed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBlocks()
    }
}
