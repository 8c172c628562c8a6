/*
 * Runs an Android Service that returns a QuasaFenSvcStub binder and listens for connectivity
 * broadcasts while it is alive. The static init passes a configuration to NetSource, marks the
 * stub ready and stores the configuration in ConfigStore.
 */
package com.dorvinia.cylavik.quasafen2.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder
import android.os.Process

import com.dorvinia.cylavik.quasafen.model.ConfigStore
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen2.service.stn.NetSource

class QuasaFenSvcNative : Service() {
    private var stub: QuasaFenSvcStub? = null
    private val connectionReceiver = BaseEvent.ConnectionReceiver()

    override fun onBind(intent: Intent): IBinder? {
        return stub
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(connectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The stub exists only after onCreate, so onBind returns null before that point.
        stub = QuasaFenSvcStub(this)
    }

    override fun onDestroy() {
        unregisterReceiver(connectionReceiver)
        super.onDestroy()
        // Killing its own process after teardown discards all in-memory singletons, such as
        // NetSource and ActiveLogic state.
        Process.killProcess(Process.myPid())
    }

    companion object {
        @JvmStatic
        fun init(json: QuasaFenAllConf) {
            // NetSource receives the configuration before readiness is flagged.
            NetSource.init(json)
            QuasaFenSvcStub.setReady(true)
            ConfigStore.instance.update(json)
        }
    }
}
