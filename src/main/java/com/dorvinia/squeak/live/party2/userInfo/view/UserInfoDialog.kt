/*
 * Declares an empty class with no members, state or behavior.
 */
package com.dorvinia.squeak.live.party2.userInfo.view

class UserInfoDialog {


}
