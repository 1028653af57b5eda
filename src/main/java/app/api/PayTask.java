/*
 * Single-method callback interface; implementations supply the work that execute runs.
 */
package app.api;

public interface PayTask {

    /**
     * 执行任务
     */
    void execute();
}
