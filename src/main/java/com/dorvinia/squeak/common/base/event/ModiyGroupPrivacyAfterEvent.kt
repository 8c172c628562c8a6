/*
 * Carries one mutable Int privacy status as its only field.
 */
package com.dorvinia.squeak.common.base.event

class ModiyGroupPrivacyAfterEvent(
    var privacyStatus: Int
)
