/*
 * Data holder that carries one FriendsItemView as an event payload.
 */
package com.dorvinia.squeak.usermodule.moodguid.event

import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView

data class MeViewChangeEvent(val view: FriendsItemView)
