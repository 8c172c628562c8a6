/*
 * One no-argument step, which a state runs when it is entered.
 */
package com.dorvinia.squeak.base.managers.state_machine

interface TYAction {

    fun run()
}
