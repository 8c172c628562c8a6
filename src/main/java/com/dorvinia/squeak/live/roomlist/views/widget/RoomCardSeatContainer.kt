/*
 * Lays out four RoomCardSeatView avatars and a "+N" overflow label for one room card. renderUser
 * stores the user list, and seat i always shows user i. onAudioVolumeChange and the seat click
 * handlers both read that stored list by position, so they have no effect until renderUser has
 * run.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.roomlist.entity.SeatUser

class RoomCardSeatContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the first renderUser, and onAudioVolumeChange does nothing while it is null.
     * Click handlers read it when the click happens, so a later renderUser changes which user a
     * seat reports.
     */
    private var userList: List<SeatUser>? = null

    /**
     * Filled in layout order, seat1 to seat4; its size caps how many users get an avatar.
     */
    lateinit var seatList: List<RoomCardSeatView>
    lateinit var tvMoreSeatNum: TextView

    init {
        // Inflation must come before initView because its findViewById calls look up children of
        // this layout.
        inflate(context, R.layout.room_card_seat_container_view, this)
        initView()
    }

    private fun initView() {
        seatList = ArrayList<RoomCardSeatView>(4).apply {
            add(findViewById(R.id.seat1))
            add(findViewById(R.id.seat2))
            add(findViewById(R.id.seat3))
            add(findViewById(R.id.seat4))
        }
        tvMoreSeatNum = findViewById(R.id.tvMoreSeatNum)
    }

    fun onAudioVolumeChange(speakerInfoList: List<LiveInteractiveSeatState>) {
        if (userList == null) return

        // Speaker uniqueId converted to Int, mapped to volume; if an id repeats, the last volume
        // wins.
        val seatMap = hashMapOf<Int, Int>()
        speakerInfoList.forEach {
            seatMap[it.uniqueId.toInt()] = it.volume
        }

        userList?.forEachIndexed { index, user ->
            if (index < seatList.size) {
                // A seated user missing from the speaker list gets 0, which the seat treats as
                // silence and shrinks its wave.
                seatList[index].startWaveAnim(seatMap[user.uniqueId] ?: 0)
            }
        }
    }

    fun onStopPreview() {
        seatList.forEach { it.setOnClickListener(null) }
    }

    /**
     * 渲染头像
     */
    fun renderUser(list: List<SeatUser>) {
        userList = list

        // Seats past the end of the list get null and are hidden; with two users, seats 3 and 4
        // become invisible.
        seatList.forEachIndexed { index, seat ->
            if (index < list.size) {
                seat.renderUser(list[index])
            } else {
                seat.renderUser(null)
            }
        }

        list.forEachIndexed { index, seatUser ->
            if (index < seatList.size) {
                seatList[index].renderUser(seatUser)
            }
        }

        // With six users on four seats the label shows "+2"; with four or fewer it is invisible
        // but still takes up layout space.
        val moreSeatNum = list.size - seatList.size
        if (moreSeatNum > 0) {
            tvMoreSeatNum.visibility = View.VISIBLE
            tvMoreSeatNum.text = "+$moreSeatNum"
        } else {
            tvMoreSeatNum.visibility = View.INVISIBLE
        }
    }

    fun setOnSeatClickListener(onClickListener: ((View, SeatUser) -> Unit)?) {
        seatList.forEachIndexed { index, seat ->
            if (onClickListener == null) {
                seat.setOnClickListener(null)
            } else {
                seat.setOnClickListener {
                    // A seat with no user at its index skips the callback, but the tracking call
                    // below still runs on every click.
                    if (index < (userList?.size ?: 0)) {
                        onClickListener(it, userList!![index])
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    fun stopAudio() {
        seatList.forEach { it.stopWaveAnim() }

    }

    companion object {
        const val TAG = "RoomCardSeatContainer"
    }
}
