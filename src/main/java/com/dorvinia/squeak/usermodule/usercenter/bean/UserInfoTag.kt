/*
 * Immutable pair of strings, iftText and tagName, both required at construction.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean

class UserInfoTag (val iftText: String, val tagName: String)
