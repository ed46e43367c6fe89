// Stand-in for Twitter Kit (not served here): a tweet's author.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("name")
    public String name;

    @SerializedName("profile_image_url_https")
    public String profileImageUrl;
}
