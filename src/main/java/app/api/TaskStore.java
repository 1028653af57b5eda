/*
 * Contract for adding, checking and removing engine tasks, with addTask reporting a boolean
 * outcome.
 */
package app.api;

public interface TaskStore {
    boolean addTask(DownloadEngine.Task task);

    boolean containsTask(DownloadEngine.Task task);

    void removeTask(DownloadEngine.Task task);
}
