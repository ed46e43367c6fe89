/*
 * Returns the one shared key, w.b.a, for any w; the receiver is not used.
 */
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

public final class v {
    public static CoroutineContext.Key a(w $this) {
        return w.b.a;
    }
}
