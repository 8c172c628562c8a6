/*
 * Callback that the status block invokes when the user taps retry on the no-network page.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

interface IProvider {

    fun retry()

}
