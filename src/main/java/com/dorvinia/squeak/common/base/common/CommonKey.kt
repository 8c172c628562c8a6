/*
 * String keys shared across the app; each value equals its constant's name. They cover
 * first-launch time, first mini-bar animation, group space display and exit dialog, official user
 * ids, and placeholder setup.
 */
package com.dorvinia.squeak.common.base.common

object CommonKey {

    const val FIRST_LAUNCH_TIME = "FIRST_LAUNCH_TIME"
    const val FLAG_IS_FIRST_SHOW_MINI_BAR_ANIM = "FLAG_IS_FIRST_SHOW_MINI_BAR_ANIM"

    const val KEY_COMMON_SHOW_GROUP_SPACE = "KEY_COMMON_SHOW_GROUP_SPACE"
    const val KEY_COMMON_OFFICIAL_USER_IDS = "KEY_COMMON_OFFICIAL_USER_IDS"
    const val KEY_BACK_GROUP_FROM_INFO_PAGE = "KEY_BACK_GROUP_FROM_INFO_PAGE"
    const val KEY_HAS_SHOW_EXIT_GROUP_SPACE_DIALOG = "KEY_HAS_SHOW_EXIT_GROUP_SPACE_DIALOG"
    //获取通讯录弹出弹窗Key
    const val KEY_NEED_SHOW_READ_CONTACT_DIALOG = "KEY_NEED_SHOW_READ_CONTACT_DIALOG"

    /** 是否配置过占位符 **/
    const val HAS_CONFIG_PLACEHOLDER = "HAS_CONFIG_PLACEHOLDER"
}
