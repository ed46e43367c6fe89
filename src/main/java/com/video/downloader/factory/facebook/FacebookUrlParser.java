/*
 * Regex helpers for pulling video ids and page names out of Facebook URLs.
 */
package com.video.downloader.factory.facebook;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FacebookUrlParser {

    public static final Pattern idPattern = Pattern.compile("\\d{5,}");

    public static final String extractVideoId(String url) {
        String videoId = "";
        Matcher matcher = idPattern.matcher(url);
        // The loop keeps the last run of five or more digits, so "/videos/12345/67890" yields
        // "67890"; no match gives an empty string.
        while (matcher.find()) {
            videoId = matcher.group();
        }
        return videoId;
    }

    public static final Pattern videoPathPattern = Pattern.compile("\\/[^(\\/)]+\\/videos\\/");

    public static final String extractPageName(String url) {
        String pageName = "";
        Matcher matcher = videoPathPattern.matcher(url);
        while (matcher.find()) {
            String path = matcher.group();
            // The page name is the first path segment of the last match, so "/somepage/videos/1"
            // yields "somepage".
            pageName = path.substring(1, path.indexOf("/", 1));
        }
        return pageName;
    }

    public static final Pattern durationPattern = Pattern.compile("mediaPresentationDuration\\s*=\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * Matches /videos/ followed by any number of path segments that end in at least five digits.
     */
    public static final Pattern videoUrlPattern = Pattern.compile("/videos/([^/]+/)*\\d{5,}");

    static {
        Pattern.compile("/groups/.+/posts/([^/]+/)*\\d{5,}");
    }
}
