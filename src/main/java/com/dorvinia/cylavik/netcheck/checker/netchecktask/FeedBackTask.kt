/*
 * Uploads diagnosis text to the feedback endpoint on an AsyncTask and reports the outcome through
 * FeedBackListener. executeNetTask calls onStart, then execute with the text wrapped as type 11
 * JSON inside an ITFeedBackBean body. doInBackground POSTs that body to the redirected feedback
 * URL and collects the status code, plus the body when the code is 200. In onPostExecute an rcode
 * of 0 means success, while a missing body, a missing rcode or a nonzero rcode goes to
 * httpFeedBackFailed, which picks the contact URL or an email.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask

import android.content.Context
import android.os.AsyncTask

import com.dorvinia.cylavik.cdn.util.HttpRedirectUtils
import com.dorvinia.cylavik.netcheck.R
import com.dorvinia.cylavik.netcheck.checker.model.ITFeedBackBean
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig
import com.dorvinia.cylavik.netcheck.util.EMailUtils
import com.dorvinia.cylavik.sdk.platformtools.Const
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.IOUtils
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils
import com.dorvinia.squeak.base.base.utils.LogzUtils

import java.net.HttpURLConnection
import java.util.HashMap

import org.json.JSONObject

class FeedBackTask(
    context: Context?,
    private val mContent: String,
    private val mContactUsUrl: String,
    private val mFeedBackListener: FeedBackListener?
) : AsyncTask<ByteArray, Void, JSONObject?>(), INetCheckTask {



    /**
     * onStart, and the early onFail in executeTask, run on the caller's thread; the other calls
     * come from onPostExecute on the main thread.
     */
    interface FeedBackListener {
        fun onStart()
        fun onFailWithContactUsUrl(contactUsUrl: String)
        fun onSuccess(msg: String)
        fun onFail(errMsg: String)
    }

    private var mContext: Context? = null

    /**
     * Call at most once per instance, because AsyncTask.execute throws on a second call.
     */
    private fun executeTask() {

        // 判断参数有效性
        if (mContent == null) {
            mFeedBackListener?.onFail(mContext!!.getString(R.string.net_err_feedback_content_null))
            return
        }

        mFeedBackListener?.onStart()

        // 开始上传
        execute(string2Byte(mContent))
    }


    override fun executeNetTask() {
       executeTask()
    }

    /**
     * With a contact URL the user is sent there and no email is tried; otherwise the text is
     * emailed and success is reported even though the HTTP upload failed.
     */
    private fun httpFeedBackFailed() {
        if (!TextUtils.isEmpty(mContactUsUrl)) {
            mFeedBackListener!!.onFailWithContactUsUrl(mContactUsUrl)
        } else {
            try {
                sendEmail()
                mFeedBackListener!!.onSuccess(
                    ResUtil.getString(R.string.net_checker_report_success)
                )
            } catch (e: Exception) {
                LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/FeedBackTask")
                LogzUtils.e(e)
                mFeedBackListener!!.onFail(
                    ResUtil.getString(R.string.net_checker_report_failed) + e.message
                )
            }
        }
    }

    /**
     * Empty content sends nothing, yet the method returns normally, so the caller still reports
     * success.
     */
    private fun sendEmail() {
        if (!TextUtils.isEmpty(mContent)) {
            EMailUtils.sendMail("smtp.163.com", "reporter@mail.example", "<SMTP_PASSWORD>", "network@company.example", mContent)
        }
    }

    /**
     * Only the first vararg is sent; with no arguments the POST body is null.
     */
    override fun doInBackground(vararg params: ByteArray?): JSONObject? {
        try {
            val requestData=if (params.isNotEmpty()) {
                params[0]
            } else {
                null
            }
            val resultObject = JSONObject()
            // The configured URL passes through redirect before it is used.
            val feedbackUrl = HttpRedirectUtils.redirect(NetCheckConfig.getFeedbackUrl())
            val headers: MutableMap<String, String> = HashMap()
            headers["User-Agent"] = Const.userAgentAfx
            headers["Content-Type"] = "application/octet-stream" // 设置发送的数据类型 以字节数组的形式发送
            PlatformHttpUtils.openUrlConnByPostMethod(
                feedbackUrl,
                "",
                headers,
                requestData,
                object : PlatformHttpUtils.OnUrlConnectionOpenListener {
                    // Runs once the connection opens; response errors are only logged, which
                    // leaves resultObject with whatever was already set.
                    override fun onUrlConnnectionOpen(urlConnection: HttpURLConnection) {
                        try {
                            val code = urlConnection.responseCode
                            resultObject.put("respCode", code)
                            // The body is read only on 200; for example, a 500 yields
                            // {"respCode":500}, which onPostExecute treats as failure because
                            // respContent is missing.
                            if (code == 200) {
                                val content = IOUtils.toString(urlConnection.inputStream)
                                resultObject.put("respContent", content)
                            }
                        } catch (e: java.lang.Exception) {
                            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/FeedBackTask\$doInBackground\$1")
                            LogzUtils.e(e)
                        }
                    }
                }
            )
            // Returned on every path that doesn't throw, empty if the connection never opened;
            // null only when request setup throws.
            return resultObject
        } catch (e: java.lang.Exception) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/FeedBackTask")
            LogzUtils.e(e)
            return null
        }
    }

    override fun onPostExecute(result: JSONObject?) {
        try {
            if (null != result && result.has("respContent")) {
                val content = result.getString("respContent")
                // respContent must itself be JSON; a body that isn't JSON throws here and is only
                // logged, so the listener gets no final call.
                val jsonObject = JSONObject(content)
                if (!jsonObject.has("rcode")) {
                    httpFeedBackFailed()
                    return
                }
                var tips = ""
                if (jsonObject.has("msg")) {
                    tips = jsonObject.getString("msg")
                }
                // rcode 0 is success, and msg is shown when it isn't empty; for example,
                // {"rcode":0,"msg":""} shows the default success string.
                val rcode = jsonObject.getInt("rcode")
                if (rcode == 0) {

                    if (TextUtils.isNullOrEmpty(tips)) {
                        tips = ResUtil.getString(R.string.net_checker_report_success)
                    }

                    mFeedBackListener?.onSuccess(tips)

                } else {
                    httpFeedBackFailed()
                }
            } else {
                httpFeedBackFailed()
            }
        } catch (e: java.lang.Exception) {
            LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/FeedBackTask")
            LogzUtils.e(e)
        }
    }

    companion object {
        /**
         * Wraps the text as {"type":11,"content":...}; JSON errors are logged and the bean is
         * still built.
         */
        private fun string2Byte(content: String): ByteArray {
            var extra = ""
            try {
                val extraJson = JSONObject()
                extraJson.put("type", 11)
                extraJson.put("content", content)
                extra = extraJson.toString()
            } catch (e: java.lang.Exception) {
                LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/netchecktask/FeedBackTask\$Companion")
                LogzUtils.e(e)
            }

            // requestBody gives the bytes that doInBackground POSTs.
            return ITFeedBackBean("", extra, null).requestBody()
        }
    }

}
