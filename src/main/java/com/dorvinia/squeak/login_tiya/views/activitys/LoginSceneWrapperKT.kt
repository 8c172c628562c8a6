/*
 * Builds and sends the login-flow protobuf requests. Each function pairs a request builder with a
 * response builder in a new PBCoTask, tags it with a numeric operation code, and fills the request
 * fields inside the lazySetParam block. It then returns the Deferred from sendAsync for the caller
 * to await. Every request gets its head from PbHeadHelper.getPbHead() inside that block. The
 * object holds no state, and nothing here enforces an order between calls.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.*
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.*
import kotlinx.coroutines.Deferred

/**
 * Each function creates its own PBCoTask and builders, so concurrent calls never share a request
 * builder.
 */
object LoginSceneWrapperKT {

    fun sendITChangeUserInfoSceneAsync(
        gender: Int,
        nickname: String?,
        birthday: String?,
        country: String?,
        province: String?,
        city: String?,
        job: String?,
        company: String?,
        school: String?,
        height: Int,
    ): Deferred<ResponseChangeUserInfo.Builder> {
        // The second constructor argument decides the builder type the returned Deferred yields.
        val coTask = PBCoTask(RequestChangeUserInfo.newBuilder(), ResponseChangeUserInfo.newBuilder())
        coTask.setOP(21248)
        // Inside the block, it is the request builder given to the constructor above, so the field
        // names here are those of RequestChangeUserInfo.
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.gender = gender
            // Every nullable text argument is sent as an empty string when null, so null and ""
            // produce the same request; gender and height are sent as given, including 0.
            it.nickname = nickname ?: ""
            it.birthday = birthday ?: ""
            it.country = country ?: ""
            it.province = province ?: ""
            it.city = city ?: ""
            it.job = job ?: ""
            it.company = company ?: ""
            it.school = school ?: ""
            it.height = height
        }
        return coTask.sendAsync()
    }

    fun sendRequestUserInfoAsync(
        userId: Long,
        userMd5: String
    ): Deferred<ResponseUserInfo.Builder> {
        // Both identifiers are forwarded unchanged, with no null or empty check here.
        val coTask = PBCoTask(RequestUserInfo.newBuilder(), ResponseUserInfo.newBuilder())
        coTask.setOP(21249)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.userId = userId
            it.userMd5 = userMd5
        }
        return coTask.sendAsync()
    }

    fun sendRequestUpdateUserEmailAccountPwd(
        email: String,
        pwd: String
    ): Deferred<ResponseUpdateUserEmailAccountPwd.Builder> {
        val coTask = PBCoTask(RequestUpdateUserEmailAccountPwd.newBuilder(), ResponseUpdateUserEmailAccountPwd.newBuilder())
        coTask.setOP(21299)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            // The password goes into the request exactly as passed, and nothing in this function
            // encodes it.
            it.pwd = pwd
            it.email = email
        }
        return coTask.sendAsync()
    }

    fun sendRequestQueryEmailStatus(
        email: String?
    ): Deferred<ResponseQueryEmailStatus.Builder> {
        val coTask = PBCoTask(RequestQueryEmailStatus.newBuilder(), ResponseQueryEmailStatus.newBuilder())
        coTask.setOP(20537)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.email = email
        }
        return coTask.sendAsync()
    }

    fun sendRequestSendEmailVerificationCode(
        email: String,
        bizType: Int
    ): Deferred<ResponseSendEmailVerificationCode.Builder> {
        // Carries the same email and bizType fields as sendRequestCheckEmailVerificationCode,
        // which adds only verificationCode.
        val coTask = PBCoTask(RequestSendEmailVerificationCode.newBuilder(), ResponseSendEmailVerificationCode.newBuilder())
        coTask.setOP(20538)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.email = email
            it.bizType = bizType
        }
        return coTask.sendAsync()
    }

    fun sendRequestCheckEmailVerificationCode(
        email: String,
        verificationCode: String,
        bizType: Int
    ): Deferred<ResponseCheckEmailVerificationCode.Builder> {
        val coTask = PBCoTask(RequestCheckEmailVerificationCode.newBuilder(), ResponseCheckEmailVerificationCode.newBuilder())
        coTask.setOP(20539)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.email = email
            it.verificationCode = verificationCode
            it.bizType = bizType
        }
        return coTask.sendAsync()
    }

    fun sendNotLoginGetAppConfig(
    ): Deferred<ResponseGetAppConfigNotRequiredLogin.Builder> {
        // Takes no arguments; the request carries only the common head.
        val coTask = PBCoTask(RequestGetAppConfigNotRequiredLogin.newBuilder(), ResponseGetAppConfigNotRequiredLogin.newBuilder())
        coTask.setOP(20540)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
        }
        return coTask.sendAsync()
    }


    /**
     * Shares operation code 20480 and ResponseLogin with sendAccountLogin; the only difference is
     * that the caller supplies platform here, while sendAccountLogin always sends 10.
     */
    fun emailLogin( email: String?, password: String?,  platform: Int): Deferred<ResponseLogin.Builder> {
        val coTask = PBCoTask(RequestLogin.newBuilder(), ResponseLogin.newBuilder())
        coTask.setOP(20480)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.account = email
            it.password = password
            it.platform = platform
            // bindPlatform is always the default instance of that message, so no bound platform
            // data is sent with these logins.
            it.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
            // The device id and extend value are read when the block runs, not when emailLogin is
            // called.
            it.smId = AppManager.getSMDeviceId()
            it.extend = NavTabPageManager.getExtend()
        }
        return coTask.sendAsync()
    }

    /**
     * Shares operation code 20481 with sendAccountRegister, differing only in the caller-supplied
     * platform; unlike the login requests, register requests set no smId or extend.
     */
    fun sendEmailRegister( account: String,  password: String,  platform: Int,  extraText: String,  secretText: String): Deferred<ResponseRegister.Builder> {
        val coTask = PBCoTask(RequestRegister.newBuilder(), ResponseRegister.newBuilder())
        coTask.setOP(20481)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.account = account
            it.password = password
            it.platform = platform
            it.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
            // extraText and secretText are forwarded as given; nothing in this object produces
            // them.
            it.extraText = extraText
            it.secretText = secretText
        }
        return coTask.sendAsync()
    }
    /**
     * 账号登录
     */
    fun sendAccountLogin( account: String,  password: String): Deferred<ResponseLogin.Builder> {
        var coTask = PBCoTask(RequestLogin.newBuilder(), ResponseLogin.newBuilder())
        coTask.setOP(20480)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.account = account
            it.password = password
            // Fixed platform value; a caller needing another one uses emailLogin instead.
            it.platform = 10
            it.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
            it.smId = AppManager.getSMDeviceId()
            it.extend = NavTabPageManager.getExtend()
        }
        return coTask.sendAsync()
    }

    /**
     * 账号注册
     */
    fun sendAccountRegister(account: String,  password: String,  extraText: String,  secretText: String): Deferred<ResponseRegister.Builder> {
        var coTask = PBCoTask(RequestRegister.newBuilder(), ResponseRegister.newBuilder())
        coTask.setOP(20481)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.account = account
            it.password = password
            // Same fixed platform as sendAccountLogin, so both account functions send the same
            // value.
            it.platform = 10
            it.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
            it.extraText = extraText
            it.secretText = secretText
        }
        return coTask.sendAsync()
    }

    /**
     * 账号检测
     */
    fun sendAccountCheck(accountId: String): Deferred<ResponseAccountCheck.Builder> {
        var coTask = PBCoTask(RequestAccountCheck.newBuilder(), ResponseAccountCheck.newBuilder())
        coTask.setOP(20504)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            // accountId is sent unchanged, and the response comes back as ResponseAccountCheck.
            it.accountId = accountId
        }
        return coTask.sendAsync()
    }

    /**
     * 密钥下发
     */
    fun sendPublicKey(): Deferred<ResponsePublicKeyIssued.Builder> {
        // Like sendNotLoginGetAppConfig, the request holds only the head, so any content comes
        // back in ResponsePublicKeyIssued.
        var coTask = PBCoTask(RequestPublicKeyIssued.newBuilder(), ResponsePublicKeyIssued.newBuilder())
        coTask.setOP(20505)
        coTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
        }
        return coTask.sendAsync()
    }
}
