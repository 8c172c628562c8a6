/*
 * Declares a class with no members, so its instances carry only their type.
 */
package com.dorvinia.squeak.usermodule.friendpage.event

class FriendsEvent
