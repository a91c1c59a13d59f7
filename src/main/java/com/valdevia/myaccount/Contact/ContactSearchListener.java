/*
 * Forwards each change of the contact search text to the adapter's filter; submitting the query
 * does nothing extra.
 */
package com.valdevia.myaccount.Contact;

import android.widget.SearchView;

class ContactSearchListener implements SearchView.OnQueryTextListener {

    final ContactActivity activity;

    ContactSearchListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the SearchView's default handling in place for both events.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        activity.contactAdapter.filter(s);
        return false;
    }
}
