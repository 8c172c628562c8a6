/*
 * Carries one mutable Int privacy status, set at construction.
 */
package com.dorvinia.squeak.common.base.event

class ModiyGroupPrivacyEvent(
    var privacyStatus: Int
)
