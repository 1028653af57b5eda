package app.api;

import java.io.File;

/**
 * Keeps a copy of a log file; LogBackupTask says where.
 */
public abstract class LogFileHandler {

    public abstract void backup(File logFile);
}
