/*
 * Takes text shared from another app and hands it to MainActivity under the same EXTRA_TEXT key. A
 * missing bundle or missing text becomes an empty string, so MainActivity always gets the extra.
 * The activity then finishes, so it leaves no screen of its own.
 */
package com.video.downloader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class ShareLandingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String sharedText;
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null || (sharedText = extras.getString(Intent.EXTRA_TEXT)) == null) {
            sharedText = "";
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, sharedText);
        startActivity(intent);
        finish();
    }
}
