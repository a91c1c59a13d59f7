/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.valdevia.myaccount.Contact;

class ContactStub {
}
