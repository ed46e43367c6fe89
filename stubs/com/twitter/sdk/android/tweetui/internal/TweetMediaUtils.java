// Stand-in for Twitter Kit's tweet-ui (not served here): finds a tweet's video and a playable
// encoding of it.
package com.twitter.sdk.android.tweetui.internal;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.VideoInfo;

public final class TweetMediaUtils {
    private TweetMediaUtils() {
    }

    public static MediaEntity getVideoEntity(Tweet tweet) {
        // This stub reads only extended_entities, while Twitter Kit also scans the tweet's
        // entities.
        if (tweet.extendedEntities == null || tweet.extendedEntities.media == null) {
            return null;
        }
        for (MediaEntity entity : tweet.extendedEntities.media) {
            if (("video".equals(entity.type) || "animated_gif".equals(entity.type)) && entity.videoInfo != null) {
                return entity;
            }
        }
        return null;
    }

    public static VideoInfo.Variant getSupportedVariant(MediaEntity entity) {
        if (entity.videoInfo.variants == null) {
            return null;
        }
        for (VideoInfo.Variant variant : entity.videoInfo.variants) {
            if ("video/mp4".equals(variant.contentType) || "application/x-mpegURL".equals(variant.contentType)) {
                return variant;
            }
        }
        return null;
    }
}
