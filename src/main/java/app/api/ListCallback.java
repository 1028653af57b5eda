/*
 * A no-argument success signal plus an untyped raw List result.
 */
package app.api;

import java.util.List;

public interface ListCallback {
    void onSuccess();

    void onResult(List list);
}
