/*
 * Provides an equality policy whose a() always returns false, so no two values ever count as
 * equal.
 */
package androidx.compose.runtime;

public final class y implements o0<Object> {
    public static final y a = new y();

    @Override
    public boolean a(Object a, Object b) {
        return false;
    }

    @Override
    public String toString() {
        return "NeverEqualPolicy";
    }
}
