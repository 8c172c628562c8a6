package com.dorvinia.squeak.share.tiya.share.model

/**
 * Token in shareContent that createShareContent replaces with the user's band.
 */
const val MAGIC_SHARE_STR_USER_ID = "{tiyaID}"
