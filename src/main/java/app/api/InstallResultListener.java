/*
 * Turns an install result into a short toast on the host activity's context. It shows "Update:
 * <package> success!" for successful updates and "Install: <package> success!" for new installs.
 * Otherwise it shows "Install failed: " followed by the error.
 */
package app.api;

import android.widget.Toast;

import com.elrozo.virtual.remote.InstallResult;

final class InstallResultListener implements AppInstaller.InstallCallback {
    private final InstallHostActivity host;

    InstallResultListener(InstallHostActivity host) {
        this.host = host;
    }

    @Override
    public final void onInstallResult(InstallResult installResult) {
        InstallHostActivity localInstallHostActivity = this.host;
        // isUpdate is only consulted when isSuccess is true.
        if (installResult.isSuccess) {
            if (installResult.isUpdate) {
                Toast.makeText(localInstallHostActivity.context, "Update: " + installResult.packageName + " success!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(localInstallHostActivity.context, "Install: " + installResult.packageName + " success!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(localInstallHostActivity.context, "Install failed: " + installResult.error, Toast.LENGTH_SHORT).show();
    }
}
