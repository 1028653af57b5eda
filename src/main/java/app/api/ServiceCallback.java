package app.api;

import com.liulishuo.filedownloader.i.IFileDownloadIPCCallback;

/**
 * How the download service (FileDownloader's) sends each state message back to this process.
 */
interface ServiceCallback extends IFileDownloadIPCCallback {

    abstract class CallbackStub extends IFileDownloadIPCCallback.Stub implements ServiceCallback {
    }
}
