/*
 * A completion signal plus an untyped raw List of results.
 */
package app.api;

import java.util.List;

public interface ListRefreshCallback {
    void onComplete();
    void onResult(List list);
}
