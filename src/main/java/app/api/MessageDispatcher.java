/*
 * Contract for an object that bindTask ties to an engine task and its info. It takes one
 * MessageSnapshot callback per lifecycle stage (pending through completed, plus error, warn and
 * retry), answers running, paused and finished queries, and supports clear and release.
 */
package app.api;

import com.liulishuo.filedownloader.message.MessageSnapshot;

interface MessageDispatcher {
    boolean hasFinished();

    boolean isPaused();

    boolean isRunning();

    void onBlockComplete(MessageSnapshot messageSnapshot);

    void onCompleted(MessageSnapshot messageSnapshot);

    void onConnected(MessageSnapshot messageSnapshot);

    void onError(MessageSnapshot messageSnapshot);

    void onPaused(MessageSnapshot messageSnapshot);

    void onPending(MessageSnapshot messageSnapshot);

    void onProgress(MessageSnapshot messageSnapshot);

    void onRetry(MessageSnapshot messageSnapshot);

    void onStarted(MessageSnapshot messageSnapshot);

    void onWarn(MessageSnapshot messageSnapshot);

    void bindTask(DownloadEngine.Task task, DownloadEngine.TaskInfo taskInfo);

    void clear();

    void release();
}
