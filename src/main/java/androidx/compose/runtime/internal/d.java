/*
 * Provides one shared, empty c with size zero and no keys or values.
 */
package androidx.compose.runtime.internal;

public final class d {
    public static final c a = new c(0, new long[0], new Object[0]);
}
