/*
 * Supplies an UploadStat whose start, success and failure callbacks ignore their properties, and
 * which UploadStat.Factory returns when no tracker is found.
 */
package com.dorvinia.cylavik.lzlogan.upload.stat

/**
 * describe ：默认的上传日志统计实现
 * 不做任何实际操作
 */
class NoActionUploadStat : UploadStat {
    override fun onUploadStart(properties: HashMap<String, Any?>) {
        // 不做实际操作
    }

    override fun onUploadSuccess(properties: HashMap<String, Any?>) {
        // 不做实际操作
    }

    override fun onUploadFail(properties: HashMap<String, Any?>) {
        // 不做实际操作
    }
}
