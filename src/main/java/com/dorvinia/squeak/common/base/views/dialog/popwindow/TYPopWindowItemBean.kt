/*
 * Holds one popup row: an optional icon glyph, a title and an optional extra string.
 */
package com.dorvinia.squeak.common.base.views.dialog.popwindow

class TYPopWindowItemBean (
    var iconfont: String? = null,
    var title: String,
    var extend: String? = null) {}
