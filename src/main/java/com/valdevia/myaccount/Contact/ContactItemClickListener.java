/*
 * Handles a tap on a contact row: it stores that entry in WalletSession, opens the Amount screen
 * and closes the contact list.
 */
package com.valdevia.myaccount.Contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valdevia.myaccount.OnWallet.Amount;
import com.valdevia.myaccount.OnWallet.WalletSession;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactItemClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is the activity's, which the adapter filters in place, so the position matches
        // the tapped row even after a search.
        WalletSession.getInstance().setContact(activity.contacts.get(position));
        activity.startActivity(new Intent(activity, Amount.class));
        activity.finish();
    }
}
