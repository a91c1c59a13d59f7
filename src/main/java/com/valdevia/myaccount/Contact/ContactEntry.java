package com.valdevia.myaccount.Contact;

/**
 * One phone number of a contact, with the contact's display name.
 */
public class ContactEntry {

    private final String name;
    private final String number;

    /**
     * Several entries can share a name, one for each phone number of the contact.
     */
    public ContactEntry(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
