/*
 * Maps long keys to values through two parallel arrays. a() finds a key by binary search, so the
 * first a keys must be sorted in ascending order.
 */
package androidx.compose.runtime.internal;

public final class c {
    public final long[] b;
    public final int a;
    public final Object[] c;

    public c(int size, long[] keys, Object[] values) {
        this.a = size;
        this.b = keys;
        this.c = values;
    }

    // Returns the index of the key, or a negative value when it is absent.
    public final int a(long key) {
        int highIndex = this.a - 1;
        if (highIndex == -1) {
            return -1;
        }
        int lowIndex = 0;
        // A single entry is decided directly: -1 means the key belongs before it and -2 means
        // after it.
        if (highIndex == 0) {
            if (this.b[0] == key) {
                return 0;
            }
            if (this.b[0] > key) {
                return -1;
            }
            return -2;
        }
        while (lowIndex <= highIndex) {
            // The unsigned shift halves the sum without turning it negative even when it passes
            // the int range.
            int middle = (lowIndex + highIndex) >>> 1;
            long cmp = this.b[middle] - key;
            if (cmp < 0) {
                lowIndex = middle + 1;
            } else if (cmp > 0) {
                highIndex = middle - 1;
            } else {
                return middle;
            }
        }
        // Returns minus the insertion point minus one. For keys [2, 5, 9] and key 6, low ends at
        // 2, so the result is -3.
        return -(lowIndex + 1);
    }
}
