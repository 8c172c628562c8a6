/*
 * Common marker type for share list rows, such as groups and the create-group entry.
 */
package com.dorvinia.squeak.im.im.view.dialog.share.group

interface ShareGroupMultiItem
