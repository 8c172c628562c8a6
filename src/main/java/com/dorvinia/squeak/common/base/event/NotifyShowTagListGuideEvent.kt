/*
 * Holds no fields, so posting an instance is the whole signal.
 */
package com.dorvinia.squeak.common.base.event

class NotifyShowTagListGuideEvent {
}
