/*
 * Maps keys to values by linear search over one flat array, with key i at slot 2i and its value at
 * 2i+1; pairs past size are kept null, and keys compare with equals, null allowed.
 */
package app.printer;

import java.util.Arrays;

/**
 * A small map kept in one array, key at 2i and value at 2i+1, in insertion order.
 */
public class SimpleArrayMap<K, V> {
    Object[] mArray;
    private int size;

    public SimpleArrayMap() {
        this(4);
    }

    public SimpleArrayMap(int capacity) {
        mArray = new Object[Math.max(capacity, 1) << 1];
    }

    public int size() {
        return size;
    }

    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (key == null ? mArray[i << 1] == null : key.equals(mArray[i << 1])) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        int i = indexOf(key);
        if (i >= 0) {
            V old = (V) mArray[(i << 1) + 1];
            mArray[(i << 1) + 1] = value;
            return old;
        }
        // The array is full when every pair is used; doubling its length, e.g. 8 to 16, grows room
        // from 4 to 8 entries.
        if ((size << 1) == mArray.length) {
            mArray = Arrays.copyOf(mArray, mArray.length << 1);
        }
        mArray[size << 1] = key;
        mArray[(size << 1) + 1] = value;
        size++;
        return null;
    }

    public V remove(Object key) {
        int i = indexOf(key);
        return i >= 0 ? removeAt(i) : null;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        V old = (V) mArray[(index << 1) + 1];
        // Later pairs shift down one place, then the freed last pair is nulled so removed objects
        // are not held; index must be below size.
        System.arraycopy(mArray, (index + 1) << 1, mArray, index << 1, (size - index - 1) << 1);
        size--;
        mArray[size << 1] = null;
        mArray[(size << 1) + 1] = null;
        return old;
    }
}
