/*
 * Handles the launcher store's app list for AppDetailPresenter. It looks for the view's package
 * and writes the presenter's button state, label, installed flag and entry directly, mirroring the
 * private checkInstalled.
 */
package app.api;

import java.util.List;

final class CheckInstalledCallback implements ResultCallback {
    private final AppDetailPresenter presenter;

    CheckInstalledCallback(AppDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(final Object data) {
        AppDetailPresenter target = this.presenter;
        // data is cast to a list of AppEntry; the first matching key wins and returns early.
        for (AppEntry entry : (List<AppEntry>) data) {
            if (entry.key.equals(target.view.getAppPackageName())) {
                target.view.setButtonState(4);
                target.view.setButtonText("安装");
                target.view.dismissLoading();
                target.installed = true;
                target.installedInfo = entry;
                return;
            }
        }
        target.view.dismissLoading();
        target.view.setButtonText("下载");
        target.view.setButtonState(0);
    }
}
