/*
 * Bundles a user id, a trend id and a TrendBean in three mutable properties.
 */
package com.dorvinia.squeak.usermodule.usercenter.event

import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean

class TrendDataRefreshEvent(var trendUserId: Long, var trendId: Long, var trendData: TrendBean)
