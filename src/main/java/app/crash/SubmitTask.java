/*
 * Sends the verification request again: clears the verified flag, hashes the controller's image
 * text with md5Base64, and queues a payload of app id, user id and that digest with the
 * controller's callback.
 */
package app.crash;

import app.report.SubmitPayload;

class SubmitTask implements Runnable {
    final VerifyResponseHandler owner;
    SubmitTask(VerifyResponseHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // Not verified while the resubmit is pending.
        owner.controller.verified = false;
        String digest = SdkUtils.md5Base64(owner.controller.imageText);
        SubmitPayload payload = new SubmitPayload(
                owner.controller.appId, AppContext.getInstance().getUserId(), digest);
        owner.controller.requestQueue.enqueue(payload.build(), owner.controller.getCallback());
    }
}
