/*
 * Plays one YouTube video in an in-app WebView and runs a timed overlay over it. The video id
 * comes from the intent extras. When the page for exactly that watch URL starts loading,
 * aksiProgres shows an overlay and advances a pie progress view from 1 to 101 on a Handler, hiding
 * the overlay once the value passes 100. The language setting picks the completion and penalty
 * texts, and a chrome client switches the window to fullscreen while a video plays full screen.
 * onDestroy cancels any pending progress step.
 */
package com.dradefen.sub4sub.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.plainpie.PieView;
import az.plainpie.animation.PieAngleAnimation;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

public class HalamanYoutube extends AppCompatActivity {

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    private PieView progressBar;
    private SQLiteHandler db;

    private String id_video;
    private String bahasa;

    private TextView complate,penalty;
    private RelativeLayout klik;
    private TextView jdetik;
    private Handler m_handler;
    private Runnable m_handlerTask;
    /**
     * Current progress step, shared between aksiProgres and the repeating runnable. It starts at 1
     * and the last step sets 101.
     */
    private int persen;
    
    private void aksiProgres(){

        klik.setVisibility(View.VISIBLE);

        // Delay between steps in milliseconds. Before Lollipop it stays 30; from Lollipop on it is
        // a random value from 20 to 29 times ten, that is 200 to 290.
        int jeda = 30;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            jeda = ThreadLocalRandom.current().nextInt(20, 30) * 10;

        }

        // The label matches the real duration, because 100 delays of jeda ms take jeda/10 seconds.
        // For example, jeda 250 gives 100 × 250 = 25000 ms and the text "25 Second".
        int waktu = jeda/10;

        jdetik.setText(waktu +" Second");
        m_handler = new Handler();
        final int durasi = jeda;

        persen = 1;
        m_handlerTask = new Runnable()
        {
            @Override
            public void run() {
                // The next step is posted before the check, so removeCallbacks below cancels that
                // very post. If the post came after the check, the loop would keep running past
                // 100.
                m_handler.postDelayed(m_handlerTask, durasi);
                progressBar.setPercentage(persen);

                // Stops after the step that sets 101, hiding the overlay.
                if (persen > 100){
                    klik.setVisibility(View.GONE);
                    m_handler.removeCallbacks(m_handlerTask);
                }

                persen++;
            }
        };
        // The first step runs immediately on the calling thread, showing 1 percent without waiting
        // for a delay.
        m_handlerTask.run();
        
    }

    private void change_bahasa(){

        // A case-insensitive match on "Indonesia" picks the Indonesian texts; any other value
        // picks English.
        if (bahasa.equalsIgnoreCase("Indonesia")){
            complate.setText(getString(R.string.txt_complate_id));
            penalty.setText(getString(R.string.txt_penalty_id));
        }else {
            complate.setText(getString(R.string.txt_complate_en));
            penalty.setText(getString(R.string.txt_penalty_en));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halaman_youtube);

        klik        = findViewById(R.id.klik);
        // Hidden until the watch page starts loading.
        klik.setVisibility(View.GONE);
        progressBar = findViewById(R.id.bar2);
        PieAngleAnimation animation = new PieAngleAnimation(progressBar);
        animation.setDuration(5000); //This is the duration of the animation in millis
        progressBar.startAnimation(animation);
        webView     = findViewById(R.id.webView);


        complate    = findViewById(R.id.text_complate);
        penalty     = findViewById(R.id.text_penalty);
        jdetik      = findViewById(R.id.jdetik);


        // requireNonNull makes a launch without extras fail here with a NullPointerException.
        id_video    = Objects.requireNonNull(getIntent().getExtras()).getString("id_video");

        // The empty listener still makes the overlay clickable. Taps on it are consumed instead of
        // reaching the page beneath while the timer runs.
        klik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String,String> data = db.BacaSetting();

        bahasa = data.get("bahasa");

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = this.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = this.findViewById(R.id.videoLayout);
        @SuppressLint("InflateParams") View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The client gets the normal layout, the full-screen container, a loading view and the web
        // view, so it can move a full-screen video into videoLayout and back. Progress updates are
        // ignored.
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

                // Entering full screen hides the status bar and keeps the screen on. Leaving
                // clears both flags, so neither stays set after the video returns.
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
        webView.getSettings().setSupportMultipleWindows(false);

        webView.loadUrl("https://m.youtube.com/watch?v="+id_video);

        // Consume move events so the WebView cannot be scrolled
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returns true only for ACTION_MOVE, so taps and other events still reach the page
                // and the player stays usable while dragging does nothing.
                return event.getAction() == MotionEvent.ACTION_MOVE;

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public void onLoadResource (WebView view, String url) {
                super.onLoadResource(view, url);
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The timer starts only when the exact watch URL for this id begins loading,
                // compared without regard to case. A redirect to another URL does not start it,
                // and reloading the same URL starts it again.
                if (url.equalsIgnoreCase("https://m.youtube.com/watch?v="+id_video)){
                    aksiProgres();
                }

            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Runs after the text views and bahasa are assigned, because it reads them.
        change_bahasa();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_handler != null) {
            // Cancels the pending step so the runnable does not touch views after the activity is
            // gone. The null check covers a page that never started the timer.
            m_handler.removeCallbacks(m_handlerTask);
        }
    }

    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
