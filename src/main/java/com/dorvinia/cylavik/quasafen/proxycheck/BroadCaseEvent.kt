/*
 * Groups intent extra names with three broadcast receivers. Each receiver first passes the
 * broadcast to the analytics tracking hook, then stores the value found under its key in a public
 * field and logs it with the current process name. Readers of a field see only the latest
 * broadcast, since each delivery replaces the previous value.
 */
package com.dorvinia.cylavik.quasafen.proxycheck

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.zentezo.component.basetool.common.ProcessUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * 用于存放数据的广播事件
 */
object BroadCaseEvent {

    const val PROXYSIZE = "QUASAFEN_PROXYSIZE"
    const val HCADDRESS = "QUASAFEN_HCADDRESS"
    const val DNSRESOLVE = "QUASAFEN_DNSRESOLVE"
    /**
     * KEY, PROXYKEY and DNSKEY are the extra names read by HCAddressReceiver, ProxySizeReceiver
     * and DNSResolveReceiver respectively.
     */
    const val KEY = "hc_key"
    const val PROXYKEY = "proxykey"
    const val DNSKEY = "dns_key"

    class HCAddressReceiver : BroadcastReceiver() {

        var hcList: HashMap<ProxyConnectKey, ProxyConnectResult> = HashMap()

        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            intent?.let {
                try {
                    // A missing extra returns early and keeps the previous map.
                    val listSerializable = intent.getSerializableExtra(KEY) ?: return
                    // The old map is emptied before the field points to the received one, so any
                    // caller still holding the old reference sees it become empty.
                    hcList.clear()
                    // This is an unchecked cast, so a payload of another type throws
                    // ClassCastException, which the catch below logs.
                    hcList = listSerializable as HashMap<ProxyConnectKey, ProxyConnectResult>
                    val listenerProcessName: String? = ProcessUtil.getCurrProcessName(
                        ApplicationUtils.context
                    )
                    NetUtil.info(
                        NetUtil.logger,
                        "HCAddressReceiver.onReceive, the hcList size is "
                                + hcList.size
                                + ",process is "
                                + listenerProcessName
                    )
                } catch (e: Exception) {
                    NetUtil.logger.log(Log.ERROR, "HCAddressReceiver.onReceive", "Exception:" + e.message)
                }
            }
        }
    }

    class ProxySizeReceiver : BroadcastReceiver() {

        var proxySize: Int? = 0

        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // This is null when the intent is null and 0 when the extra is absent.
            proxySize = intent?.getIntExtra(PROXYKEY, 0)
            NetUtil.info(NetUtil.logger, "the ProxyList size is $proxySize")
        }
    }

    class DNSResolveReceiver : BroadcastReceiver() {

        var mHttpAppdnsMap: MutableMap<String, Array<InetAddress>> = ConcurrentHashMap()

        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            intent?.let {
                try {
                    // A missing extra returns early and keeps the previous map.
                    val listSerializable = intent.getSerializableExtra(DNSKEY) ?: return
                    val dnsResolveMap = listSerializable as DNSResolveMap
                    mHttpAppdnsMap.clear()
                    // The field now refers to the map carried inside the DNSResolveMap payload,
                    // not the ConcurrentHashMap created with the receiver.
                    mHttpAppdnsMap = dnsResolveMap.mHttpAppdnsMap
                    val currProcessName = ProcessUtil.getCurrProcessName(ApplicationUtils.context)
                    NetUtil.info(NetUtil.logger, "DNSResolveReceiver.onReceive, mHttpAppdnsMap size is " + mHttpAppdnsMap.size + ",process is " + currProcessName)

                } catch (e: Exception) {
                    NetUtil.logger.log(Log.ERROR, "DNSResolveReceiver.onReceive()", "Exception:" + e.message)
                }
            }
        }
    }
}
