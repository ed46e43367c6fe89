/*
 * Defers the value until getValue() is first called. The Lazy made by e.a runs valueProducer and
 * then serves its result.
 */
package androidx.compose.runtime;

import kotlin.Lazy;
import kotlin.e;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.i0;

public final class u<T> implements p0<T> {
    public final Lazy a;

    public u(Function0<? extends T> valueProducer) {
        i0.m(valueProducer, "valueProducer");
        this.a = e.a(valueProducer);
    }

    @Override
    public T getValue() {
        return (T) this.a.getValue();
    }
}
