package com.video.downloader.factory

import com.video.downloader.data.MediaInfo

/** VideoInfo with Kotlin named arguments; what a parser leaves out is empty. */
fun videoInfoOf(
    videoId: String = "",
    thumbnailUrl: String = "",
    url: String = "",
    sourceType: Int,
    mediaInfos: List<MediaInfo>,
    createTime: Long,
    extra: String? = null
): VideoInfo = VideoInfo(videoId, thumbnailUrl, url, sourceType, mediaInfos, createTime, extra)
