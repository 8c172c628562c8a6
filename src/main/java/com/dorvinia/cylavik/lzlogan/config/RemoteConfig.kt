/*
 * Holds the SDK's remote settings as a data class whose fields are all nullable, so a key absent
 * from the JSON can stay unset; toString lists every field, and main serializes one instance and
 * parses a sample string back.
 */
package com.dorvinia.cylavik.lzlogan.config

import com.google.gson.Gson
import com.dorvinia.cylavik.lzlogan.utils.GsonUtils

/**
 *  sdk remote config info
 */
data class RemoteConfig(val minLogLevel: Int?, val saveDay: Long?, val logFileSize: Int?, val fileCountPerDay: Int?, val allowLogUpload: Boolean?, val crashAutoUpload: Boolean?, val allowSdkUpload: Boolean?, val sdkZipMaxSize:Long?){
    override fun toString(): String {
        return "minLogLevel:$minLogLevel, saveDay:$saveDay, logFileSize:$logFileSize, fileCountPerDay:$fileCountPerDay, allowLogUpload:$allowLogUpload" +
                ",crashAutoUpload:$crashAutoUpload, allowSdkUpload:$allowSdkUpload, sdkZipMaxSize:$sdkZipMaxSize"
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The last argument is 1024 * 1024 * 20 = 20971520, the same sdkZipMaxSize the sample
            // string below carries.
            val config = RemoteConfig(2, 7, 1024 * 1024, 10, true, false, true, 1024 * 1024 * 20)
            val json = Gson().toJson(config)
            println(json)
            // The sample omits saveDay, so the print that follows shows what a missing key becomes
            // after parsing.
            val test = "{\"minLogLevel\":2,\"logFileSize\":1048576,\"fileCountPerDay\":10,\"allowLogUpload\":true,\"crashAutoUpload\":false,\"allowSdkUpload\":true,\"sdkZipMaxSize\":20971520}"
            val fromJson = GsonUtils.fromJson(test, RemoteConfig::class.java)
            println(fromJson?.saveDay)
        }
    }
}
