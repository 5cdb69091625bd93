/*
 * Checks the phone-contacts list against a fake address book and the stub server. It checks that
 * contacts who are app users are marked 查看 and the others 邀请, that tapping a non-user sends an
 * invite, and that a search opens the matching user's profile. The Contacts provider stands in for
 * the device's address book under the real contacts authority. Row labels are read through the
 * list adapter, and the tests wait for them because the user check finishes asynchronously.
 */
package com.belretra.citybao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Accounts;
import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;

import citybao.stubserver.UserArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone contacts: which of them use the app, inviting the others, opening a user's profile, search. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsJobTest {

    /** The device's address book: 王五 (not a user) and 李四 (a user), written as people type numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each row has five values, so MatrixCursor only accepts a projection with five
            // columns; a different count throws IllegalArgumentException.
            cursor.addRow(new Object[] {"王五", "+86 139-1234-5678", 0L, 7L, "1"});
            // Numbers carry a country prefix, spaces and dashes, so the app must normalise them
            // before matching users.
            cursor.addRow(new Object[] {"李四", "138-0000-0002", 0L, 8L, "1"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Registering under "com.android.contacts" routes the app's address-book queries to this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
    }

    static String status(ListView list, int position) {
        // Builds row views from the adapter directly, passing no recycled view, and reads the
        // status label.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void usersAreMarkedOthersInvitedAndSearchOpensTheRightProfile() {
        Accounts.login(Accounts.ZHANG);
        PhoneContactlistActivity phones = Robolectric.buildActivity(PhoneContactlistActivity.class).setup().get();
        final ListView list = (ListView) phones.findViewById(R.id.list);
        // Row 1 becomes 查看 only after the server has said that contact is a user.
        TestSupport.waitFor(() -> list.getCount() == 2 && "查看".equals(status(list, 1)));
        assertEquals("邀请", status(list, 0));

        list.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The invite is recorded under the normalised number: "+86 139-1234-5678" becomes
        // 13912345678.
        assertTrue(UserArea.INVITES.get("13912345678").contains("1"));

        ((EditText) phones.findViewById(R.id.query)).setText("李");
        // Typing in the search box filters the list down to the one matching contact.
        TestSupport.waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(phones).getNextStartedActivity();
        // The profile intent carries the user's code, the contact's name as remark, and type "1".
        assertEquals("100002", profile.getStringExtra("code"));
        assertEquals("李四", profile.getStringExtra("remark"));
        assertEquals("1", profile.getStringExtra("type"));
    }

    @Test
    public void anUnchangedAddressBookStillShowsWhoUsesTheApp() {
        Accounts.login(Accounts.ZHANG);
        PhoneContactlistActivity first = Robolectric.buildActivity(PhoneContactlistActivity.class).setup().get();
        final ListView firstList = (ListView) first.findViewById(R.id.list);
        TestSupport.waitFor(() -> firstList.getCount() == 2 && "查看".equals(status(firstList, 1)));

        // A second screen opens with the same address book still in place.
        PhoneContactlistActivity again = Robolectric.buildActivity(PhoneContactlistActivity.class).setup().get();
        final ListView list = (ListView) again.findViewById(R.id.list);
        // Unchanged, the list comes sorted by initial: 李四 first.
        TestSupport.waitFor(() -> list.getCount() == 2 && "查看".equals(status(list, 0)));
        assertEquals("邀请", status(list, 1));
    }
}
