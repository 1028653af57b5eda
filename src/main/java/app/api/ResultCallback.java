package app.api;

/**
 * Success callback of the app's promise-style loaders. Implementors override either onResult or
 * accept; each calls the other, so a loader may call either name. One of them must be overridden.
 */
public interface ResultCallback {
    default void onResult(Object result) {
        accept(result);
    }

    default void accept(Object result) {
        onResult(result);
    }
}
