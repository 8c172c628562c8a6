/*
 * Drives a debug screen for reporting a country. It lists the default area codes, and tapping a
 * row's child view copies that row's code and title into two edit fields. Save reads both fields
 * and hands them to the view model's reportSelect. A non-null value on reportLiveData is taken as
 * success and shows a toast. Clear only empties the fields.
 */
package com.dorvinia.squeak.common.base.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.debug.changecountry.bean.CountryChangeBeanItem
import com.dorvinia.squeak.common.base.debug.changecountry.bean.CountryChangeItemModel
import com.dorvinia.squeak.common.base.debug.changecountry.viewmodel.ChangeCountryViewModel
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager
import com.dorvinia.squeak.common.base.views.Header
import kotlin.jvm.JvmStatic

/**
 * 调试: 上报用户所在国家. 列表为默认地区码, 点选后填入国家码与名称, 保存时上报.
 */
class DebugChangeCountryActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first created when onCreate observes it, and it is scoped to this
     * activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ChangeCountryViewModel::class.java) }

    companion object {
        /**
         * JvmStatic lets Java callers use launcher without going through the companion object.
         */
        @JvmStatic
        fun launcher(context: Context) {
            context.startActivity(Intent(context, DebugChangeCountryActivity::class.java))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_debug_change_country)
        // Passes the root layout so the status bar helper can adjust it.
        StatusBarUtil.compatStatusBar(this, findViewById<LinearLayoutCompat>(R.id.root_view))
        initList()
        initClick()
        // A null value is treated as no result and shows nothing; the observer ends with the
        // activity's lifecycle.
        viewModel.reportLiveData.observe(this) {
            if (it != null) {
                ToastUitls.showShortToast("保存成功")
            }
        }
    }

    private fun initList() {
        val adapter = LzQuickAdapter(object : LzItemDelegate<CountryChangeBeanItem>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<CountryChangeBeanItem> {
                return CountryChangeItemModel(parent, viewType)
            }
        })
        // This is a child-click listener, so only clicks on the child views that the item model
        // registers fill the fields, not taps on a whole row.
        adapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            adapter.getItem(position)?.let {
                findViewById<AppCompatEditText>(R.id.et_country_code).setText(it.code)
                findViewById<AppCompatEditText>(R.id.et_country_name).setText(it.title)
            }
        }
        findViewById<RecyclerView>(R.id.rv_country_list).apply {
            layoutManager = LinearLayoutManager(this@DebugChangeCountryActivity)
            this.adapter = adapter
        }
        // The list is filled once, from the manager's default area codes, as code and title pairs.
        adapter.setNewData(AreaCodeManager.getInstance().defaultAreaCode.map {
            CountryChangeBeanItem(it.code, it.title)
        })
    }

    private fun initClick() {
        findViewById<Header>(R.id.debug_setting_header).setLeftButtonOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_clear).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_country_code).setText("")
            findViewById<AppCompatEditText>(R.id.et_country_name).setText("")
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The texts are sent as typed, empty ones included; no check happens before
            // reportSelect.
            val code = findViewById<AppCompatEditText>(R.id.et_country_code).text.toString()
            val name = findViewById<AppCompatEditText>(R.id.et_country_name).text.toString()
            viewModel.reportSelect(code, name)
        }
    }
}
