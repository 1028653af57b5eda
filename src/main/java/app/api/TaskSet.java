/*
 * Contract for a collection of DownloadCallback2 entries, with add, remove, id membership, bulk
 * removal by id list, clear and size.
 */
package app.api;

import java.util.List;

public interface TaskSet {
    boolean addModel(DownloadCallback2 downloadCallback2);

    void clear();

    boolean hasId(int id);

    void removeIds(List<Integer> list);

    boolean removeModel(DownloadCallback2 downloadCallback2);

    int size();
}
