/*
 * Stateless marker event; subscribers react to its type, not to data.
 */
package com.dorvinia.squeak.live.meet.event

class StartAddYoutubeEvent
