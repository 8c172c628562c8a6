package com.dorvinia.squeak.live.search.viewmodel

import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

/**
 * The search page's own view model, kept by SearchRoomActivity for the page's lifetime; the room
 * search itself is SearchRoomViewModel.
 */
class MainSearchViewModel : BaseViewModel()
