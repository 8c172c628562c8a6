/*
 * Drives a horizontal strip of background choices for a recording scene and keeps it in step with
 * an activity-scoped RecordSelectBgViewModel. The list is built first, then the view model is
 * created and observed, then local photo state is seeded from the provider's old voice news and
 * trending backgrounds are requested. Each mSelectBgList update replaces the adapter data. Each
 * mCurrentSelectBgInfo change is forwarded to the host through IProvider.selectBg. Tapping a local
 * entry opens a photo-source dialog, and tapping a remote entry asks the view model to refresh the
 * selection by position.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.block

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.views.CommonDialog
import com.dorvinia.squeak.recordbusiness.R
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.RecordSelectBgBean
import com.dorvinia.squeak.recordbusiness.record.voicescene.item.RecordSelectBgItem
import com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel.RecordSelectBgViewModel

import kotlinx.android.extensions.LayoutContainer

class RecordSelectBgBlock(
        activity: BaseActivity,
        override val containerView: View?,
        private var mProvider: IProvider
) : BaseBlock(activity), LayoutContainer {

    companion object {
        /**
         * Request code handed to PermissionUtil with the camera and storage permissions before a
         * photo is taken.
         */
        const val PERMISSION_REQUEST_TAKE_PHOTO = 0x67
    }

    private var mListAdapter: BaseQuickAdapter<RecordSelectBgBean, *>? = null

    /**
     * Assigned in initViewModel; reading it before that throws, so the init block must call
     * initViewModel before any use.
     */
    lateinit var mRecordSelectBgViewModel: RecordSelectBgViewModel

    var activity: BaseActivity = activity

    private var mItemDelegate: LzItemDelegate<RecordSelectBgBean>? = null

    /**
     * initList must run before initViewModel: the list observer calls mListAdapter?.setNewData,
     * and a value delivered while the adapter is still null would be dropped.
     */
    init {
        initList()
        initViewModel()
        mRecordSelectBgViewModel.initLocalPhoto(mProvider.getOldVoiceNews())
        requestBgTrendImage()
    }

    private fun initList() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // After this !! check, containerView is smart-cast to non-null for the rest of the method.
        containerView!!.findViewById<RecyclerView>(R.id.rvSelectBg).layoutManager = layoutManager
        mItemDelegate = object : LzItemDelegate<RecordSelectBgBean>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<RecordSelectBgBean> {
                return RecordSelectBgItem(viewGroup!!, viewType)
            }

            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Ignores a second tap that lands within 500 ms of the previous one.
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return
                }
                // Without a network connection every tap is rejected with a toast, local photo
                // entries included.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                // Guards the index: with data size 3, position 3 returns; if the adapter or its
                // data is null, the size falls back to -1 and any position returns.
                if (position >= (adapter?.data?.size ?: -1)) {
                    return
                }
                val RecordSelectBgBean = adapter?.data?.get(position) as RecordSelectBgBean
                when (view?.id) {
                    R.id.clContent -> {
                        if (RecordSelectBgBean.isLocal) {
                            showPhotoDialog()
                        } else {
                            // Analytics event recorded only for remote backgrounds, tagged with
                            // source "default".
                            ZYUmsAgentUtil.onEvent("EVENT_MOMENT_COVER_CHANGE_CLICK", "source", "default")
                            // Passes the adapter position; the view model decides the new
                            // selection and reports it back through the observed LiveData.
                            mRecordSelectBgViewModel.refreshBg(position)
                        }

                    }
                }
            }
        }
        mListAdapter = LzQuickAdapter<RecordSelectBgBean>(mItemDelegate)
        mListAdapter?.let {
            // The delegate also acts as the child-click listener, so clicks registered by
            // RecordSelectBgItem on clContent arrive in onItemChildClick.
            it.onItemChildClickListener = mItemDelegate
            // Paging is off in both directions; the list is filled only through setNewData.
            it.setUpFetchEnable(false)
            it.setEnableLoadMore(false)
            val header = LayoutInflater.from(activity).inflate(R.layout.layout_select_bg_header, null)
            // The header is added with horizontal orientation to match the layout manager.
            it.addHeaderView(header, -1, LinearLayout.HORIZONTAL)
        }
        (containerView.findViewById<RecyclerView>(R.id.rvSelectBg).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        containerView.findViewById<RecyclerView>(R.id.rvSelectBg).adapter = mListAdapter
    }

    private fun initViewModel() {
        // The provider is keyed on the activity, so other users of the same activity share this
        // view model instance.
        mRecordSelectBgViewModel = ViewModelProvider(activity).get(RecordSelectBgViewModel::class.java)
        mRecordSelectBgViewModel.mCurrentSelectBgInfo.observe(activity,
                Observer {
                    Logz.d("RecordSelectBgBlock mCurrentSelectBgInfo")
                    // The bean may be null, which the IProvider signature allows.
                    mProvider.selectBg(it.recordSelectBgBean)
                })
        mRecordSelectBgViewModel.mSelectBgList.observe(activity,
                Observer {
                    Logz.d("RecordSelectBgBlock mSelectBgList")
                    mListAdapter?.setNewData(it)
                })
    }

    private fun showPhotoDialog() {
        // The first callback does nothing; the second opens the local gallery; the third goes to
        // the camera.
        CommonDialog.showSelectPhotoDialog(activity,
                {
                },
                {
                    PhotoUtil.openLocalImage(activity)
                },
                {
                    // A photo is taken only when the permission check returns true; otherwise this
                    // callback does nothing more.
                    if (PermissionUtil.checkPermissionInActivity(activity,
                                    PERMISSION_REQUEST_TAKE_PHOTO, PermissionUtil.PermissionEnum.CAMERA,
                                    PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                        PhotoUtil.takePhoto(activity)
                    }
                }, false)
    }

    fun requestBgTrendImage() {
        mRecordSelectBgViewModel.requestBgTrendImage()
    }

    /**
     * Showing also lifts the list by the same dp offset RecordTemplateBlock uses, converted to
     * pixels. Hiding sets GONE and leaves translationY as it was.
     */
    fun showSelectBg(isShow: Boolean) {
        if (isShow) {
            containerView!!.findViewById<RecyclerView>(R.id.rvSelectBg).visibility = View.VISIBLE
            containerView.findViewById<RecyclerView>(R.id.rvSelectBg).translationY = -ViewUtils.dipToPx(RecordTemplateBlock.TEMPLATE_TRANSLATION_Y).toFloat()
        } else {
            containerView!!.findViewById<RecyclerView>(R.id.rvSelectBg).visibility = View.GONE
        }
    }

    /**
     * Implemented by the host: selectBg receives each selection change, and getOldVoiceNews seeds
     * the local photo entry at construction.
     */
    interface IProvider {
        fun selectBg(recordSelectBgBean: RecordSelectBgBean?)
        fun getOldVoiceNews(): MyVoiceNews?
    }

}
