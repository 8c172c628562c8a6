/*
 * Resolves proxy hosts through HTTP DNS and broadcasts app DNS results to the rest of the app.
 * queryHttpProxy parses each entry into InAddress values and merges them without duplicates, while
 * queryHttpDnsMap keys raw lookup results by each full input string. sendDnsResolveBroadcast wraps
 * such a map in DNSResolveMap and sends it as the dns_key extra of a DNSRESOLVE intent. The query
 * methods are suspend functions and must be called from a coroutine.
 */
package com.dorvinia.cylavik.quasafen.model

import android.content.Intent

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.cylavik.quasafen2.remote.DNSResolveMap
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

import java.net.InetAddress

import org.json.JSONObject
import org.slf4j.LoggerFactory

object ProxyCheck {

    private val logger by lazy{LoggerFactory.getLogger("quasafen")}

    /**
     * App DNS解析结果，发送广播
     */
     fun sendDnsResolveBroadcast(appdnsMap: MutableMap<String, Array<InetAddress>>) {

        logger.info("the ProxyList  the map is {}",appdnsMap)
        // An empty map sends no broadcast at all.
        if (appdnsMap.isNotEmpty()) {
            val intent = Intent("DNSRESOLVE")

            val map = DNSResolveMap()
            map.setMHttpAppdnsMap(appdnsMap)

            for (mutableEntry in appdnsMap.entries) {
                logger.info("the ProxyList,the key is {}",mutableEntry.key)
                for (item in mutableEntry.value){
                    logger.info("the ProxyList,the value item  is {}",item)
                }
            }

            intent.putExtra("dns_key", map)

            ApplicationContext.getContext().sendBroadcast(intent)

            NetUtil.logger.info("the ProxyList , send broadcast is success,the mHttpAppdnsMap size is {}", appdnsMap.size)
        }
    }

    suspend fun queryHttpProxy(proxylist : Array<String>): Array<InAddress> {
        val servers = mutableListOf<InAddress>()
        logger.info("the ProxyList ,start queryHttpProxy")
        proxylist.forEach{
            logger.info("the ProxyList,the host is " + it)
            val inAddress = InAddress.parse2AppDns(it, JSONObject(), isIp = false,isHttpDns = true)
            inAddress.forEach {inaddress->
                if(!servers.contains(inaddress)) {
                    servers += inaddress
                }
            }
        }
        return servers.toTypedArray()
    }

    suspend fun queryHttpDnsMap(proxylist : Array<String>): MutableMap<String, Array<InetAddress>> {
        val dnsResults = mutableMapOf<String, Array<InetAddress>>()
        proxylist.forEach {
            // 取URL中的主机名部分
            val hostname = it.substringAfter("//").substringBefore("/")
            val dnsResult = ITHttpUtils.queryHttpDns(hostname, JSONObject())
            // Keyed by the full input string, so a repeated entry overwrites the earlier result.
            dnsResults[it] = dnsResult

        }
        return dnsResults
    }



}
