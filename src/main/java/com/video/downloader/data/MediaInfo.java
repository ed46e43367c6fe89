/*
 * Holds one media entry as stored in a media_info row: its source and URLs, labels, thumbnail,
 * sizes, times and how its download ended. The main constructor rejects null for every string
 * field, which keeps instances in line with the NOT NULL columns. A mask constructor fills chosen
 * fields with empty strings, zero or -1, and copy builds a new instance from an original, keeping
 * each field whose mask bit is set. Several fields stay mutable after construction, while key and
 * the source descriptors are final.
 */
package com.video.downloader.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * One downloaded or discovered media item, stored as one row of media_info. Equality and hashCode
 * compare only key.
 */
public final class MediaInfo {
    /**
     * The sole identity: equals and hashCode use only this value, so two entries with the same key
     * but different URLs compare equal and collapse into one in a HashSet.
     */
    public final String key;
    public final String author;
    public final String authorProfileUrl;
    public final String caption;
    public final String source;
    public final String videoUrl;
    /**
     * Mutable, unlike videoUrl; an empty string makes hasAudioUrl return false.
     */
    public String audioUrl;
    public final String type;
    public final String qualityLabel;
    public final String resolutionLabel;
    public String thumbnail;
    public long duration;
    public long timestamp;
    public long totalLength;
    /**
     * The value 3 makes isCompleted true; the mask constructor defaults it to -1.
     */
    public int endCause;
    public String fileName;
    public final String mediaSourceFrom;
    public String localUri;

    public MediaInfo(
        final String key,
        final String author,
        final String authorProfileUrl,
        final String caption,
        final String source,
        final String videoUrl,
        final String audioUrl,
        final String type,
        final String qualityLabel,
        final String resolutionLabel,
        String thumbnail,
        long duration,
        long timestamp,
        long totalLength,
        int endCause,
        String fileName,
        final String mediaSourceFrom,
        String localUri
    ) {
        super();

        // Every String parameter is checked, so a null fails here with an exception naming that
        // parameter; the long and int fields need no check.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(author, "author");
        Intrinsics.checkNotNullParameter(authorProfileUrl, "authorProfileUrl");
        Intrinsics.checkNotNullParameter(caption, "caption");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        Intrinsics.checkNotNullParameter(audioUrl, "audioUrl");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(qualityLabel, "qualityLabel");
        Intrinsics.checkNotNullParameter(resolutionLabel, "resolutionLabel");
        Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(mediaSourceFrom, "mediaSourceFrom");
        Intrinsics.checkNotNullParameter(localUri, "localUri");
        this.key = key;
        this.author = author;
        this.authorProfileUrl = authorProfileUrl;
        this.caption = caption;
        this.source = source;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.type = type;
        this.qualityLabel = qualityLabel;
        this.resolutionLabel = resolutionLabel;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.timestamp = timestamp;
        this.totalLength = totalLength;
        this.endCause = endCause;
        this.fileName = fileName;
        this.mediaSourceFrom = mediaSourceFrom;
        this.localUri = localUri;
    }

    // Each bit set in mask replaces the matching argument with its default
    public MediaInfo (final String key, final String author, final String authorProfileUrl, final String caption, final String source, final String videoUrl, final String audioUrl, final String type, final String qualityLabel, final String resolutionLabel, final String thumbnail, final long duration, final long timestamp, final long totalLength, final int endCause, final String fileName, final String mediaSourceFrom, final String localUri, final int mask) {
        // Bit 0x1 for key and bits 0x10 to 0x80 for source, videoUrl, audioUrl and type have no
        // default: those arguments are passed through regardless of the mask.
        this(key, (mask & 0x2) != 0x0 ? "" : author, (mask & 0x4) != 0x0 ? "" : authorProfileUrl, (mask & 0x8) != 0x0 ? "" : caption, source, videoUrl, audioUrl, type, (mask & 0x100) != 0x0 ? "" : qualityLabel, (mask & 0x200) != 0x0 ? "" : resolutionLabel, (mask & 0x400) != 0x0 ? "" : thumbnail, (mask & 0x800) != 0x0 ? 0L : duration, (mask & 0x1000) != 0x0 ? 0L : timestamp, (mask & 0x2000) != 0x0 ? 0L : totalLength, (mask & 0x4000) != 0x0 ? -1 : endCause, (mask & 0x8000) != 0x0 ? "" : fileName, (mask & 0x10000) != 0x0 ? "" : mediaSourceFrom, (mask & 0x20000) != 0x0 ? "" : localUri);
    }

    public final boolean hasAudioUrl() {
        // Tests emptiness only, so a non-empty blank such as " " counts as present.
        return this.audioUrl.length() > 0;
    }

    public final boolean hasVideoUrl() {
        return this.videoUrl.length() > 0;
    }

    public final boolean isCompleted() {
        // Only the exact value 3 counts, so the mask default of -1 reads as not completed.
        return this.endCause == 3;
    }

    // Each bit set in mask keeps the original's value for that field
    public static MediaInfo copy (final MediaInfo original, final String key, final String author, final String authorProfileUrl, final String caption, final String source, final String videoUrl, final String audioUrl, final String type, final String qualityLabel, final String resolutionLabel, final String thumbnail, final long duration, final long timestamp, final long totalLength, final int endCause, final String fileName, final String mediaSourceFrom, final String localUri, final int mask) {
        // Bit positions match the mask constructor, one bit per field in declaration order from
        // 0x1 for key to 0x20000 for localUri; here every field, key included, can take the
        // original's value. Example: a mask of 0x3BFFF sets every bit except 0x4000, so only the
        // passed endCause is used, and passing 3 yields the same item marked completed.
        String key2;
        if ((mask & 0x1) != 0x0) {
            key2 = original.key;
        }
        else {
            key2 = key;
        }
        String author2;
        if ((mask & 0x2) != 0x0) {
            author2 = original.author;
        }
        else {
            author2 = author;
        }
        String authorProfileUrl2;
        if ((mask & 0x4) != 0x0) {
            authorProfileUrl2 = original.authorProfileUrl;
        }
        else {
            authorProfileUrl2 = authorProfileUrl;
        }
        String caption2;
        if ((mask & 0x8) != 0x0) {
            caption2 = original.caption;
        }
        else {
            caption2 = caption;
        }
        String source2;
        if ((mask & 0x10) != 0x0) {
            source2 = original.source;
        }
        else {
            source2 = source;
        }
        String videoUrl2;
        if ((mask & 0x20) != 0x0) {
            videoUrl2 = original.videoUrl;
        }
        else {
            videoUrl2 = videoUrl;
        }
        String audioUrl2;
        if ((mask & 0x40) != 0x0) {
            audioUrl2 = original.audioUrl;
        }
        else {
            audioUrl2 = audioUrl;
        }
        String type2;
        if ((mask & 0x80) != 0x0) {
            type2 = original.type;
        }
        else {
            type2 = type;
        }
        String qualityLabel2;
        if ((mask & 0x100) != 0x0) {
            qualityLabel2 = original.qualityLabel;
        }
        else {
            qualityLabel2 = qualityLabel;
        }
        String resolutionLabel2;
        if ((mask & 0x200) != 0x0) {
            resolutionLabel2 = original.resolutionLabel;
        }
        else {
            resolutionLabel2 = resolutionLabel;
        }
        String thumbnail2;
        if ((mask & 0x400) != 0x0) {
            thumbnail2 = original.thumbnail;
        }
        else {
            thumbnail2 = thumbnail;
        }
        // Numeric fields follow the same rule as the strings: with its bit clear, a passed 0 is
        // taken as given, not treated as absent.
        final long duration2 = ((mask & 0x800) != 0x0) ? original.duration : duration;
        final long timestamp2 = ((mask & 0x1000) != 0x0) ? original.timestamp : timestamp;
        final long totalLength2 = ((mask & 0x2000) != 0x0) ? original.totalLength : totalLength;
        final int endCause2 = ((mask & 0x4000) != 0x0) ? original.endCause : endCause;
        String fileName2;
        if ((mask & 0x8000) != 0x0) {
            fileName2 = original.fileName;
        }
        else {
            fileName2 = fileName;
        }
        String mediaSourceFrom2;
        if ((mask & 0x10000) != 0x0) {
            mediaSourceFrom2 = original.mediaSourceFrom;
        }
        else {
            mediaSourceFrom2 = mediaSourceFrom;
        }
        String localUri2;
        if ((mask & 0x20000) != 0x0) {
            localUri2 = original.localUri;
        }
        else {
            localUri2 = localUri;
        }
        // The checks run after selection, so a null argument whose bit is set is harmless because
        // the original's value replaces it; a null with its bit clear throws here.
        Intrinsics.checkNotNullParameter(key2, "key");
        Intrinsics.checkNotNullParameter(author2, "author");
        Intrinsics.checkNotNullParameter(authorProfileUrl2, "authorProfileUrl");
        Intrinsics.checkNotNullParameter(caption2, "caption");
        Intrinsics.checkNotNullParameter(source2, "source");
        Intrinsics.checkNotNullParameter(videoUrl2, "videoUrl");
        Intrinsics.checkNotNullParameter(audioUrl2, "audioUrl");
        Intrinsics.checkNotNullParameter(type2, "type");
        Intrinsics.checkNotNullParameter(qualityLabel2, "qualityLabel");
        Intrinsics.checkNotNullParameter(resolutionLabel2, "resolutionLabel");
        Intrinsics.checkNotNullParameter(thumbnail2, "thumbnail");
        Intrinsics.checkNotNullParameter(fileName2, "fileName");
        Intrinsics.checkNotNullParameter(mediaSourceFrom2, "mediaSourceFrom");
        Intrinsics.checkNotNullParameter(localUri2, "localUri");
        // Builds a new instance and leaves the original unchanged.
        return new MediaInfo(key2, author2, authorProfileUrl2, caption2, source2, videoUrl2, audioUrl2, type2, qualityLabel2, resolutionLabel2, thumbnail2, duration2, timestamp2, totalLength2, endCause2, fileName2, mediaSourceFrom2, localUri2);
    }

    @Override
    public String toString() {
        // Lists all eighteen fields, including URLs and the local URI, whereas equals compares
        // only key.
        return "MediaInfo(key=" + this.key + ", author=" + this.author + ", authorProfileUrl=" + this.authorProfileUrl + ", caption=" + this.caption + ", source=" + this.source + ", videoUrl=" + this.videoUrl + ", audioUrl=" + this.audioUrl + ", type=" + this.type + ", qualityLabel=" + this.qualityLabel + ", resolutionLabel=" + this.resolutionLabel + ", thumbnail=" + this.thumbnail + ", duration=" + this.duration + ", timestamp=" + this.timestamp + ", totalLength=" + this.totalLength + ", endCause=" + this.endCause + ", fileName=" + this.fileName + ", mediaSourceFrom=" + this.mediaSourceFrom + ", localUri=" + this.localUri + ')';
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend on key alone.
        return this.key.hashCode();
    }

    @Override
    public boolean equals(final Object other) {
        // A null or non-MediaInfo argument gives false.
        return other instanceof MediaInfo && Intrinsics.areEqual(this.key, ((MediaInfo) other).key);
    }
}
