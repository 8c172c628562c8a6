/*
 * Checks that the phone contacts page lists each number only once. The contacts provider is
 * replaced by an in-memory one holding three rows: Ada's number in two formats, and Leo. With
 * READ_CONTACTS granted, the test opens the page through the navigation helper and builds it from
 * the recorded intent. It then steps the main looper until the list fills, and expects two entries
 * with Ada's number in digits only.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.contact.bean.LocalContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone contacts page (route user/localContactsList): with the contacts permission granted it
 * lists the phone's contacts, each number once.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalContactActivityTest {

    /** The device's contacts: Ada's number twice (two formats), and Leo. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries are routed to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns, so each two-value row only
            // fits a two-column projection in name, number order. With any other column count,
            // MatrixCursor.addRow throws an IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ada", "555-0100"});
            // This is the same number as the row above with a space for the dash. The page must
            // treat both as one contact.
            cursor.addRow(new Object[]{"Ada", "555 0100"});
            // The uri, selection and sort order are ignored, so every query returns these three
            // rows in this order.
            cursor.addRow(new Object[]{"Leo", "555-0199"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it reports no MIME type and does nothing on writes.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void thePhonesContactsAreListedOnce() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Registering under ContactsContract.AUTHORITY sends the page's contacts queries to this
        // provider instead of the device's.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The permission is granted before the page exists. Without it, the page would not list
        // the phone's contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startLocalContactActivity(fromController.get(), "contacts");
        // Robolectric records the started intent rather than launching it. The page is built from
        // it below.
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(LocalContactActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LocalContactActivity> controller = Robolectric.buildActivity(LocalContactActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rvPartyList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // This is a 20-second wall-clock limit. After it, the assertions report whatever the
            // list holds.
            long end = System.currentTimeMillis() + 20_000;
            // the page starts loading 100 ms after it is created (a delayed pull to refresh)
            while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
                // Moving the looper clock by 20 ms on each pass lets the delayed pull to refresh
                // fire, while the sleep lets any background work finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Three provider rows become two entries, because Ada's two rows share one number.
            assertEquals(2, adapter.getData().size());
            assertEquals("Ada", ((LocalContact) adapter.getData().get(0)).getName());
            // The expected number has only digits, so "555-0100" and "555 0100" both read
            // "5550100" and count as one.
            assertEquals("5550100", ((LocalContact) adapter.getData().get(0)).getPhoneNum());
            // Leo comes second, after Ada, as in the provider's row order.
            assertEquals("Leo", ((LocalContact) adapter.getData().get(1)).getName());
        } finally {
            // The page is destroyed even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
