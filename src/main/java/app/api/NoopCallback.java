/*
 * Shared stateless result callback that ignores its argument and calls
 * AppListPresenterImpl.doNothing.
 */
package app.api;

final class NoopCallback implements ResultCallback {
    static final ResultCallback INSTANCE = new NoopCallback();

    private NoopCallback() {}

    @Override
    public final void accept(Object obj) {
        AppListPresenterImpl.doNothing();
    }
}
