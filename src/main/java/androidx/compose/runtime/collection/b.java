/*
 * Holds either a parsed text template or a flow, index, channel and context. Method a() renders
 * the template: it interleaves the literal pieces with up to three values, each formatted by kind.
 */
package androidx.compose.runtime.collection;

import java.util.Locale;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.e;

public final class b<T> {
    public Object a;
    public int d;
    public Object b;
    public Object c;

    public b(String[] literals, int[] kinds, String[] formats, int count) {
        this.b = literals;
        this.a = kinds;
        this.c = formats;
        this.d = count;
    }

    public b(kotlinx.coroutines.flow.c flow, int index, e channel, CoroutineContext context) {
        this.a = flow;
        this.d = index;
        this.b = channel;
        this.c = context;
    }

    /**
     * Kind 1 inserts tag as is, and kinds 2, 3 and 4 format tag2, tag3 and tag4 with their own
     * format string. Any other kind inserts nothing. Locale.US keeps digits ASCII on any device.
     * For example, literals ["seg-", ".mp4"], kinds [3], formats ["%05d"] and tag3 7 give
     * "seg-00007.mp4".
     */
    public String a(String tag, long tag2, int tag3, long tag4) {
        StringBuilder output = new StringBuilder();
        // Each placeholder follows its literal; one extra literal ends the template.
        for (int index = 0; index < this.d; index++) {
            output.append(((String[]) this.b)[index]);
            if (((int[]) this.a)[index] == 1) {
                output.append(tag);
            } else if (((int[]) this.a)[index] == 2) {
                output.append(String.format(Locale.US, ((String[]) this.c)[index], Long.valueOf(tag2)));
            } else if (((int[]) this.a)[index] == 3) {
                output.append(String.format(Locale.US, ((String[]) this.c)[index], Integer.valueOf(tag3)));
            } else if (((int[]) this.a)[index] == 4) {
                output.append(String.format(Locale.US, ((String[]) this.c)[index], Long.valueOf(tag4)));
            }
        }
        // The literals array therefore needs d + 1 entries, or this read goes past its end.
        output.append(((String[]) this.b)[this.d]);
        return output.toString();
    }
}
