/*
 * Wraps FileDownloader's IFileDownloadIPCService behind this app's own interface name.
 * ServiceStub.asInterface turns the binder obtained on binding into a Remote. Remote forwards
 * every call unchanged to the service's own stub or proxy and returns its result. A
 * RemoteException from the service is passed on to the caller, so each caller of these methods
 * handles a dead or failing service itself.
 */
package app.api;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.i.IFileDownloadIPCCallback;
import com.liulishuo.filedownloader.i.IFileDownloadIPCService;
import com.liulishuo.filedownloader.model.FileDownloadHeader;

/**
 * The download service's interface (FileDownloader's IFileDownloadIPCService), as this process
 * holds it once bound.
 */
interface DownloadService extends IFileDownloadIPCService {

    final class ServiceStub {
        private ServiceStub() {
        }

        /**
         * The bound service's binder as a DownloadService; null for no binder.
         */
        static DownloadService asInterface(IBinder binder) {
            // The standard AIDL asInterface returns null for a null binder. For a binder from the
            // same process it returns the local object, and otherwise a proxy. Either way the
            // result is wrapped, so callers only ever see Remote.
            IFileDownloadIPCService remote = IFileDownloadIPCService.Stub.asInterface(binder);
            return remote == null ? null : new Remote(remote);
        }
    }

    /**
     * Hands each call to the service's own proxy.
     */
    final class Remote implements DownloadService {
        private final IFileDownloadIPCService remote;

        Remote(IFileDownloadIPCService remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            // The service's own binder is returned, so identity checks and death links made
            // through this wrapper refer to the real service.
            return remote.asBinder();
        }

        @Override
        public void registerCallback(IFileDownloadIPCCallback callback) throws RemoteException {
            remote.registerCallback(callback);
        }

        @Override
        public void unregisterCallback(IFileDownloadIPCCallback callback) throws RemoteException {
            remote.unregisterCallback(callback);
        }

        @Override
        public boolean checkDownloading(String url, String path) throws RemoteException {
            return remote.checkDownloading(url, path);
        }

        @Override
        public void start(String url, String path, boolean pathAsDirectory, int callbackProgressTimes, int callbackProgressMinInterval, int autoRetryTimes, boolean forceReDownload, FileDownloadHeader header, boolean isWifiRequired) throws RemoteException {
            // The arguments pass through in order. Callback times and minimum interval control how
            // often progress snapshots come back, and forceReDownload, header and isWifiRequired
            // go to the service as given.
            remote.start(url, path, pathAsDirectory, callbackProgressTimes, callbackProgressMinInterval, autoRetryTimes, forceReDownload, header, isWifiRequired);
        }

        @Override
        public boolean pause(int id) throws RemoteException {
            // The result is the service's own answer to whether the id could be paused.
            return remote.pause(id);
        }

        @Override
        public void pauseAllTasks() throws RemoteException {
            remote.pauseAllTasks();
        }

        @Override
        public boolean setMaxNetworkThreadCount(int count) throws RemoteException {
            return remote.setMaxNetworkThreadCount(count);
        }

        @Override
        public long getSofar(int id) throws RemoteException {
            return remote.getSofar(id);
        }

        @Override
        public long getTotal(int id) throws RemoteException {
            return remote.getTotal(id);
        }

        @Override
        public byte getStatus(int id) throws RemoteException {
            return remote.getStatus(id);
        }

        @Override
        public boolean isIdle() throws RemoteException {
            return remote.isIdle();
        }

        @Override
        public void startForeground(int id, Notification notification) throws RemoteException {
            remote.startForeground(id, notification);
        }

        @Override
        public void stopForeground(boolean removeNotification) throws RemoteException {
            remote.stopForeground(removeNotification);
        }

        @Override
        public boolean clearTaskData(int id) throws RemoteException {
            return remote.clearTaskData(id);
        }

        @Override
        public void clearAllTaskData() throws RemoteException {
            remote.clearAllTaskData();
        }
    }
}
