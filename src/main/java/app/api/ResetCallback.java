/*
 * Shared stateless result callback that ignores its argument and calls AppListPresenterImpl.reset.
 */
package app.api;

final class ResetCallback implements ResultCallback {
    static final ResultCallback INSTANCE = new ResetCallback();

    private ResetCallback() {}

    @Override
    public final void accept(Object obj) {
        AppListPresenterImpl.reset();
    }
}
