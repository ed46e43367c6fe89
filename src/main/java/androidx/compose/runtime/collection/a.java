/*
 * Serves one of several roles chosen by the constructor, and the final field a records which role
 * (2, 4, or the value passed in). The shared fields b, c and d hold different data in each role.
 * In the stack-trace role, b is a length limit, c is an array of filters and d is a fallback built
 * from the same limit. In the table role, c() must run before b(): c() allocates the flat buffer
 * and the offset array that b() then fills.
 */
package androidx.compose.runtime.collection;

import com.google.common.collect.v;

import java.util.List;

public class a implements com.google.firebase.crashlytics.internal.stacktrace.b {
    public Object d;
    public Object c;
    public final int a;
    public int b;

    public a(int i, com.google.android.exoplayer2.source.rtsp.s rtsp, List list) {
        this.a = 2;
        b = i;
        c = rtsp;
        d = v.l(list);
    }

    public a(int i, com.google.firebase.crashlytics.internal.stacktrace.b[] filters) {
        this.a = 4;
        int maxStackTraceLength = i;
        b = maxStackTraceLength;
        c = filters;
        d = new com.google.firebase.crashlytics.internal.stacktrace.a(maxStackTraceLength, 0);
    }

    public a(int i, androidx.appcompat.c marker) {
        this.a = i;
        if (i != 5) {
            this.c = new Object[4];
            this.d = new int[4];
            return;
        }
    }

    /**
     * Sizes the buffer at 1080 ints per table, so three tables take 3240 ints, and sets one start
     * offset per table.
     */
    public static void c(a $this, int olderSlotsToUse, int count) {
        // Every table takes 1080 entries of the shared buffer.
        $this.d = new int[count * 1080];
        $this.c = new int[count];
        $this.b = olderSlotsToUse;
    }

    public static void b(a $this, org.brotli.dec.a hr) {
        int offset = 0;
        int count = ((int[]) $this.c).length;
        // Each table gets the next free 1080-int block, so the offsets run 0, 1080, 2160 and so
        // on, and each block is filled from the reader.
        for (int index = 0; index < count; index++) {
            ((int[]) $this.c)[index] = offset;
            org.brotli.dec.e.g($this.b, (int[]) $this.d, offset, hr);
            offset += 1080;
        }
    }

    @Override
    public StackTraceElement[] a(StackTraceElement[] stackTrace) {
        // A trace that is already within the limit is returned as is, and no filter runs on it.
        if (stackTrace.length <= this.b) {
            return stackTrace;
        }
        StackTraceElement[] processed = stackTrace;
        // Filters run in array order and stop as soon as a result fits, so later filters run only
        // if earlier ones were not enough.
        for (com.google.firebase.crashlytics.internal.stacktrace.b filter : (com.google.firebase.crashlytics.internal.stacktrace.b[]) this.c) {
            if (processed.length <= this.b) {
                break;
            }
            processed = filter.a(stackTrace);
        }
        // If no filter got the trace down to the limit, the fallback built in the constructor gets
        // the last word.
        if (processed.length > this.b) {
            processed = ((com.google.firebase.crashlytics.internal.stacktrace.a) this.d).a(processed);
        }
        return processed;
    }
}
