package com.video.downloader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

public final class ShareLandingActivity extends AppCompatActivity {
    public ShareLandingActivity() {
        new LinkedHashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String str;
        super.onCreate(savedInstanceState);
        Bundle bundleExtra = getIntent().getExtras();
        // A missing extras bundle or missing text both fall back to an empty string, so
        // MainActivity always receives a non-null extra.
        if (bundleExtra == null || (str = bundleExtra.getString("android.intent.extra.TEXT")) == null) {
            str = "";
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("android.intent.extra.TEXT", str);
        startActivity(intent);
        finish();
    }
}
