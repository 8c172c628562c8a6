/*
 * Declares an empty class with no members, state or behavior.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

class CustomFriendsView{
}
