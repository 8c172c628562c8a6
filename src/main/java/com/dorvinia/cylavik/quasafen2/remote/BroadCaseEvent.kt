/*
 * Names of broadcast actions and extra keys, plus three receivers that copy what arrives under
 * those keys into public fields. A process that registers them keeps the last host-connection
 * results, DNS map and proxy count it was sent, and each broadcast replaces the previous value
 * rather than merging into it.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.utils.ProcessUtil
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

object BroadCaseEvent {
    const val DNSRESOLVE = "DNSRESOLVE"
    const val HCADDRESS = "HCADDRESS"
    const val DNSKEY = "dns_key"
    const val KEY = "hc_key"
    const val PROXYSIZE = "proxysize"
    const val PROXYKEY = "proxykey"

    class HCAddressReceiver : BroadcastReceiver() {
        var hcList = HashMap<ProxyConnectKey, ProxyConnectResult>()
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra leaves hcList unchanged; an extra of another type
            // throws ClassCastException at the cast below.
            val hcObject = intent?.getSerializableExtra(KEY) ?: return
            // Empties the old map before the field is repointed, so anyone still holding the old
            // reference sees it empty.
            hcList.clear()
            hcList = hcObject as HashMap<ProxyConnectKey, ProxyConnectResult>
            NetUtil.logger.info(
                "HCAddressReceiver.onReceive, the hcList size is {},process is {}",
                hcList.size, ProcessUtil.getCurrProcessName(
                    ApplicationContext.getContext())
            )
        }
    }

    class DNSResolveReceiver : BroadcastReceiver() {
        var mHttpAppdnsMap : MutableMap<String, Array<InetAddress>> = ConcurrentHashMap()
        override fun onReceive(context: Context?, intent: Intent?) {
            val dnsObject = intent?.getSerializableExtra(DNSKEY) ?: return
            val dnsResolveMap = dnsObject as DNSResolveMap
            // As in HCAddressReceiver, the previous map is emptied and then replaced by the one
            // carried in DNSResolveMap.
            mHttpAppdnsMap.clear()
            mHttpAppdnsMap = dnsResolveMap.mHttpAppdnsMap
            NetUtil.logger.info(
                "DNSResolveReceiver.onReceive, mHttpAppdnsMap size is {},process is {}",
                mHttpAppdnsMap.size, ProcessUtil.getCurrProcessName(
                    ApplicationContext.getContext())
            )
        }
    }
    class ProxySizeReceiver : BroadcastReceiver(){
        var proxySize : Int? = 0
        override fun onReceive(context: Context?, intent: Intent?) {
            // Null only when the intent is null; a missing extra gives 0.
            proxySize = intent?.getIntExtra(PROXYKEY, 0)
            NetUtil.logger.info(
                "the ProxyList size is $proxySize"
            )
        }
    }
}
