/*
 * Tests the payment step from the confirm screen. confirmScreen adds one contact, enters 25, picks
 * that contact and follows the result to the confirm-mode Amount. One test sends the payment to
 * the server started by TestHost and checks the progress dialog, the toast, the reset session and
 * the request body the server recorded. The other calls PaymentCallback directly with an error
 * result.
 */
package com.valdevia.myaccount.OnWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.valdevia.myaccount.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Rule
    public TestHost host = new TestHost();

    private Amount confirmScreen() {
        host.contacts.add("Jane Doe", "555");
        ListView contacts = TestHost.enter25AndNext().findViewById(R.id.listView);
        contacts.performItemClick(null, 0, 0);
        return (Amount) TestHost.follow((android.app.Activity) contacts.getContext());
    }

    @Test
    public void confirmSendsTheTransactionAndShowsItsScore() throws Exception {
        Amount confirm = confirmScreen();
        confirm.findViewById(R.id.send).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());

        // The server's reply arrives off the main thread, so await keeps idling the main looper
        // until the screen finishes.
        TestHost.await(confirm::isFinishing);
        assertFalse(hud.isShowing());
        // On success the dialog is closed and the toast shows the score from the reply. Then the
        // contact is cleared and the next Amount starts at 0.
        assertEquals("Payment sent. Risk score: 20", ShadowToast.getTextOfLatestToast());
        assertNull(WalletSession.getInstance().getContact());
        assertEquals("0", ((TextView) TestHost.follow(confirm).findViewById(R.id.amountVal)).getText().toString());

        // bodies gives the JSON bodies the server received for GetCheckpointRisk. The first one
        // carries the amount as the number 25.0, the currency code and the name of the picked
        // contact.
        JSONObject transaction = host.server.bodies("GetCheckpointRisk").get(0);
        assertEquals(25.0, transaction.getDouble("amount"), 0);
        assertEquals("USD", transaction.getString("currency"));
        assertEquals("Jane Doe", transaction.getString("contactName"));
    }

    @Test
    public void anErrorIsShownOnTheScreen() {
        Amount confirm = confirmScreen();
        KProgressHUD hud = KProgressHUD.create(confirm).show();
        // Status 400 with a null result and a message: the callback closes the dialog it was
        // given, writes the message into message_error and leaves the screen open.
        new PaymentCallback(confirm, hud).onResult(400, null, "amount refused");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("amount refused", ((TextView) confirm.findViewById(R.id.message_error)).getText().toString());
        assertFalse(confirm.isFinishing());
    }
}
