/*
 * Shows the Play services phone-number hint picker from a fragment and hands the chosen number,
 * split into area and national number, to a callback. requestPhoneNumHint builds the picker
 * PendingIntent, registers an activity-result launcher on the fragment and launches it. The result
 * flows into getPhoneNum, which reads the Credential, splits the number with parsePhone and
 * reports the outcome to LoginOrRegisterTracker. The callback runs only when a non-empty number
 * comes back; every other outcome is only logged and tracked.
 */
package com.dorvinia.squeak.login_tiya.manager

import android.app.Activity
import android.app.PendingIntent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.TYToastUtil
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.Area

class RequestPhoneHintManager(val fragment: Fragment, private val isFromLogin: Boolean) {

    private fun getPhoneHintIntent(activity: FragmentActivity): PendingIntent {
        val hintRequest = HintRequest.Builder()
            .setHintPickerConfig(
                CredentialPickerConfig.Builder()
                    // 登录时与注册时使用不同的提示类型
                    .setPrompt(if (isFromLogin) 2 else 3)
                    .setShowCancelButton(true)
                    .build()
            )
            .setPhoneNumberIdentifierSupported(true).build()
        val options = CredentialsOptions.Builder().forceEnableSaveDialog().build()
        val credentialsClient = Credentials.getClient(activity, options)
        return credentialsClient.getHintPickerIntent(hintRequest)
    }

    fun requestPhoneNumHint(phoneCallback: ((Area?, String) -> Unit)) {
        // Precondition: the fragment must be attached, because requireActivity throws otherwise
        // and this call is outside the try.
        val activity = fragment.requireActivity()
        val phoneHintIntent = getPhoneHintIntent(activity)
        try {
             // A new launcher is registered on each call. If registering or launching throws, it
             // is only logged and the callback is never invoked.
             val resolveResultLauncher : ActivityResultLauncher<IntentSenderRequest> = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                getPhoneNum(it, phoneCallback)
            }
            val intentSenderRequest = IntentSenderRequest.Builder(phoneHintIntent).build()
            resolveResultLauncher.launch(intentSenderRequest)
        }catch (e : Exception){
            Logz.tag(TAG).e("Exception: ${e.message}")
        }
    }



    /**
     * Obtain the phone number from the result
     */
    private fun getPhoneNum(result: ActivityResult, phoneCallback: (Area?, String) -> Unit) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A missing intent or extra gives an empty number, which is tracked as
                // "success-empty".
                val credential = result.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                val phoneNum = credential?.id ?: ""
                Logz.tag(TAG).e("获取手机号为：$phoneNum")
                if (phoneNum.notEmpty()) {
                    // The area may be null, and the phone may be the raw id when parsing failed.
                    val (area, phone) = parsePhone(phoneNum)
                    phoneCallback(area, phone)
                    LoginOrRegisterTracker.onRequestPhoneResult("success")
                } else {
                    LoginOrRegisterTracker.onRequestPhoneResult("success-empty")
                }
            }
            // 没有可用的手机号提示
            1002 -> {
                TYToastUtil.showToastDebug("Debug Toast： 未获取到手机号")
                Logz.tag(TAG).e("未获取到手机号")
                LoginOrRegisterTracker.onRequestPhoneResult("fail")
            }
            else -> {
                Logz.tag(TAG).e("获取手机号失败 resultCode = ${result.resultCode}")
                LoginOrRegisterTracker.onRequestPhoneResult("empty")
            }
        }
    }

    /**
     * 解析手机号
     */
    fun parsePhone(phone: String): Pair<Area?, String> {
        return try {
            // With an empty default region, only numbers in international form parse. For example,
            // "+14155550100" gives country code 1 and national number 4155550100, while a number
            // without the leading plus throws.
            val parse = PhoneNumberUtil.getInstance().parse(phone, "")
            Logz.tag(TAG).e("解析手机号为：$parse")
            val area = AreaCodeManager.getInstance().getAreaFromCode(parse.countryCode)
            Logz.tag(TAG).e("查找Area为 code = ：${area.code} title = ${area.title}")
            // nationalNumber is a Long, so toString drops any leading zeros of the national part.
            Pair(
                area, parse.nationalNumber.toString()
            )
        } catch (e: Exception) {
            // Any exception in the block, such as a parse failure, returns the original string
            // with a null area.
            Logz.tag(TAG).e("Exception: ${e.message}")
            Pair(null, phone)
        }
    }

    companion object {
        const val TAG = "RequestPhoneHintManager"
    }
}
