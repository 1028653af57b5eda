package app.api;

/**
 * A download as a running task list holds it (TaskSet).
 */
public interface DownloadCallback2 {
    DownloadEngine getOrigin();
}
