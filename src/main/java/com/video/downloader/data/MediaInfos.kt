package com.video.downloader.data

/**
 * MediaInfo with Kotlin named arguments: the Java constructor takes every field in order, this
 * leaves out what a parser doesn't know (empty text, no duration or size, endCause -1).
 */
fun mediaInfoOf(
    key: String,
    author: String,
    authorProfileUrl: String = "",
    caption: String = "",
    source: String,
    videoUrl: String = "",
    audioUrl: String = "",
    type: String,
    qualityLabel: String = "",
    resolutionLabel: String = "",
    thumbnail: String = "",
    duration: Long = 0L,
    timestamp: Long = 0L,
    totalLength: Long = 0L,
    endCause: Int = -1,
    fileName: String = "",
    mediaSourceFrom: String = "",
    localUri: String = ""
): MediaInfo = MediaInfo(
    key, author, authorProfileUrl, caption, source, videoUrl, audioUrl, type, qualityLabel, resolutionLabel,
    thumbnail, duration, timestamp, totalLength, endCause, fileName, mediaSourceFrom, localUri
)
