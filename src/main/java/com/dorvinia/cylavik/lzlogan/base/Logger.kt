/*
 * Runs log calls on one shared single-thread executor, where the text is built from format
 * arguments, a throwable or an object and then passed to prepareLog. prepareLog applies the enable
 * flag, the minimum level and the interceptors, splits the text into lines and hands each line to
 * the Printer chosen at construction. Builder records the calling thread's id, name, main-thread
 * flag and time once. It then builds a fresh Logger from Logz.config and its own overrides for
 * every log call. UnInitBuilder queues calls in a static list instead, and printAfterInit replays
 * them through Loggers made from a default LogzConfig.
 */
package com.dorvinia.cylavik.lzlogan.base

import android.os.Looper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.common.LogzConvert
import com.dorvinia.cylavik.lzlogan.config.LogzConfig
import com.dorvinia.cylavik.lzlogan.interfaces.LogInterceptor
import com.dorvinia.cylavik.lzlogan.tree.DebugPrinter
import com.dorvinia.cylavik.lzlogan.tree.FileSavePrinter
import com.dorvinia.cylavik.lzlogan.tree.Forest
import com.dorvinia.cylavik.lzlogan.tree.ITree
import com.dorvinia.cylavik.lzlogan.tree.Printer
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

internal class Logger constructor(
    @PrintMode printMode: Int, @ConvertArgByMode private val argMode: Int, @Level private val minLogLevel: Int, private val isEnable: Boolean,
    @Parser private val parserLevel: Int,
    private val interceptor: LogInterceptor?=null,
    private val interceptors:LinkedList<LogInterceptor>?) {

    /**
     * Used only when replaying queued entries; it takes every setting from the given config and
     * passes no interceptors.
     */
    private constructor(config: LogzConfig):this(config.printMode,config.argMode,config.minLogLevel, config.isEnable, config.parserLevel,null, null)

    companion object {
        // Shared by all Logger instances, so formatting and printing run off the caller's thread,
        // one task at a time in submission order.
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        private val debugTree: DebugPrinter by lazy { DebugPrinter() }
        private val fileTree: FileSavePrinter by lazy { FileSavePrinter() }

        // Debug and file printers are singletons shared by every Logger, and the forest wraps both
        // of them.
        private val forest:Forest by lazy { Forest(debugTree, fileTree) }
    }

    private val tree: Printer
    /**
     * Read once per Logger. When true, output always goes to the forest and the minLogLevel filter
     * is skipped.
     */
    private val debug = Logz.debug
    init {
        this.tree = if (debug) {
            forest
        } else {
            // Any printMode other than 0, 1 or 2 falls back to the file printer, for example 5
            // gives fileTree.
            when (printMode) {
                0 -> debugTree
                1 -> fileTree
                2 -> forest
                else -> fileTree
            }
        }
    }

    /**
     * The thread values are captured by the caller before the executor task is queued, so they
     * describe the logging thread, not the executor thread.
     */
    private fun prepareLog(
        priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String,
        tag: String?, msg: String?
    ) {
        if (tag ==null || msg==null) {
            return
        }
        if (!isEnable) {
            return
        }
        // Example: minLogLevel 4 and priority 3 returns here unless debug is on.
        if (!debug && minLogLevel > priority) {
            return
        }

        // A single interceptor set on the builder takes precedence, and the global and
        // per-instance lists are then ignored. Whenever the chosen path yields null, the log is
        // dropped by the elvis return below.
        val interceptMsg = if(interceptor!=null){
            interceptor.intercept(tag,msg)
        } else {
            var interceptors = LogzConfig.globalLogInterceptors
            if (this.interceptors.isNullOrEmpty().not() || interceptors.isNotEmpty()) {
                if (this.interceptors != null) {
                    // The instance's interceptors are appended after the global ones, so global
                    // interceptors run first.
                    interceptors += this.interceptors
                }

                if(interceptors.isNotEmpty()){
                    var newMsg=msg
                    for (logInterceptor in interceptors) {
                        // After one interceptor returns null, the rest are skipped, because newMsg
                        // stays null and the whole log is dropped.
                        newMsg?.run {
                            newMsg=logInterceptor.intercept(tag,this)
                        }
                    }

                    newMsg
                }else{
                    msg
                }
            }else{
                msg
            }

        }?:return
        // Each line becomes its own printLog call with the same metadata. For example, "a\nb"
        // prints two entries.
        val logs = """${interceptMsg}""".split("\n")
        for (log in logs) {
            tree.printLog(priority,timeStamp,inMainThread,threadId,threadName,tag,log)
        }
    }

    fun log(
            @Level priority: Int, msg: String?, args: Array<out Any?>,
            timeStamp: Long, inMainThread: Boolean, threadId: Long,
            threadName: String, tag: String?
    ) {
        executor.execute {
            // argMode 10 joins the args with spaces; otherwise the message is a format pattern
            val workMsg = if (msg == null || args.isNullOrEmpty()) {
                // A null msg makes workMsg null, which ends the task before prepareLog.
                msg
            } else if(argMode == 10){
                // Example: msg "a" with args [1, null] becomes "a 1 null".
                args.fold(msg) { acc, arg -> "$acc $arg" }
            }else{

                // If the pattern and args don't match and format throws, the args are joined with
                // spaces instead.
                try {
                    String.format(msg, *args)
                }catch (e:Exception){
                    args.fold(msg) { acc, arg -> "$acc $arg" }
                }

            }?:return@execute

            prepareLog(priority,timeStamp,inMainThread,threadId,threadName, tag,workMsg)
        }
    }

    fun log(
            @Level priority: Int, t: Throwable?, msg: String?, args: Array<out Any?>,
            timeStamp: Long, inMainThread: Boolean, threadId: Long,
            threadName: String, tag: String?
    ) {
        executor.execute {
            // The combined text goes through the same filtering, interceptors and line splitting
            // as plain messages.
            val finalMsg = LogzConvert.getCombineLogMsg(t,msg,*args)
            prepareLog(priority,timeStamp,inMainThread,threadId,threadName,tag,finalMsg)
        }

    }

    fun log(
            @Level priority: Int, any: Any?,
            timeStamp: Long, inMainThread: Boolean, threadId: Long,
            threadName: String, tag: String?
    ) {
        executor.execute {
            // parserLevel is passed through and controls how LogzConvert renders the object.
            val msg = LogzConvert.objectToString(any, parserLevel)

            prepareLog(priority,timeStamp,inMainThread,threadId,threadName,tag,msg)
        }

    }

    /**
     * Each log call builds a new Logger from the current Logz.config, so config changes made after
     * the builder was created still apply.
     */
    open class Builder : ITree {



        /**
         * Fixed when the builder is created, so every log sent through this builder carries that
         * same timestamp.
         */
        protected val time: Long = System.currentTimeMillis()
        protected val threadId: Long
        protected val threadName: String
        protected val inMainThread: Boolean
        protected var mTag: String? = null
        protected var argMode: Int? = null

        protected var interceptor: LogInterceptor? = null
        protected var addedInterceptor: LinkedList<LogInterceptor>? = null

        protected var logLevel:Int?=null


        init {
            Thread.currentThread().apply {
                threadId = id
                threadName = name
            }
            // Compares thread ids to decide whether the builder was created on the main thread.
            Looper.getMainLooper().thread.apply {
                inMainThread = id == threadId
            }

        }

        /**
         * Creates the list on first use; later calls append interceptors in call order.
         */
        fun addInterceptor(interceptor: LogInterceptor):Builder{
            if (addedInterceptor == null) {
                addedInterceptor = LinkedList<LogInterceptor>()
            }
            addedInterceptor?.let {
                it.add(interceptor)
            }
            return this
        }

        fun argMode(@ConvertArgByMode mode: Int): Builder {
            argMode = mode
            return this
        }

        /**
         * The builder's argMode overrides the config value. An interceptor set through intercept
         * replaces the list-based interceptors at print time.
         */
        fun build(): Logger {
            val baseTempConfig = Logz.config
            return Logger(
                baseTempConfig.printMode,
                argMode ?: baseTempConfig.argMode,
                baseTempConfig.minLogLevel,
                baseTempConfig.isEnable,
                baseTempConfig.parserLevel,
                interceptor,
                addedInterceptor?.let { it }
            )
        }



        /**
         * A missing tag becomes "EMPTY_TAG", so prepareLog's null-tag check never drops builder
         * logs.
         */
        override fun log(@Level level: Int, msg: String?, args: Array<out Any?>) {

            build().log(level, msg, args, time, inMainThread, threadId, threadName,
                    mTag ?: "EMPTY_TAG")

        }

        /**
         * Calling this again replaces the earlier interceptor instead of adding to it.
         */
        fun intercept(interceptor:LogInterceptor):Builder{
            this.interceptor=interceptor

            return this
        }
         fun logLevel(@Level level: Int): Builder {
            logLevel=level
            return this
        }

        internal fun tag(tag: String?): Builder {
            mTag = tag
            return this
        }
        override fun log(@Level level: Int, t: Throwable?, msg: String?, args: Array<out Any?>) {

            build().log(level, t, msg, args, time, inMainThread, threadId, threadName,
                    mTag ?: "EMPTY_TAG")

        }
        override fun log(@Level level: Int, any: Any?) {

            build().log(level, any, time, inMainThread, threadId, threadName, mTag ?: "EMPTY_TAG")
        }

    }

    class UnInitBuilder : Builder() {

        companion object {

            /**
             * Shared by every UnInitBuilder and guarded by the read/write lock below.
             */
            private val unInitLogList: LinkedList<UnInitLog> by lazy { LinkedList<UnInitLog>() }

            private val lock:ReadWriteLock by lazy { ReentrantReadWriteLock() }
            private val readLock by lazy {  lock.readLock() }
            private val writeLock by lazy { lock.writeLock() }



            /**
             * Returns early without locking when nothing is queued. Otherwise each entry is
             * replayed on the shared executor and the list is emptied.
             */
            fun printAfterInit() {

                if (unInitLogList.isEmpty()) {
                    return
                }
                try {
                    readLock.lock()
                    unInitLogList.forEach {
                        //使用默认配置
                        val logger = Logger(LogzConfig.Builder().build())
                        // An entry with a throwable goes to the throwable overload, one with a
                        // non-null object goes to the object overload, and the rest go to the
                        // message overload.
                        if (it.throwable != null) {
                            logger.log(it.level,it.throwable,it.msg,it.args,it.time,it.inMainThread,it.threadId,it.threadName,it.tag)
                        } else if (it.any != null) {
                            logger.log(it.level,it.any,it.time,it.inMainThread,it.threadId,it.threadName,it.tag)
                        } else {
                            logger.log(it.level,it.msg,it.args,it.time,it.inMainThread,it.threadId,it.threadName,it.tag)

                        }
                    }
                    unInitLogList.clear()

                } finally {
                    readLock.unlock()
                }
            }
        }

        /**
         * Snapshot of one queued call. Throwable and any stay null unless the matching overload
         * queued the entry.
         */
        data class UnInitLog(val tag: String?,
                             val time: Long,
                             val threadId: Long,
                             val threadName: String,
                             val inMainThread: Boolean,
                             val level: Int,
                             val msg: String?,
                             val args: Array<out Any?>,
                             val throwable: Throwable?,
                             val any: Any?)

        override fun log(@Level level: Int, msg: String?, args: Array<out Any?>) {
            try {
                // The write lock keeps concurrent adds from several threads from corrupting the
                // LinkedList.
                writeLock.lock()
                unInitLogList.add(UnInitLog(mTag, time, threadId, threadName, inMainThread, level, msg, args, null, null))
            } finally {
                writeLock.unlock()
            }
        }

        override fun log(@Level level: Int, t: Throwable?, msg: String?, args: Array<out Any?>) {
            try {
                writeLock.lock()
                unInitLogList.add(UnInitLog(mTag, time, threadId, threadName, inMainThread, level, msg, args, t, null))
            } finally {
                writeLock.unlock()
            }
        }

        override fun log(@Level level: Int, any: Any?) {
            try {
                writeLock.lock()
                // A null object stored here is replayed through the message overload with a null
                // msg, and that overload drops it.
                unInitLogList.add(UnInitLog(mTag, time, threadId, threadName, inMainThread, level, null, arrayOf(), null, any))
            } finally {
                writeLock.unlock()
            }
        }
    }

}
