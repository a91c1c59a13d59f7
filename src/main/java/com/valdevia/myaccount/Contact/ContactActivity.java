/*
 * Lists the device's phone contacts so the user can pick a payee, then returns to the Amount
 * screen. onCreate reads each phone row from the contacts provider into the contacts list, wraps
 * that list in ContactAdapter and wires up ContactItemClickListener and ContactSearchListener.
 * Both listeners reach back into this activity's contacts and contactAdapter fields. The chosen
 * contact and the amount travel through the WalletSession singleton rather than through intent
 * extras. A screen listener from ImageVerifier runs from onResume until onPause.
 */
package com.valdevia.myaccount.Contact;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import app.crash.ImageVerifier;
import sdk.risk.core.listener.ScreenListener;
import sdk.risk.data.transaction.ProcessStage;

import com.valdevia.myaccount.AppUtils;
import com.valdevia.myaccount.OnWallet.Amount;
import com.valdevia.myaccount.OnWallet.WalletSession;
import com.valdevia.myaccount.R;

import java.util.ArrayList;

public class ContactActivity extends AppCompatActivity {

    private ListView listView;
    ContactAdapter contactAdapter;
    /**
     * The adapter keeps this same list object and filters it in place, so a position from the
     * click listener always indexes the rows currently shown.
     */
    ArrayList<ContactEntry> contacts;
    Integer index = 0;
    /**
     * Replaced on every onResume and stopped in onPause; it stays null until the first resume.
     */
    ScreenListener sessionHandle;

    private SearchView searchView;

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Clears the amount to "0" and the contact to null before reopening Amount, so Amount.onResume
     * finds no contact and the new screen starts in amount-entry layout with "0" prefilled.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        WalletSession.getInstance().setAmount("0");
        WalletSession.getInstance().setContact(null);
        startActivity(new Intent(this, Amount.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.inflateMenu(R.menu.menu);

        listView = findViewById(R.id.listView);
        searchView = findViewById(R.id.searchViewContact);
        contacts = new ArrayList<>();

        // Queries phone data rows rather than contacts, so a person with two numbers yields two
        // entries; the rows come sorted by display name.
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, "display_name ASC");
        while (cur.moveToNext()) {
            String name = cur.getString(cur.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = cur.getString(cur.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactEntry contactEntry = new ContactEntry(name, number);
            contacts.add(contactEntry);
            Log.d("name>>", "contact " + contacts.size());
        }
        cur.close();

        // Rows are bound only when at least one phone entry was read; with none, the list stays
        // empty and gets no click listener.
        contactAdapter = new ContactAdapter(this, contacts);
        if (contactAdapter.getCount() > 0) {
            listView.setAdapter(contactAdapter);
            listView.setOnItemClickListener(new ContactItemClickListener(this));
        }


        // Marks the shared session as started if no earlier screen has done so.
        if (!WalletSession.getInstance().isSessionStarted()){
            WalletSession.getInstance().setSessionStarted(true);
        }

        // Every change to the search text re-filters the adapter's list.
        searchView.setOnQueryTextListener(new ContactSearchListener(this));

    }

    // Method to create the Options menu with its items (currency, language and logout)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    // Method to handle any selected menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.languages:
                // Both the language and the currency dialog get a listener that only dismisses the
                // dialog when the positive button is pressed.
                AppUtils.showLanguageDialog(this, getResources().getString(R.string.select_lang), new String[] { getResources().getString(R.string.cancel) }, new LanguageDialogListener(this));
                return true;
            case R.id.currency:
                AppUtils.showCurrencyDialog(this, getResources().getString(R.string.currency), new String[] { getResources().getString(R.string.cancel) }, new CurrencyDialogListener(this));
                return true;
            case R.id.logout:
                AppUtils.logout(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops the listener started in onResume, so it only runs while this screen is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sessionHandle != null) {
            sessionHandle.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a new CONTACTS-stage listener each time the screen returns, and keeps its handle
        // for onPause.
        sessionHandle = ImageVerifier.getInstance(this).startScreenListener(ProcessStage.CONTACTS, 5, this);
    }
}
