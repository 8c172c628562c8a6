package com.dorvinia.squeak.live.partylist.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.components.RandomConnectionBlock
import com.dorvinia.squeak.live.partylist.util.PartyBindPhoneUtil

class PartyListFragment : BaseFragment() {
    companion object {
        /**
         * Request code checked in onRequestPermissionsResult to route the result to clickMyRoom.
         */
        const val PERMISSION_REQUEST_RECORD = 101

        fun newInstance(): PartyListFragment {
            val fragment = PartyListFragment()
            return fragment
        }
    }

    private lateinit var mPartyListBlock: PartyListBlock
    private lateinit var mPartyListMenuDialogBlock: PartyListMenuDialogBlock
    private lateinit var mRandomConnectionBlock: RandomConnectionBlock
    var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_party_list, container, false)
        return mRootView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, is ignored. Only the first
        // entry is read, so this request must ask for a single permission.
        if (requestCode == PERMISSION_REQUEST_RECORD && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPartyListBlock.clickMyRoom()
            } else {
                ShowUtils.toast(getString(R.string.live_create_room_no_microphone_permission_please_open_it_in_system_settings))
            }
        }
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to [android.app.Activity.onResume] of the containing
     * Activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        // The youth mode scene is refreshed on every resume, but only where youth mode is
        // supported.
        if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the view returned by onCreateView, so it is non-null here.
        StatusBarUtil.compatStatusBar(activity, this.view!!.findViewById<ConstraintLayout>(R.id.clMainContent))
        // mRandomConnectionBlock must be assigned before PartyListBlock is built, because
        // listScrolled calls it. mPartyListMenuDialogBlock is assigned last, so retryClick must
        // not fire while PartyListBlock is being constructed.
        mRandomConnectionBlock = RandomConnectionBlock(this, mRootView,
            object : RandomConnectionBlock.IProvider {
                override fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
                    return PartyBindPhoneUtil.isNeedShowBindPhoneDialog(activity, bindType)
                }

            })
        mPartyListBlock = PartyListBlock(this, mRootView, object : PartyListBlock.IProvider {
            override fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
                return PartyBindPhoneUtil.isNeedShowBindPhoneDialog(activity, bindType)
            }

            override fun listScrolled(dx: Int, dy: Int) {
                // dy > 0 collapses the random connection UI and dy < 0 expands it; dy == 0 leaves
                // it unchanged.
                if (dy > 0) {//下滑
                    mRandomConnectionBlock.unExpandUI()
                } else if (dy < 0) {//上滑
                    mRandomConnectionBlock.expandUI()
                }
            }

            override fun retryClick() {
                // A retry reloads the youth mode setting only where youth mode is supported.
                if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
                    mPartyListMenuDialogBlock.renderYoungModeSetting()
                }
            }
        }
        )
        mPartyListMenuDialogBlock = PartyListMenuDialogBlock(this, mRootView)
    }
}
