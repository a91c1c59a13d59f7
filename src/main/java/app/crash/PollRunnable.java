package app.crash;

/**
 * Resends the message with completeStop false while polling is set; clearing polling ends the
 * loop at the next run.
 */
class PollRunnable implements Runnable {
    final ImageVerifier controller;
    final String message;
    PollRunnable(ImageVerifier verifier, String text) {
        controller = verifier;
        message = text;
    }

    @Override
    public void run() {
        if (controller.polling) {
            controller.sendMessage(message, Boolean.FALSE);
            controller.pollHandler.postDelayed(this, Timings.RETRY_DELAY_MS);
        }
    }
}
