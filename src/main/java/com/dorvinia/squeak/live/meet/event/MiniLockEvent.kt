/*
 * Event carrying one mutable isLock flag and no other state.
 */
package com.dorvinia.squeak.live.meet.event

class MiniLockEvent(var isLock : Boolean) {

}
