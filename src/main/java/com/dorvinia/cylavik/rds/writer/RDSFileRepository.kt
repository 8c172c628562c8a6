/*
 * Keeps an in-memory list of RDS data files, newest first, backed by a data directory, and decides
 * when the file being written is closed off (cut). initRepository must run first: it stores the
 * path, sets up RDSFile, scans the directory, trims by age, size and count, then reports each
 * remaining file to the cut callback. writeToFile appends serialized records to currentRDSFile,
 * creating one when none is open. checkIfNeedCut releases that file once it reaches the cut size
 * or a cut is forced.
 */
package com.dorvinia.cylavik.rds.writer

import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate
import com.dorvinia.cylavik.rds.protocal.RDSData
import com.dorvinia.cylavik.rds.util.d
import com.dorvinia.cylavik.rds.util.e
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.LinkedList

internal class RDSFileRepository {



    private var path: String? = null

    /**
     * 当前正在写入的文件
     */
    private var currentRDSFile: RDSFile? = null

    /**
     * 保存的数据文件
     */
    private val rdsFiles = LinkedList<RDSFile>()

    /**
     * 文件被裁切或仓库初始化时触发回调
     */
    private var onCuttedCallback: ((RDSFile?) -> Unit) ?= null

    fun setOnCuttedCallback(onCuttedCallback: ((RDSFile?) -> Unit)?) {
        this.onCuttedCallback = onCuttedCallback
    }

    /**
     * 获取 totalsize
     */
    private fun getAllFileSize(files: List<RDSFile>): Long {
        var total = 0L
        files.forEach {
            total += it.totalLength
        }
        return total
    }

    /**
     * 获取截止日期
     */
    private fun getCacheTimeMillis(maxCacheDay: Int): Long {
        val calendar = Calendar.getInstance()
        // Steps back maxCacheDay days, then zeroes the hour, minute and second fields, so
        // maxCacheDay 3 at 15:30 gives midnight three days earlier.
        calendar.add(Calendar.DATE, -maxCacheDay)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 扫描数据目录
     */
    private fun scanFileToRDSList() {
        val dir = path ?: throw RuntimeException("未进行初始化")

        // Sorted oldest first; a name that fails to parse is logged and sorts as 0, so if it
        // restores it lands at the tail and is trimmed first.
        val filesOrderedByTime = File(dir).listFiles().sortedBy {
            try {
                RDSFile.getRDSCreatedTime(it)
            } catch (ex: NumberFormatException) {
                e("数据路径存在异常文件" + it.name)
                ex.e()
                0L
            }
        }

        // Pushing each file onto the head in ascending order leaves the newest at the head; files
        // already listed or restoring to null are skipped.
        filesOrderedByTime.forEach { dataFile ->
            val file = RDSFile.restoreFromFile(dataFile)
            if (file !in rdsFiles) {
                file?.takeIf {
                   true
                }?.let {
                   rdsFiles.addFirst(it)
                }
            }
        }

        d("scanFileToRDSList FINISH: $rdsFiles")
    }

    /**
     * 是否应该被裁切
     */
    private fun shouldBeCutted(maxCutSize: Long, file: RDSFile?) = file != null && maxCutSize <= file.logFileLength

    /**
     *
     * 检查文件是否符合保存条件
     * 写入完毕后调用
     */
    fun checkIfNeedCut(rdsFile: RDSFile?, forceCut: Boolean) {
        val file = rdsFile ?: currentRDSFile

        d("checkIfNeedCut ${file} forceCut:$forceCut")

        val rdsConfig = RDSAgentDelegate.instance.rdsConfig

        val maxCutSize = rdsConfig.cutSize

        if (forceCut || shouldBeCutted(maxCutSize, file)) {
            d("checkIfNeedCut - result:true")

            // Flushes, hands the file to the callback, then clears currentRDSFile even if another
            // file was passed in, so the next writeToFile opens a new file.
            file?.flush()
            onCuttedCallback?.invoke(file)

            currentRDSFile = null

        }
    }

    /**
     * 删除文件
     * 包括缓存文件
     */
    fun delete(file: RDSFile) {
        d("repository delete $file")
        rdsFiles.remove(file)
        file.delete()
    }

    fun initRepository(cachePath: String, path: String, maxSize: Long, encryptKey16: String, encryptIv16: String) {
        this.path = path
        d("仓库初始化")
        /*
         * 初始化加密类
         */
        RDSFile.init(cachePath, path, maxSize, encryptKey16, encryptIv16)

        /*
         * 扫描数据目录
         */
        scanFileToRDSList()

        val rdsConfig = RDSAgentDelegate.instance.rdsConfig
        // Trims run by age, then total size, then count, each removing from the oldest end.
        trimDays(rdsConfig.saveDay)

        /*
        * 提前对数据目录进行裁剪
        */
        trimToSize(rdsConfig.maxCacheSize)

        /*
        * 提前对数据目录进行裁剪
        */
        trimToNum(rdsConfig.maxSaveNum, rdsConfig.fixSaveNum)

        /*
        * 对已有文件逐个触发回调
        */
        rdsFiles.forEach {
            onCuttedCallback?.invoke(it)
        }
    }

    /**
     * 对文件总体大小进行裁减
     * 此次裁剪即对历史文件进行不可逆的裁剪操作
     * 超出限制的最早创建的文件不会被上传
     */
    @Synchronized
    fun trimToSize(maxCacheSize: Long) {

        if (rdsFiles.isEmpty()) return

        //删除超过指定size的文件
        while (true) {
            // Deletes the oldest file until the total is below the limit: a limit of 100 with
            // sizes 40, 40, 40 drops one file and stops at 80; a limit of 0 empties the list.
            val totalSize = getAllFileSize(rdsFiles)
            d("totalSize: $totalSize, maxCacheSize: $maxCacheSize")
            if (totalSize < maxCacheSize || rdsFiles.isEmpty()) {
                break
            } else {
                rdsFiles.removeLast().delete()
            }
        }

        d("trimToSize Finish, list size: ${rdsFiles.size}")
    }

    fun trimToNum(maxCacheNum: Int, fixedCacheNum: Int) {
        if (rdsFiles.isEmpty()) return

        // Both limits are halved by integer division: with 20 and 10, nine files are left alone,
        // while ten or more are cut down to five.
        if (rdsFiles.size < maxCacheNum / 2) return

        while (rdsFiles.size > fixedCacheNum / 2) {
            rdsFiles.removeLast().delete()
        }

        d("trimToNum Finish, list size: ${rdsFiles.size}")
    }

    /**
     * 删除超过保存天数的文件
     * 此次裁剪即对历史文件进行不可逆的裁剪操作
     */
    fun trimDays(maxCacheDay: Int) {
        if (rdsFiles.isEmpty()) return

        //删除超过指定过期天数的文件（以零点为界）
        val cacheTimeMillis = getCacheTimeMillis(maxCacheDay)

        d("trimDays cacheTimeMillis: $cacheTimeMillis, last rds file time:${rdsFiles.last.createdTime}")

        // A file created exactly at the cutoff is deleted; the loop stops at the first newer file.
        while (!rdsFiles.isEmpty() && rdsFiles.last.createdTime <= cacheTimeMillis) {
            d("trimDay last ${rdsFiles.last.createdTime} > $cacheTimeMillis")
            rdsFiles.removeLast().delete()
        }

        d("trimDays Finish, list size: ${rdsFiles.size}")
    }

    /**
     * 向文件新增内容
     * 以某种特定的格式写入内容
     */
    @Throws(IOException::class)
    fun writeToFile(header: RDSData, data: RDSData) {
        d("writeToFile ${currentRDSFile}")
        if (path.isNullOrEmpty()) {
            throw RuntimeException("未调用 RDSFile 的 initRepository 方法！")
        }

        // Runs when the list is empty or the last file was cut; the new file becomes the list
        // head.
        if (rdsFiles.size == 0 || currentRDSFile == null) {
            val rdsFile =  RDSFile.createNewRDSFile(header, data)
            rdsFiles.addFirst(rdsFile)
            currentRDSFile = rdsFile
            d("writeToFile createNewFile ${currentRDSFile}")
        }

        if (currentRDSFile?.headerFile?.length() == 0L) {
            currentRDSFile?.writeHeader(header)
        }

        val encrypted = data.serialize()

        // A null serialization writes nothing, but the cut check below still runs.
        if (encrypted != null) {
            currentRDSFile?.open()

            val code = currentRDSFile?.writeLog(encrypted)
            if (code == -4030) { //写入返回 -4030 时强制裁切并重新写入
                // The forced cut clears currentRDSFile, so the retry writes into a fresh file;
                // another -4030 repeats this recursively.
                checkIfNeedCut(currentRDSFile, true)
                writeToFile(header, data)
                return
            }

        }

        checkIfNeedCut(currentRDSFile, false)
    }
}
