/*
 * Process-wide holder of the payment being entered, reached through getInstance. The first call
 * creates the single instance under the class lock, and later calls return that same object. The
 * amount is kept as text and starts at "0", the contact starts null, and sessionStarted starts
 * false.
 */
package com.valdevia.myaccount.OnWallet;

import com.valdevia.myaccount.Contact.ContactEntry;

/**
 * The payment in progress, shared by the screens: the amount, the chosen contact and whether a
 * session has started.
 */
public class WalletSession {

    private static WalletSession instance;

    private String amount = "0";
    private ContactEntry contact;
    private boolean sessionStarted;

    public static synchronized WalletSession getInstance() {
        if (instance == null) {
            instance = new WalletSession();
        }
        return instance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ContactEntry getContact() {
        return contact;
    }

    public void setContact(ContactEntry contact) {
        this.contact = contact;
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    public void setSessionStarted(boolean sessionStarted) {
        this.sessionStarted = sessionStarted;
    }
}
