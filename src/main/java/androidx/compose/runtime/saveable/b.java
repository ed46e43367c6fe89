/*
 * Collects values to save, keyed by string. Values restored at construction sit in b, and c holds
 * value producers registered per key. a() starts from the restored values and overlays fresh
 * results from the producers; every non-null result must pass the canBeSaved check.
 */
package androidx.compose.runtime.saveable;

import com.android.billingclient.api.c0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.u;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class b implements a {
    public final Function1<Object, Boolean> a;
    public final Map<String, List<Object>> b;
    public final Map<String, List<Function0<Object>>> c;

    public b(Map<String, ? extends List<? extends Object>> map, Function1<Object, Boolean> canBeSaved) {
        this.a = canBeSaved;
        this.b = map != null ? u.D(map) : new LinkedHashMap<>();
        this.c = new LinkedHashMap<>();
    }

    @Override
    public Map<String, List<Object>> a() {
        Map<String, List<Object>> savedData = u.D(this.b);
        for (String entry : this.c.keySet()) {
            String key = entry;
            List savedValues;
            // A key with one producer is saved as a one-element list. If that producer returns
            // null, the key's restored entry is left in place rather than replaced.
            if (this.c.get(key).size() == 1) {
                Object value = this.c.get(key).get(0).invoke();
                if (value != null) {
                    if (this.a.invoke(value).booleanValue()) {
                        savedValues = c0.c(value);
                        savedData.put(key, savedValues);
                    } else {
                        throw new IllegalStateException("Check failed.".toString());
                    }
                }
            } else {
                // With zero or several producers, every result is kept in order, nulls included. A
                // key with no producers therefore becomes an empty list.
                List<Object> list = new ArrayList(this.c.get(key).size());
                for (int index = 0; index < this.c.get(key).size(); index = index + 1) {
                    Object value = this.c.get(key).get(index).invoke();
                    if (value != null && !this.a.invoke(value).booleanValue()) {
                        throw new IllegalStateException("Check failed.".toString());
                    }
                    list.add(value);
                }
                savedData.put(key, list);
            }
        }
        return savedData;
    }
}
