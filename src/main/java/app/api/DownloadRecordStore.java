/*
 * Contract for looking up a download id by key and value, and for persisting a FileDownloadModel
 * with a boolean outcome.
 */
package app.api;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadRecordStore {
    int findId(String key, int value);

    boolean saveModel(FileDownloadModel fileDownloadModel);
}
