/*
 * Nests two contracts: a retry policy with a settable limit, and a listener that receives byte
 * counts at transfer begin, progress and end.
 */
package app.api;

public interface DownloadHooks {
    public interface RetryPolicy {
        int getLimit();

        void setLimit(int limit);
    }

    public interface TransferListener {
        void onBegin(long bytes);

        void onEnd(long bytes);

        void onProgress(long bytes);

        void reset();
    }
}
