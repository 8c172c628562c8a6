/*
 * Prefetches SVGA animations listed in server-synced settings. start() reads the IM and room
 * vocabulary blocks from SyncServerInfoManager and skips a block whose switch is off or null. For
 * each entry with a non-empty keyword and url, it has SVGAParser decode the URL, and the results
 * are discarded.
 */
package com.dorvinia.squeak.download.svga

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager

import java.net.URL

object SvgaDownloadTask {

    fun start() {
        downloadImRes()
        downloadRoomRes()
    }

    private fun downloadImRes() {
        val imBatVoc =  SyncServerInfoManager.getInstance().syncServerInfo.iMVerbalVocabulary
        downloadSvgaRes(imBatVoc)
    }

    private fun downloadRoomRes() {
        val bottomBatVoc =  SyncServerInfoManager.getInstance().syncServerInfo.roomVerbalVocabulary
        downloadSvgaRes(bottomBatVoc)
    }

    private fun downloadSvgaRes(batVoc: SyncServerInfo.Vocabulary?) {
        if (batVoc?.isOpenSwitch == true) {
            // The lambda parameter shadows the outer batVoc; inside the loop, batVoc is a list
            // entry, not the Vocabulary.
            batVoc.list?.forEach { batVoc ->
                if (batVoc.keyword.isNotEmpty() && batVoc.url.isNotEmpty()) {
                    parserSource(batVoc.url)
                }
            }
        }
    }

    private fun parserSource(source: String, callback: SVGAParser.ParseCompletion? = null) {
        val parser = SVGAParser(ApplicationContext.getContext())
        // Only http and https sources are decoded; any other string is ignored without notice.
        if (source.startsWith("http://") || source.startsWith("https://")) {
            parser.decodeFromURL(URL(source), createParseCompletion(callback))
        }
    }

    /**
     * Always gives the parser a non-null completion; when no callback is passed, both outcomes do
     * nothing.
     */
    private fun createParseCompletion(outerCallback: SVGAParser.ParseCompletion?): SVGAParser.ParseCompletion {
        return object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                outerCallback?.onComplete(videoItem)
            }

            override fun onError() {
                outerCallback?.onError()
            }
        }
    }
}
