/*
 * Opens the tags page through the router's action string and checks that picking one tag saves
 * only that tag. The tag list is served as JSON inside the answer: one category holding two tags,
 * so both a picked first tag and an unpicked second tag can be checked. The page is built from the
 * intent the router records and polled until the tag tree shows its first category. The category's
 * list is then laid out by hand so its first row can be clicked. After the next-step click, the
 * test polls until the page finishes and then reads the saved request body and the in-memory
 * user's tags.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.view.TagChildView;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The tags page, opened by the scheme user/editTagsPage, shows the server's tag tree (op 21305);
 * a picked tag is saved (op 21289 on 127.0.0.1) and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAddTagsActivityTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void aPickedTagIsSaved() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // A signed-in user must exist in memory, because the test later reads the saved tags back
        // from it.
        UserManager.INSTANCE.saveUserOnlyMem(new User(3003L, "Mia", ""));
        LongLinkTestServer.handle("/op/21305", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseGetClassifiedRecommendTags.newBuilder().setRcode(0)
                        .setTagItemJson("[{\"tagCategoryName\":\"Games\",\"tagCategoryType\":1,"
                                + "\"tags\":[{\"tagName\":\"Chess\"},{\"tagName\":\"Golf\"}]}]")
                        .build().toByteArray())));
        AtomicReference<String> saved = new AtomicReference<>();
        LongLinkTestServer.handle("/op/21289", request -> {
            // Keeps the raw request body as UTF-8 text. Protobuf stores string fields as their
            // UTF-8 bytes, so tag names can be found with contains without decoding the message.
            saved.set(request.getBody().readUtf8());
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseSaveUserTags.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The action is a JSON string whose scheme names the page and whose extraData is an empty
        // JSON object.
        RouterManager.getInstance().handleActionString(from.get(), "{\"scheme\":\"user/editTagsPage\",\"extraData\":\"{}\"}");
        // Runs main-thread work before reading the recorded intent, in case the router posts the
        // start rather than starting the activity at once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        assertNotNull(started);
        assertEquals(NewAddTagsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<NewAddTagsActivity> controller = Robolectric.buildActivity(NewAddTagsActivity.class, started).setup();
        try {
            NewAddTagsActivity activity = controller.get();
            LinearLayout tree = activity.findViewById(R.id.system_tag);
            long end = System.currentTimeMillis() + 20_000;
            // The tree's first child becomes a TagChildView once the tag answer has been applied.
            // The loop runs main-thread work and sleeps 20 ms per pass for up to 20 seconds.
            while (!(tree.getChildAt(0) instanceof TagChildView) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            RecyclerView tags = tree.getChildAt(0).findViewById(R.id.child_tag_recyclerview);
            // The list is measured at exactly 1080 wide and up to 1920 high, then laid out at that
            // size. A RecyclerView creates its rows only in layout, and
            // findViewHolderForAdapterPosition returns null for rows it has not laid out.
            tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            tags.layout(0, 0, 1080, tags.getMeasuredHeight());
            // Position 0 is Chess, the first tag of the only category, so clicking its root picks
            // Chess and leaves Golf unpicked.
            tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clRoot).performClick();

            activity.findViewById(R.id.btnNextStep).performClick();
            end = System.currentTimeMillis() + 20_000;
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The saved body holds Chess but not Golf, so only the picked tag was sent.
            assertTrue(saved.get().contains("Chess"));
            assertTrue(!saved.get().contains("Golf"));
            assertTrue(activity.isFinishing());
            // The in-memory user's tags also hold Chess after the save.
            assertTrue(UserManager.INSTANCE.getMineUserInfo().tags.contains("Chess"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
