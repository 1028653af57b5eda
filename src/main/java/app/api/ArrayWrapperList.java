/*
 * Exposes an array as a fixed-size, read-only random-access List without copying it, so later
 * writes to the array show through; inherited add, set and remove throw
 * UnsupportedOperationException.
 */
package app.api;

import java.util.AbstractList;
import java.util.RandomAccess;

final class ArrayWrapperList<T> extends AbstractList<T> implements RandomAccess {
    private final T[] items;

    ArrayWrapperList(T[] items) {
        this.items = items;
    }

    @Override
    public final boolean contains(Object item) {
        T[] array = this.items;
        int i = array.length;
        for (int i2 = 0; i2 < i; i2++) {
            // Matches by reference identity, so an equal but distinct object is not found.
            if (array[i2] == item) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final T get(int index) {
        return this.items[index];
    }

    @Override
    public final int size() {
        return this.items.length;
    }
}
