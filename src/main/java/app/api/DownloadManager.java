/*
 * Runs the app's downloads and delivers their progress on the main thread. start gives a task an
 * id, records it in tasks and hands it to the bridge. MessageSnapshotCenter then calls receive
 * with state snapshots. receive looks the task up by id and posts deliver to the main looper,
 * where deliver updates byte counts and file name and calls the listener. cancel pauses through
 * the bridge, drops the entry and reports onPaused itself. A task leaves tasks when its start
 * fails, when it is cancelled, or when a snapshot carries a final status.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.virtualapp.VApp;

/**
 * The app's downloads: newTask(url)...build() makes one, its start hands it to the download
 * service (FileDownloader's, in its own process) or, while that is not bound, to the in-process
 * downloader; the state messages come back through MessageSnapshotCenter and reach each task's
 * listener on the main thread.
 */
public final class DownloadManager implements MessageSnapshotCenter.Receiver {
    /**
     * The field is volatile so that getInstance's unlocked first check never sees a half-built
     * instance. The second check, under the lock, stops two threads that both saw null from
     * building two.
     */
    private static volatile DownloadManager instance;

    private final ServiceBridge bridge = new SeparateProcessBridge();
    /**
     * Shared by start, cancel and receive, and each of them locks the array, because the three can
     * be called from different threads.
     */
    private final SparseArray<DownloadEngine> tasks = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        // The context is held for FileDownloader's helpers, and this manager is set as the
        // snapshot receiver before the bridge is bound.
        FileDownloadHelper.holdContext(context);
        MessageSnapshotCenter.Holder.getInstance().setReceiver(this);
        bridge.bindTo(context);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(VApp.getApp().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public TaskBuilder newTask(String url) {
        return new TaskBuilder(url);
    }

    int start(DownloadEngine task) {
        // The id comes from url, path and pathAsDirectory, so starting the same url into the same
        // path again gives the same id, and the put replaces the earlier task object.
        task.id = FileDownloadUtils.generateId(task.url, task.path, task.pathAsDirectory);
        synchronized (tasks) {
            tasks.put(task.id, task);
        }
        // The task is recorded before the start call, so a snapshot that arrives early still finds
        // it. The other arguments are 100 progress callbacks, no auto retry, no forced
        // re-download, no header and no Wi-Fi requirement. On failure the entry is dropped, but
        // the id is still returned and the listener hears nothing.
        if (!bridge.startTask(task.url, task.path, task.pathAsDirectory, 100, task.callbackInterval, 0, false, null, false)) {
            synchronized (tasks) {
                tasks.remove(task.id);
            }
        }
        return task.id;
    }

    /**
     * Pauses the download; its listener hears onPaused.
     */
    public void cancel(int id) {
        // The entry is removed right after the pause, so a paused snapshot that arrives later
        // finds no task and is dropped. The onPaused posted below is then what the listener hears.
        bridge.pauseTask(id);
        final DownloadEngine task;
        synchronized (tasks) {
            task = tasks.get(id);
            tasks.remove(id);
        }
        if (task != null && task.listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onPaused(task);
                }
            });
        }
    }

    @Override
    public void receive(final MessageSnapshot snapshot) {
        final DownloadEngine task;
        synchronized (tasks) {
            task = tasks.get(snapshot.getId());
            // A final status, as FileDownloadStatus.isOver judges it, removes the entry so that
            // any later snapshot for the id is ignored. The task object is still delivered this
            // one time.
            if (task != null && FileDownloadStatus.isOver(snapshot.getStatus())) {
                tasks.remove(snapshot.getId());
            }
        }
        if (task == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(task, snapshot);
            }
        });
    }

    /**
     * Runs on the main thread, so the task's byte counts and fileName are only written there.
     * Pending and connected snapshots update the task without calling the listener. Connected sets
     * fileName, which q() needs for folder downloads. Any status not listed reaches no listener.
     */
    private static void deliver(DownloadEngine task, MessageSnapshot snapshot) {
        switch (snapshot.getStatus()) {
            case FileDownloadStatus.pending:
                task.soFarBytes = snapshot.isLargeFile() ? snapshot.getLargeSofarBytes() : snapshot.getSmallSofarBytes();
                task.totalBytes = snapshot.isLargeFile() ? snapshot.getLargeTotalBytes() : snapshot.getSmallTotalBytes();
                break;
            case FileDownloadStatus.connected:
                task.totalBytes = snapshot.isLargeFile() ? snapshot.getLargeTotalBytes() : snapshot.getSmallTotalBytes();
                task.fileName = snapshot.getFileName();
                break;
            case FileDownloadStatus.progress:
                task.soFarBytes = snapshot.isLargeFile() ? snapshot.getLargeSofarBytes() : snapshot.getSmallSofarBytes();
                if (task.listener != null) {
                    // The long counts are narrowed to int for the listener.
                    task.listener.onProgress(task, (int) task.soFarBytes, (int) task.totalBytes);
                }
                break;
            case FileDownloadStatus.completed:
                if (task.listener != null) {
                    task.listener.onCompleted(task);
                }
                break;
            case FileDownloadStatus.error:
                if (task.listener != null) {
                    task.listener.onError(task, snapshot.getThrowable());
                }
                break;
            case FileDownloadStatus.paused:
                if (task.listener != null) {
                    task.listener.onPaused(task);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Where a new download goes and how often it reports; build makes the task.
     */
    public static final class TaskBuilder {
        private final String url;
        private String path;
        private boolean pathAsDirectory;
        private int callbackInterval;

        TaskBuilder(String url) {
            this.url = url;
        }

        public TaskBuilder setPath(String path, boolean pathAsDirectory) {
            this.path = path;
            this.pathAsDirectory = pathAsDirectory;
            return this;
        }

        /**
         * The least time in ms between two progress reports.
         */
        public TaskBuilder setCallbackInterval(int callbackInterval) {
            this.callbackInterval = callbackInterval;
            return this;
        }

        public DownloadEngine build() {
            // With no path set, the target is FileDownloader's default save file for the url, and
            // pathAsDirectory is forced to false because that target is a file. callbackInterval
            // stays 0 unless it was set.
            String target = path != null ? path : FileDownloadUtils.getDefaultSaveFilePath(url);
            return new DownloadEngine(url, target, path != null && pathAsDirectory, callbackInterval);
        }
    }
}
