/*
 * Holds the per-process header record for events: device, app, channel, session and OS details. It
 * is serialized with the header serializer configured on RDSAgentDelegate. init must run before
 * instance is read, or the read throws; once a header exists, later init calls are ignored. init
 * fills in the device model and OS version itself. type() returns 0, while event bodies return 1.
 */
package com.dorvinia.cylavik.rds.protocal

import com.zentezo.component.basetool.common.DeviceUtils
import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate
import com.dorvinia.cylavik.rds.util.e
import com.dorvinia.cylavik.rds.util.getOSVersion
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 头部数据
 */
internal class RDSHeader private constructor(
    private val mDeviceid: String?,
    private val mPackage: String?,
    private val mAppkey: String?,
    private val mVercode: String?,
    private val mChannelid: String?,
    private val mAppid: String?,
    private val mProcessname: String?,
    private val mAppSTime: Long?,
    private val mSession: String?,
    private val mBizInfo: String?,
    private val mDevModel: String?,
    private val mVerName: String?,
    private val mOSVersion: String?
) : RDSData() {

    private fun formatTimeZone(): String {
        try {
            val sdf = SimpleDateFormat("Z", Locale.getDefault())
            val zoneString= sdf.format(Date())
            // Takes the sign and hour of the "Z" pattern: "+0530" gives "+05", then 5, then
            // "GMT+5", and "-0800" gives "GMT-8". Minutes are dropped.
            val zoneInt =  zoneString.substring(0, 3).toInt()
            return if (zoneInt >= 0) {
                "GMT+$zoneInt"
            } else {
                "GMT$zoneInt"
            }
        } catch (e: Exception) {
            e.e()
        }
        return ""
    }

    override fun type(): Int {
        return 0
    }

    override fun serialize(): String? {
        return RDSAgentDelegate.instance.rdsConfig.headerSerializer.serialize(this)
    }

    /**
     * Null fields appear as "null", and the timezone is computed again on each call.
     */
    override fun toString(): String {
        return "deviceid=" + mDeviceid +
                "&package=" + mPackage +
                "&appkey=" + mAppkey +
                "&vercode=" + mVercode +
                "&channelid=" + mChannelid +
                "&appid=" + mAppid +
                "&processname=" + mProcessname +
                "&appSTime=" + mAppSTime +
                "&session=" + mSession +
                "&timezone=" + formatTimeZone() +
                "&bizInfo=" + mBizInfo +
                "&devModel=" + mDevModel +
                "&verName=" + mVerName +
                "&OSVersion=" + mOSVersion
    }

    companion object {
        /**
         * Set only by the first init call and never reset.
         */
        private var singleton: RDSHeader? = null

        @JvmStatic
        fun init(
            mDeviceid: String?,
            mPackage: String?,
            mAppkey: String?,
            mVercode: String?,
            mChannelid: String?,
            mAppid: String?,
            mProcessname: String?,
            mAppSTime: Long?,
            mVerName: String?,
            mSession: String?,
            mBizInfo: String?
        ) {
            if (null != singleton) {
                return
            }
            // The constructor order differs from init's: mSession and mBizInfo come before the
            // model, and mVerName follows it.
            singleton = RDSHeader(
                mDeviceid,
                mPackage,
                mAppkey,
                mVercode,
                mChannelid,
                mAppid,
                mProcessname,
                mAppSTime,
                mSession,
                mBizInfo,
                DeviceUtils.getPhoneModel(),
                mVerName,
                getOSVersion()
            )
        }

        val instance: RDSHeader
            get() = singleton ?: throw RuntimeException("没有调用 RDSHeader 的 init 方法！")
    }
}
