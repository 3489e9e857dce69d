/*
 * Shows a lesson video by loading the embed page for the intent's videoId into a WebView, with the
 * intent's title text above it. The back arrow only finishes the activity.
 */
package com.ixrelix.tadreeb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;

/**
 * Plays a lesson's video, opened with the extras videoId and title: the video site's embed page
 * for the id, in a WebView.
 */
public class PlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_play_video);

        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(getIntent().getStringExtra("title"));

        WebView videoWebView = findViewById(R.id.videoWebView);
        // The embed player is driven by script, so the page needs JavaScript to play the video.
        videoWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to an
        // outside browser.
        videoWebView.setWebViewClient(new WebViewClient());
        // If the videoId extra is missing, getStringExtra gives null and the concatenation appends
        // the text null to the address.
        videoWebView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId"));

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
