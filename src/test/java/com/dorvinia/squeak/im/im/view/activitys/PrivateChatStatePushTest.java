package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.manager.PrivateChatManager;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pushes about an open private chat, each sent as CylaVikCore's push handler sends it to
 * NotifyReceiver: the partner following back (op 21792) unlocks the chat's locked items, and the
 * server's review of a sent text (op 22082) marks that text as not delivered, with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatStatePushTest {

    private Application app;

    private ActivityController<PrivateChatActivity> controller;

    @Before
    public void setUp() {
        app = ImChatTestSetup.signIn();
        // the Rong stand-in signs in as the user its token names: with 2001's own token the texts
        // this test sends are from 2001, as the server's token makes them (the shared set-up's
        // "token" leaves them from "token", which the conversation store cannot read as a user id)
        IMAgent.getInstance().connect(new IM5LoginInfo.Builder().setAccid("2001").setToken("2001").build(),
                new AuthCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errType, int errCode, String errMsg) {
                    }
                });
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PrivateChatManager.INSTANCE.clearPrivateChatStatus();
        ImChatTestSetup.signOut();
    }

    @Test
    public void aFollowBackUnlocksTheChat() {
        PrivateChatActivity page = openChatWith(3108L);
        // a stranger's chat with no messages: the voice call item is locked
        assertEquals(View.VISIBLE, page.findViewById(R.id.iftvVoiceCallLock).getVisibility());

        NotifyPush.send(21792, ZYSoundpairBusinessPtlbuf.PushDoubleRelationFriend.newBuilder().setRcode(0)
                .setUserId(2001L).setOtherUserId(3108L)
                .build().toByteArray());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(View.GONE, page.findViewById(R.id.iftvVoiceCallLock).getVisibility());
    }

    @Test
    public void aRejectedTextIsMarkedWithItsReason() throws Exception {
        PrivateChatActivity page = openChatWith(3109L);
        ((EditText) page.findViewById(R.id.etContent)).setText("meet me at 5");
        page.findViewById(R.id.iftSendMsg).performClick();
        RecyclerView list = page.findViewById(R.id.rvChatList);
        // the text's row, once the IM agent has given the sent text its uId
        LongLinkTestServer.waitFor(() -> sentTextRow(list) >= 0
                && ((ChatMessage) rows(list).get(sentTextRow(list))).getMsg().getUId() != null);
        int row = sentTextRow(list);
        String uId = ((ChatMessage) rows(list).get(row)).getMsg().getUId();

        // the server's review comes after the send (the app waits 1.5 s before it looks at it)
        NotifyPush.send(22082, ZYIMBusinessPtlbuf.PushSendRCTextResult.newBuilder().setRcode(1).setMsgUid(uId)
                .setErrorMsg("This message was not delivered")
                .build().toByteArray());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // (the start's own toasts may come after it in that time)
        assertTrue(shownToasts().contains("This message was not delivered"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        int headers = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(row + headers).itemView
                .findViewById(R.id.ic_send_state).getVisibility());
    }

    private List<String> shownToasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(com.dorvinia.squeak.base.R.id.tvMsg);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private PrivateChatActivity openChatWith(long userId) {
        NavActivityUtils.startPrivateChatActivity(app, userId, "carol", "", "chatlist");
        controller = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(app).getNextStartedActivity());
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The position, in the adapter's data, of the text this test sent (-1 while there is none). */
    private static int sentTextRow(RecyclerView list) {
        List<?> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ChatMessage && ((ChatMessage) rows.get(i)).getItemType() == ChatMessage.TYPE_SEND_TEXT) {
                return i;
            }
        }
        return -1;
    }
}
