/*
 * Debug screen whose button reads the main Looper's message logging printer through reflection,
 * logs it, then blocks the main thread for seven seconds to provoke an application-not-responding
 * condition.
 */
package com.dorvinia.squeak.common.base.views.activities

import android.os.Bundle
import android.os.Looper
import android.util.Printer
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.zentezo.component.tekiapm.utils.ReflectUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.R

class AnrTestActivity : AppCompatActivity(){
    var originPrinter: Printer?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anr_test)

        findViewById<Button>(R.id.button).setOnClickListener{
            originPrinter = ReflectUtils.get(Looper::class.java, "mLogging", Looper.getMainLooper()) as Printer?
            Logz.tag("trace-canary").i("原来的originPrinter=$originPrinter")

            // Sleeping inside the click handler holds the UI thread, so no input or drawing is
            // processed during the wait.
            Thread.sleep(7*1000)
            Logz.tag("trace-canary").i("模拟测试Anr")
        }

    }
}
