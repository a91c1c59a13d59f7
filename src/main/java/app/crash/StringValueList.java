/*
 * Wraps one string as a single-entry list, or gives an empty list when the string is null.
 */
package app.crash;

import java.util.ArrayList;

class StringValueList extends ArrayList<String> {
    final String value;
    StringValueList(ImageVerifier verifier, String text) {
        super();
        value = text;
        if (value != null) {
            add(value);
        }
    }
}
