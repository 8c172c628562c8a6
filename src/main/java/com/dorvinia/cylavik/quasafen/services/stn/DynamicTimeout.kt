/*
 * Grades each CGI task by response size and duration, then moves status between normal (1), goodup
 * (2) and failup (3). CgiTaskStatistic maps the result to a taskStatus from -1 to 4, with looser
 * limits when getNetInfo() returns 2. statusSwitch then updates a streak of good results, the time
 * of the latest good big package, and a ten-slot ring of timeout bits. resetStatus restores the
 * initial state.
 */
package com.dorvinia.cylavik.quasafen.services.stn

import com.dorvinia.socket.network.task.INetHook
import com.dorvinia.socket.network.util.NetUtil
import java.util.BitSet

/**
 * 自适应超时
 */
class DynamicTimeout(private var mNetHook: INetHook) {
    private val COUNT = 10

    /**
     * 1:normal状态 2:goodup状态 3:failup状态
     */
    var status = 1

    private var mDyncTimeContinuousGoodCount = 0
    private var mDyncTimeLatestBigpkgGoodTime: Long = 0
    /**
     * A cleared bit marks a task timeout (-1). Every other result sets its slot.
     */
    private var mDyncTimeFailNormalCount = BitSet(COUNT).apply {
        set(0, COUNT)
    }
    private var mDyncTimeFncountLastModifyTime: Long = 0
    private var mDyncTimeFncountPos = -1


    private fun statusSwitch(cgiUri: String?, taskStatus: Int) {
        // Opens a new window when none exists or the current one is over five minutes old. In
        // failup the ring starts cleared, so leaving failup needs fresh non-timeout results.
        if (mDyncTimeFncountLastModifyTime == 0L || NetUtil.now() - mDyncTimeFncountLastModifyTime > 5 * 60 * 1000) {
            mDyncTimeFncountLastModifyTime = NetUtil.now()
            mDyncTimeFncountPos = -1

            //-1:tasktimeout 0:modeError 1:pkgmallsuccess 2:pkgbiggood 3:pkgbigpoor 4:success
            if (status == 3) {
                mDyncTimeFailNormalCount.clear()
            } else {
                mDyncTimeFailNormalCount.set(0, COUNT)
            }
        }
        mDyncTimeFncountPos = (mDyncTimeFncountPos + 1).let {
            if (it >= COUNT) {
                0
            } else {
                it
            }
        }
        when (taskStatus) {
            -1 -> {
                mDyncTimeContinuousGoodCount = 0
                mDyncTimeLatestBigpkgGoodTime = 0
                mDyncTimeFailNormalCount.clear(mDyncTimeFncountPos)
            }
            0 -> {
                if (status == 1) {
                    mDyncTimeContinuousGoodCount = 0
                    mDyncTimeLatestBigpkgGoodTime = 0
                }
                mDyncTimeFailNormalCount.set(mDyncTimeFncountPos)
            }
            1 -> {
                if (status == 1) mDyncTimeContinuousGoodCount++
                mDyncTimeFailNormalCount.set(mDyncTimeFncountPos)
            }
            2, 3, 4 -> {
                if (status == 1) mDyncTimeLatestBigpkgGoodTime = NetUtil.now()
                if (status == 1) mDyncTimeContinuousGoodCount++
                mDyncTimeFailNormalCount.set(mDyncTimeFncountPos)
            }
        }

        when (status) {
            // Example: ten good results in a row plus a big-package success within five minutes
            // gives goodup. Four timeouts (six set bits) give failup, and zeroing the time forces
            // a new window on the next call.
            1 -> if (mDyncTimeContinuousGoodCount >= COUNT && NetUtil.now() - mDyncTimeLatestBigpkgGoodTime <= 5 * 60 * 1000) status =
                2 else if (mDyncTimeFailNormalCount.cardinality() <= COUNT - 4) {
                status = 3
                mDyncTimeFncountLastModifyTime = 0
            }
            // Goodup returns to normal only after a task timeout, because -1 is the only result
            // that zeroes both values in goodup.
            2 -> if (mDyncTimeContinuousGoodCount == 0 && mDyncTimeLatestBigpkgGoodTime == 0L) status =
                1
            // The ring was cleared on entry, so at least seven non-timeout results are needed to
            // return to normal.
            3 -> if (mDyncTimeFailNormalCount.cardinality() > COUNT - 4) {
                status = 1
                mDyncTimeFncountLastModifyTime = 0
            }
        }
    }

    fun CgiTaskStatistic(cgiUri: String?, totalSize: Int, costTime: Long) {
        var taskStatus = -1
        val netInfo = mNetHook.getNetInfo()
        if (totalSize != -1 && costTime != 0L) {
            taskStatus = 0

            val timeoutSmall = if (2 != netInfo) 500 else 1000
            val timeoutBig = if (2 != netInfo) 2000 else 3000
            val timeoutBigLarge = if (2 != netInfo) 4000 else 5000
            val timeoutLarge = if (2 != netInfo) 6000 else 7000

            // Example: with netInfo not 2, 5120 bytes in 1800 ms falls in the up-to-10 KB band
            // with limit 2000, giving 2. At 2500 ms it stays 0.
            if (totalSize < 3 * 1024) {
                if (costTime <= timeoutSmall) {
                    taskStatus = 1
                }
            } else if (totalSize <= 10 * 1024) {
                if (costTime <= timeoutBig) {
                    taskStatus = 2
                }
            } else if (totalSize <= 30 * 1024) {
                if (costTime <= timeoutBigLarge) {
                    taskStatus = 3
                }
            } else {
                if (costTime <= timeoutLarge) {
                    taskStatus = 4
                }
            }
        }

        statusSwitch(cgiUri, taskStatus)
    }

    fun resetStatus() {
        status = 1
        mDyncTimeLatestBigpkgGoodTime = 0
        mDyncTimeContinuousGoodCount = 0
        mDyncTimeFailNormalCount.set(0, COUNT)
        mDyncTimeFncountLastModifyTime = 0
        mDyncTimeFncountPos = -1
    }
}
