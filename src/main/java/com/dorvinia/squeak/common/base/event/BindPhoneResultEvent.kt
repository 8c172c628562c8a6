/*
 * Event object that carries one mutable isSuccess flag.
 */
package com.dorvinia.squeak.common.base.event

class BindPhoneResultEvent(var isSuccess: Boolean)
