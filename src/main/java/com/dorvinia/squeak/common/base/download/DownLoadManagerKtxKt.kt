/*
 * Suspends the caller until the tagged download reports how it finished, then resumes with that
 * type; cancelling the coroutine cancels the download by the same tag.
 */
package com.dorvinia.squeak.common.base.download

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DownloadManager.downloadSync(request: DownloadRequest, tag: String): DownloadFinishedType {
    return suspendCancellableCoroutine { continuation ->
        download(request, tag, object : ResultCallback() {
            override fun onFinished(type: DownloadFinishedType) {
                // Skips a finish reported after the coroutine has resumed or been cancelled, since
                // a second resume would throw.
                if (continuation.isActive)
                    continuation.resume(type)
            }
        })
        continuation.invokeOnCancellation { cancel(tag) }
    }
}
