/*
 * Each task is a FileDownloadModel held in MODELS under its id, and that model is the state shared
 * across threads. Status changes that race with pause go through advance, locked on the model, and
 * the worker thread checks for paused before each write and each reported step. Messages always
 * follow the order pending, started and connected. Then come progress reports, and the task ends
 * with completed or error, or stops silently when paused. Models stay in MODELS after they finish
 * until clearTaskData removes them.
 */
package app.api;

import android.app.Notification;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.download.DownloadStatusCallback;
import com.liulishuo.filedownloader.message.MessageSnapshotTaker;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The downloads run in this process, for when the download service is not bound: each one is
 * fetched over HTTP into a temporary file next to its target, renamed to the target once complete,
 * and its state (pending, connected, progress, completed or error) goes to MessageSnapshotCenter
 * as the service would send it. Tasks are known by FileDownloader's id of url and path.
 */
final class InProcessDownloader {
    private static final String TAG = InProcessDownloader.class.getSimpleName();
    private static final int DEFAULT_THREADS = 3;
    /**
     * Concurrent map so status queries from any thread read models without locking. A finished
     * model stays here so its final status and byte counts can still be read.
     */
    private static final Map<Integer, FileDownloadModel> MODELS = new ConcurrentHashMap<>();
    /**
     * With an unbounded queue the executor never creates threads beyond the core size, so extra
     * downloads wait in line. The threads are daemons, so they do not keep the process alive.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_THREADS, DEFAULT_THREADS,
            15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "InProcessDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Core threads also end after 15 idle seconds, so an idle downloader holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private InProcessDownloader() {
    }

    /**
     * Starts the download unless the same one is running; false when it already is.
     */
    static boolean start(String url, String path, boolean pathAsDirectory) {
        // The directory flag is part of the id, so the same URL aimed at a file path and at a
        // directory are separate tasks.
        int id = FileDownloadUtils.generateId(url, path, pathAsDirectory);
        FileDownloadModel running = MODELS.get(id);
        // A paused, completed or failed model with this id is replaced by a new one, so byte
        // counts restart at zero.
        if (running != null && FileDownloadStatus.isIng(running.getStatus())) {
            return false;
        }
        final FileDownloadModel model = new FileDownloadModel();
        model.setId(id);
        model.setUrl(url);
        model.setPath(path, pathAsDirectory);
        model.setStatus(FileDownloadStatus.pending);
        MODELS.put(id, model);
        // Pending is sent on the caller's thread before the task is queued, so a listener always
        // sees it before started.
        MessageSnapshotCenter.Holder.getInstance().dispatch(MessageSnapshotTaker.take(FileDownloadStatus.pending, model));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(model);
            }
        });
        return true;
    }

    private static void download(FileDownloadModel model) {
        MessageSnapshotCenter center = MessageSnapshotCenter.Holder.getInstance();
        HttpURLConnection connection = null;
        File temp = null;
        try {
            // Fails when pause arrived between queueing and running; nothing more is sent and
            // finally has no file to delete.
            if (!advance(model, FileDownloadStatus.started)) {
                return;
            }
            center.dispatch(MessageSnapshotTaker.take(FileDownloadStatus.started, model));
            connection = (HttpURLConnection) new URL(model.getUrl()).openConnection();
            int code = connection.getResponseCode();
            // Any code other than 200 ends the task in the catch block as an error.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + model.getUrl());
            }
            // A directory target takes its file name from Content-Disposition, or from the URL
            // when that header gives none. getTargetFilePath then uses that name.
            if (model.isPathAsDirectory()) {
                String fileName = FileDownloadUtils.parseContentDisposition(connection.getHeaderField("Content-Disposition"));
                model.setFilename(TextUtils.isEmpty(fileName) ? FileDownloadUtils.generateFileName(model.getUrl()) : fileName);
            }
            // getContentLength is -1 when the length is unknown, which is resolved after the read
            // loop.
            model.setTotal(connection.getContentLength());
            if (!advance(model, FileDownloadStatus.connected)) {
                return;
            }
            center.dispatch(MessageSnapshotTaker.take(FileDownloadStatus.connected, model, new DownloadStatusCallback.ProcessParams()));
            File target = new File(model.getTargetFilePath());
            temp = new File(model.getTempFilePath());
            File parent = target.getParentFile();
            // A failed mkdirs matters only if the folder is still missing.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot make " + parent);
            }
            // Starting at 0 makes the first read eligible on time, but it must still pass the byte
            // step.
            long lastReport = 0;
            long lastReportedBytes = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // The chunk just read is dropped, and the return passes through finally, which
                    // keeps the temp file because the status is paused.
                    if (model.getStatus() == FileDownloadStatus.paused) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    model.increaseSoFar(n);
                    long now = System.currentTimeMillis();
                    // Both thresholds must be met. For example, with a step of 65536 bytes and
                    // full 8192-byte reads, at least eight reads pass between two reports.
                    if (now - lastReport >= FileDownloadUtils.getMinProgressTime()
                            && model.getSoFar() - lastReportedBytes >= FileDownloadUtils.getMinProgressStep()) {
                        lastReport = now;
                        lastReportedBytes = model.getSoFar();
                        if (!advance(model, FileDownloadStatus.progress)) {
                            return;
                        }
                        center.dispatch(MessageSnapshotTaker.take(FileDownloadStatus.progress, model));
                    }
                }
            }
            // An unknown or zero length becomes the bytes received, so completion reads as full. A
            // known length must match exactly: 900 of 1000 throws and the task fails.
            if (model.getTotal() <= 0) {
                model.setTotal(model.getSoFar());
            } else if (model.getSoFar() != model.getTotal()) {
                throw new IOException("got " + model.getSoFar() + " of " + model.getTotal() + " bytes");
            }
            // The last progress always reaches the listener, whatever the steps above allowed.
            if (!advance(model, FileDownloadStatus.progress)) {
                return;
            }
            center.dispatch(MessageSnapshotTaker.take(FileDownloadStatus.progress, model));
            // An existing target that cannot be deleted fails without trying the rename; otherwise
            // the rename itself must succeed.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move the download to " + target);
            }
            // Set directly rather than through advance, so a pause arriving after the last
            // progress is overwritten by completed.
            model.setStatus(FileDownloadStatus.completed);
            center.dispatch(MessageSnapshotTaker.take(FileDownloadStatus.completed, model));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "download failed: " + model.getUrl(), e);
            // Error is set without the lock, overwriting any status, and the snapshot carries the
            // bytes received so far.
            model.setStatus(FileDownloadStatus.error);
            model.setErrMsg(e.toString());
            center.dispatch(MessageSnapshotTaker.catchException(model.getId(), model.getSoFar(), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The temp file is kept only for a paused task; after an error it is deleted, and
            // after completion it has already become the target.
            if (temp != null && model.getStatus() != FileDownloadStatus.paused && temp.exists()
                    && model.getStatus() != FileDownloadStatus.completed) {
                temp.delete();
            }
        }
    }

    /**
     * Callers give no directory flag, so both ids are checked.
     */
    static boolean checkDownloading(String url, String path) {
        return isIng(FileDownloadUtils.generateId(url, path, false))
                || isIng(FileDownloadUtils.generateId(url, path, true));
    }

    /**
     * Stops the running download after its current chunk; its part stays for a restart to
     * overwrite. False when it was not running.
     */
    static boolean pause(int id) {
        FileDownloadModel model = MODELS.get(id);
        if (model == null) {
            return false;
        }
        // Shares the model lock with advance, so a pause is never lost to a status set at the same
        // moment.
        synchronized (model) {
            if (!FileDownloadStatus.isIng(model.getStatus())) {
                return false;
            }
            // Nothing interrupts the worker; it stops only at its next read check or advance call.
            model.setStatus(FileDownloadStatus.paused);
        }
        return true;
    }

    /**
     * Only paused blocks a change; any other status, including error or completed, is replaced.
     */
    private static boolean advance(FileDownloadModel model, byte status) {
        synchronized (model) {
            if (model.getStatus() == FileDownloadStatus.paused) {
                return false;
            }
            model.setStatus(status);
            return true;
        }
    }

    static void pauseAllTasks() {
        // Keys are iterated weakly consistently, so a task started during the loop may not be
        // paused.
        for (Integer id : MODELS.keySet()) {
            pause(id);
        }
    }

    static boolean setMaxNetworkThreadCount(int count) {
        if (count <= 0) {
            return false;
        }
        // ThreadPoolExecutor rejects a maximum below the core size, so raising sets the maximum
        // first and lowering sets the core first. For example, 3 to 5 sets max 5 then core 5; 5 to
        // 2 sets core 2 then max 2.
        if (count > EXECUTOR.getMaximumPoolSize()) {
            EXECUTOR.setMaximumPoolSize(count);
            EXECUTOR.setCorePoolSize(count);
        } else {
            EXECUTOR.setCorePoolSize(count);
            EXECUTOR.setMaximumPoolSize(count);
        }
        return true;
    }

    static long getSofar(int id) {
        FileDownloadModel model = MODELS.get(id);
        // An unknown id, or one cleared, reports 0.
        return model == null ? 0 : model.getSoFar();
    }

    static long getTotal(int id) {
        FileDownloadModel model = MODELS.get(id);
        return model == null ? 0 : model.getTotal();
    }

    static byte getStatus(int id) {
        FileDownloadModel model = MODELS.get(id);
        return model == null ? FileDownloadStatus.INVALID_STATUS : model.getStatus();
    }

    static boolean isIdle() {
        // Also true when no task is known.
        for (FileDownloadModel model : MODELS.values()) {
            if (FileDownloadStatus.isIng(model.getStatus())) {
                return false;
            }
        }
        return true;
    }

    /**
     * There is no service here to bring to the foreground; the notification is not shown.
     */
    static void startForeground(int id, Notification notification) {
        Log.i(TAG, "no download service to run in the foreground, notification " + id + " not shown");
    }

    static void stopForeground(boolean removeNotification) {
        Log.i(TAG, "no download service running in the foreground");
    }

    /**
     * Forgets a download that is not running and deletes its partial file.
     */
    static boolean clearTaskData(int id) {
        FileDownloadModel model = MODELS.get(id);
        // Running tasks are refused; removal makes status queries return INVALID_STATUS.
        if (model == null || FileDownloadStatus.isIng(model.getStatus())) {
            return false;
        }
        MODELS.remove(id);
        // Only the partial file is deleted; a completed target file stays.
        if (model.getTempFilePath() != null) {
            new File(model.getTempFilePath()).delete();
        }
        return true;
    }

    static void clearAllTaskData() {
        // Running tasks are skipped by clearTaskData and stay.
        for (Integer id : MODELS.keySet()) {
            clearTaskData(id);
        }
    }

    private static boolean isIng(int id) {
        FileDownloadModel model = MODELS.get(id);
        return model != null && FileDownloadStatus.isIng(model.getStatus());
    }
}
