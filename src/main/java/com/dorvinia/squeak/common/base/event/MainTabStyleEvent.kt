/*
 * Carries an enabled flag and an alpha Float, both fixed at construction.
 */
package com.dorvinia.squeak.common.base.event

class MainTabStyleEvent(val isEnable: Boolean, val alpha: Float)
