/*
 * Copies the given log file to a new file whose name ends with the current time in milliseconds,
 * ignoring whether the copy succeeds.
 */
package app.api;

import java.io.File;

public final class LogBackupTask extends LogFileHandler {

    @Override
    public final void backup(File logFile) {
        File currentFile = new File("/sdcard/logan" + System.currentTimeMillis());
        FileUtils.copyFile(logFile, currentFile);
    }
}
