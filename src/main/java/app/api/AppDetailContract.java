/*
 * Declares the presenter and view pair for an app detail screen. The presenter loads details and
 * downloads or installs an APK. The view holds an integer button state and label, shows progress
 * and APK info, and reports the package name the screen is about.
 */
package app.api;

import io.virtualapp.home.net.bean.AppDetail;

public final class AppDetailContract {

    public interface Presenter extends Callback {


        void installApk(String filepath);

        void downloadApk(String s);

        void loadDetail(String pkg);

        void onDetailLoaded(AppDetail detail);

    }

    public interface View2 extends ActivityHost<Presenter> {

        void showLoading();

        int getButtonState();

        void showDetail(AppDetail detail);

        void setButtonState(int i);

        void showProgress(int progress);

        void setButtonText(String s);

        void showApkInfo(AppEntry entry);

        void dismissLoading();

        String getAppPackageName();
    }
}
