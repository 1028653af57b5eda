package app.api;

/**
 * One download: from url to a file at path (or into the folder path, pathAsDirectory), with the
 * tag and listener the caller gives it. DownloadManager.newTask(url)...build() makes it; start
 * hands it to DownloadManager and returns its id.
 */
public final class DownloadEngine {
    final String url;
    final String path;
    final boolean pathAsDirectory;
    final int callbackInterval;
    private Object tag;
    DownloadAdapter listener;
    int id;
    long soFarBytes;
    long totalBytes;
    /**
     * The file name the server gave, when the task downloads into a folder.
     */
    String fileName;

    DownloadEngine(String url, String path, boolean pathAsDirectory, int callbackInterval) {
        this.url = url;
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        this.callbackInterval = callbackInterval;
    }

    public DownloadEngine setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public DownloadEngine setListener(DownloadAdapter listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the download; the listener hears its progress on the main thread.
     */
    public int start() {
        return DownloadManager.getInstance().start(this);
    }

    /**
     * The file the download is written to.
     */
    public String q() {
        if (!pathAsDirectory) {
            return path;
        }
        return fileName == null ? null : path + "/" + fileName;
    }

    /**
     * A download as the download queue holds it.
     */
    public interface Task {
        DownloadEngine getOrigin();
    }

    /**
     * A download as its progress messages find it.
     */
    public interface TaskInfo {
        DownloadEngine getOrigin();
    }
}
