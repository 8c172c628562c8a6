/*
 * Event carrying one mutable isGameMode flag for its subscribers to read.
 */
package com.dorvinia.squeak.live.meet.event

class FirstMainPollingEvent(var isGameMode: Boolean)
