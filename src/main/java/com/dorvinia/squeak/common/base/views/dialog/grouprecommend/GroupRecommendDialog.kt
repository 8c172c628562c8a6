/*
 * Plain dialog, themed by default with R.style.WebDialogNoTitle. When constructed, it inflates the
 * same group recommend list layout as the bottom sheet and keeps its context as a BaseActivity.
 */
package com.dorvinia.squeak.common.base.views.dialog.grouprecommend

import android.app.Dialog
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity

class GroupRecommendDialog(context: Context, themeResId: Int = R.style.WebDialogNoTitle) : Dialog(context, themeResId) {


    private var mGroupRecommendViewModel: GroupRecommendViewModel? = null

    private var mAdapter: LzQuickAdapter<GroupRecommendItemBean>? = null
    private var rvList: RecyclerView? = null
    private var loadingProgress: View? = null
    private var mDialog: BottomSheetDialog? = null

    private var mActivity: BaseActivity? = null


    init {
        setContentView(R.layout.dialog_group_recommend_list)
        // The cast throws ClassCastException when the context is not a BaseActivity, for example
        // an application context.
        mActivity = context as BaseActivity
    }


}
