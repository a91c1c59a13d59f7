/*
 * Always lists two entries: the request's toString text, then the given string; requestData must
 * not be null.
 */
package app.crash;

import java.util.ArrayList;

class PairedStringList extends ArrayList<String> {
    final RequestData request;
    final String value;
    PairedStringList(ImageVerifier verifier, RequestData requestData, String text) {
        super();
        request = requestData;
        value = text;
        add(request.toString());
        add(value);
    }
}
