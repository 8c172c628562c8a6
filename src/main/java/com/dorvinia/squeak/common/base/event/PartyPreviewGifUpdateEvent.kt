/*
 * Holds no fields, so its type alone is the signal.
 */
package com.dorvinia.squeak.common.base.event

class PartyPreviewGifUpdateEvent {

}
