/*
 * Carries a login result: jumpType picks the next screen through the companion constants, and
 * fields left unset stay zero, false or empty.
 */
package com.dorvinia.squeak.login_tiya.bean

/**
 * 登录信息集合
 */
data class LoginInfoBean(
    val jumpType: Int, var bindPlatform: Int = 0, var flag: Int = 0,
    var userId: Long = 0, var isNewRegister: Boolean = false, var avatar: String = "",
    var nickName: String = ""
) {
    companion object {
        //跳转MainTabActivity
        const val MAIN_TAB_ACTIVITY = 1

        //跳转SetUserInfoActivity
        const val SET_USER_INFO_ACTIVITY = 2
    }
}
