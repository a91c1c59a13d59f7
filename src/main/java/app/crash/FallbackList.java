/*
 * Another empty string list whose constructor adds nothing and stores nothing.
 */
package app.crash;

import java.util.ArrayList;

class FallbackList extends ArrayList<String> {
    FallbackList(ImageVerifier verifier) {
    }
}
