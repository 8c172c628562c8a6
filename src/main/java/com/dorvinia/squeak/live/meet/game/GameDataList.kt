package com.dorvinia.squeak.live.meet.game

/**
 * The last game list the server gave; the game lists show it when a request fails, and refill it
 * in place after each successful one.
 */
object GameDataList {

    var dataList: MutableList<StartGameInfoScene> = mutableListOf()

}
