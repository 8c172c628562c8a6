/*
 * Declares a view model that adds nothing to PlayListManageViewModel and inherits all of its
 * behavior.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayListManageViewModel

class AddVideoFromH5ViewModel: PlayListManageViewModel()
