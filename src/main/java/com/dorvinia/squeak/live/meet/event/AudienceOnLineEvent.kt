/*
 * Event carrying an online audience count as a mutable Long.
 */
package com.dorvinia.squeak.live.meet.event

class AudienceOnLineEvent(var onlineCount: Long)
