/*
 * Shared stateless failure callback that ignores the failure argument and calls
 * AppListPresenterImpl.resume.
 */
package app.api;

final class ResumeCallback implements FailureCallback {
    static final FailureCallback INSTANCE = new ResumeCallback();

    private ResumeCallback() {}

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl.resume();
    }
}
