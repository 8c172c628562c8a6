/*
 * Debug screen that shows which backend, 融云 or IM, handles one-to-one and group chats, and lets
 * the tester switch both. onCreate reads the test provider values once for the labels, where 1
 * shows 融云 and any other value shows IM. Each of the four buttons writes one combination to both
 * the provider and the test provider settings in Utils.
 */
package com.dorvinia.squeak.common.base.views.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.im.Utils

class ChatSettingActivity : AppCompatActivity() {
    private lateinit var chatType: TextView
    private lateinit var groupType: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_setting)
        chatType = findViewById(R.id.chatType)
        groupType = findViewById(R.id.groupType)
        // Labels are set only here and the buttons below do not update them; a new choice shows
        // only when the activity is created again.
        if (Utils.getTestProvider() == 1){
            chatType.text = "当前的单聊类型是:融云"
        }else{
            chatType.text = "当前的单聊类型是:IM"
        }
        if (Utils.getTestGroupProvider() == 1){
            groupType.text = "当前的群聊类型是:融云"
        }else{
            groupType.text = "当前的群聊类型是:IM"
        }
        // Each button sets the live and test values together, passing 1 for 融云 and 2 for IM;
        // buton1 picks 融云 for both chats.
        findViewById<View>(R.id.buton1).setOnClickListener {

            Utils.switchProvider(1)
            Utils.switchGroupProvider(1)
            Utils.switchTestProvider(1)
            Utils.switchTestGroupProvider(1)
            ToastUitls.showShortToast("单聊融云，群聊融云成功")
        }
        findViewById<View>(R.id.buton2).setOnClickListener {
            Utils.switchProvider(2)
            Utils.switchGroupProvider(2)
            Utils.switchTestProvider(2)
            Utils.switchTestGroupProvider(2)
            ToastUitls.showShortToast("单聊IM，群聊IM成功")
        }
        // buton3 picks 1 (融云) for single chat and 2 (IM) for group chat; buton4 below picks the
        // reverse.
        findViewById<View>(R.id.buton3).setOnClickListener {
            Utils.switchProvider(1)
            Utils.switchGroupProvider(2)
            Utils.switchTestProvider(1)
            Utils.switchTestGroupProvider(2)
            ToastUitls.showShortToast("单聊融云，群聊IM成功")
        }
        findViewById<View>(R.id.buton4).setOnClickListener {
            Utils.switchProvider(2)
            Utils.switchGroupProvider(1)
            Utils.switchTestProvider(2)
            Utils.switchTestGroupProvider(1)
            ToastUitls.showShortToast("单聊IM，群聊融云成功")
        }
    }
}
