/*
 * Drives an invite-to-group screen that lists a copy-link row, selectable friends and phone
 * contacts (or a contacts-permission row), lets the user search and toggle entries, and sends the
 * invites. InviteGroupInviteViewModel LiveData fills the shared `items` list, which the adapter
 * from `control` renders, and searchKey copies matches into `searchItems` for the second
 * RecyclerView. Each toggle refreshes both adapters and the send button through updateSend.
 * onClickSendBtn sends the selected user ids, and the sendInviteData result either finishes the
 * activity or, when phone contacts were picked, opens an SMS composer after 500 ms.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.ClipboardHelper
import com.dorvinia.squeak.common.base.utils.KeyboardUtils
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.databinding.ImFragmentInviteFriendDlgBinding
import com.dorvinia.squeak.im.im.event.GroupInfoChangeEvent
import com.dorvinia.squeak.im.im.invitetogroup.ContactViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.DividerBean
import com.dorvinia.squeak.im.im.invitetogroup.EmptySearchBean
import com.dorvinia.squeak.im.im.invitetogroup.EmptySearchDelegate
import com.dorvinia.squeak.im.im.invitetogroup.IControlHandle
import com.dorvinia.squeak.im.im.invitetogroup.IInviteFriendData
import com.dorvinia.squeak.im.im.invitetogroup.InviteFriendDlgReportHelper
import com.dorvinia.squeak.im.im.invitetogroup.InviteMultiTypeAdapter
import com.dorvinia.squeak.im.im.invitetogroup.TagConcatPermissionItemBean
import com.dorvinia.squeak.im.im.invitetogroup.TagConcatPermissionViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.TagDividerViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.TagHeadItemBean
import com.dorvinia.squeak.im.im.invitetogroup.TagHeadViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean
import com.dorvinia.squeak.im.im.invitetogroup.TagViewDelegate
import com.dorvinia.squeak.im.im.invitetogroup.edit.IInviteSearch
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * `inGroupRole` is only passed to the send report; the group id and view source come from
 * `bundle`.
 */
class InviteGroupInviteData(
    val binding: ImFragmentInviteFriendDlgBinding,
    base: BaseFragment,
    bundle: Bundle,
    control: IControlHandle,
    val inGroupRole: Int
) : IInviteFriendData(base, bundle, control), IInviteSearch {

    val inViewSource: String? by lazy {
        // Null when the bundle has no "KEY_VIEW_SOURCE" entry.
        bundle.getString("KEY_VIEW_SOURCE")
    }

    val groupInfo: GroupScene? by lazy {
        // Lazy, so it reads `inGroupId` on first use rather than during construction; it is only
        // handed to the send report.
        GroupInfoUtils.getGroupInfo(this.inGroupId)
    }

    val inGroupId: Long by lazy {
        // Bundle.getLong returns 0 when "KEY_GROUP_ID" is missing, so every request below would
        // then use group 0.
        bundle.getLong("KEY_GROUP_ID")
    }

    /**
     * Both view models are scoped to the host fragment, so they outlive this object and are shared
     * with anything else using that fragment's store.
     */
    val groupSpaceInviteViewModel: InviteGroupInviteViewModel by fragment.viewModels()
    val shareOuterSiteViewModel: ShareOuterSiteViewModel by fragment.viewModels()

    val rxPermissions: RxPermissions by lazy {
        RxPermissions(base)
    }

    internal val contactDividerBean: DividerBean by lazy {
        // One instance is reused before each section, so `items.remove(contactDividerBean)`
        // removes it by reference, dropping the first occurrence only. The id is a hash of a
        // random UUID, so it only needs to differ from the other rows' ids.
        DividerBean(UUID.randomUUID().toString().hashCode().toLong(), getDp(8))
    }

    private fun initData() {
        // Status 0 puts the send button in its no-selection state until updateSend or a failed
        // send changes it.
        control.upSendBtnStatus(0)
        initCheckContactsPermission()
        // The adapter holds the same list object, so every later change to `items` shows after a
        // notify call.
        control.obtainAdapter().items = items
        // Each emission rebuilds the whole list. With friends and granted permission the order is
        // copy link, divider, R.string.tiya_friend header, friends, divider, R.string.通讯录 header,
        // contacts.
        groupSpaceInviteViewModel.uiBeanDataLiveData.observe(fragment) { ret ->
            items.clear()
            items.add(CopyLinkBean(UUID.randomUUID().toString().hashCode().toLong()))
            if (ret.tagItemList.isNotEmpty()) {
                items.add(contactDividerBean)
                val string1 = ResUtil.getString(R.string.tiya_friend)
                items.add(TagHeadItemBean(string1))
                items.addAll(ret.tagItemList)
            }

            // Permission is checked again on each emission. Without it the contacts section
            // becomes a header plus a permission-request row. With it and no contacts, no contacts
            // section is added at all.
            if (!hasContactPermission()) {
                items.add(contactDividerBean)
                val string1 = ResUtil.getString(R.string.通讯录)
                items.add(TagHeadItemBean(string1))
                items.add(TagConcatPermissionItemBean())
            } else if (ret.contactList.isNotEmpty()) {
                items.add(contactDividerBean)
                val string1 = ResUtil.getString(R.string.通讯录)
                items.add(TagHeadItemBean(string1))
                items.addAll(ret.contactList)
            }
            control.obtainAdapter().notifyDataSetChanged()
        }
        // Handles the reply to onClickSendBtn; the progress dialog shown there is dismissed first
        // on both paths.
        groupSpaceInviteViewModel.sendInviteData.observe(fragment.viewLifecycleOwner) { ret ->
            fragment.dismissProgressDialog()
            if (ret.success) {
                // success
                // event
                EventBus.getDefault().post(GroupInfoChangeEvent().apply { data = inGroupId })

                // Counts the same selection rule onClickSendBtn used, so the "done" text matches
                // the number that was sent.
                val selectUserIdList = items.filterIsInstance<TagItemBean>()
                    .filter { it.selectItem && it.enableSelect }
                    .map {
                        it.userId
                    }
                doneFriendLoadingUi(selectUserIdList)

                // Phone contacts are not part of the server request; they are invited here by SMS
                // once the request succeeds.
                val filter = items.filterIsInstance<ContactViewBean>()
                    .filter {
                        it.select
                    }
                    .map { it.number }
                // The delayed emission is kept in `delaySendMsm` so onDestroy can cancel it. The
                // SMS body is shareContent, a space, then shareUrl from the reply.
                if (filter.isNotEmpty()) {
                    // 延迟500ms
                    delaySendMsm = Flowable.just("1")
                        .delay(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val builder =
                                StringBuilder().append(ret.resp?.shareContent).append(" ")
                                    .append(ret.resp?.shareUrl)
                            sendMsm(filter, builder.toString())
                        }, {
                            Logz.e(it)
                        })
                } else {
                    // With no contacts selected the screen closes right away; otherwise sendMsm
                    // closes it after starting the SMS app.
                    ToastUitls.showShortToast(ResUtil.getString(R.string.已邀请这些成员))
                    fragment.baseActivity.finish()
                }
            } else {
                // On failure the loading panel is hidden, and a prompt from `bp` is preferred over
                // one from `resp`, falling back to a no-network toast.
                binding.clLoadingInfo.gone()
                if (ret.bp != null) {
                    PromptUtil.getInstance().parsePrompt(ret.bp.prompt)
                } else if (ret.resp != null) {
                    PromptUtil.getInstance().parsePrompt(ret.resp.prompt)
                } else {
                    ToastUitls.showShortToast(ResUtil.getString(R.string.common_no_net_hint))
                }
                // Status 1 enables the send button again so the user can retry.
                control.upSendBtnStatus(1)
            }
        }
        // Replaces only the contact rows, leaving friends and the copy-link row in place. Nothing
        // is re-added or refreshed while permission is still missing.
        groupSpaceInviteViewModel.contactDataLiveData.observe(fragment.viewLifecycleOwner) {
            items.removeAll { item ->
                item is ContactViewBean
            }
            if (hasContactPermission()) {
                // Permission is now granted, so the permission-request row goes away.
                items.removeAll { it is TagConcatPermissionItemBean }
                // An empty contact list removes the R.string.通讯录 header (matched by text) and the
                // divider so no empty section is left.
                if (it.isEmpty()) {
                    items.filterIsInstance<TagHeadItemBean>().firstOrNull { head ->
                        head.msg == ResUtil.getString(R.string.通讯录)
                    }?.let { head ->
                        items.remove(head)
                    }
                    items.remove(contactDividerBean)
                }
                items.addAll(it)
                control.obtainAdapter().notifyDataSetChanged()
            }
        }
    }

    /**
     * Only asks the view model to load data for `inGroupId`; no permission check happens here, and
     * the result arrives through the observers in initData.
     */
    @SuppressLint("CheckResult")
    fun initCheckContactsPermission() {
        groupSpaceInviteViewModel.fetchData(inGroupId)
    }

    fun sendMsm(num: List<String>, msg: String) {
        // An empty list does nothing. For ["123", "456"] the URI becomes "smsto:123;456",
        // addressing both numbers in one message.
        if (num.isNotEmpty()) {
            val numStr = num.joinToString(";")
            val uri: Uri = Uri.parse("smsto:$numStr")
            val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
            sendIntent.putExtra("sms_body", msg)
            fragment.startActivity(sendIntent)
            // The invite screen is finished as soon as the SMS app is launched.
            fragment.baseActivity.finish()
        }
    }

    /**
     * Search results get their own adapter so the main list and its item order stay untouched
     * while filtering.
     */
    private val searchAdapter: InviteMultiTypeAdapter by lazy {
        InviteMultiTypeAdapter()
    }

    private fun initView() {
        // Lifts the bottom bar above the soft keyboard: a height of 300 sets translationY to -300,
        // and 0 puts it back.
        KeyboardUtils.registerSoftInputChangedListener(fragment.baseActivity) { height ->
            if (height == 0) {
                binding.clBottomInfo.translationY = 0f
            } else {
                binding.clBottomInfo.translationY = -height.toFloat()
            }

        }
        // Passing `this` as IInviteSearch routes typed text to searchKey; the lambda only reports
        // the editor click.
        binding.searchList.initSearch(this) {
            InviteFriendDlgReportHelper.clickEditor()
        }
        // The delegates below that take `this` call back into onTiyaFriendSelect, onClickContact,
        // onRequestContactPermission and the copy-link handler, so search rows behave like
        // main-list rows.
        binding.rvSearchList.adapter = searchAdapter
        binding.rvSearchList.layoutManager = LinearLayoutManager(fragment.requireContext())

        // search list adapter init
        searchAdapter.register(TagItemBean::class.java, TagViewDelegate(this))
        searchAdapter.register(TagHeadItemBean::class.java, TagHeadViewDelegate())
        searchAdapter.register(ContactViewBean::class.java, ContactViewDelegate(this))
        searchAdapter.register(
            TagConcatPermissionItemBean::class.java,
            TagConcatPermissionViewDelegate(this)
        )
        searchAdapter.register(DividerBean::class.java, TagDividerViewDelegate())

        searchAdapter.register(CopyLinkBean::class.java, TagCopyLinkViewDelegate(this))
        searchAdapter.register(EmptySearchBean::class.java, EmptySearchDelegate())
        (binding.rvSearchList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Shares the list object, so searchKey's changes to `searchItems` appear after its notify
        // call.
        searchAdapter.items = searchItems
    }

    /**
     * Set when the user is sent to the app settings page; `performStop` records that this screen
     * was then stopped.
     */
    var checkContactPermission = false
    var performStop = false

    /**
     * Contacts are refetched only on a resume that follows a settings round trip, and only if
     * permission was granted there. Both flags are reset so a later resume does not repeat it.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        if (checkContactPermission && performStop) {
            checkContactPermission = false
            performStop = false
            if (hasContactPermission()) {
                groupSpaceInviteViewModel.fetchContact()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only a stop that happens while waiting on the settings page counts.
        if (checkContactPermission) {
            performStop = true
        }
    }

    /**
     * Runs in the view model's scope on the main thread, so the progress dialog and toasts are
     * touched from the UI thread. A null result or a cancelled coroutine only dismisses the
     * dialog.
     */
    private fun requestContentAndShare(
        @SharePackageSearchUtils.ShareItemPackageEnum openPackage: String,
        finishBlock: (() -> Unit)? = null
    ) {
        shareOuterSiteViewModel.viewModelScope.launch(Dispatchers.Main) {
            fragment.showProgressDialog()
            val ret = shareOuterSiteViewModel.requestShareUrlAndGenOneLink(
                fragment.requireContext(),
                5,
                inGroupId,
                openPackage,
                null,
                ShareUtilsKt.generateGroupShareExtraParams(inGroupId)
            )

            if (ret == null) {
                fragment.dismissProgressDialog()
                return@launch
            }
            if (!isActive) {
                fragment.dismissProgressDialog()
                return@launch
            }
            // The link is copied to the clipboard before the share sheet opens, so the user keeps
            // it even if sharing is cancelled.
            ClipboardHelper.getInstance().copyText(ret.shareUrl)
            ToastUitls.showShortToast(ResUtil.getString(R.string.群邀请链接已经复制到粘贴板))
            shareOuterSiteViewModel.share(
                fragment.requireContext(),
                openPackage,
                ret,
                {
                    ShareDialogTracker.getReportItemClickExtraData(
                        5,
                        inGroupId.toString(),
                        "other",
                        true,
                        null,
                        inGroupId,
                        "",
                        3
                    )
                })
            InviteFriendDlgReportHelper.onShareDlgViewScreen(inGroupId)
            fragment.dismissProgressDialog()
            // Called only after the share call and the dialog dismissal; a null result or
            // cancellation skips it.
            finishBlock?.invoke()
        }
    }

    @SuppressLint("CheckResult")
    override fun onRequestContactPermission() {
        InviteFriendDlgReportHelper.onClickPermission(inGroupId)
        // Three outcomes: permission already held loads contacts at once; a fresh grant loads
        // them; a denial either sets a preference flag or, when the system will not ask again,
        // opens this app's settings page.
        when {
            ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED -> {
                groupSpaceInviteViewModel.fetchContact()
            }
            else -> {
                // 直接请求权限
                rxPermissions
                    .requestEach(Manifest.permission.READ_CONTACTS)
                    .subscribe({ permission ->
                        when {
                            permission.granted -> { // 用户已经同意该权限
                                groupSpaceInviteViewModel.fetchContact()
                            }
                            // Denied but the system may still ask again, so only the preference
                            // flag is stored.
                            permission.shouldShowRequestPermissionRationale -> {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                                SharedPreferencesUtils.setFirstRequestContactPermission(true)
                            }
                            else -> {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts(
                                    "package",
                                    fragment.requireContext().packageName,
                                    null
                                )
                                intent.data = uri
                                fragment.baseActivity.startActivity(intent)
                                // The flag makes the onStop/onResume pair refetch contacts when
                                // the user comes back from settings.
                                checkContactPermission = true
                            }
                        }
                    }, {
                        Logz.e(it)
                    })
            }
        }
    }

    /**
     * Checked live on every call, so grants made outside the app are picked up the next time the
     * list is rebuilt.
     */
    fun hasContactPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            fragment.requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Disposing the pending timer keeps the SMS intent from launching after this screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        delaySendMsm?.dispose()
    }

    override fun searchKey(msg: String) {
        // Case-insensitive substring match on friend nickName or contact name; headers, dividers
        // and the copy-link row never match. An empty `msg` matches every friend and contact, but
        // the search list is hidden in that case.
        val filter = items.filter {
            when (it) {
                is TagItemBean -> {
                    it.nickName.contains(msg, true)
                }
                is ContactViewBean -> {
                    it.name.contains(msg, true)
                }
                else -> false
            }
        }
        searchItems.clear()
        searchItems.addAll(filter)
        // Headers are inserted before the first row of each kind. For "an" with friend "Ann" and
        // contact "Anna", [Ann, Anna] becomes [header, Ann, Anna], then the contacts index is
        // computed after that shift, giving [header, Ann, header, Anna].
        searchItems.indexOfFirst {
            it is TagItemBean
        }.let { index ->
            if (index >= 0) {
                val string1 = ResUtil.getString(R.string.tiya_friend)
                searchItems.add(index, TagHeadItemBean(string1))
            }
        }
        val indexOfFirst = searchItems.indexOfFirst {
            it is ContactViewBean
        }
        if (indexOfFirst >= 0) {
            val string1 = ResUtil.getString(R.string.通讯录)
            searchItems.add(indexOfFirst, TagHeadItemBean(string1))
        }
        // Only one of the two lists is visible: the main list for empty input, the results
        // otherwise.
        if (msg.isEmpty()) {
            binding.rvSearchList.gone()
            binding.rvList.visible()
        } else {
            binding.rvList.gone()
            binding.rvSearchList.visible()
        }
        // 搜索结果为空
        if (searchItems.isEmpty()) {
            // A placeholder row shows the empty-result state instead of a blank list.
            searchItems.add(EmptySearchBean())
        }
        searchAdapter.notifyDataSetChanged()
    }

    override fun obtainDataList(): List<Any> {
        // Returns the live list, not a copy, so callers see later rebuilds.
        return items
    }

    fun currentShowNormalList(): Boolean {
        // True unless the search list is the one on screen; the inverse tells the reports whether
        // a pick came from search.
        return !binding.rvSearchList.isShown || binding.rvList.isShown
    }

    /**
     * Pending 500 ms delay before the SMS composer opens; null until a successful send with
     * contacts.
     */
    var delaySendMsm: Disposable? = null

    /**
     * Rebuilt by the LiveData observers and read by every selection and send method.
     */
    var items: MutableList<Any> = mutableListOf()

    /**
     * Holds the same bean objects as `items` plus its own headers, so toggling a bean changes it
     * in both lists.
     */
    var searchItems: MutableList<Any> = mutableListOf()

    override fun onTiyaFriendSelect(item: TagItemBean) {
        super.onTiyaFriendSelect(item)
        // Disabled friends ignore taps and are not reported.
        if (item.enableSelect) {
            item.selectItem = !item.selectItem
            // Both adapters are notified because the same bean may be on screen in either list.
            control.obtainAdapter().notifyItemChanged(items.indexOf(item))
            searchAdapter.notifyItemChanged(searchItems.indexOf(item))
            updateSend()

            // report ...
            InviteFriendDlgReportHelper.onSelectTiyaFriend(
                item,
                inGroupId,
                !currentShowNormalList()
            )
        }
    }

    override fun onClickContact(item: ContactViewBean) {
        // Contacts have no enabled flag, so every tap toggles.
        item.select = !item.select
        control.obtainAdapter().notifyItemChanged(items.indexOf(item))
        searchAdapter.notifyItemChanged(searchItems.indexOf(item))
        updateSend()

        InviteFriendDlgReportHelper.onSelectContact(
            item,
            inGroupId,
            !currentShowNormalList()
        )
    }

    override fun onClickSendBtn(view: CommonButton) {
        super.onClickSendBtn(view)
        // Ignores taps while a send is in flight or the button is disabled, which prevents
        // duplicate requests.
        if (view.isLoading() || !view.isEnabled) {
            return
        }
        fragment.showProgressDialog()
        view.showLoading()
        // req user id list
        val userIdList = items.filterIsInstance<TagItemBean>()
            .filter { it.selectItem && it.enableSelect }
            .map {
                it.userId
            }
        // contact
        val numberList = items.filterIsInstance<ContactViewBean>()
            .filter { it.select }
            .map { it.number }

        // The combined total must stay below 500: 300 friends plus 200 contacts is rejected, 300
        // plus 199 is sent.
        if (numberList.size + userIdList.size >= 500) {
            ToastUitls.showShortToast(asString(R.string.选择的人数过多))
            fragment.dismissProgressDialog()
            return
        }

        // The two-part progress panel is shown only when both friends and contacts are selected.
        if (numberList.isNotEmpty() && userIdList.isNotEmpty()) {
            binding.clLoadingInfo.visible()
            loadingContactLoadingUi(numberList)
            loadingFriendLoadingUi(userIdList)
        }

        // Only friend ids go to the server; the numbers are read again from `items` when the reply
        // arrives.
        groupSpaceInviteViewModel.sendInvite(userIdList, inGroupId, shareOuterSiteViewModel)

        InviteFriendDlgReportHelper.onclickSend(
            items.filterIsInstance<TagItemBean>(),
            items.filterIsInstance<ContactViewBean>(),
            inGroupId,
            groupInfo,
            inGroupRole

        )
    }

    override fun onClickShareLink() {
        super.onClickShareLink()
        InviteFriendDlgReportHelper.onclickCopyLink(inGroupId)
        // "MORE_PACKAGE" selects the generic share target, and the empty finish block leaves the
        // screen open.
        requestContentAndShare("MORE_PACKAGE") {
        }
    }

    fun loadingFriendLoadingUi(selectUserIdList: List<Long>) {
        // Same glyph for all four states; only the text and colour differ: function_warning while
        // sending, primary_100 when done.
        binding.ifLoadingFriend.text = "\ue966"
        binding.tvLoadingFriend.text =
            ResUtil.getString(R.string.数字个TIYA好友邀请发送中, selectUserIdList.size)
        binding.tvLoadingFriend.setTextColor(ResUtil.getColor(R.color.function_warning))
        binding.ifLoadingFriend.setTextColor(ResUtil.getColor(R.color.function_warning))
    }

    fun doneFriendLoadingUi(selectUserIdList: List<Long>) {
        binding.ifLoadingFriend.text = "\ue966"
        binding.tvLoadingFriend.text =
            ResUtil.getString(R.string.数字个TIYA好友已邀请成功, selectUserIdList.size)
        binding.tvLoadingFriend.setTextColor(ResUtil.getColor(R.color.primary_100))
        binding.ifLoadingFriend.setTextColor(ResUtil.getColor(R.color.primary_100))
    }

    fun loadingContactLoadingUi(selectContactList: List<String>) {
        binding.ifLoadingContact.text = "\ue966"
        binding.tvLoadingContact.text =
            ResUtil.getString(R.string.数字个通讯录好友邀请发送中, selectContactList.size)
        binding.tvLoadingContact.setTextColor(ResUtil.getColor(R.color.function_warning))
        binding.ifLoadingContact.setTextColor(ResUtil.getColor(R.color.function_warning))
    }

    fun doneContactLoadingUi(selectUserIdList: List<String>) {
        binding.ifLoadingContact.text = "\ue966"
        binding.tvLoadingContact.text =
            ResUtil.getString(R.string.数字个通讯录好友已邀请成功, selectUserIdList.size)
        binding.tvLoadingContact.setTextColor(ResUtil.getColor(R.color.primary_100))
        binding.ifLoadingContact.setTextColor(ResUtil.getColor(R.color.primary_100))
    }


    /**
     * Recounts from `items` on every call. Status 0 means nothing is selected; any friend or
     * contact gives 1.
     */
    fun updateSend() {
        val selectContactList = items.filter {
            (it is ContactViewBean && it.select)
        }
        val selectTiyaFriendList = items.filter {
            (it is TagItemBean && it.selectItem && it.enableSelect)
        }

        if (selectTiyaFriendList.isEmpty() && selectContactList.isEmpty()) {
            control.upSendBtnStatus(0)
        } else {
            control.upSendBtnStatus(1)
        }

        val s1 = ResUtil.getString(R.string.数字个TIYA好友, selectTiyaFriendList.size)
        val s2 = ResUtil.getString(R.string.数字个通讯录好友, selectContactList.size)
        val sb = StringBuilder()

        // Parts are shown only for non-zero counts: 2 friends and 0 contacts gives just the
        // friends text plus a trailing space.
        if (selectTiyaFriendList.isNotEmpty()) sb.append("$s1 ")
        if (selectContactList.isNotEmpty()) sb.append("$s2")

        control.upSelectInfo(sb.toString())
    }

    /**
     * Placed after every property so `items`, `searchItems` and the flags are already set when
     * initView and initData run. Above them, these plain properties would still be null.
     */
    init {
        initView()
        initData()
    }
}
