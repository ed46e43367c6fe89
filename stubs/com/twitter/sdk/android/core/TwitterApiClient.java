// Stand-in for Twitter Kit (not served here): the REST API client. It signs in app-only with the
// consumer key and secret (OAuth 2 client credentials) and calls the v1.1 API over HTTP, the JSON
// replies read into the models by Gson.
package com.twitter.sdk.android.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    static final String API_URL = "https://api.twitter.com/";

    private final StatusesService statusesService;
    private volatile String bearerToken;

    /**
     * Every request here carries only the app-only bearer token, while the real client built with
     * no session authenticates with a guest session.
     */
    public TwitterApiClient() {
        final TwitterAuthConfig auth = Twitter.getInstance().getAuthConfig();
        final OkHttpClient plain = new OkHttpClient();
        final OkHttpClient client = plain.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + bearerToken(plain, auth))
                        .build()))
                .build();
        statusesService = new Retrofit.Builder()
                .baseUrl(API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(StatusesService.class);
    }

    private String bearerToken(OkHttpClient client, TwitterAuthConfig auth) throws IOException {
        if (bearerToken == null) {
            final Request request = new Request.Builder()
                    .url(API_URL + "oauth2/token")
                    .header("Authorization", Credentials.basic(auth.getConsumerKey(), auth.getConsumerSecret()))
                    .post(new FormBody.Builder().add("grant_type", "client_credentials").build())
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("oauth2/token " + response.code());
                }
                bearerToken = new Gson().fromJson(response.body().string(), JsonObject.class)
                        .get("access_token").getAsString();
            }
        }
        return bearerToken;
    }

    /**
     * This stub offers only the statuses service, while the real client also offers others, such
     * as favorites and search.
     */
    public StatusesService getStatusesService() {
        return statusesService;
    }
}
