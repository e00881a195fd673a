// Stand-in for the unidentified video speed-change library (speed.*, not served here): its result callbacks.
package speed;

public interface SpeedCallback {
    void onFailure();
    void onProgress(float progress);
    void onSuccess();
}
