/*
 * Carries a tab position, float offset, tab count and page type together.
 */
package com.dorvinia.squeak.live.findhome.bean

data class BgAlphaChange(val position: Int, val offset:Float, val total:Int, val type: TopNavTab.PageType)
