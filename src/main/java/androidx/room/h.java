/*
 * Wraps one int and hands it, unchanged, to whichever listener or database object a callback
 * passes in, through three interface methods.
 */
package androidx.room;

import com.google.android.exoplayer2.s0;

public final class h implements androidx.arch.core.util.a, com.google.android.exoplayer2.util.o.a, com.google.android.exoplayer2.util.h {
    /**
     * Set once in the constructor; every callback method forwards exactly this value.
     */
    public final int a;

    // The second argument only tells the variants apart; each stores the same value.
    public h(int value, int variant) {
        this.a = value;
    }

    @Override // com.google.android.exoplayer2.util.h
    public void accept(Object listener) {
        ((com.google.android.exoplayer2.drm.e.a) listener).d(this.a);
    }

    @Override // com.google.android.exoplayer2.util.o.a
    public void d(Object listener) {
        int value = this.a;
        s0.d playerListener = (s0.d) listener;
        int playerConstant = com.google.android.exoplayer2.y.n0;
        playerListener.Z(value);
    }

    @Override // androidx.arch.core.util.a
    public Object apply(Object database) {
        int value = this.a;
        ((androidx.sqlite.db.a) database).n(value);
        // Always null, since the work is the call on the database argument.
        return null;
    }
}
