/*
 * Stores extra TCP router addresses as raw bytes in filesDir/dns/dns_ex_addr.cfg. The companion
 * writes the file, replacing earlier contents, and reads it back, returning null when the file is
 * missing or reading fails. Each instance reads and parses the file once when it is constructed,
 * then hands the cached addresses out through extraTcpRouter, except in debug builds.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import androidx.annotation.Keep

import com.dorvinia.cylavik.quasafen.util.ITIOUtils
import com.dorvinia.cylavik.quasafen.util.ITInAddressUtils
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

@Keep
class DNSExtraInAddress : ExtraInAddress {


    companion object {



        /**
         * Both companion methods build the path from these two names, so changing either one moves
         * reads and writes together.
         */
        private const val DNS_EXTRA_INADDRESS_FILE_PARENT_DIR = "dns"
        private const val DNS_EXTRA_INADDRESS_FILE = "dns_ex_addr.cfg"


        /**
         * Returns the whole file as one array, which is empty for an empty file; failures are only
         * logged and give null.
         */
        @JvmStatic
        fun getDnsExtrInAddressData(): ByteArray? {
            val mFile =
                File(
                    ApplicationUtils.context.filesDir.toString() + "/" +
                            DNS_EXTRA_INADDRESS_FILE_PARENT_DIR
                            + "/" + DNS_EXTRA_INADDRESS_FILE
                )
            if (!mFile.exists()) {
                return null
            }

            var mFileInputStream: FileInputStream? = null
            try {
                mFileInputStream = FileInputStream(mFile)//输入流

                val baos = ByteArrayOutputStream()
                ITIOUtils.copy(mFileInputStream, baos)
                return baos.toByteArray()


            } catch (e: FileNotFoundException) {
                NetUtil.info(NetUtil.logger, " the message is " + e.message)
            } catch (e: IOException) {
                NetUtil.info(NetUtil.logger, " the message is " + e.message)
            } finally {
                // Closing runs on every path, including after the bytes are returned, and a close
                // error does not change the result.
                try {
                    mFileInputStream?.close()
                } catch (e: IOException) {
                    NetUtil.info(NetUtil.logger, " IOException is " + e.message)
                }

            }

            return null

        }

        @JvmStatic
        fun saveDNSExtrInAddressData(data: ByteArray) {
            val mFile =
                File(
                    ApplicationUtils.context.filesDir.toString() + "/" +
                            DNS_EXTRA_INADDRESS_FILE_PARENT_DIR
                            + "/" + DNS_EXTRA_INADDRESS_FILE
                )
            // Only the dns level is created, and mkdir's result is not checked; a missing
            // directory then shows up as an IOException that is logged below.
            if (!mFile.parentFile.exists()) {
                mFile.parentFile.mkdir()
            }
            var output: FileOutputStream? = null
            try {
                if (!mFile.exists()) {
                    mFile.createNewFile()
                }
                // Opening the stream truncates the file, so each save replaces the previous
                // contents.
                output = FileOutputStream(mFile)
                output.write(data)
                output.flush()
            } catch (e: FileNotFoundException) {
                NetUtil.info(NetUtil.logger, " the message is " + e.message)
            } catch (ioException: IOException) {
                NetUtil.info(NetUtil.logger, " the ioexception is " + ioException.message)
            } finally {
                try {
                    output?.close()
                } catch (ex: IOException) {
                    NetUtil.info(NetUtil.logger, " the message is " + ex.message)
                }

            }
        }
    }

    private var mInAddresses = InAddress.EMPTY_ADDR

    init {
        getDnsExtrInAddressData()?.let {
            if (it.isNotEmpty()) {
                val ipList: MutableList<InAddress> = mutableListOf()
                // The file is read only here, so addresses saved afterwards reach only instances
                // created later; if nothing is extracted, the field stays EMPTY_ADDR.
                ITInAddressUtils.extract(ipList, it, 0, 2)
                if (ipList.size > 0) {
                    ipList.forEach {
                        NetUtil.info(
                            NetUtil.logger,
                            "request resource extraTcpRouter=${it.toString()}"
                        )
                    }
                    mInAddresses = ipList.toTypedArray()
                }
            }
        }

    }

    override fun extraTcpRouter(): Array<InAddress> {
        NetUtil.info(NetUtil.logger, "DNSExtraInAddress extraTcpRouter = ${mInAddresses.contentToString()}")
        // The list is logged above even when a debug build returns the empty array.
        return if (ApplicationUtils.IS_DEBUG) {
            InAddress.EMPTY_ADDR
        } else {
            mInAddresses
        }
    }

}
