/*
 * Empty implementation of ShareGroupMultiItem that adds no members or state.
 */
package com.dorvinia.squeak.live.meet.share.group

import com.dorvinia.squeak.im.im.view.dialog.share.group.ShareGroupMultiItem

class CreateGroupItem : ShareGroupMultiItem {
}
