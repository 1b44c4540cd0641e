/*
 * Shows a YouTube channel page in an in-app WebView for the channel id passed in the intent
 * extras. It uses the same full-screen video handling as the single-video screen, and clicked
 * links load inside the WebView.
 */
package com.dradefen.sub4sub.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradefen.sub4sub.R;

import java.util.Objects;

public class HalamanYoutubeUlang extends AppCompatActivity {

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halaman_youtube_ulang);

        webView     = findViewById(R.id.webView);

        // requireNonNull throws at once if the activity was launched without extras.
        String id_channel    = Objects.requireNonNull(getIntent().getExtras()).getString("id_channel");

        View nonVideoLayout = this.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = this.findViewById(R.id.videoLayout);
        @SuppressLint("InflateParams") View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The client is given both layouts, a loading view and the web view, so it can move a
        // full-screen video into videoLayout and back. Progress updates are ignored.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // Full screen adds the fullscreen and keep-screen-on window flags and uses
                // low-profile system UI. Leaving clears both flags and restores visible system UI.
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);

        webView.setWebViewClient(new InsideWebViewClient());

        webView.loadUrl("https://m.youtube.com/channel/"+id_channel);

    }

    private class InsideWebViewClient extends WebViewClient {
        /**
         * Loads every clicked link in this same view and returns true. The WebView handles the
         * navigation itself instead of handing the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
