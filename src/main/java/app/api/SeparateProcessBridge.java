/*
 * Implements the download-service bridge for a service that runs in a separate process. Each
 * operation first checks isServiceAlive: while it holds, the call goes through the inherited
 * service field cast to DownloadService; otherwise it falls back to the matching static
 * InProcessDownloader method. A RemoteException is printed and turned into a default result: false
 * or 0 for most calls, true for isIdle, and nothing for void calls. Progress reaches the app
 * through ServiceCallbackStub. attachCallback registers that stub with the remote service, and the
 * stub forwards each snapshot to the shared MessageSnapshotCenter.
 */
package app.api;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

final class SeparateProcessBridge extends ProcessServiceBase {
    /**
     * Hands the separate-process service class to the base constructor.
     */
    SeparateProcessBridge() {
        super(FileDownloadService.SeparateProcessService.class);
    }

    @Override
    public final Binder createBinder() {
        // Returns a fresh stub on each call; attachCallback and detachCallback cast the binder
        // they receive to ServiceCallbackStub, so they expect one made here.
        return new ServiceCallbackStub();
    }

    @Override
    public final IInterface asInterface(IBinder iBinder) {
        // Converts the raw binder into the DownloadService interface.
        return DownloadService.ServiceStub.asInterface(iBinder);
    }

    @Override
    public final void startForeground(int id, Notification notification) {
        // When the service is not alive, the in-process downloader handles the notification
        // instead; a RemoteException is only printed, so the caller never sees a failure.
        if (!isServiceAlive()) {
            InProcessDownloader.startForeground(id, notification);
        } else {
            try {
                ((DownloadService) service).startForeground(id, notification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The binder must be the same ServiceCallbackStub that was attached, or the remote side has
     * nothing to remove.
     */
    @Override
    public final void detachCallback(IInterface iInterface, Binder binder) throws RemoteException {
        ((DownloadService) iInterface).unregisterCallback((ServiceCallbackStub) binder);
    }

    @Override
    public final void stopForeground(boolean removeNotification) {
        if (!isServiceAlive()) {
            InProcessDownloader.stopForeground(removeNotification);
        } else {
            try {
                ((DownloadService) service).stopForeground(removeNotification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean pauseTask(int id) {
        // A RemoteException yields false, which callers cannot tell apart from a false answer by
        // the service.
        if (!isServiceAlive()) {
            return InProcessDownloader.pause(id);
        }
        try {
            return ((DownloadService) service).pause(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean isDownloading(String url, String path) {
        if (!isServiceAlive()) {
            return InProcessDownloader.checkDownloading(url, path);
        }
        try {
            return ((DownloadService) service).checkDownloading(url, path);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean startTask(String url, String path, boolean pathAsDirectory, int progressCallbackTimes, int progressCallbackInterval, int retryTimes, boolean forceRedownload, FileDownloadHeader fileDownloadHeader, boolean wifiRequired) {
        // The in-process fallback receives only url, path and pathAsDirectory; progress settings,
        // retry count, force flag, header and wifi requirement reach only the remote service. The
        // remote branch returns true once the call returns without throwing.
        if (!isServiceAlive()) {
            return InProcessDownloader.start(url, path, pathAsDirectory);
        }
        try {
            ((DownloadService) service).start(url, path, pathAsDirectory, progressCallbackTimes, progressCallbackInterval, retryTimes, forceRedownload, fileDownloadHeader, wifiRequired);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final long getSofarBytes(int id) {
        // A RemoteException yields 0, so callers see zero bytes rather than an error.
        if (!isServiceAlive()) {
            return InProcessDownloader.getSofar(id);
        }
        try {
            return ((DownloadService) service).getSofar(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void pauseAll() {
        if (!isServiceAlive()) {
            InProcessDownloader.pauseAllTasks();
            return;
        }
        try {
            ((DownloadService) service).pauseAllTasks();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The binder must be a ServiceCallbackStub, as createBinder makes; any other Binder fails the
     * cast with ClassCastException before the remote call.
     */
    @Override
    public final void attachCallback(IInterface iInterface, Binder binder) throws RemoteException {
        ((DownloadService) iInterface).registerCallback((ServiceCallbackStub) binder);
    }

    @Override
    public final long getTotalBytes(int id) {
        if (!isServiceAlive()) {
            return InProcessDownloader.getTotal(id);
        }
        try {
            return ((DownloadService) service).getTotal(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * While the service is alive this returns the remote isIdle result, or true if the call
     * throws. Otherwise the in-process path reports the value.
     */
    @Override
    public final boolean isIdle() {
        if (isServiceAlive()) {
            try {
                return ((DownloadService) service).isIdle();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return true;
        }
        return InProcessDownloader.isIdle();
    }

    @Override
    public final byte getStatus(int id) {
        // On RemoteException this returns 0, so a 0 status can also mean the query itself failed.
        if (!isServiceAlive()) {
            return InProcessDownloader.getStatus(id);
        }
        try {
            return ((DownloadService) service).getStatus(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void clearAllTaskData() {
        if (!isServiceAlive()) {
            InProcessDownloader.clearAllTaskData();
            return;
        }
        try {
            ((DownloadService) service).clearAllTaskData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean setMaxNetworkThreadCount(int count) {
        // Returns false on RemoteException, the same as a rejected change.
        if (!isServiceAlive()) {
            return InProcessDownloader.setMaxNetworkThreadCount(count);
        }
        try {
            return ((DownloadService) service).setMaxNetworkThreadCount(count);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean clearTaskData(int id) {
        if (!isServiceAlive()) {
            return InProcessDownloader.clearTaskData(id);
        }
        try {
            return ((DownloadService) service).clearTaskData(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Static helpers that wrap the same register, interface-conversion, unregister and
     * stub-creation calls the instance methods make directly.
     */
    private static void registerCallback2(DownloadService downloadService, ServiceCallbackStub serviceCallbackStub) throws RemoteException {
        downloadService.registerCallback(serviceCallbackStub);
    }

    private static DownloadService toServiceInterface(IBinder iBinder) {
        return DownloadService.ServiceStub.asInterface(iBinder);
    }

    private static void unregisterCallback2(DownloadService downloadService, ServiceCallbackStub serviceCallbackStub) throws RemoteException {
        downloadService.unregisterCallback(serviceCallbackStub);
    }

    private static ServiceCallbackStub createCallback() {
        return new ServiceCallbackStub();
    }

    /**
     * Binder-side callback that the remote service invokes; each snapshot goes to the
     * MessageSnapshotCenter singleton for dispatch in this process.
     */
    public static final class ServiceCallbackStub extends ServiceCallback.CallbackStub {
        protected ServiceCallbackStub() {
        }

        @Override
        public final void callback(MessageSnapshot messageSnapshot) throws RemoteException {
            MessageSnapshotCenter.Holder.getInstance().dispatch(messageSnapshot);
        }
    }
}
