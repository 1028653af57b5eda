package app.api;

/**
 * Base of every contract's presenter. run() loads what its screen shows first; screens start a
 * presenter with run(), start() or runWithShadow(), which all do the same.
 */
public interface Callback {
    void run();

    default void start() {
        run();
    }

    default void runWithShadow() {
        run();
    }
}
