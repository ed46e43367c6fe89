/*
 * Adds a setter to the readable value p0, making it writable.
 */
package androidx.compose.runtime;

public interface x<T> extends p0<T> {
    @Override
    T getValue();

    void setValue(T t);
}
