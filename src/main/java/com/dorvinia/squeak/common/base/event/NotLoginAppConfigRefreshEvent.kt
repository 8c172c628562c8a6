/*
 * Holds no data, so subscribers react to its type alone.
 */
package com.dorvinia.squeak.common.base.event

class NotLoginAppConfigRefreshEvent()
