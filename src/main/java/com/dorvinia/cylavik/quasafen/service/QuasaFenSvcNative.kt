package com.dorvinia.cylavik.quasafen.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder
import android.os.Process
import com.dorvinia.cylavik.quasafen.dispense.BaseEvent

/**
 * The long connection's service, which QuasaFenSvcProxy binds by class name: it hands out the
 * QuasaFenSvcStub that runs the connection and follows connectivity changes while it lives.
 */
class QuasaFenSvcNative : Service() {
    private var stub: QuasaFenSvcStub? = null
    private val connectionReceiver = BaseEvent.ConnectionReceiver()

    override fun onBind(intent: Intent): IBinder? {
        return stub
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(connectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        stub = QuasaFenSvcStub(this)
        // the stub has configured NetSource: the long link may connect
        QuasaFenSvcStub.ready = true
    }

    override fun onDestroy() {
        unregisterReceiver(connectionReceiver)
        super.onDestroy()
        Process.killProcess(Process.myPid())
    }
}
