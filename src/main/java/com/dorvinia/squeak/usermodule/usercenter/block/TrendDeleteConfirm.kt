/*
 * Returns a lambda that returns true every time it is invoked.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

internal fun trendDeleteConfirm() = { true }
