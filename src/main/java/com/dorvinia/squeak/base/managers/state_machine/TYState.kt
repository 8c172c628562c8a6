/*
 * Pairs an entry action with a check of whether an event permits leaving this state.
 */
package com.dorvinia.squeak.base.managers.state_machine

abstract class TYState<in E>(val action: TYAction) {

    abstract fun changeState(event: E): Boolean
}
