/*
 * Sends login, registration, account-check, email-verification, app-config, public-key and
 * user-profile requests as protobuf messages and returns each reply as a coroutine Deferred. Every
 * function follows one shape. It creates a request builder and a response builder of the matching
 * message pair and wraps both in a PBCoTask. It then sets an operation code, fills the request
 * inside the lambda given to lazySetParam, and calls sendAsync. The object keeps no state. The
 * shared inputs are the header from PbHeadHelper and, for logins, the device id and extend value,
 * all read inside the fill lambda.
 */
package com.dorvinia.squeak.login_tiya.network

import android.os.RemoteException
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Deferred

/**
 * Has no fields, and each call builds fresh builders and a fresh PBCoTask, so one call shares
 * nothing with another except what the fill lambdas read from other managers.
 */
object LoginSceneWrapperKT {

    /**
     * 邮箱登录
     */
    fun emailLogin(
        email: String?,
        password: String?,
        platform: Int
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseLogin.Builder> {
        // The Deferred's element type is this response builder's type, so the two newBuilder calls
        // must name the same request/response message pair.
        val request = ZYCommonBusinessPtlbuf.RequestLogin.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseLogin.newBuilder()
        // apply configures the task and then returns it, so sendAsync runs on the task after the
        // op code and fill lambda are set, and its Deferred is what the caller receives.
        return PBCoTask(request, response).apply {
            // sendAccountLogin uses the same op code and RequestLogin message. The two differ only
            // in where platform comes from.
            setOP(20480)
            // Each fill lambda in this object calls PbHeadHelper.getPbHead() itself, so the header
            // is fetched whenever that lambda runs rather than once per object.
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.account = email
                builder.password = password
                builder.platform = platform
                // In every login and register request here, bindPlatform is the default instance,
                // which carries only default field values.
                builder.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
                // Both login builders add the device id and extend value. The two register
                // functions below set neither smId nor extend.
                builder.smId = AppManager.getSMDeviceId()
                builder.extend = NavTabPageManager.getExtend()
            }
        }.sendAsync()
    }

    /**
     * 发送账号检查
     */
    fun sendAccountCheck(accountId: String): Deferred<ZYCommonBusinessPtlbuf.ResponseAccountCheck.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestAccountCheck.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseAccountCheck.newBuilder()
        return PBCoTask(request, response).apply {
            // Carries only the header and accountId: no password or platform goes with the check.
            setOP(20504)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.accountId = accountId
            }
        }.sendAsync()
    }

    /**
     * tian youid登录
     */
    fun sendAccountLogin(
        account: String,
        password: String
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseLogin.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestLogin.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseLogin.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(20480)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.account = account
                builder.password = password
                // Platform is fixed at 10 here, whereas emailLogin takes it from the caller. Apart
                // from that, the request matches emailLogin field for field.
                builder.platform = 10
                builder.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
                builder.smId = AppManager.getSMDeviceId()
                builder.extend = NavTabPageManager.getExtend()
            }
        }.sendAsync()
    }

    /**
     * tian youid注册，或设置密码
     */
    fun sendAccountRegister(
        account: String,
        password: String,
        extraText: String,
        secretText: String,
        type: Int = 0
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseRegister.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestRegister.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseRegister.newBuilder()
        return PBCoTask(request, response).apply {
            // This uses the same op code and RequestRegister message as sendEmailRegister. Of the
            // two, only this path sets type.
            setOP(20481)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.account = account
                builder.password = password
                // Fixed at 10, the same value sendAccountLogin sends, rather than taken from a
                // parameter.
                builder.platform = 10
                builder.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
                builder.extraText = extraText
                builder.secretText = secretText
                // A call such as sendAccountRegister(a, p, e, s) sends type 0 through the default
                // argument. Any value the caller passes goes through unchanged.
                builder.type = type
            }
        }.sendAsync()
    }

    /**
     * 邮箱注册
     */
    fun sendEmailRegister(
        account: String,
        password: String,
        platform: Int,
        extraText: String,
        secretText: String
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseRegister.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestRegister.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseRegister.newBuilder()
        return PBCoTask(request, response).apply {
            // Platform comes from the caller, and type is never set on this builder, unlike
            // sendAccountRegister.
            setOP(20481)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.account = account
                builder.password = password
                builder.platform = platform
                builder.bindPlatform = ZYCommonModelPtlbuf.bindPlatform.getDefaultInstance()
                builder.extraText = extraText
                builder.secretText = secretText
            }
        }.sendAsync()
    }

    /**
     * 修改用户信息
     */
    @Throws(RemoteException::class)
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
        height: Int
    ): Deferred<ZYUserBusinessPtlbuf.ResponseChangeUserInfo.Builder> {
        val request = ZYUserBusinessPtlbuf.RequestChangeUserInfo.newBuilder()
        val response = ZYUserBusinessPtlbuf.ResponseChangeUserInfo.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(21248)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                // Gender and height are Ints forwarded exactly as given, with no range check in
                // this function.
                builder.gender = gender
                // Generated protobuf-java setters throw NullPointerException on null, so each
                // nullable text field falls back to "". For example, a null city is sent as an
                // empty string rather than aborting the whole request.
                builder.nickname = nickname ?: ""
                builder.birthday = birthday ?: ""
                builder.country = country ?: ""
                builder.province = province ?: ""
                builder.city = city ?: ""
                builder.job = job ?: ""
                builder.company = company ?: ""
                builder.school = school ?: ""
                builder.height = height
            }
        }.sendAsync()
    }

    /**
     * 获取系统配置信息
     * 未登录
     */
    fun sendNotLoginGetAppConfig(): Deferred<ZYCommonBusinessPtlbuf.ResponseGetAppConfigNotRequiredLogin.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestGetAppConfigNotRequiredLogin.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseGetAppConfigNotRequiredLogin.newBuilder()
        return PBCoTask(request, response).apply {
            // Only the header is set, so this request needs no account fields from the caller.
            setOP(20540)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
            }
        }.sendAsync()
    }

    /**
     * 获取公钥
     */
    fun sendPublicKey(): Deferred<ZYCommonBusinessPtlbuf.ResponsePublicKeyIssued.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestPublicKeyIssued.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponsePublicKeyIssued.newBuilder()
        return PBCoTask(request, response).apply {
            // Like the config request, this sends nothing but the header.
            setOP(20505)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
            }
        }.sendAsync()
    }

    /**
     * 验证邮箱校验码
     */
    fun sendRequestCheckEmailVerificationCode(
        email: String,
        verificationCode: String,
        bizType: Int
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseCheckEmailVerificationCode.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestCheckEmailVerificationCode.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseCheckEmailVerificationCode.newBuilder()
        return PBCoTask(request, response).apply {
            // Takes the same email and bizType pair as sendRequestSendEmailVerificationCode and
            // adds verificationCode to it.
            setOP(20539)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.email = email
                builder.verificationCode = verificationCode
                // bizType is forwarded as given, with no check in this function.
                builder.bizType = bizType
            }
        }.sendAsync()
    }

    /**
     * 查询邮箱绑定与验证状态
     */
    fun sendRequestQueryEmailStatus(
        email: String?
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestQueryEmailStatus.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(20537)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                // email is forwarded as received.
                builder.email = email
            }
        }.sendAsync()
    }

    /**
     * 发送校验码
     */
    fun sendRequestSendEmailVerificationCode(
        email: String,
        bizType: Int
    ): Deferred<ZYCommonBusinessPtlbuf.ResponseSendEmailVerificationCode.Builder> {
        val request = ZYCommonBusinessPtlbuf.RequestSendEmailVerificationCode.newBuilder()
        val response = ZYCommonBusinessPtlbuf.ResponseSendEmailVerificationCode.newBuilder()
        return PBCoTask(request, response).apply {
            setOP(20538)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.email = email
                // Shares the email and bizType fields with the check-code request above, but sends
                // no code.
                builder.bizType = bizType
            }
        }.sendAsync()
    }

    /**
     * 更新用户邮箱与密码
     */
    fun sendRequestUpdateUserEmailAccountPwd(
        email: String,
        pwd: String
    ): Deferred<ZYUserBusinessPtlbuf.ResponseUpdateUserEmailAccountPwd.Builder> {
        val request = ZYUserBusinessPtlbuf.RequestUpdateUserEmailAccountPwd.newBuilder()
        val response = ZYUserBusinessPtlbuf.ResponseUpdateUserEmailAccountPwd.newBuilder()
        return PBCoTask(request, response).apply {
            // Setters on a protobuf builder write separate fields, so setting pwd before email has
            // no effect on the encoded message.
            setOP(21299)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.pwd = pwd
                builder.email = email
            }
        }.sendAsync()
    }

    /**
     * 获取用户信息
     */
    @Throws(RemoteException::class)
    fun sendRequestUserInfoAsync(userId: Long, userMd5: String): Deferred<ZYUserBusinessPtlbuf.ResponseUserInfo.Builder> {
        val request = ZYUserBusinessPtlbuf.RequestUserInfo.newBuilder()
        val response = ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder()
        return PBCoTask(request, response).apply {
            // Uses the op code after sendITChangeUserInfoSceneAsync's 21248, and its request types
            // come from the same ZYUserBusinessPtlbuf file.
            setOP(21249)
            lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                // The request identifies the user by both userId and userMd5. Both are forwarded
                // unchanged.
                builder.userId = userId
                builder.userMd5 = userMd5
            }
        }.sendAsync()
    }
}
