package com.dorvinia.squeak.common.base.bean

/**
 * @desc 游戏模式界面相关
 */
class GameModePageInfo {

    // 界面去掉title的高度
    var topPartHeight = 0

    // 游戏中间能分配的高度
    var middlePartHeight = 0

    // 游戏底部部分能分配的高度
    var bottomPartHeight = 0
}
