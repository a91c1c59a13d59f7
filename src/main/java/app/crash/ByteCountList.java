/*
 * Keeps the byte array and lists its length as one decimal string; a null array gives an empty
 * list.
 */
package app.crash;

import java.util.ArrayList;

class ByteCountList extends ArrayList<String> {
    final byte[] bytes;
    ByteCountList(ImageVerifier verifier, byte[] bytes) {
        super();
        this.bytes = bytes;
        if (this.bytes != null) {
            add(String.valueOf(this.bytes.length));
        }
    }
}
