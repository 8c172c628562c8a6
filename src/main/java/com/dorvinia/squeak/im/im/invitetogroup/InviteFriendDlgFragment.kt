/*
 * Hosts the screen for inviting contacts to a group: it builds the list, wires the buttons and
 * routes user actions to an IInviteFriendData controller. In turn, that controller drives the
 * screen back through IControlHandle (upSelectInfo, upSendBtnStatus, obtainAdapter). Group id,
 * role and view source come from the argument bundle and are read lazily. Each list row type is
 * bound by a delegate, and most delegates share the same controller. A join-verification banner
 * and a confirmation dialog appear only when needShowJoinInfo() holds.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.KeyboardUtils
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.databinding.ImFragmentInviteFriendDlgBinding
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactViewBean
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.CopyLinkBean
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.InviteGroupInviteData
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.TagCopyLinkViewDelegate

class InviteFriendDlgFragment : BaseFragment(), IControlHandle {
    private var _binding: ImFragmentInviteFriendDlgBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws a
     * NullPointerException through !!.
     */
    private val binding get() = _binding!!
    /**
     * One adapter for the fragment's lifetime, so obtainAdapter() and the RecyclerView always
     * share the same instance.
     */
    private val adapter by lazy {
        InviteMultiTypeAdapter()
    }
    /**
     * requireArguments() throws if the fragment was built without a bundle; missing keys fall back
     * to "" and role 0.
     */
    private val inViewSource: String by lazy { requireArguments().getString("KEY_VIEW_SOURCE", "") }
    private val inGroupRole: Int by lazy { requireArguments().getInt("KEY_ROLE", 0) }
    /**
     * A missing KEY_GROUP_ID yields 0L rather than an error.
     */
    val inGroupId: Long by lazy { requireArguments().getLong("KEY_GROUP_ID") }
    /**
     * Looked up once and cached; a null result makes needShowJoinInfo() return false.
     */
    val groupInfo: GroupScene? by lazy { GroupInfoUtils.getGroupInfo(inGroupId) }
    /**
     * Built on first access, which happens in initView(), and captures the current binding, so
     * nothing may touch it before onCreateView.
     */
    private val dataControl: IInviteFriendData by lazy {
        InviteGroupInviteData(
            binding,
            this,
            requireArguments(),
            this,
            inGroupRole
        )
    }

    companion object {
        /**
         * The bundle should carry KEY_VIEW_SOURCE, KEY_ROLE and KEY_GROUP_ID, which the lazy
         * fields above read.
         */
        fun newInstance(bundle: Bundle): InviteFriendDlgFragment {
            return InviteFriendDlgFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ImFragmentInviteFriendDlgBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reports it again.
        InviteFriendDlgReportHelper.reportViewScreen(
            requireContext(),
            inViewSource,
            inGroupId
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.compatStatusBar(requireContext(), binding.root)
        StatusBarUtil.setColor(requireActivity(), StatusBarUtil.StatusBarState.Light)
        // initView() must run before initInteraction() because it sets the adapter and first
        // creates dataControl.
        initView()
        initInteraction()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = adapter
        adapter.apply {
            // Each bean class maps to one delegate; delegates given dataControl forward row
            // actions to it.
            register(TagItemBean::class.java, TagViewDelegate(dataControl))
            register(TagHeadItemBean::class.java, TagHeadViewDelegate())
            register(ContactViewBean::class.java, ContactViewDelegate(dataControl))
            register(
                TagConcatPermissionItemBean::class.java,
                TagConcatPermissionViewDelegate(dataControl)
            )
            register(DividerBean::class.java, TagDividerViewDelegate())
            register(CopyLinkBean::class.java, TagCopyLinkViewDelegate(dataControl))
        }
        (binding.rvList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        if (needShowJoinInfo()) {
            binding.clInviteConstraintInfo.visible()
        }
        // The search list hides the keyboard through the fragment helper, while the main list
        // below uses KeyboardUtils; both trigger as soon as a drag starts.
        binding.rvSearchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftKeyboard()
                }
            }
        })
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftInput(requireActivity())
                }
            }
        })
    }

    // Only members with role 0 are told about the group's join verification
    private fun needShowJoinInfo(): Boolean {
        // For example, role 0 with needCertification 3 or 1 gives true, 2 gives false, and any
        // other role gives false whatever the group setting.
        if (inGroupRole == 0) {
            if (groupInfo?.needCertification == 3) {
                return true
            }
            if (groupInfo?.needCertification == 1) {
                return true
            }
        }
        return false
    }

    override fun upSelectInfo(msg: String) {
        binding.tvSelectInfo.text = msg
        // An empty message both clears and hides the label.
        if (msg.isEmpty()) {
            binding.tvSelectInfo.gone()
        } else {
            binding.tvSelectInfo.visible()
        }
    }

    // 0: disabled, 1: enabled, 2: loading
    override fun upSendBtnStatus(status: Int) {
        // Unknown values change nothing; 0 leaves any loading indicator as it is, and 2 does not
        // change isEnabled.
        when (status) {
            1 -> {
                binding.btnInvite.hideLoading()
                binding.btnInvite.isEnabled = true
            }

            0 -> {
                binding.btnInvite.isEnabled = false
            }

            2 -> {
                binding.btnInvite.showLoading()
            }
        }
    }

    /**
     * Lets the data controller fill and refresh the list this fragment displays.
     */
    override fun obtainAdapter(): MultiTypeAdapter {
        return adapter
    }

    private fun initInteraction() {
        RxViewUtil.setOnClickListeners({
            // Only hides the banner; the confirmation dialog on send still appears.
            binding.clInviteConstraintInfo.gone()
        }, binding.ifConstraintClose)
        RxViewUtil.setOnClickListeners({
            // Ends the whole host activity, not just this fragment.
            activity?.finish()
        }, binding.ifClose)
        RxViewUtil.setOnClickListeners({
            handleSendBtnClick()
        }, binding.btnInvite)
    }

    private fun handleSendBtnClick() {
        // Ignores taps while the button is disabled or loading, so a send already in progress is
        // not started twice.
        if (binding.btnInvite.isEnabled && !binding.btnInvite.isLoading()) {
            if (needShowJoinInfo()) {
                // Cancel does nothing, and only the invite action goes on to the controller's
                // send.
                showPosiNaviDialog("", ResUtil.getString(R.string.群主设置了需要验证新成员将在群主和管理员验证通过后进群现在邀请吗),
                    ResUtil.getString(R.string.取消), {}, ResUtil.getString(R.string.邀请), {
                        dataControl.onClickSendBtn(binding.btnInvite)
                    })
            } else {
                dataControl.onClickSendBtn(binding.btnInvite)
            }
        }
    }
}
