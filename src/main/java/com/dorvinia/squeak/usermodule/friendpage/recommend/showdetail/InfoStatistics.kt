/*
 * Holds a mutable count of successful sends, starting at zero.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail

class InfoStatistics(var sendSuccessCount: Int = 0)
