/*
 * Wraps a single mutable isVisible flag and holds no other state.
 */
package com.dorvinia.squeak.usermodule.usercenter.event

class SignaureVisibleEvent(var isVisible: Boolean)
