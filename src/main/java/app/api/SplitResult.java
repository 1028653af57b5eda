package app.api;

import android.util.SparseArray;

/**
 * Values split by a key: the app lock puts the locked apps under 0 and the others under 1.
 */
public final class SplitResult<T> extends SparseArray<T> {
}
