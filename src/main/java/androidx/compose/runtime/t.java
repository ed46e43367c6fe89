/*
 * Pairs a suspending block with a CoroutineScope made from the parent context by i.a. It checks
 * the context through i0.m before building the scope.
 */
package androidx.compose.runtime;

import com.google.android.exoplayer2.source.rtsp.i;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.i0;

public final class t {
    public final Function2<CoroutineScope, Continuation<? super Unit>, Object> a;
    public final CoroutineScope b;

    public t(CoroutineContext parentCoroutineContext, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        i0.m(parentCoroutineContext, "parentCoroutineContext");
        // This unchecked cast only narrows the wildcard type so the block can be stored; the
        // object itself stays the same.
        this.a = (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (Function2) block;
        this.b = i.a(parentCoroutineContext);
    }
}
