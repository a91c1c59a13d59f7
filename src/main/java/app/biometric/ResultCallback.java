/*
 * Reports an integer result together with a score and an error string.
 */
package app.biometric;

public interface ResultCallback {
    void onResult(int result, String score, String error);
}
