/*
 * Builds prefix followed by suffix's decimal digits, so "v" and 12 give "v12".
 */
package androidx.room;

public final class j {
    public static String a(int capacity, String prefix, int suffix) {
        return new StringBuilder(capacity).append(prefix).append(suffix).toString();
    }
}
