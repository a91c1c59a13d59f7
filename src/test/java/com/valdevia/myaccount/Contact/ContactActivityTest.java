/*
 * Drives the contact-picking screen through TestHost. Four phone rows are loaded, the app is
 * launched with 25 entered, and Next opens ContactActivity. The tests check the list order and
 * case-insensitive search, and that picking a row stores the contact in WalletSession and opens
 * Amount in confirm mode. They also check that back and up both reopen Amount without the earlier
 * amount or contact. ContactAdapter's filter is also tested on its own list.
 */
package com.valdevia.myaccount.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.valdevia.myaccount.OnWallet.Amount;
import com.valdevia.myaccount.OnWallet.WalletSession;
import com.valdevia.myaccount.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Rule
    public TestHost host = new TestHost();

    private ContactActivity openContacts() {
        // Alex appears twice with different numbers, and Zoe is added first, so both
        // one-row-per-number and name ordering can be seen in the list.
        host.contacts.add("Zoe", "100");
        host.contacts.add("Alex", "200");
        host.contacts.add("Alex", "201");
        host.contacts.add("Bea", "300");
        return (ContactActivity) TestHost.enter25AndNext();
    }

    @Test
    public void nextListsTheContactsAndAPickedOneIsConfirmed() {
        ContactActivity contacts = openContacts();
        ListView list = contacts.findViewById(R.id.listView);
        // Four rows for three names, because there is one entry per number. Alex coming first
        // shows that the rows are sorted by name.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Alex", ((ContactEntry) list.getAdapter().getItem(0)).getName());
        // No log line may contain a contact's name or number. Zoe and 300 are checked because they
        // are loaded but never picked.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Zoe") || log.msg.contains("300")));

        ((SearchView) contacts.findViewById(R.id.searchViewContact)).setQuery("AL", false);
        // The query AL is upper case but still matches both Alex rows, while Bea and Zoe drop out.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 in the filtered list is the second Alex row, number 201, which the session
        // check below expects.
        list.performItemClick(null, 1, 0);

        Amount confirm = (Amount) TestHost.follow(contacts);
        assertEquals("201", WalletSession.getInstance().getContact().getNumber());
        // In confirm mode the name is shown with a leading space in currPincode, send reads
        // Confirm, the 25 entered earlier is kept and button5 is hidden.
        assertEquals(" Alex", ((TextView) confirm.findViewById(R.id.currPincode)).getText().toString());
        assertEquals("Confirm", ((TextView) confirm.findViewById(R.id.send)).getText().toString());
        assertEquals("25", ((TextView) confirm.findViewById(R.id.amountVal)).getText().toString());
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.button5).getVisibility());
    }

    @Test
    public void backAndUpOpenAFreshAmountScreen() {
        ContactActivity contacts = openContacts();
        contacts.onBackPressed();
        Amount amount = (Amount) TestHost.follow(contacts);
        // Back finishes the contact screen, and the Amount it opens starts again at 0 instead of
        // the 25 entered before.
        assertTrue(contacts.isFinishing());
        assertEquals("0", ((TextView) amount.findViewById(R.id.amountVal)).getText().toString());

        ContactActivity again = openContacts();
        WalletSession.getInstance().setContact(new ContactEntry("Bea", "300"));
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(TestHost.follow(again) instanceof Amount);
        // Up clears the contact that was set just before it, so the Amount that opens is not in
        // confirm mode.
        assertNull(WalletSession.getInstance().getContact());
    }

    @Test
    public void filterMatchesNamesIgnoringCaseAndEmptyRestores() {
        // Bob's number is al, so Bob being left out after filtering shows that only names are
        // matched.
        ArrayList<ContactEntry> shown = new ArrayList<>(Arrays.asList(
                new ContactEntry("Alice", "1"), new ContactEntry("Malik", "2"), new ContactEntry("Bob", "al")));
        ContactAdapter adapter = new ContactAdapter(RuntimeEnvironment.getApplication(), shown);

        adapter.filter("AL");
        // filter rewrites the list passed to the adapter in place: the first two entries of shown
        // become the two matches.
        assertEquals(Arrays.asList("Alice", "Malik"), Arrays.asList(shown.get(0).getName(), shown.get(1).getName()));
        assertEquals(2, adapter.getCount());
        adapter.filter("");
        // An empty query brings back all three entries even though shown was rewritten, so the
        // adapter keeps the full list apart from the shown one.
        assertEquals(3, adapter.getCount());
    }
}
