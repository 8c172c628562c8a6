/*
 * Holds one process-wide, replaceable mutable map from group id to party id.
 */
package com.dorvinia.squeak.common.base.pbhelper

object FriendRelationDataMap {
    /** 群聊和对应的PartyId的映射 */
    var groupPartyIdMap = mutableMapOf<Long, Long>()
}
