/*
 * Drives a voice share from the IM module's share sheet to the conversation picker and on to the
 * private chat. A conversation stored through ConversationDao before the picker opens is the row
 * the test looks for. The sheet's button starts the picker from a plain BaseActivity, and the test
 * builds the picker from that recorded intent. The picker's rows are not there at once, so the
 * test polls, laying the list out each round, until the stored title is bound. It then taps that
 * row and reads the chat intent the picker records.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a changed voice into a conversation: the IM module's share sheet (showMagicShare) opens the
 * conversation picker, which lists the stored conversations; picking one opens that private chat
 * with the voice to send.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareConversationListActivityTest {

    @Before
    public void setUp() {
        ImChatTestSetup.signIn();
    }

    @After
    public void tearDown() {
        ImChatTestSetup.signOut();
    }

    @Test
    public void aPickedConversationGetsTheVoice() throws Exception {
        ZYConversation alice = new ZYConversation();
        alice.id = 3001L;
        alice.title = "alice";
        alice.content = "see you at eight";
        alice.messageType = 3;
        alice.time = 1700000000;
        // Stored before the picker opens, so the picker's delayed read finds this entry, with id
        // 3001, which the chat intent must carry.
        ConversationDao.getInstance().replaceConversation(alice);

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "robot.aac");
        // The 3 passed here is what the shared bean reports as its duration. The file is never
        // written, but File.equals compares paths, so the later check holds without it.
        new IMModuleServiceImp().showMagicShare(fromController.get(), voice, 3, "key_source_private_chat", "robot");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tvTiyaFriend).performClick();
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        // The host page is destroyed once its intent is captured, since only the recorded intent
        // is needed from here on.
        fromController.pause().stop().destroy();
        assertEquals(ShareConversationListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ShareConversationListActivity> controller =
                Robolectric.buildActivity(ShareConversationListActivity.class, started).setup();
        try {
            ShareConversationListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rv_conversation_list);
            View row = null;
            // Runs at most 60 rounds of 50 ms looper time and 50 ms real sleep, about 3 s of each.
            // The sleep gives work outside the main looper time to finish. The explicit 1080 by
            // 1920 measure and layout make the list bind its visible rows, so their names can be
            // read.
            for (int i = 0; i < 60 && row == null; i++) {
                // the picker reads the stored conversations 200 ms after it opens
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                for (int c = 0; c < list.getChildCount(); c++) {
                    TextView name = list.getChildAt(c).findViewById(R.id.tv_user_name);
                    if (name != null && "alice".contentEquals(name.getText())) {
                        row = list.getChildAt(c).findViewById(R.id.rl_content);
                    }
                }
            }
            // Null here means that no bound row showed "alice" within the 60 rounds.
            assertNotNull(row);
            row.performClick();

            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(3001L, chat.getLongExtra("user_id", 0L));
            MagicVoiceShareBean shared = (MagicVoiceShareBean) chat.getSerializableExtra("magic_share");
            assertEquals(voice, shared.getShareFile());
            assertEquals(3, shared.getDuration());
            // The picker closes itself once it has started the chat.
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
