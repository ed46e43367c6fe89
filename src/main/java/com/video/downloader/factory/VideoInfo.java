/*
 * Mutable record of one video: id, page URL, source type, its list of media variants and an extra
 * string. The URL can be replaced later through setUrl.
 */
package com.video.downloader.factory;

import java.util.List;

import com.video.downloader.data.MediaInfo;

public final class VideoInfo {
    public String videoId;
    public String url;
    public int sourceType;
    public List<MediaInfo> mediaInfos;
    public String extra;

    public VideoInfo(String videoID, String thumbnailUrl, String url, int sourceType, List<MediaInfo> mediaInfos,
            long createTime, String extra) {
        this.videoId = videoID;
        this.url = url;
        this.sourceType = sourceType;
        this.mediaInfos = mediaInfos;
        this.extra = extra;
    }

    // mask 中置位的参数使用默认值
    public VideoInfo(String videoID, String thumbnailUrl, String url, int sourceType, List mediaInfos,
            long createTime, String extra, int mask) {
        // Each set mask bit swaps one argument for its default: 1 videoId, 2 thumbnailUrl, 4 url,
        // 0x40 extra. For example, 67 (0x43) gives an empty videoId and thumbnailUrl and a null
        // extra.
        this((mask & 1) != 0 ? "" : videoID, (mask & 2) != 0 ? "" : thumbnailUrl, (mask & 4) != 0 ? "" : url,
                sourceType, mediaInfos, createTime, (mask & 0x40) != 0 ? null : extra);
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
