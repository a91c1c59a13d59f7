package app.crash;

/**
 * Delays of the SDK's repeated work, in milliseconds.
 */
public class Timings {

    /** Between two asks for a device id, a score or an image result. */
    public static final long RETRY_DELAY_MS = 3000;

    /** Between two uploads of stored crash and trace reports. */
    public static final long PERIOD_MS = 30000;
}
