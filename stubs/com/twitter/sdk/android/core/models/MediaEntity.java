// Stand-in for Twitter Kit (not served here): one media item of a tweet.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class MediaEntity {
    /**
     * Read from media_url_https, which Twitter Kit keeps in mediaUrlHttps, not mediaUrl.
     */
    @SerializedName("media_url_https")
    public String mediaUrl;

    @SerializedName("type")
    public String type;

    @SerializedName("video_info")
    public VideoInfo videoInfo;
}
