/*
 * Declares one callback that receives a success flag and a nullable result code.
 */
package com.dorvinia.squeak.common.base.views.report

interface ReportCallback {

    fun onCallback(isSuccess: Boolean, rcode: Int?)

}
