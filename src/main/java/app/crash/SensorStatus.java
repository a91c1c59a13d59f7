package app.crash;

/**
 * Whether the motion sensors are still recorded; recording stops on a failure.
 */
public class SensorStatus {

    /**
     * Starts as recording; update(false) marks a failure.
     */
    private boolean active = true;

    public void update(boolean active) {
        this.active = active;
    }
}
