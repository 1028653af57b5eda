/*
 * Background job that asks the RecommendedAppService for the presenter's context to fetch
 * recommended apps, with results going to a RecommendFetchCallback bound to that presenter.
 */
package app.api;

final class RegisterCallbackTask implements Runnable {
    private final AppListPresenterImpl presenter;

    RegisterCallbackTask(AppListPresenterImpl presenterImpl) {
        this.presenter = presenterImpl;
    }

    @Override
    public final void run() {
        AppListPresenterImpl presenterImpl = this.presenter;
        RecommendedAppService.getInstance(presenterImpl.context).fetchRecommendedApps(new AppListPresenterImpl.RecommendFetchCallback(presenterImpl));
    }
}
