/*
 * Watches wired and Bluetooth headset broadcasts and forwards the current headset status to
 * statusChange only when it differs from the last status seen. start registers one receiver under
 * two filters, and each handled broadcast calls report. report reads the status from HeadsetUtil
 * rather than from the intent, so the broadcast only acts as a trigger. beforeReporter is the
 * shared last-seen state, and end resets it to INIT, so the first report after the next start
 * fires again.
 */
package com.dorvinia.squeak.common.base.report

import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.headset.HeadsetStatus
import com.dorvinia.squeak.common.base.headset.HeadsetUtil

class AudioTracerReporter(val statusChange: (HeadsetStatus) -> Unit) {

    //记录之前的
    var beforeReporter: HeadsetStatus = HeadsetStatus.INIT

    /**
     * 接收蓝牙耳机广播
     */
    val headsetPlugReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action) {
                // The fallback of -1 matches none of the four states, so a broadcast without the
                // extra reports nothing.
                val state: Int = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
                // 蓝牙断开连接
                if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    Logz.d("AudioTracerReporter onReceive 接收到的状态是—蓝牙耳机断开连接")
                    report()
                    // 蓝牙连接上了
                } else if (BluetoothHeadset.STATE_CONNECTED == state) {
                    Logz.d("AudioTracerReporter onReceive 接收到的状态是—蓝牙耳机连接上了")
                    report()
                    //连接中
                } else if (BluetoothHeadset.STATE_CONNECTING == state) {
                    Logz.d("AudioTracerReporter onReceive 接收到的状态是—蓝牙耳机连接中")
                    report()
                } else if (BluetoothHeadset.STATE_DISCONNECTING == state) {
                    Logz.d("AudioTracerReporter onReceive 接收到的状态是—蓝牙耳机断开连接中")
                    report()
                }
            } else if (action == Intent.ACTION_HEADSET_PLUG) {
                // A state of 0 is logged as speaker and 1 as wired headset; other values, or a
                // missing extra, are ignored.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        Logz.d("AudioTracerReporter onReceive 接收到的状态是—扬声器")
                        report()
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        Logz.d("AudioTracerReporter onReceive 接收到的状态是—有线耳机")
                        report()
                    }
                }
            }
        }
    }

    /**
     * 监听耳机的状态（蓝牙、线）
     */
    fun start() {
        // 广播
        // 有线耳机
        val headsetIntentFilter = IntentFilter()
        headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        // The same receiver object is registered again below with the Bluetooth filter, so it
        // receives both kinds of broadcast through one onReceive.
        ApplicationContext.getContext().registerReceiver(headsetPlugReceiver, headsetIntentFilter)

        // 蓝牙耳机
        val bluetoothIntentFilter = IntentFilter()
        bluetoothIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        bluetoothIntentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        ApplicationContext.getContext().registerReceiver(headsetPlugReceiver, bluetoothIntentFilter)
    }


    fun end() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when end runs twice or before start, and the catch ignores it.
        try {
            // The reset happens before unregistering, so the next start reports its first status
            // even if it matches the last one.
            beforeReporter = HeadsetStatus.INIT
            ApplicationContext.getContext().unregisterReceiver(headsetPlugReceiver)
        } catch (ex: Exception) {
        }
    }

    fun report() {
        val result = HeadsetUtil.getHeadsetStatus()
        // For example, speaker then wired invokes the callback twice, while a second wired
        // broadcast in a row invokes nothing.
        if (beforeReporter != result) {
            statusChange.invoke(result)
        }
        // This is stored whether or not the callback ran, so beforeReporter always holds the
        // latest read.
        beforeReporter = result
    }

}
