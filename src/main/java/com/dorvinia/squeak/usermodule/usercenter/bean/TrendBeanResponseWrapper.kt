/*
 * One page of trends, possibly null, with a refresh type and a last-page flag.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean

class TrendBeanResponseWrapper(
    val freshType: Int,
    val trends: MutableList<TrendBean>?,
    val isLastPage: Boolean
)
