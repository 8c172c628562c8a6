package com.dorvinia.squeak.live.meet.event

/**
 * 关闭小游戏
 */

class CloseGameEvent
