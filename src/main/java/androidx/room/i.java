/*
 * Reads a Bundle int under the key i0.b derives from field; a missing key yields 0.
 */
package androidx.room;

import android.os.Bundle;

import com.google.android.exoplayer2.i0;

public final class i {
    public static Integer a(int field, Bundle bundle) {
        return Integer.valueOf(bundle.getInt(i0.b(field)));
    }
}
