/*
 * Mutable box holding one value of any type, replaceable after construction.
 */
package com.video.downloader.ads;

public final class ValueHolder {
    public Object value;

    public ValueHolder (final Object value) {
        super();

        this.value = value;
    }
}
