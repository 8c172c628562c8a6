/*
 * Mutable holder of a game id, which stays 0 until set.
 */
package com.dorvinia.squeak.common.base.router.provider.live

class LiveGameInfo {
    var gameId = 0L
}
