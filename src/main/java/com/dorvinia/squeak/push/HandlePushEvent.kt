package com.dorvinia.squeak.push

/**
 * des : 处理推送事件
 */
class HandlePushEvent internal constructor()
