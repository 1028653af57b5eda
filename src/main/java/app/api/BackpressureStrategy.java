/*
 * Declares five constants naming ways to handle backpressure.
 */
package app.api;

public enum BackpressureStrategy {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST
}
