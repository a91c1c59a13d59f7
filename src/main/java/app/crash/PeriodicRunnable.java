/*
 * Runs checkStatus on the controller and reposts itself on the periodic handler every PERIOD_MS,
 * with no stop condition of its own.
 */
package app.crash;

class PeriodicRunnable implements Runnable {
    final ImageVerifier controller;
    PeriodicRunnable(ImageVerifier verifier) {
        controller = verifier;
    }

    @Override
    public void run() {
        controller.checkStatus();
        controller.periodicHandler.postDelayed(this, Timings.PERIOD_MS);
    }
}
