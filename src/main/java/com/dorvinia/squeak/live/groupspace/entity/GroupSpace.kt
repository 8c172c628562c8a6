/*
 * Holds one protocol seat together with an integer type; the one-argument constructor leaves type
 * at 0, and neither value is readable outside the class.
 */
package com.dorvinia.squeak.live.groupspace.entity

import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf

class GroupSpace {
    private lateinit var  spaceSeat: ZYSpaceModelPtlbuf.SpaceSeat
    private var  type: Int = 0
    constructor(spaceSeat: ZYSpaceModelPtlbuf.SpaceSeat, type: Int) {
        this.spaceSeat = spaceSeat
        this.type = type
    }

    constructor(spaceSeat: ZYSpaceModelPtlbuf.SpaceSeat) {
        this.spaceSeat = spaceSeat
    }
}
