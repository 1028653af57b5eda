package app.api;

/**
 * The id of the app download running on the details screen, for its pause.
 */
public final class DownloadHelper {
    public static int taskId;

    private DownloadHelper() {
    }
}
