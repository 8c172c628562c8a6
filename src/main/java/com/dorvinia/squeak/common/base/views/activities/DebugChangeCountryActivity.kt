package com.dorvinia.squeak.common.base.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.dorvinia.squeak.common.base.views.Header
import java.util.Locale

/**
 * Debug page: reports a country for the logged-in user to the server (op 20522), so country-bound
 * features can be tried. A tap on a country of the list fills in its code and name; save sends
 * them, clear empties the fields.
 */
class DebugChangeCountryActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launcher(context: Context) {
            context.startActivity(Intent(context, DebugChangeCountryActivity::class.java))
        }
    }

    private lateinit var viewModel: ChangeCountryViewModel

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_debug_change_country)
        StatusBarUtil.compatStatusBar(this, findViewById<LinearLayoutCompat>(R.id.root_view))
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(ChangeCountryViewModel::class.java)
        // The view model posts the answer on success and null on failure (it toasts the error).
        viewModel.reportLiveData.observe(this) { response ->
            if (response != null) {
                ToastUitls.showShortToast("保存成功")
            }
        }
        initList()
        initClick()
    }

    private fun initList() {
        val countries = Locale.getISOCountries().map {
            CountryChangeBeanItem(it, Locale("", it).getDisplayCountry(Locale.ENGLISH))
        }
        val delegate = object : LzItemDelegate<CountryChangeBeanItem>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<CountryChangeBeanItem> {
                return CountryChangeItemModel(parent!!, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: android.view.View?, position: Int) {
                val item = countries.getOrNull(position) ?: return
                findViewById<AppCompatEditText>(R.id.et_country_code).setText(item.code)
                findViewById<AppCompatEditText>(R.id.et_country_name).setText(item.title)
            }
        }
        val adapter = LzQuickAdapter<CountryChangeBeanItem>(delegate)
        adapter.setOnItemChildClickListener(delegate)
        findViewById<RecyclerView>(R.id.rv_country_list).apply {
            layoutManager = LinearLayoutManager(this@DebugChangeCountryActivity)
            this.adapter = adapter
        }
        adapter.setNewData(countries)
    }

    private fun initClick() {
        findViewById<Header>(R.id.debug_setting_header).setLeftButtonOnClickListener { finish() }
        findViewById<Button>(R.id.btn_clear).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_country_code).setText("")
            findViewById<AppCompatEditText>(R.id.et_country_name).setText("")
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            val code = findViewById<AppCompatEditText>(R.id.et_country_code).text.toString().trim()
            val name = findViewById<AppCompatEditText>(R.id.et_country_name).text.toString().trim()
            if (code.isEmpty()) {
                ToastUitls.showShortToast("国家代码为空")
                return@setOnClickListener
            }
            viewModel.reportSelect(code, name)
        }
    }
}
