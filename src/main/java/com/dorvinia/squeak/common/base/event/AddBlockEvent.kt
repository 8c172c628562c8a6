/*
 * Event object that carries a single mutable userId.
 */
package com.dorvinia.squeak.common.base.event

class AddBlockEvent(var userId: Long)
