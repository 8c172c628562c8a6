/*
 * Opens the public-group search by handing RouterManager a server-style action whose scheme is
 * user/findPublicGroupList, and checks that the page it starts is FindPublicGroupListActivity. It
 * then types a keyword and fires the keyboard's search action. The op 24848 handler captures the
 * request and answers with one group. Finally the test checks that the request carried the keyword
 * and that the live module's list shows the group.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Finding public groups (route user/findPublicGroupList, opened by the server's action of that
 * scheme): a typed keyword searched from the keyboard asks for matching groups (op 24848 on
 * 127.0.0.1) and the live module's search list shows the groups found.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPublicGroupListActivityTest {

    @Test
    public void aSearchedKeywordListsTheGroupsFound() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // An AtomicReference passes the parsed request from the server thread to the test thread
        // for the keyword assertion.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestSearchGroup> search = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24848", request -> {
            try {
                search.set(ZYGroupBusinessPtlbuf.RequestSearchGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // A body that fails to parse becomes an exception in the handler, so search stays
                // null and the assertion on it fails.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYGroupBusinessPtlbuf.ResponseSearchGroup.newBuilder()
                    .setRcode(0).setIsLastPage(true)
                    .addGroups(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(8L).setGroupName("Chess club"))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The action JSON has an empty extraData object, so the route itself is all that selects
        // the page.
        RouterManager.getInstance().handleActionString(from.get(), "{\"scheme\":\"user/findPublicGroupList\",\"extraData\":{}}");
        // The start is checked after idling the main looper, so any start posted to it has run
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        assertNotNull(started);
        assertEquals(FindPublicGroupListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FindPublicGroupListActivity> controller = Robolectric.buildActivity(FindPublicGroupListActivity.class, started).setup();
        try {
            FindPublicGroupListActivity activity = controller.get();
            // Idling after setup lets posted work from page creation finish before text is
            // entered.
            shadowOf(Looper.getMainLooper()).idle();
            EditText edtSearch = activity.findViewById(R.id.edtSearch);
            edtSearch.setText("chess");
            // Firing IME_ACTION_SEARCH on the field has the same effect as pressing search on the
            // keyboard, which is what sends op 24848.
            edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The list's id comes from the live module's R, since the results list is that
            // module's view.
            RecyclerView list = activity.findViewById(com.dorvinia.squeak.live.R.id.rvSearchGroupList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            long end = System.currentTimeMillis() + 20_000;
            while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // The adapter is re-read on each pass because the list may be given a new adapter
                // after results arrive, and the old one would stay empty.
                adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
                Thread.sleep(20);
            }
            assertNotNull(search.get());
            // The request's title field carries the typed keyword "chess".
            assertEquals("chess", search.get().getTitle());
            assertEquals(1, adapter.getData().size());
            // The one entry must be the "Chess club" group returned by the handler.
            assertEquals("Chess club", ((ZYGroupModelPtlbuf.Group) adapter.getData().get(0)).getGroupName());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
