// Stand-in for Twitter Kit (not served here): a tweet of the v1.1 API, read by Gson.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tweet {
    @SerializedName("id")
    public long id;

    @SerializedName(value = "full_text", alternate = {"text"})
    public String text;

    @SerializedName("display_text_range")
    public List<Integer> displayTextRange;

    @SerializedName("user")
    public User user;

    @SerializedName("quoted_status")
    public Tweet quotedStatus;

    @SerializedName("extended_entities")
    public TweetEntities extendedEntities;
}
