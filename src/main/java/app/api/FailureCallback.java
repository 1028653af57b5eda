package app.api;

/**
 * Failure callback of the app's promise-style loaders. Implementors override either onFailure or
 * accept; each calls the other, so a loader may call either name. One of them must be overridden.
 */
public interface FailureCallback {
    default void onFailure(Object error) {
        accept(error);
    }

    default void accept(Object error) {
        onFailure(error);
    }
}
