/*
 * Declares a list adapter for VideoPlayItemBean rows that passes the item delegate straight to
 * LzQuickAdapter.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate

class SearchItemAdapter(itemDelegate: LzItemDelegate<VideoPlayItemBean>) : LzQuickAdapter<VideoPlayItemBean>(itemDelegate)
