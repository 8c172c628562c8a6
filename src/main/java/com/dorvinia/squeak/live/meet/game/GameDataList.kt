package com.dorvinia.squeak.live.meet.game

/**
 * Typed as a read-only List, so callers replace the whole list by assignment instead of editing it
 * in place.
 */
object GameDataList {

    var dataList: List<StartGameInfoScene> = mutableListOf()

}
