/*
 * Holds a party id together with an Int position, with no further logic.
 */
package com.dorvinia.squeak.common.base.share.entity

class SharePartyBean(val partyId: Long, val position: Int)
