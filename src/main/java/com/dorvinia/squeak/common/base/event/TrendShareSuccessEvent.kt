/*
 * Carries mutable trend id, trend user id and share source fields.
 */
package com.dorvinia.squeak.common.base.event

class TrendShareSuccessEvent(var trendID: Long, var trendUserId: Long, var shareSource: String){
}
