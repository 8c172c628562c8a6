/*
 * Drives the friends tab end to end against canned server answers. The list request is answered
 * with one friend, and the card request with a longer name than the list gave, so the card's text
 * shows it came from the card answer. The page is added to a bare BaseActivity, refreshed, and
 * polled until the friend's row appears. The friend's cell is then built from the adapter and
 * clicked, and the test polls the activity's fragments until the opened card shows the card name.
 * The helpers return null or false when nothing matches, so each poll can simply ask again.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.tab.FriendsTab;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem;
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine;
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileNewDialog;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
 * The friends tab (FriendsTab's page) shows the friends the server lists (op 21028 on 127.0.0.1); tapping one
 * opens their profile card (UserProfileNewDialog), which shows the card the server answers (op 21312).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsPageFragmentTest {

    @After
    public void tearDown() {
        // Undoes the session uid the test set before the helper is released, so it does not leak
        // into later tests.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    /**
     * True when any FriendsLine slot (left, center or right) holds a user with the id. Null slots
     * and rows of other types are passed over, and an empty adapter gives false.
     */
    private static boolean shows(BaseQuickAdapter<?, ?> adapter, long userId) {
        for (Object row : adapter.getData()) {
            if (row instanceof FriendsLine) {
                FriendsLine line = (FriendsLine) row;
                for (FriendsItem item : new FriendsItem[]{line.getItemLeft(), line.getItemCenter(), line.getItemRight()}) {
                    if (item != null && item.getUser() != null && item.getUser().getSimpleUser().getUserId() == userId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The friend's cell (itemLeft/itemCenter/itemRight) in the list's row, or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View cellOf(RecyclerView list, BaseQuickAdapter adapter, long userId) {
        // i walks the adapter's data list, which does not count header views; the header offset is
        // added only when a match is bound.
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object row = adapter.getData().get(i);
            if (!(row instanceof FriendsLine)) {
                continue;
            }
            FriendsLine line = (FriendsLine) row;
            FriendsItem[] items = {line.getItemLeft(), line.getItemCenter(), line.getItemRight()};
            // Parallel to items: slot k of the line is shown by the view with ids[k], so a friend
            // found in the center slot yields the itemCenter view.
            int[] ids = {R.id.itemLeft, R.id.itemCenter, R.id.itemRight};
            for (int k = 0; k < 3; k++) {
                if (items[k] != null && items[k].getUser() != null && items[k].getUser().getSimpleUser().getUserId() == userId) {
                    // the friend's row as the list binds it
                    int position = i + adapter.getHeaderLayoutCount();
                    // A fresh holder of the row's view type is created and bound here, so the
                    // returned cell carries whatever bindViewHolder sets for that friend, without
                    // depending on which rows the list itself has laid out.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                    adapter.bindViewHolder(holder, position);
                    return holder.itemView.findViewById(ids[k]);
                }
            }
        }
        return null;
    }

    private static TextView cardName(BaseActivity activity) {
        // Looks through the activity's top-level fragments for the card dialog, then through the
        // dialog's child fragments for the first one that has a view, and returns that view's
        // tvNickName. It returns null while the card or its page is not built yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // the card's views are its dialog's (built in onCreateDialog), not the fragment's
            if (f instanceof UserProfileNewDialog) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getView() != null) {
                        return page.getView().findViewById(R.id.tvNickName);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void theTabShowsTheServersFriendsAndATapOpensTheFriendsCard() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        LongLinkTestServer.handle("/op/21028", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundpairBusinessPtlbuf.ResponseRecFriend.newBuilder().setRcode(0)
                        .setUser(ZYComuserModelPtlbuf.UserStatus.newBuilder()
                                .setSimpleUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(3003L).setName("Mia")))
                        .addFriend(ZYComuserModelPtlbuf.UserStatus.newBuilder().setOnline(true)
                                .setSimpleUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(5005L).setName("Ada")))
                        .build().toByteArray())));
        LongLinkTestServer.handle("/op/21312", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo.newBuilder().setRcode(0).setOnline(true)
                        .setUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(5005L).setName("Ada Lovelace"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        Fragment page = new FriendsTab().getFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        try {
            RecyclerView list = page.requireView().findViewById(R.id.rvFriendList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // the user pulls the list down to refresh it
            ((SmartRefreshLayout) page.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
            // Polls for up to 20 seconds. Each pass runs queued main-thread work, then sleeps 20
            // ms so the answer from the server thread can arrive. A timeout ends in the assertTrue
            // below rather than a hang.
            long end = System.currentTimeMillis() + 20_000;
            while (!shows(adapter, 5005L) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(shows(adapter, 5005L));

            // the user taps Ada: her card opens on the "doing" page (she is online) with the server's card
            shadowOf(Looper.getMainLooper()).idle();
            // The click on the cell bound for Ada is what the card is expected to open from, with
            // the card asking the server for op 21312.
            cellOf(list, adapter, 5005L).performClick();
            end = System.currentTimeMillis() + 20_000;
            // The lookup is repeated inside the loop because the dialog and its child page may be
            // added only after later main-loop passes.
            TextView name = cardName(controller.get());
            // Waits for the exact card name, not just a non-null view, so any text set before the
            // card answer arrives does not end the wait.
            while ((name == null || !"Ada Lovelace".contentEquals(name.getText())) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                name = cardName(controller.get());
            }
            // Compares through a null check, so a card that never appeared fails as an assertion
            // against null and not with a NullPointerException.
            assertEquals("Ada Lovelace", name == null ? null : name.getText().toString());
        } finally {
            // Runs in finally so the activity, and the dialog with it, is torn down even when an
            // assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
