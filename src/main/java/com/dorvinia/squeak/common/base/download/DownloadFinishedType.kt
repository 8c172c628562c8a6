/*
 * The three ways a download can end, as passed to ResultCallback.onFinished.
 */
package com.dorvinia.squeak.common.base.download

enum class DownloadFinishedType {
    ON_COMPLETED,
    ON_FAILED,
    ON_CANCELED,
}
