/*
 * Wraps a CDN check of one IP as an INetCheckTask; each executeNetTask call builds a new
 * CDNChecker with the stored callback and starts it.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask

import com.dorvinia.cylavik.cdn.CDNChecker

class CdnCheckTask(
    private val ip: String, var cdnCheckerCallback: CDNChecker.CDNCheckerCallback
) : INetCheckTask {
    override fun executeNetTask() {
        CDNChecker(cdnCheckerCallback).startCheck(ip)
    }


}
