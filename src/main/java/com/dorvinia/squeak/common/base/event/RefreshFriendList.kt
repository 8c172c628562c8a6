/*
 * Holds no data, so subscribers match on its type alone.
 */
package com.dorvinia.squeak.common.base.event

class RefreshFriendList ()
