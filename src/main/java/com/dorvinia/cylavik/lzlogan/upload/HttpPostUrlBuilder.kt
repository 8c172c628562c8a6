/*
 * Builds the query-string URLs for log upload, third-party log upload, sync-state reporting and
 * the offline command check. Each builder joins a path under the shared host with device, user,
 * app and system values read from Logz and SystemInfoUtils. appId falls back to "0" when it is
 * empty. Both upload URLs carry an MD5 of the log content, and every builder except the offline
 * check ends with debug=1 or debug=0 taken from Logz.debug. If building fails, the error is logged
 * and an empty string is returned, so callers should treat "" as a failure.
 */
package com.dorvinia.cylavik.lzlogan.upload

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.utils.MD5BuilderUtils
import com.dorvinia.cylavik.lzlogan.utils.SystemInfoUtils
import java.io.File
import java.io.IOException

internal object HttpPostUrlBuilder {
    /**
     * All four endpoint getters read this value each time they are called, so changing host
     * affects every URL built afterwards.
     */
    internal var host: String = "https://log-report.example"

    private val lizhiLogUploadUrlHeader: String
        get(){
            return host + "/log_upload"
        }

    private val sdkLogUploadUrlHeader: String
        get(){
            return host + "/log_third_upload"
        }

    private val syncStateReportHeader: String
        get(){
            return host + "/log_sync_report"
        }


    private val offLineUploadUrlHeader: String
        get(){
            return host + "/check_log_cmd"
        }


    /**
     * The MD5 is read from the content behind logFile through the context. Kotlin string
     * concatenation writes any null name or Logz field into the query as the text "null".
     */
    fun buildLizhiLogUploadUrl(context:Context, logFile: Uri?, tag:String?, syncId:String?, name: String?):String{
        try {
            var str = lizhiLogUploadUrlHeader +
                    "?deviceId=" + Logz.deviceId +
                    "&phoneModel=" + SystemInfoUtils.getSystemModel() +
                    "&appVer=" + SystemInfoUtils.getAppVersion(context) +
                    "&systemVer=" + Build.VERSION.RELEASE +
                    "&platform=android" +
                    "&name=" + name +
                    "&appId=" + (if(TextUtils.isEmpty(Logz.appId)) "0" else Logz.appId) +
                    "&md5=" + MD5BuilderUtils.getUriMD5String(context, logFile) +
                    "&userId=" + Logz.userId +
                    "&bizId=" + Logz.bizld

            // syncId is added only when it is non-null; an empty string is still appended as
            // "&syncId=".
            if (syncId != null) {
                str += "&syncId=" + syncId
            }
            if(Logz.debug){
                str += "&debug=1"
            }else{
                str += "&debug=0"
            }
            return str
        }catch (e: IOException) {
            Logz.e(e.toString())
            // An IOException, such as one raised while reading the log for its MD5, yields ""
            // rather than a partial URL.
            return ""
        }
    }

    /**
     * Unlike the first builder, this one takes the name from the file itself and gets the app
     * version through Logz.context instead of a parameter.
     */
    fun buildSdkLogUploadUrl(logFile: File, tag:String, syncId:String?):String{
        try {
            var str = sdkLogUploadUrlHeader +
                    "?deviceId=" + Logz.deviceId +
                    "&name=" + logFile.name +
                    "&userId=" + Logz.userId +
                    "&tag=" + tag +
                    "&appVer=" + SystemInfoUtils.getAppVersion(Logz.context) +
                    "&systemVer=" + Build.VERSION.RELEASE +
                    "&platform=android" +
                    "&appId=" + (if(TextUtils.isEmpty(Logz.appId)) "0" else Logz.appId) +
                    "&md5=" + MD5BuilderUtils.getFileMD5String(logFile) +
                    "&bizId=" + Logz.bizld

            if (syncId != null) {
                str += "&syncId=" + syncId
            }
            if(Logz.debug){
                str += "&debug=1"
            }else{
                str += "&debug=0"
            }
            return str
        }catch (e: IOException) {
            Logz.e(e.toString())
            return ""
        }
    }

    /**
     * No file is involved, so this URL has no name or md5 field. It still carries the same
     * identity fields and debug flag as the uploads.
     */
    fun buildLogSyncStateReportUrl():String{
        try {
            var str = syncStateReportHeader +
                    "?deviceId=" + Logz.deviceId +
                    "&phoneModel=" + SystemInfoUtils.getSystemModel() +
                    "&appVer=" + SystemInfoUtils.getAppVersion(Logz.context) +
                    "&systemVer=" + Build.VERSION.RELEASE +
                    "&platform=android" +
                    "&appId=" + (if(TextUtils.isEmpty(Logz.appId)) "0" else Logz.appId) +
                    "&userId=" + Logz.userId +
                    "&bizId=" + Logz.bizld
            if(Logz.debug){
                str += "&debug=1"
            }else{
                str += "&debug=0"
            }
            return str
        }catch (e: IOException) {
            Logz.e(e.toString())
            return ""
        }
    }

    /**
     * timeStamp is written in decimal, for example 1700000000000L gives
     * "&timestamp=1700000000000". The URL always ends with style=1 and has no debug field.
     */
    fun buildOffLineUploadUrl(timeStamp: Long):String{
        try {
            val str = (offLineUploadUrlHeader +
                    "?deviceId=" + Logz.deviceId +
                    "&userId=" + Logz.userId +
                    "&platform=android" +
                    "&appId=" + (if(TextUtils.isEmpty(Logz.appId)) "0" else Logz.appId) +
                    "&appVer=" + SystemInfoUtils.getAppVersion(Logz.context) +
                    "&timestamp=" + timeStamp.toString() +
                    "&bizId=" + Logz.bizld
                    + "&style=1")
            return str
        }catch (e: Exception) {
            Logz.e(e.toString())
            return ""
        }
    }
}
