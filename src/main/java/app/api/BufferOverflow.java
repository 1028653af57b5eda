/*
 * Declares three constants naming what to do when a buffer overflows.
 */
package app.api;

public enum BufferOverflow {
    ERROR,
    DROP_OLDEST,
    DROP_LATEST
}
