/*
 * Immutable outcome of a merge: a success flag, a duration and an error code, with value-based
 * equality.
 */
package com.video.downloader.ffmpeg;

import java.util.Objects;

public final class MergeResult {
    public final boolean success;
    public final long duration;
    public final String errorCode;

    public MergeResult(boolean success, long duration, String errorCode) {
        this.success = success;
        this.duration = duration;
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MergeResult)) {
            return false;
        }
        MergeResult other = (MergeResult) o;
        if (success != other.success) {
            return false;
        }
        if (duration != other.duration) {
            return false;
        }
        // errorCode may be null; Objects.equals treats two nulls as equal.
        return Objects.equals(errorCode, other.errorCode);
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier, folding the long duration's two halves
        // together; success true, duration 0 and a null errorCode give (31 + 0) * 31 + 0 = 961.
        int result = (success ? 1 : 0) * 31;
        return (result + (int) (duration ^ duration >>> 32)) * 31 + (errorCode == null ? 0 : errorCode.hashCode());
    }

    @Override
    public String toString() {
        return "MergeResult(success=" + success + ", duration=" + duration + ", errorCode=" + errorCode + ')';
    }
}
