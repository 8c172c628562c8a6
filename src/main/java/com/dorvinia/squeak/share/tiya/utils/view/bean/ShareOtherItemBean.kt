/*
 * Holds one share-target row's data. init copies every constructor argument over the property
 * defaults, so those defaults never survive construction; itemNameRes is a plain String used
 * directly as the label.
 */
package com.dorvinia.squeak.share.tiya.utils.view.bean

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.share.tiya.R

class ShareOtherItemBean(
  @SharePackageSearchUtils.ShareItemPackageEnum packages: String,
  itemNameRes: String,
  @DrawableRes itemBackGroupRes: Int,
  @StringRes fontTextRes: Int
) {
  @StringRes
  var fontTextRes: Int = R.string.common_more
  var itemName: String = ""
  @ColorRes
  var itemBackGroupRes: Int = -1
  @SharePackageSearchUtils.ShareItemPackageEnum
  var packages: String = "COPY_URL_PACKAGE"

  init {
    this.fontTextRes = fontTextRes
    itemName = itemNameRes
    this.itemBackGroupRes = itemBackGroupRes
    this.packages = packages
  }
}
