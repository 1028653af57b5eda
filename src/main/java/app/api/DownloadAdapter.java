package app.api;

/**
 * What a download reports, on the main thread: its bytes so far of the total, then that it
 * completed, failed or was paused. Each does nothing unless overridden.
 */
public abstract class DownloadAdapter {

    public void onProgress(DownloadEngine task, int soFarBytes, int totalBytes) {
    }

    public void onCompleted(DownloadEngine task) {
    }

    public void onError(DownloadEngine task, Throwable e) {
    }

    public void onPaused(DownloadEngine task) {
    }
}
