package app.biometric;

import app.crash.SdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Utility-class for GZIP-compression
 */

public class GzipCompressor {
    /**
     * Encodes the text as UTF-8 before gzipping; a null log gives an empty array, not a gzip
     * stream.
     */
    public static byte[] compress(String log) {
        if (log == null) return new byte[0];
        return gzipBytes(log.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Zips the given unzipped bytes
     *
     * @param bytes The bytes to be zipped
     * @return The zipped bytes, or null if compression failed
     */
    private static byte[] gzipBytes(byte[] bytes) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(bytes);
            // Closing the gzip stream writes the trailer; reading the buffer before this would
            // give a truncated stream.
            gzipOutputStream.close();
            outputStream.close();
            bytes = outputStream.toByteArray();
        } catch (IOException e) {
            SdkUtils.reportError(e);
            // Callers must expect null here, unlike the empty array for null input.
            return null;
        }
        return bytes;
    }
}
