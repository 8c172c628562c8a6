/*
 * Holds an SVGA url, its video entity and a load status code that starts at UN_READY. The status
 * codes are mutable companion fields of a nested annotation class.
 */
package com.dorvinia.squeak.im.im.bean

import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity

/**
 * svga 预创建bean
 * */
open class SvgaRes {
    // 视频 url
    var url: String? = null

    // 视频 资源
    var videoItem: SVGAVideoEntity? = null

    // 视频 加载状态
    var svgaResStatus: Int = SvgaResStatus.UN_READY

    annotation class SvgaResStatus {
        companion object {
            var UN_READY = 0
            var READY_ING = 1
            var READY_ED = 2
        }
    }
}
