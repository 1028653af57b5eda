// Stand-in for the virtualization engine's install outcome (com.elrozo.virtual.remote.InstallResult; the
// engine is not rebuilt). Both spellings of success (a / isSuccess) are set together.
package com.elrozo.virtual.remote;

public class InstallResult {
    /** Whether the install succeeded (same as isSuccess). */
    public final boolean a;
    public final boolean isSuccess;
    public final boolean isUpdate;
    public final String packageName;
    public final String error;

    public InstallResult(String packageName, boolean success, boolean update, String error) {
        this.a = success;
        this.isSuccess = success;
        this.isUpdate = update;
        this.packageName = packageName;
        this.error = error;
    }
}
