/*
 * Single-method callback for a start event, combined with ResetListener in CombinedListener.
 */
package app.api;

public interface StartListener {
    void onStart();
}
