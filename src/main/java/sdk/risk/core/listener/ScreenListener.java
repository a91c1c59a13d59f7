package sdk.risk.core.listener;

/**
 * The capture of one visible screen, as started by ImageVerifier.startScreenListener.
 */
public interface ScreenListener {

    /** Ends the screen's capture and uploads it with the screen's visit. */
    void stop();
}
