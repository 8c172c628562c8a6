package com.dorvinia.squeak.live.meet.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.module.party.MatchRoomShareLoadingActivityIntent
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.viewmodel.MatchRoomShareLoadingViewModel
import com.luojilab.router.facade.annotation.RouteNode

/**
 * The waiting page of a shared match room (route live/MatchRoomShareLoadingActivity, action
 * pair/MatchRoomPage): the shared keyword is looked up and matched into a room with the shared
 * party (ops 22413 and 22347, or the match push); the room found opens as a meet room, and the page
 * closes either way. A share past its expire time only says so.
 */
@RouteNode(path = "/MatchRoomShareLoadingActivity")
class MatchRoomShareLoadingActivity : BaseActivity() {

    private lateinit var mViewModel: MatchRoomShareLoadingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_room_share_loading)
        val partyId = intent.getLongExtra(MatchRoomShareLoadingActivityIntent.KEY_PARTY_ID, 0L)
        val keyWord = intent.getStringExtra(MatchRoomShareLoadingActivityIntent.KEY_WORD) ?: ""
        val source = intent.getIntExtra(MatchRoomShareLoadingActivityIntent.KEY_SOURCE, MeetRoomActivityIntent.SOURCE_PUSH)
        val expireTime = intent.getLongExtra(MatchRoomShareLoadingActivityIntent.KEY_EXPIRE_TIME, 0L)
        if (expireTime > 0L && expireTime < System.currentTimeMillis()) {
            ShowUtils.toast(ResUtil.getString(R.string.房间链接已过期))
            finish()
            return
        }
        mViewModel = ViewModelProvider(this).get(MatchRoomShareLoadingViewModel::class.java)
        mViewModel.MatchRoomResult.observe(this, Observer { result ->
            if (result != null) {
                val kw = result.keyWord
                NavActivityUtils.startMeetRoomActivity(
                    this, result.partyId,
                    MatchRoomKeyBean(kw.title, kw.content, kw.count, kw.type, kw.bgUrl),
                    "", source
                )
            }
            finish()
        })
        mViewModel.requestKeyWord(keyWord, partyId, source)
    }
}
