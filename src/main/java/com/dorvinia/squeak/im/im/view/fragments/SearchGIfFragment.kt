/*
 * Shows a bottom-sheet dialog for searching GIFs and sending one into a chat. It shares an
 * activity-scoped ChatEmjioViewModel with the host screen: mGetGifsLiveData supplies the hot list,
 * mSearchGifsLiveData supplies keyword results, and both feed one three-column grid. Typing
 * schedules a search on the main handler after a pause. Clearing the text shows the cached hot
 * list again. Tapping a GIF posts it to mSendGifsLiveData and dismisses, while a dismissal without
 * a pick sets mDissmissSearchDialogLiveData instead.
 */
package com.dorvinia.squeak.im.im.view.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.views.dialog.BaseBottomSheetDialogFragment
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.bean.GIFObject
import com.dorvinia.squeak.im.im.view.items.GifsItem
import com.dorvinia.squeak.im.im.view.viewmodel.ChatEmjioViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchGIfFragment : BaseBottomSheetDialogFragment() {

  /**
   * Also reported as business_num in the GIF click event: 0 while the hot list is shown, 1 for
   * search results.
   */
  private var isHotData = true //当前表情数据是否是热门数据
  private var etSearch: EditText? = null
  /**
   * Set when a GIF is picked, so onDismiss does not report the close as a plain dismissal.
   */
  private var isOnClickItem = false
  private var iftvDelete: View? = null
  private var pbLoading: View? = null
  private var rvGifsList: RecyclerView? = null
  private var rfGifsList: SmartRefreshLayout? = null
  /**
   * Holds the pending search so a newer keystroke, a clear, an editor action or destruction can
   * remove it from the main handler.
   */
  private var searchWork: Runnable? = null
  private var mListAdapter: LzMultiItemQuickAdapter<GIFObject>? = null

  var mViewModel: ChatEmjioViewModel? = null

  /**
   * Re-renders the last cached hot-GIF value without a new request, and returns early if none has
   * arrived yet.
   */
  private fun displayGetGifsList() {
    val value = mViewModel?.mGetGifsLiveData?.value ?: return
    if (value?.freshType == 2) {
      rfGifsList?.finishLoadMore()
    }
    value?.list?.apply {
      isHotData = true
      stopLoading()
      mListAdapter?.setNewData(this)
    }
    // Disables further paging once the view model reports the last page.
    if (value?.isLastPage == true) {
      rfGifsList?.finishLoadMoreWithNoMoreData()
    }
  }

  private fun initGifsList(view: View?) {
    rvGifsList = view?.findViewById(R.id.rvGifsList)
    rfGifsList = view?.findViewById(R.id.rfGifsList)
    val gifsDelegate = object : LzItemDelegate<GIFObject>() {
      override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<GIFObject> {
        return GifsItem(parent, viewType)
      }

      // Double taps and offline taps are dropped before anything is sent.
      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (ButtonUtils.isFastDoubleClick()) {
          return
        }
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
          ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
          return
        }
        // Set before the send, so the dismissal below counts as a pick even if the analytics call
        // throws.
        isOnClickItem = true
        try {
          // A failed cast or a null from the target-id calls throws into the empty catch, and the
          // keyboard hide and dismiss still run.
          val gif = adapter?.getItem(position) as GIFObject
          mViewModel?.mSendGifsLiveData?.value = (gif)
          ZYUmsAgentUtil.onEvent(
              "\$AppClick",
              "exclusive_id", "AC2021122404",
              "\$element_name", "表情",
              "\$title", "聊天室-表情搜索结果页",
              "page_type", "chat",
              "page_business_id", mViewModel!!.getTargetId(),
              "view_source", if (mViewModel!!.getIM5ConversationType() == IM5ConversationType.GROUP) "groupIm" else "im",
              "element_business_content", etSearch?.text.toString(),
              "business_num", if(isHotData) 0 else 1
          )
        }catch (e: Exception) {}
        hideSoftKeyboard()
        dismissAllowingStateLoss()

      }

      override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
      }
    }
    mListAdapter = LzMultiItemQuickAdapter(gifsDelegate)
    val mlayoutManager = GridLayoutManager(activity, 3)
    rvGifsList?.layoutManager = mlayoutManager
    mListAdapter?.onItemChildClickListener = gifsDelegate
    mListAdapter?.setUpFetchEnable(false)
    // Paging picks its source from the current text: empty text loads more hot GIFs with
    // getGifs(2), otherwise searchGifs(2, text).
    rfGifsList?.setOnLoadMoreListener {
      if (TextUtils.isEmpty(etSearch?.text.toString())) {
        mViewModel?.getGifs(2)
      } else {
        mViewModel?.searchGifs(2, etSearch?.text.toString())
      }
    }
    rfGifsList?.setEnableRefresh(false)
    rfGifsList?.setEnableLoadMore(true)
    rvGifsList?.adapter = mListAdapter
    // Height is the display height minus 120dp; at density 3 on a 2000px display this gives 2000 −
    // 360 = 1640px.
    rfGifsList?.layoutParams = rfGifsList?.layoutParams?.apply {
      height = ViewUtils.getDisplayHeight(activity) - ViewUtils.dipToPx(120f)
    }
    view?.findViewById<View?>(R.id.tvCancel)?.setOnClickListener {
      dismiss()
    }

    rvGifsList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Starting a drag on the list hides the keyboard so results are not covered.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          hideSoftKeyboard()
        }
      }
    })
  }

  fun startLoading() {
    pbLoading?.visibility = View.VISIBLE
    // INVISIBLE rather than GONE keeps the list's layout space while the spinner shows.
    rfGifsList?.visibility = View.INVISIBLE
  }

  fun stopLoading() {
    pbLoading?.visibility = View.GONE
    rfGifsList?.visibility = View.VISIBLE
  }

  private fun initObs() {
    // Observers use the fragment as lifecycle owner.
    mViewModel?.mSearchGifsLiveData?.observe(this) {
      stopLoading()
      // freshType 1 is a fresh keyword search: paging is re-enabled, since a previous last page
      // may have turned it off, and the list is replaced.
      if (it?.freshType == 1) {
        rfGifsList?.setEnableLoadMore(true)
        it?.list?.apply {
          isHotData = false
          //BI统计
          mListAdapter?.setNewData(this)
          val hasDate = this.isNotEmpty()

          ZYUmsAgentUtil.onEvent(
              "ViewScreen",
              "exclusive_id", "VS2021122401",
              "\$title", "聊天室-表情搜索结果页",
              "page_type", "chat",
              "page_content", etSearch!!.text.toString(),
              "page_business_id", mViewModel!!.getTargetId(),
              "view_source", if (mViewModel!!.getIM5ConversationType() == IM5ConversationType.GROUP) "groupIm" else "im",
              "business_num", 1,
              "page_status", if(hasDate) 1 else 0
          )
        }
      } else {
        // Any other freshType is treated as a further page and appended.
        rfGifsList?.finishLoadMore()
        it?.list?.apply {
          mListAdapter?.addData(this)
        }
      }
      if (it?.isLastPage == true) {
        rfGifsList?.finishLoadMoreWithNoMoreData()
      }
    }
    // The hot list always replaces the adapter data; freshType 2 only ends the load-more spinner.
    mViewModel?.mGetGifsLiveData?.observe(this) {
      stopLoading()
      if (it?.freshType == 2) {
        rfGifsList?.finishLoadMore()
      }
      it?.list?.apply {
        isHotData = true
        mListAdapter?.setNewData(this)
      }
      if (it?.isLastPage == true) {
        rfGifsList?.finishLoadMoreWithNoMoreData()
      }
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.layout_search_gif_list
  }

  override fun initView(view: View?) {
    // Scoped to the activity, so the chat screen and this dialog see the same LiveData objects.
    mViewModel = ViewModelProvider(activity!!).get(ChatEmjioViewModel::class.java)
    etSearch = view?.findViewById(R.id.etSearch)
    iftvDelete = view?.findViewById(R.id.iftvDelete)
    pbLoading = view?.findViewById(R.id.pbLoading)
    initGifsList(view)
  }

  override fun initListener(view: View?) {
    etSearch?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(s)) {
          val keyWord = s.toString()
          iftvDelete?.visibility = View.VISIBLE
          removeSearchWork()
          // Debounce: search only after input has paused
          searchWork = Runnable {
            startLoading()
            mViewModel?.searchGifs(1, keyWord)
          }
          // Each keystroke cancels the previous runnable, so typing "cat" with 300 ms between
          // letters runs a single search 700 ms after the "t".
          ApplicationUtils.mMainHandler.postDelayed(searchWork!!, 700)
        } else {
          // Clearing the text cancels any pending search and restores the cached hot list.
          removeSearchWork()
          displayGetGifsList()
          iftvDelete?.visibility = View.GONE
        }
      }
    })
    iftvDelete?.setOnClickListener {
      // Setting empty text goes through afterTextChanged, which hides this button and restores the
      // hot list.
      etSearch?.setText("")

    }
    etSearch?.setOnClickListener {
      ZYUmsAgentUtil.onEvent(
          "\$AppClick",
          "exclusive_id", "AC2021122403",
          "\$element_name", "搜索栏",
          "\$title", "聊天室-表情弹窗",
          "page_type", "chat",
          "page_business_id", mViewModel!!.getTargetId(),
          "view_source", if (mViewModel!!.getIM5ConversationType() == IM5ConversationType.GROUP) "groupIm" else "im"
      )
    }
    initObs()
    displayGetGifsList()
    // The search action, or an unspecified action such as a hardware Enter, searches at once and
    // cancels the pending delayed search; the action is consumed even when the text is empty.
    etSearch?.setOnEditorActionListener { _, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
        if (!TextUtils.isEmpty(etSearch?.text.toString())) {
          startLoading()
          removeSearchWork()
          mViewModel?.searchGifs(1, etSearch?.text.toString())
          hideSoftKeyboard()
        }
        return@setOnEditorActionListener true
      }
      false
    }

    // Waits 200 ms before requesting the keyboard so the dialog is shown first.
    mViewModel?.viewModelScope?.launch(Dispatchers.Main) {
      delay(200)
      showSoftKeyboard(etSearch)
    }
    if (view != null) {
      // The content view's parent is taken as the bottom-sheet container, and dragging the sheet
      // hides the keyboard.
      BottomSheetBehavior.from(view.parent as View).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
          if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            hideSoftKeyboard()
          }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

      })
    }
  }

  override fun onDestroy() {
    // Removes the pending search so it cannot run against a destroyed fragment.
    removeSearchWork()
    super.onDestroy()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    mViewModel?.mSearchGifsLiveData?.removeObservers(activity!!)
    // Clearing the value means a later observer receives null, which adds no rows, instead of a
    // replay of stale results.
    mViewModel?.mSearchGifsLiveData?.value = null
    // The host is told about a plain dismissal only when no GIF was sent.
    if (!isOnClickItem) {
      mViewModel?.mDissmissSearchDialogLiveData?.value = true
    }
  }

  private fun removeSearchWork() {
    // Does nothing if no search was ever scheduled; the reference itself is kept.
    searchWork?.let { ApplicationUtils.mMainHandler.removeCallbacks(it) }
  }

  override fun preCancel() {
    // Hides the keyboard when the base dialog reports a cancel.
    hideSoftKeyboard()
  }

  override fun dismiss() {
    // Hides the keyboard before the window token goes away with the dialog.
    hideSoftKeyboard()
    super.dismiss()
  }

  companion object {
    fun newInstance(): SearchGIfFragment {
      return SearchGIfFragment().apply {
        // The arguments bundle is empty; the fragment takes its state from the shared view model.
        arguments = Bundle().apply {
        }
      }
    }
  }

  fun showSoftKeyboard(editText: EditText?) {
    try {
      // The keyboard is requested only if the field actually takes focus, and any exception is
      // swallowed.
      if (editText != null && editText.requestFocus()) {
        val imm = ApplicationContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
      }
    } catch (e: java.lang.Exception) {
    }
  }

  fun hideSoftKeyboard() {
    try {
      // Focus is cleared first so the field does not keep a caret after the keyboard closes.
      etSearch?.clearFocus()
      val imm = ApplicationContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(etSearch?.windowToken, 0)
    } catch (e: java.lang.Exception) {
    }
  }
}
