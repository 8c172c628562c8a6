/*
 * Holds no fields, so its type alone is what subscribers receive.
 */
package com.dorvinia.squeak.common.base.event

class RiskEvent {
}
