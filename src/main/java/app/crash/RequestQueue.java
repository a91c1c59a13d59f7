package app.crash;

import app.biometric.JsonCallback;

/**
 * Queues image requests; the API client's single-thread image executor sends them in order.
 */
class RequestQueue {
    final ImageVerifier controller;

    RequestQueue(ImageVerifier verifier) {
        controller = verifier;
    }

    /**
     * Sends at once; the order of requests comes from the API client's executor, not from this
     * class.
     */
    void enqueue(RequestData request, JsonCallback callback) {
        controller.apiClient.sendBiometricImage(request.getBody(), callback);
    }
}
