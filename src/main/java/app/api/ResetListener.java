/*
 * Single-method callback for a reset event, combined with StartListener in CombinedListener.
 */
package app.api;

public interface ResetListener {
    void onReset();
}
