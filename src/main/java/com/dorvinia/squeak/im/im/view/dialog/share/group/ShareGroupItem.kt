/*
 * Wraps one protobuf group as a row in the share list.
 */
package com.dorvinia.squeak.im.im.view.dialog.share.group

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class ShareGroupItem(val group: ZYGroupModelPtlbuf.Group):ShareGroupMultiItem
