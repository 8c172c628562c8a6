/*
 * Gathers the profile data for the user whose userId is given at construction. Every other
 * property is mutable and starts at a default, such as gender 0 (unknown) and bindPlatform 1.
 */
package com.dorvinia.squeak.login_tiya.bean

/**
 * 设置个人信息集合
 */
data class SetUserInfoBean(var userId: Long) {
    //生日(日)
    var birthdayDay: Int = 0
    //生日(月)
    var birthdayMonth: Int = 0
    //生日(年)
    var birthdayYear: Int = 0
    //用户性别
    var gender: Int = 0
    //是否为默认头像
    var isDefaultPortrait = false
    //是否为新注册用户
    var isNewRegister: Boolean = false
    //用户用户昵称
    var nickname: String = ""
    //显示头像
    var avatar: String = ""
    //生日显示
    var birthday = ""
    //所在国家
    var country = ""
    //所在城市
    var city = ""
    // 注册类型
    var registerType: String = "unknown"
    //绑定的平台
    var bindPlatform: Int = 1
    //本地头像
    var localPortraitPath = ""
    var firstName: String = ""
    var lastName: String = ""
    companion object {
        /**
         * Turns a bindPlatform code into a register type name: the default code 1 gives "phone",
         * and any code without a branch, such as 2, gives "unknown".
         */
        fun getRegisterType(bindPlatform: Int) = when (bindPlatform) {
            1 -> "phone"
            4 -> "google"
            5 -> "facebook"
            8 -> "email"
            9 -> "snapchat"
            10 -> "account"
            11 -> "tiktok"
            else -> "unknown"
        }
        //用户性别(男)
        const val GENDER_MALE = 1
        //用户性别(未知)
        const val GENDER_UN_KNOW = 0
        //用户性别(女)
        const val GENDER_FEMALE = 2

    }
}
