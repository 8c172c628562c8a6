package com.dorvinia.squeak.common.base.event

/**
 * 跳转微信
 */
class JumpWX
