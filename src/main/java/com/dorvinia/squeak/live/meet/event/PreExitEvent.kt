/*
 * Event carrying one mutable isAudienceMode flag for subscribers to read.
 */
package com.dorvinia.squeak.live.meet.event

class PreExitEvent(var isAudienceMode : Boolean) {

}
