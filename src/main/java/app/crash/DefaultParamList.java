/*
 * An empty string list: the constructor adds no entries and stores no fields.
 */
package app.crash;

import java.util.ArrayList;

class DefaultParamList extends ArrayList<String> {
    DefaultParamList(ImageVerifier verifier) {
    }
}
