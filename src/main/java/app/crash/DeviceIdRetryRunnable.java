/*
 * While the app context still reports the placeholder id "no_device_id", asks the controller for a
 * device id and reposts itself after the retry delay; it stops once a real id appears.
 */
package app.crash;

class DeviceIdRetryRunnable implements Runnable {
    final ImageVerifier controller;
    DeviceIdRetryRunnable(ImageVerifier verifier) {
        controller = verifier;
    }

    @Override
    public void run() {
        if (AppContext.getInstance().getDeviceId().equals("no_device_id")) {
            controller.requestDeviceId();
            controller.deviceIdHandler.postDelayed(this, Timings.RETRY_DELAY_MS);
        }
    }
}
