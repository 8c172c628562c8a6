package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

/**
 * Asks the host page named by tag to show its tab (written from BaseEnjoyListBlock's lock dialog,
 * which posts it with its tab style).
 */
class ShowTabEvent(val tag: String, val tab: Int, val show: Boolean)
