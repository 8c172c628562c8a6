/*
 * Debug screen for the live-room volume gradient: it shows the service's current duration and
 * initial volume in two text fields and saves edited values back through the service. onCreate
 * fills the fields and wires the header back button and the save button. The save handler
 * validates and stores the volume first, then stores the duration, and stops at the first empty or
 * invalid field.
 */
package com.dorvinia.squeak.common.base.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.provider.live.ILiveRoomVolumeGradientService
import com.dorvinia.squeak.common.base.views.Header
import kotlin.jvm.JvmStatic

class DebugRoomVolumeChangeActivity : BaseActivity() {

    /**
     * Resolved once when the activity instance is constructed, before onCreate, and used for both
     * reading and saving.
     */
    val volumeGradient: ILiveRoomVolumeGradientService = ModuleServiceUtil.LiveService.volumeGradient

    companion object {
        @JvmStatic
        fun launcher(context: Context) {
            context.startActivity(Intent(context, DebugRoomVolumeChangeActivity::class.java))
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_debug_change_room_volume)
        StatusBarUtil.compatStatusBar(this, findViewById<LinearLayoutCompat>(R.id.root_view))
        findViewById<AppCompatEditText>(R.id.et_duration).setText(volumeGradient.getDuration().toString())
        findViewById<AppCompatEditText>(R.id.et_volume_init).setText(volumeGradient.getInitVolume().toString())
        initClick()
    }

    private fun initClick() {

        findViewById<Header>(R.id.debug_setting_header).setLeftButtonOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
            val volumeInitStr = findViewById<AppCompatEditText>(R.id.et_volume_init).text.toString()
            if (volumeInitStr.isEmpty()) {
                ToastUitls.showShortToast("音量数值为空")
                return@setOnClickListener
            }
            val volumeInit = volumeInitStr.toIntOrNull()
            // Accepts 0 to 100 inclusive; non-numbers such as "abc" or "12.5" give null from
            // toIntOrNull and are rejected here with a toast.
            if (volumeInit == null || volumeInit > 100 || volumeInit < 0){
                ToastUitls.showShortToast("音量数值仅能在[0,100]")
                return@setOnClickListener
            }
            // The volume is saved before the duration is checked, so an empty duration still
            // leaves the new volume stored while the error toast shows.
            volumeGradient.saveInitVolume(volumeInitStr.toIntOrNull() ?: 50)


            val durationStr = findViewById<AppCompatEditText>(R.id.et_duration).text.toString()
            if (durationStr.isEmpty()) {
                ToastUitls.showShortToast("初始化时间为空")
                return@setOnClickListener
            }
            // Duration has no range check: a non-numeric value such as "2s" is stored as 1000L,
            // and a negative number is stored as given.
            volumeGradient.saveDuration(durationStr.toLongOrNull() ?: 1000L)
            ToastUitls.showShortToast("保存成功")

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
