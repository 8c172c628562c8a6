/*
 * The list item that TagCopyLinkViewDelegate renders as a share-link row.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import androidx.annotation.Keep

@Keep
class CopyLinkBean(val id: Long)
