/*
 * Exercises the earning loop: a loading screen picks another user's campaign and opens the
 * subscribe screen. That screen sends the user to a watch page and, on returning, checks the
 * subscription on the YouTube server and claims the reward from the app server. Tests cover a
 * successful claim, a missing subscription, failures of either server, and having no campaign to
 * offer. They also cover the watch page's timer pie and full-screen video.
 */
package com.dradefen.sub4sub;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradefen.sub4sub.Activity.HalamanYoutube;
import com.dradefen.sub4sub.Activity.LoadingKampanyeSubs;
import com.dradefen.sub4sub.Activity.NewSubscribe;
import com.dradefen.sub4sub.Activity.VideoEnabledWebView;
import com.dradefen.sub4sub.RetrofitModel.KampanyeResponse.KampanyeResponse;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import az.plainpie.PieView;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Earning coins by subscribing to promoted channels. */
public class EarnCoinsTest extends AppTest {

    /** Bob and Carol each promote their channel; Alice is signed in. */
    private void twoCampaigns() throws Exception {
        // Bob and Carol each buy 1000 coins and create campaigns in that order, so Bob's is
        // created first and gets id 1.
        account(BOB, "Bob Builds", "coin_1000");
        account(CAROL, "Carol Plays", "coin_1000");
        campaign(BOB, BOB, 3);
        campaign(CAROL, CAROL, 2);
        // Alice's settings and sign-in come after, so she acts as a third user who owns no
        // campaign.
        settings("English", "ya", ALICE, "alice@example.com");
        signIn("alice@example.com");
    }

    /** LoadingKampanyeSubs hands the next campaign to NewSubscribe. */
    private Intent nextCampaign() throws Exception {
        LoadingKampanyeSubs loading = start(LoadingKampanyeSubs.class);
        // The loading screen closes itself once it has handed a campaign on, so its finishing
        // marks the hand-off.
        waitFor(() -> loading.isFinishing());
        return opened(loading, NewSubscribe.class);
    }

    /** Go to the watch page, come back, and let the check run. */
    private NewSubscribe watchAndComeBack(Intent campaign, boolean subscribeThere) throws Exception {
        ActivityController<NewSubscribe> controller = Robolectric.buildActivity(NewSubscribe.class, campaign).setup();
        NewSubscribe subscribe = controller.get();
        // The go button opens the watch page for the campaign's own video.
        click(subscribe, R.id.bgo);
        assertEquals(campaign.getStringExtra("id_video"), opened(subscribe, HalamanYoutube.class).getStringExtra("id_video"));
        if (subscribeThere) {
            // Subscribes directly on the YouTube server with Alice's full-scope token, as if done
            // on the watch page.
            subscribe("alice@example.com", campaign.getStringExtra("id_channel"));
        }
        // The full pause-to-resume cycle is what starts the subscription check, as when the user
        // returns from the watch page.
        controller.pause().stop().restart().start().resume();
        return subscribe;
    }

    @Test
    public void subscribingEarnsCoinsAndLeadsToTheNextCampaign() throws Exception {
        twoCampaigns();
        Intent first = nextCampaign();
        assertEquals(BOB, first.getStringExtra("id_channel"));
        assertEquals("1", first.getStringExtra("id_kampanye"));
        // campaign() builds the video id as v plus the promoted channel.
        assertEquals("v" + BOB, first.getStringExtra("id_video"));

        NewSubscribe subscribe = watchAndComeBack(first, true);
        waitFor(() -> subscribe.isFinishing());
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.lfinish).getVisibility());
        // A confirmed subscription shows the finish view, toasts the reward and reopens the
        // loading screen.
        assertEquals("You got 5 coins", toast());
        opened(subscribe, LoadingKampanyeSubs.class);
        assertEquals(AppServer.REWARD, server.balance(ALICE));
        KampanyeResponse bob = RetrofitServer.getIntance().getApi().data_kampanye_subs(BOB).execute().body();
        // The claim raised Bob's campaign to 1 current subscriber.
        assertEquals("1", bob.getItem().get(0).getCurrentSub());

        // Bob's campaign is not offered again, so the next one is Carol's.
        assertEquals(CAROL, nextCampaign().getStringExtra("id_channel"));
    }

    @Test
    public void notSubscribedOffersToTryAgainOrSkip() throws Exception {
        twoCampaigns();
        NewSubscribe subscribe = watchAndComeBack(nextCampaign(), false);
        RelativeLayout again = subscribe.findViewById(R.id.dialog_sub_again);
        // No subscription on the server, so the try-again dialog appears and nothing is paid.
        waitFor(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(0, server.balance(ALICE));

        // Try again reopens the watch page; skip returns to the loading screen.
        click(subscribe, R.id.btn_sub_again);
        opened(subscribe, HalamanYoutube.class);
        click(subscribe, R.id.btn_skip_ch);
        opened(subscribe, LoadingKampanyeSubs.class);
        // The skipped campaign waits its turn behind the other one.
        assertEquals(CAROL, nextCampaign().getStringExtra("id_channel"));
    }

    @Test
    public void failedChecksAndClaimsAreReported() throws Exception {
        twoCampaigns();
        Intent first = nextCampaign();
        String failed = context.getString(R.string.request_failed);
        // With the app server down, the claim cannot go through, so the screen reports
        // request_failed, shows the finish view and pays nothing.
        server.stop();
        NewSubscribe claim = watchAndComeBack(first, true);
        waitFor(() -> failed.equals(toast()) && claim.findViewById(R.id.lfinish).isShown());
        assertEquals(0, server.balance(ALICE));

        // The check is answered with an error status, then not at all: go or skip again.
        errorsFrom(RetrofitYoutube.class, "youtube.api.url");
        NewSubscribe refused = watchAndComeBack(first, false);
        // An error status from the check ends the loading dialog and leaves the go button to
        // retry.
        waitFor(() -> refused.findViewById(R.id.bgo).isShown() && !refused.findViewById(R.id.dialog_loading).isShown());
        youtube.stop();
        NewSubscribe unanswered = watchAndComeBack(first, false);
        // No answer at all also ends the loading dialog, leaving skip available.
        waitFor(() -> unanswered.findViewById(R.id.bskip).isShown() && !unanswered.findViewById(R.id.dialog_loading).isShown());
    }

    @Test
    public void noCampaignShowsNotFound() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        account(ALICE, "Alice Cooks", "coin_1000");
        // Alice's own campaign is the only one and it is not offered to her, so the screen shows
        // not found and hides its loading animation.
        campaign(ALICE, ALICE, 1);
        LoadingKampanyeSubs loading = start(LoadingKampanyeSubs.class);
        LinearLayout notFound = loading.findViewById(R.id.not_found);
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.findViewById(R.id.gif_loading).getVisibility());
    }

    @Test
    public void watchPageFillsThePieAndTogglesFullScreen() {
        settings("English", "ya", ALICE, "alice@example.com");
        HalamanYoutube page = start(HalamanYoutube.class, new Intent(context, HalamanYoutube.class).putExtra("id_video", "v1"));
        VideoEnabledWebView web = page.findViewById(R.id.webView);
        // The watch page loads the given video on the mobile YouTube site.
        assertEquals("https://m.youtube.com/watch?v=v1", shadowOf((WebView) web).getLastLoadedUrl());
        assertEquals(context.getString(R.string.txt_complate_en), ((android.widget.TextView) page.findViewById(R.id.text_complate)).getText().toString());

        // Starting the page load starts the pie timer and shows the klik view.
        shadowOf((WebView) web).getWebViewClient().onPageStarted(web, "https://m.youtube.com/watch?v=v1", null);
        PieView pie = page.findViewById(R.id.bar2);
        View klik = page.findViewById(R.id.klik);
        assertEquals(View.VISIBLE, klik.getVisibility());
        // After 5 seconds of looper time the pie is part-filled; after 30 more it is full, klik is
        // hidden and no further task is scheduled.
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(pie.getPercentage() > 1 && pie.getPercentage() < 100);
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(100, pie.getPercentage(), 0);
        assertEquals(View.GONE, klik.getVisibility());
        // The pie stops once full.
        assertEquals(Duration.ZERO, shadowOf(page.getMainLooper()).getNextScheduledTaskTime());

        WebChromeClient chrome = shadowOf((WebView) web).getWebChromeClient();
        FrameLayout video = new FrameLayout(page);
        // Entering full screen moves the video view into videoLayout, hides the rest and sets the
        // full-screen window flag; leaving it restores both.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(video, ((RelativeLayout) page.findViewById(R.id.videoLayout)).getChildAt(0));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
