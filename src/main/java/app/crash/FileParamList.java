/*
 * Lists the file's path when a file is given, then the controller's fileFieldName, so the list has
 * one or two entries.
 */
package app.crash;

import java.io.File;
import java.util.ArrayList;

class FileParamList extends ArrayList<String> {
    final ImageVerifier controller;
    final File file;
    FileParamList(ImageVerifier verifier, File file) {
        super();
        controller = verifier;
        this.file = file;
        if (this.file != null) {
            add(this.file.getPath());
        }
        add(controller.fileFieldName);
    }
}
