/*
 * Failure handler for AppListPresenter.reload. It keeps the view it is given but ignores every
 * error, so a failed index load changes nothing on screen.
 */
package app.api;

final class NoOpCallback implements FailureCallback {
    private final AppListContract3.View2 view;

    private NoOpCallback(AppListContract3.View2 view) {
        this.view = view;
    }

    static FailureCallback create(AppListContract3.View2 view) {
        return new NoOpCallback(view);
    }

    @Override
    public final void onFailure(final Object error) {
    }
}
