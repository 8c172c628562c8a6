/*
 * Sends a feedback text to a configured endpoint as a POST and returns the server's answer, or
 * mails it on request. string2Byte wraps the text in a small JSON object and has ITFeedBackBean
 * turn it into the request body. feedBack posts those bytes and fills its result object from
 * inside the connection listener. sendEmail takes a separate path that skips HTTP.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask

import com.dorvinia.cylavik.cdn.util.HttpRedirectUtils
import com.dorvinia.cylavik.netcheck.checker.model.ITFeedBackBean
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig
import com.dorvinia.cylavik.netcheck.util.EMailUtils
import com.dorvinia.cylavik.sdk.platformtools.Const
import com.dorvinia.cylavik.sdk.platformtools.IOUtils
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils
import com.dorvinia.squeak.base.base.utils.LogzUtils
import java.net.HttpURLConnection
import org.json.JSONObject

object Feedback {

    /**
     * Wraps content under the fixed type code 11 in a JSON object; if building it throws, the
     * error is logged and the bean is still built from s as it stood.
     */
    private fun string2Byte(content: String): ByteArray {
        var s = ""
        try {
            val obj = JSONObject()
            obj.put("type", 11)
            obj.put("content", content)
            s = obj.toString()
        } catch (e: Exception) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/Feedback")
            LogzUtils.e(e)
        }

        val bean = ITFeedBackBean("", s, null)
        return bean.requestBody()
    }

    fun feedBack(content: String): JSONObject {
        val bytes = string2Byte(content)
        val json = JSONObject()
        val requestPath = HttpRedirectUtils.redirect(NetCheckConfig.getFeedbackUrl())
        PlatformHttpUtils.openUrlConnByPostMethod(
            requestPath, "",
            object : HashMap<String, String>() {
                init {
                    put("User-Agent", Const.userAgentAfx)
                    put("Content-Type", "application/octet-stream")
                }
            },
            bytes, object : PlatformHttpUtils.OnUrlConnectionOpenListener {
                override fun onUrlConnnectionOpen(connection: HttpURLConnection?) {
                    try {
                        // A null connection makes the !! throw, and the catch below logs it, so
                        // json stays empty.
                        val status =connection!!.responseCode
                        LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/Feedback\$feedBack\$1")
                        LogzUtils.d("feedback status= %d", status)

                        // Only a 2xx status fills json; any other status is logged and leaves json
                        // without respCode or respContent.
                        if (status in 200..299) {
                            json.put("respCode", status)
                            val respContent = IOUtils.toString(connection.inputStream)
                            json.put("respContent", respContent)
                        }

                    } catch (e: Exception) {
                        LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/Feedback\$feedBack\$1")
                        LogzUtils.e(e)
                    }

                }
            })

        // The keys are present only if the listener ran and saw a 2xx status before this return;
        // otherwise the caller gets an empty object.
        return json
    }

    fun sendEmail(content: String?): JSONObject {
        // Null or empty content sends nothing; either way the result is an empty JSONObject.
        if (!TextUtils.isEmpty(content)) {
            EMailUtils.sendMail("smtp.163.com", "sender@mail.example", "YOUR_SMTP_PASSWORD", "recipient@mail.example", content)
        }
        return JSONObject()
    }

}
