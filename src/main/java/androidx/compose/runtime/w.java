/*
 * Declares a coroutine context element whose key is the singleton in b. The nested class a gives
 * static versions of the element operations for callers.
 */
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.i0;

public interface w extends CoroutineContext.Element {

    public static final class a {
        /**
         * Each of these helpers checks its argument through i0.m and then hands the call to the
         * standard default in CoroutineContext.Element.DefaultImpls.
         */
        public static <R> R a(w $this, R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
            i0.m(operation, "operation");
            return CoroutineContext.Element.DefaultImpls.fold($this, r, operation);
        }

        public static <E extends CoroutineContext.Element> E b(w $this, CoroutineContext.Key<E> key) {
            i0.m(key, "key");
            return CoroutineContext.Element.DefaultImpls.get($this, key);
        }

        public static CoroutineContext c(w $this, CoroutineContext.Key<?> key) {
            i0.m(key, "key");
            return CoroutineContext.Element.DefaultImpls.minusKey($this, key);
        }

        public static CoroutineContext d(w $this, CoroutineContext context) {
            i0.m(context, "context");
            return CoroutineContext.Element.DefaultImpls.plus($this, context);
        }
    }

    public static final class b implements CoroutineContext.Key<w> {
        /**
         * Keeping a single key object lets lookups for w in a context match by that one instance.
         */
        public static final w.b a = new w.b();
    }
}
