/*
 * Shows the invite dialog as a whole activity. It slides in from the bottom on creation, sets its
 * bound layout and adds an InviteFriendDlgFragment built from a copy of the intent extras. finish
 * slides it back out.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.os.Bundle

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.databinding.ImInviteFriendIntoGroupActivityBinding

@RouteNode(path = "/InviteFriendToGroupActivity")
class InviteFriendIntoGroupActivity : BaseActivity() {

    val binding by lazy { ImInviteFriendIntoGroupActivityBinding.inflate(layoutInflater) }
    val inViewSource by lazy { intent.getStringExtra("KEY_VIEW_SOURCE") }
    /**
     * Defaults to 0 when the intent carries no KEY_GROUP_ID.
     */
    val inGroupId by lazy { intent.getLongExtra("KEY_GROUP_ID", 0L) }
    val INVITE_FRAGMENT_TAG = "INVITE_FRAGMENT_TAB"
    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_no)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        // After recreation the fragment manager restores the tagged fragment, and this check stops
        // a second copy from being stacked in the container.
        if (supportFragmentManager.findFragmentByTag(INVITE_FRAGMENT_TAG) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The fragment gets its own copy of the extras rather than the intent's bundle.
            val fragment = InviteFriendDlgFragment.newInstance(Bundle(intent.extras))
            transaction.add(binding.container.id, fragment, INVITE_FRAGMENT_TAG)
            // Commits even if state has already been saved, where a plain commit would throw.
            transaction.commitAllowingStateLoss()
        }
    }
}
