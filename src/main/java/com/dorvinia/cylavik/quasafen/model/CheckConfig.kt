/*
 * Scores how complete the DNS and TCP endpoint lists in a parsed QuasaFenAllConf are, and builds a
 * text dump of the configuration, then posts both as a library-info statistics event. The score
 * adds 20 for a list with one entry and 30 for more, for the http, backup http and tcp host lists,
 * plus 5 or 10 for tcp ports, so it tops out at 100. Every channelReg entry goes into the dump,
 * and four known keys are pulled out as typed fields. Each call is self-contained.
 */
package com.dorvinia.cylavik.quasafen.model

import com.dorvinia.cylavik.quasafen.services.stn.NetSource
import com.dorvinia.socket.network.util.RDStatUtils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object CheckConfig {
    val logger: Logger = LoggerFactory.getLogger("quasafen")
    fun checkConfig(json: QuasaFenAllConf) {
        //cloudConfigBean 中的配置参数
        val cloudConfigBean = json.cloudConfigBean
        val tcp = cloudConfigBean.tcp
        //head 中的配置参数
        val channelReg: Map<String, String> = json.longLink.channelReg
        //longlinkConf 中的配置参数
        val backHttpAppdns = json.longLink.bakHttpAppDns
        val httpAppdns = json.longLink.httpAppDns
        val tcpAppdns: QuasaFenAllConf.TcpAppDns = json.longLink.tcpAppdns


        //对上面三个参数进行解析
        //分数，来自于bak_http_appdns,http_appdns,tcp_appdns
        var score = 0
        if (httpAppdns.isNotEmpty()) {
            score += if (httpAppdns.size == 1) 20 else 30
        }
        if (backHttpAppdns.isNotEmpty()) {
            score += if (backHttpAppdns.size == 1) 20 else 30
        }
        val tcphosts = tcpAppdns.hosts
        val tcpServices = tcpAppdns.ports
        if (tcphosts.isNotEmpty()) {
            // The condition is written the other way round, but one host still scores 20 and more
            // than one scores 30.
            score += if (tcphosts.size != 1) 30 else 20
        }
        if (tcpServices.isNotEmpty()) {
            score += if (tcpServices.size == 1) 5 else 10
        }
        //解析其他参数
        val stringBuilder = StringBuilder()
        val channelRegIterator = channelReg.entries.iterator()
        //appver,appName,libraryVersion,componentVersion
        var appver = 0
        var appName = ""
        var libraryVersion = 0
        var componentVersion = ""
        while (channelRegIterator.hasNext()) {
            val entry = channelRegIterator.next()
            stringBuilder.append("\n the key is:").append(entry.key)
                .append(" ,the value is:").append(entry.value)
                .append(" \n")
            // Keys are matched exactly and case-sensitively, so only "appVer" with a capital V
            // fills appver.
            if (entry.key == "componentVersion") {
                componentVersion = entry.value.toString()
            }
            if (entry.key == "appName") {
                appName = entry.value.toString()
            }
            if (entry.key == "libraryVersion") {
                // toInt throws NumberFormatException for a non-numeric value, which ends the whole
                // check before anything is posted.
                libraryVersion = entry.value.toInt()
            }
            if (entry.key == "appVer") {
                appver = entry.value.toInt()
            }
            stringBuilder.append("\n")
        }

        //把非表格参数加入到最后的参数中
        stringBuilder.append("\n").append("the tcp bean is:").append(tcp).append("\n")
            .append("the report rds data serverConfig  is:").append(NetSource.serverConfig)
            .append("\n")
            .append("the backHttpAppdns is:").append(backHttpAppdns.joinToString()).append("\n")
            .append("the httpAppdns is:").append(httpAppdns.joinToString()).append("\n")
            .append("the tcpAppdns is:").append(tcpAppdns).append("\n")
            .append("the appVer is:").append(appver)
        val finalResult = stringBuilder.toString()
        logger.info("the final config result is $finalResult")
        // The score, the extracted fields and the full text dump travel together in a single event
        // tagged "quasafen".
        RDStatUtils.postEventLibraryInfo(
            null,
            "quasafen",
            libraryVersion,
            componentVersion,
            appName,
            score,
            finalResult,
            appver
        )
    }
}
