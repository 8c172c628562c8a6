/*
 * Event type built from an EventId plus any number of payload values.
 */
package com.dorvinia.quasafen.check.bus

class CommEvent(
        type: EventId?,
        vararg event: Any
)
