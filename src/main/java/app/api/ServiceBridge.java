/*
 * Contract for reaching the download service. It covers binding and unbinding to a Context,
 * starting the service before running a follow-up Runnable, and foreground notification control.
 * It also covers per-task and global operations (start, pause, status, byte counts, clearing data,
 * thread limit), addressed by integer id or by url and path.
 */
package app.api;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public interface ServiceBridge {
    void startForeground(int id, Notification notification);

    void bindTo(Context context);

    void startServiceThen(Context context, Runnable runnable);

    void stopForeground(boolean removeNotification);

    boolean pauseTask(int id);

    boolean isDownloading(String url, String path);

    /**
     * SeparateProcessBridge forwards all nine arguments to a live remote service but only the
     * first three to its in-process fallback.
     */
    boolean startTask(String url, String path, boolean pathAsDirectory, int progressCallbackTimes, int progressCallbackInterval, int retryTimes, boolean forceRedownload, FileDownloadHeader fileDownloadHeader, boolean wifiRequired);

    long getSofarBytes(int id);

    void pauseAll();

    void unbindFrom(Context context);

    long getTotalBytes(int id);

    boolean isIdle();

    byte getStatus(int id);

    boolean isServiceAlive();

    void clearAllTaskData();

    boolean setMaxNetworkThreadCount(int count);

    boolean clearTaskData(int id);
}
