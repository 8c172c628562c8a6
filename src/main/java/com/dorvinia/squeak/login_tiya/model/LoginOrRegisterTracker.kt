package com.dorvinia.squeak.login_tiya.model

import com.dorvinia.squeak.common.base.utils.track.TYTracker

/**
 * The keys and literal values below make up the tracking schema. Renaming one changes what gets
 * recorded.
 */
object LoginOrRegisterTracker {

    /*
    * 进入输入手机号页
    *
    * @param isFromLogin 是否从登录功能进入
    * */
    @JvmStatic
    fun onReceivePhoneCodePageExposure(isFromLogin: Boolean) {
        TYTracker.onPageViewScreen {
            put("exclusive_id", "AVS2022040601")
            // The backslash escapes Kotlin's string template, so the key is the literal "$title".
            put("\$title", "手机号获取验证码页")
            put("page_type", "log_register")
            // This is derived from a flag here, but the dialog events take loginType as a raw
            // string. Callers should pass "login" or "register" there so the events stay
            // consistent.
            put("page_business_type", if (isFromLogin) "login" else "register")
        }
    }

    /*
    * 验证手机号或验证码的结果
    *
    * @param isFromLogin 是否从登录功能进入
    * @param isFromPhone 是否从输入手机号进入
    * @param content 手机号码
    * @param isAutoFill 是否自动填充
    * @param isSuccess 是否成功
    * @param failedMessage 请求失败文案
    * @param failReason 请求失败原因
    * */
    @JvmStatic
    fun onPhoneOrCodeVerifyResult(
        isFromLogin: Boolean,
        isFromPhone: Boolean,
        content: String,
        isAutoFill: Boolean,
        isSuccess: Boolean,
        failedMessage: String,
        failReason: String
    ) {
        TYTracker.onResult {
            put("exclusive_id", "RB2022040601")
            put("result_type", "phone_verify")
            put("page_business_type", if (isFromLogin) "login" else "register")
            put("business_type", if (isFromPhone) "phone" else "verify_code")
            put("content_id", content)
            // Sent as the number 1 or 0, not as a boolean.
            put("business_num", if (isAutoFill) 1 else 0)
            put("content_name", failedMessage)
            // Sent as the string "success" or "fail", not as a boolean.
            put("is_success", if (isSuccess) "success" else "fail")
            put("fail_reason", failReason)
        }
    }

    /*
    * 返回上一步提示弹窗点击继续
    *
    * @param isFromLogin 是否从登录功能进入
    * @param phoneNumber 手机号码
    * */
    @JvmStatic
    fun onSmsCodeInvokeBackContinue(isFromLogin: Boolean, phoneNumber: String) {
        TYTracker.onClick {
            put("exclusive_id", "AC2022021502")
            put("\$title", "登录注册-返回上一步提示弹窗")
            put("\$element_name", "继续下一步")
            put("page_type", "log_register")
            put("page_business_type", if (isFromLogin) "login" else "register")
            put("page_business_id", phoneNumber)
            put("view_source", "phone")
        }
    }

    /*
    * 从输入验证码页返回上一页
    *
    * @param loginType 登录或注册
    * @param phoneNumber 手机号码
    * */
    @JvmStatic
    fun onSmsCodeInvokeBackExpose(loginType: String, phoneNumber: String) {
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2022021502")
            put("\$title", "登录注册-返回上一步提示弹窗")
            put("page_type", "log_register")
            put("page_business_type", loginType)
            put("page_business_id", phoneNumber)
            put("view_source", "phone")
        }
    }

    /*
    * 验证码过期弹窗曝光
    *
    * @param loginType 登录或注册
    * @param phoneNumber 手机号码
    * */
    @JvmStatic
    fun onSmsCodeExpireDialogExpose(loginType: String, phoneNumber: String) {
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2022021501")
            put("\$title", "登录注册-验证码失效弹窗")
            put("page_type", "log_register")
            put("page_business_type", loginType)
            put("page_business_id", phoneNumber)
            put("view_source", "phone")
        }
    }

    /*
    * 短信验证码风控相关埋点曝光
    *
    * @param rCode 错误码
    * @param codeTip 错误文案
    * @param isFromPhone true来自输入手机号页，false来自输入验证码页
    * */
    @JvmStatic
    @JvmOverloads
    fun onSmsCodeRiskExposure(rCode: Int, codeTip: String = "", isFromPhone: Boolean) {
        // Because codeTip has a default, @JvmOverloads also gives Java callers an overload taking
        // only rCode and isFromPhone.
        TYTracker.onEvent("EVENT_PHONE_RISK_EXPOSURE") {
            // "phone" is the phone-number entry page and "code" is the verification-code page.
            put("page", if (isFromPhone) "phone" else "code")
            put("Rcode", rCode)
        }
    }


    /**
     * 自动填充/引导填充手机号结果
     * @param result success/fail/refuse/block的枚举。此次自动填充/引导填充手机号是否成功
     */
    fun onRequestPhoneResult(result: String) {
        TYTracker.onEvent("EVENT_AUTO_REQUEST_PHONE_RESULT") {
            put("result", result)
        }
    }

    /**
     * setuserinfo页曝光
     * @param page step1\step2\step3
     * @param registerType 注册方式 phone\qq\facebook...
     */
    fun onSetUserInfoPageExposure(page: String, registerType: String) {
        TYTracker.onEvent("EVENT_USERINFO_PAGE_EXPOSURE") {
            put("page", page)
            put("registerType", registerType)
        }
    }

    /**
     * 点击NEXT按钮
     * @param page step1\step2\step3
     * @param registerType 注册方式 phone\qq\facebook...
     * @param content 用户生日时，传入用户选择生日
     * @param firstName 用户传入姓名后，传入姓名的first name
     * @param lastName 用户传入姓名后，传入姓名的last name
     */
    @JvmStatic
    fun onSetUserInfoNext(
        page: String,
        registerType: String,
        content: String? = null,
        firstName: String? = null,
        lastName: String? = null,
    ) {
        TYTracker.onEvent("EVENT_USERINFO_CLICK_NEXT") {
            put("page", page)
            put("registerType", registerType)
            // Optional fields that are null are left out of the event instead of being sent empty.
            // Without @JvmOverloads, Java callers must pass all five arguments.
            content?.let { c -> put("content", c) }
            firstName?.let { c -> put("firstName", c) }
            lastName?.let { c -> put("lastName", c) }
        }
    }

    /**
     * 用户信息设置完成，注册成功
     * @param registerType 注册方式 phone\qq\facebook...
     */
    @JvmStatic
    fun onSetUserInfoFinish(registerType: String) {
        TYTracker.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", true) {
            put("registerType", registerType)
        }
    }

    /**
     * 点击性别条目
     * @param label 性别的label
     * @param registerType 注册方式 phone\qq\facebook...
     */
    @JvmStatic
    fun onChooseGender(label: String, registerType: String) {
        TYTracker.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK") {
            put("label", label)
            put("registerType", registerType)
        }
    }

    /**
     * 输入框输入事件
     * @param registerType 注册方式 phone\qq\facebook...
     * @param content 输入框的内容
     * @param type 输入框类型：birthday\name\email
     */
    @JvmStatic
    fun onEnterCodeInput(registerType: String, content: String, type: String) {
        TYTracker.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_CLICK") {
            put("registerType", registerType)
            put(registerType, content)
            put("type", type)
        }
    }
}
