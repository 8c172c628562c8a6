package com.dorvinia.squeak.common.base.utils.constant

/**
 * Each login channel has its own code, 1 through 5.
 */
const val LOGIN_BY_GOOGLE = 1 //google登陆

const val LOGIN_BY_FACEBOOK = 2 //facebook登陆

const val LOGIN_BY_SNAPCHAT = 3 //snapchat登陆

const val LOGIN_BY_TIKTOK = 4 //tiktok登陆

const val LOGIN_BY_ACCOUNT = 5 //账号登陆
