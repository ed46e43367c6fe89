// Stand-in for Twitter Kit (not served here): the platform instance that holds the auth config.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile Twitter instance;

    final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(TwitterConfig config) {
        if (instance == null) {
            instance = new Twitter(config);
        }
    }

    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return config.twitterAuthConfig;
    }
}
