/*
 * Shows a bottom-sheet dialog for choosing friends to invite into a space, loading candidates
 * through GroupSpaceInviteViewModel and sending the chosen user IDs back through it. Arguments
 * written by newInstance are read lazily, and onViewCreated runs initLp, initView, then initData,
 * so the adapters and delegates are registered before LiveData delivers rows. The main list and
 * the search list hold the same TagItemBean objects, because searchKey copies matches out of items
 * into searchItems. Toggling a row in either list therefore changes one shared object, and both
 * adapters are notified. The number of selected items drives the summary text and the invite
 * button, and handleSendBtnClick sends the selected IDs.
 */
package com.dorvinia.squeak.im.im.invitetogroup.space

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.utils.KeyboardUtils
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.databinding.ImFragmentInviteToSpaceBinding
import com.dorvinia.squeak.im.im.invitetogroup.EmptySearchBean
import com.dorvinia.squeak.im.im.invitetogroup.EmptySearchDelegate
import com.dorvinia.squeak.im.im.invitetogroup.IFriendInteract
import com.dorvinia.squeak.im.im.invitetogroup.InviteMultiTypeAdapter
import com.dorvinia.squeak.im.im.invitetogroup.TagHeadItemBean
import com.dorvinia.squeak.im.im.invitetogroup.TagHeadViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean
import com.dorvinia.squeak.im.im.invitetogroup.TagViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.edit.IInviteSearch

class InviteToSpaceDlgFragment : BottomSheetDialogFragment(), IFriendInteract, IInviteSearch {

    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: ImFragmentInviteToSpaceBinding? = null
    private val binding: ImFragmentInviteToSpaceBinding
        get() = _binding!!

    // 数据列表
    private val adapter by lazy { InviteMultiTypeAdapter() }
    /**
     * Has its own delegates, including the empty-result row that the main adapter does not
     * register.
     */
    private val searchAdapter by lazy { InviteMultiTypeAdapter() }

    /**
     * Read from the arguments on first access, so the fragment must be created with arguments, as
     * newInstance does; getLong gives 0 for a missing key.
     */
    val inSpaceId by lazy {
        requireArguments().getLong(KEY_PARTY_ID)
    }
    val inGroupId by lazy {
        requireArguments().getLong(KEY_GROUP_ID)
    }

    /**
     * Unchecked cast of the serialized list; it is passed to the view model's request in initData.
     */
    val inSelectIdList by lazy {
        requireArguments().getSerializable(KEY_MIC_USER_LIST) as ArrayList<Long>
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this).
     */
    val groupSpaceInviteViewModel by lazy {
        ViewModelProvider(this).get(GroupSpaceInviteViewModel::class.java)
    }


    override fun getTheme(): Int {
        return R.style.NoBackgroundBottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 200)
        val behavior = dialog.behavior
        // Opens the sheet fully expanded instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }
    // 列表
    var items: MutableList<Any> = ArrayList()
    /**
     * Holds the same objects as items, plus at most one EmptySearchBean placeholder.
     */
    var searchItems: MutableList<Any> = ArrayList()

    companion object {
        val KEY_PARTY_ID = "KEY_PARTY_ID"
        // The key string differs from the constant's name; newInstance and inSelectIdList both go
        // through this constant, so they agree.
        val KEY_MIC_USER_LIST = "KEY_USER_LIST"
        val KEY_GROUP_ID = "KEY_GROUP_ID"

        fun newInstance(
            partyId: Long,
            group: Long,
            userList: ArrayList<Long>
        ) = InviteToSpaceDlgFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_PARTY_ID, partyId)
                putLong(KEY_GROUP_ID, group)
                putSerializable(KEY_MIC_USER_LIST, userList)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ImFragmentInviteToSpaceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        InviteToSpaceReport.reportViewScreen(inSpaceId, inGroupId)
    }

    /**
     * Called through TagViewDelegate when a row is tapped; rows with enableSelect false are
     * ignored.
     */
    override fun onTiyaFriendSelect(item: TagItemBean) {
        if (item.enableSelect) {
            item.selectItem = !item.selectItem

            adapter.notifyItemChanged(items.indexOf(item))
            // Counted over the full items list rather than the search results, so selections
            // hidden by a filter still count.
            val newSelectFriends =
                items.filterIsInstance<TagItemBean>().filter { it.selectItem && it.enableSelect }


            val selectCnt = newSelectFriends.count()

            // The same object sits in both lists, so the search row is refreshed too.
            searchAdapter.notifyItemChanged(searchItems.indexOf(item))

            //更新下部选择信息
            if (selectCnt > 0) {
                // For example, three selected friends give the string formatted with 3.
                val inviteInfo =
                    ResUtil.getString(R.string.数字个TIYA好友, selectCnt)
                updateSelectInfo(inviteInfo)
            } else {
                updateSelectInfo("")
            }

            //更新buttonState
            if (selectCnt > 0) {
                // Clears any loading state left on the button before it is enabled again.
                binding.btnInvite.hideLoading()
                binding.btnInvite.isEnabled = true
            } else {
                binding.btnInvite.isEnabled = false
            }

            // The last argument is true while the search results are showing.
            InviteToSpaceReport.onSelectTiyaFriend(
                item,
                inGroupId,
                inSpaceId,
                !currentShowNormalList()
            )

        }
    }

    private fun handleSendBtnClick() {
        // Proceeds only when the button is enabled and not loading, which ignores repeated taps
        // while a request is pending.
        if (!(binding.btnInvite.isEnabled && !binding.btnInvite.isLoading())) {
            return
        }
        binding.btnInvite.showLoading()
        // For example, if three selectable rows are checked, this yields their three userIds.
        val invitedList = items.filterIsInstance<TagItemBean>()
            .filter { it.selectItem && it.enableSelect }
            .map { it.userId }

        // At 500 IDs or more, a toast is shown and no invite is sent.
        if (invitedList.size >= 500) {
            ToastUitls.showShortToast(asString(R.string.选择的人数过多))
            return
        }

        groupSpaceInviteViewModel.inviteToSpace(invitedList, inSpaceId)
        // The report receives every tag item, not only the selected ones.
        InviteToSpaceReport.onSendInvite(
            items.filterIsInstance<TagItemBean>(),
            inGroupId,
            inSpaceId
        )
    }

    private fun initData() {
        // The button stays disabled until onTiyaFriendSelect finds at least one selection.
        binding.btnInvite.isEnabled = false
        groupSpaceInviteViewModel.request(inGroupId, inSelectIdList)
        adapter.items = items

        // Each emission replaces the contents in place; the adapter keeps a reference to items, so
        // clearing and refilling the list keeps the two in step. Stopping the refresh indicator
        // ends the loading state set in initView.
        groupSpaceInviteViewModel.uiBeanDataLiveData.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = false
            items.clear()
            items.addAll(it)
            adapter.notifyDataSetChanged()

        }
        // On success the dialog closes with a toast. On failure the button is usable again and the
        // user sees either a network hint when bp is null or the parsed prompt.
        groupSpaceInviteViewModel.inviteToSpaceLiveData.observe(viewLifecycleOwner) {
            if (it.success) {
                dismissAllowingStateLoss()
                ToastUitls.showShortToast(ResUtil.getString(R.string.已邀请这些成员))
                return@observe
            }
            binding.btnInvite.hideLoading()
            binding.btnInvite.isEnabled = true
            val bp = it.bp
            if (bp == null) {
                ToastUitls.showShortToast(ResUtil.getString(R.string.common_no_net_hint))
            } else {
                PromptUtil.getInstance().parsePrompt(bp.prompt)
            }
        }
    }

    // 根视图高度设为屏幕高度的95%
    private fun initLp() {
        // Layout params can be null, and in that case the height is left unchanged.
        val lp = binding.root.layoutParams ?: return
        // For example, a screen 2000 px tall gives a root height of 1900 px.
        lp.height = (ScreenUtil.getScreenHeight() * 0.95).toInt()
        binding.root.layoutParams = lp
    }

    private fun initView() {
        RxViewUtil.setOnClickListeners(
            {
                this@InviteToSpaceDlgFragment.dismissAllowingStateLoss()
            },
            binding.ifClose
        )
        RxViewUtil.setOnClickListeners(
            { handleSendBtnClick() },
            binding.btnInvite
        )

        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        adapter.register(TagItemBean::class.java, TagViewDelegate(this))
        adapter.register(TagHeadItemBean::class.java, TagHeadViewDelegate())

        (binding.rvList.itemAnimator as? SimpleItemAnimator)?.run {
            supportsChangeAnimations = false
        }

        // The user cannot pull to refresh, but the spinner serves as a loading indicator until the
        // first data arrives.
        binding.swipeRefresh.isEnabled = false
        binding.swipeRefresh.isRefreshing = true
        binding.rvSearchList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSearchList.adapter = searchAdapter
        searchAdapter.register(TagItemBean::class.java, TagViewDelegate(this))
        searchAdapter.register(TagHeadItemBean::class.java, TagHeadViewDelegate())
        searchAdapter.register(EmptySearchBean::class.java, EmptySearchDelegate())
        searchAdapter.items = searchItems

        // Registers this fragment as the IInviteSearch target; the lambda calls
        // InviteToSpaceReport.clickEditor.
        binding.searchList.initSearch(this) {
            InviteToSpaceReport.clickEditor()
        }

        (binding.rvSearchList.itemAnimator as? SimpleItemAnimator)?.run {
            supportsChangeAnimations = false
        }

        // Moves the bottom info bar up by the keyboard height. For example, an 800 px keyboard
        // gives a translationY of -800f, and 0 restores it.
        KeyboardUtils.registerSoftInputChangedListener(requireActivity()) {
            if (it == 0) {
                binding.clBottomInfo.translationY = 0f
            } else {
                binding.clBottomInfo.translationY = -it.toFloat()
            }
        }

        binding.rvSearchList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 1 is RecyclerView's dragging state, so the keyboard hides as soon as the
                // user starts dragging; with no dialog window the listener returns.
                if(newState == 1){
                    KeyboardUtils.hideSoftInput(dialog?.window?:return)
                }
            }
        })

        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == 1){
                    // Same keyboard handling as the search list, applied to the main list.
                    KeyboardUtils.hideSoftInput(dialog?.window?:return)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLp()
        initView()
        initData()
    }

    /**
     * True when the search list is not shown or the main list is visible.
     */
    fun currentShowNormalList() =
        !binding.rvSearchList.isShown || binding.rvList.isShown


    override fun searchKey(msg: String) {
        // Matches nickName as a case-insensitive substring, so "an" matches "Daniel"; header rows
        // are never kept. An empty key matches every friend, but the main list is shown instead.
        val newList = items.filter { (it as? TagItemBean)?.nickName?.contains(msg, true) ?: false }
        searchItems.clear()
        searchItems.addAll(newList)
        if (msg.isEmpty()) {
            binding.rvSearchList.gone()
            binding.rvList.visible()
        } else {
            binding.rvList.gone()
            binding.rvSearchList.visible()
        }
        if (newList.isEmpty()) {
            // A placeholder row stands in when nothing matches, so the search list is never blank.
            searchItems.add(EmptySearchBean())
        }
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * An empty message hides the text view; any other text shows it.
     */
    fun updateSelectInfo(msg: String) {
        binding.tvSelectInfo.text = msg
        if (msg.isEmpty()) {
            binding.tvSelectInfo.gone()
        } else {
            binding.tvSelectInfo.visible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
