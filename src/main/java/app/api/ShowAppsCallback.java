/*
 * Success handler for AppListPresenter.reload. It casts the loaded result to a list of AppInfo2
 * and passes it to the view's showApps. The constructor is private, so instances come from create.
 */
package app.api;

import java.util.List;

final class ShowAppsCallback implements ResultCallback {
    private final AppListContract3.View2 view;

    private ShowAppsCallback(AppListContract3.View2 view) {
        this.view = view;
    }

    static ResultCallback create(AppListContract3.View2 view) {
        return new ShowAppsCallback(view);
    }

    @Override
    public final void onResult(final Object data) {
        view.showApps((List<AppInfo2>) data);
    }
}
