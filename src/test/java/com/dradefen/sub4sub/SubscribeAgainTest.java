/*
 * Covers the screen that lists the channels Alice subscribed to through app campaigns and, by
 * scanning her YouTube subscriptions, finds the ones she has left. claimed records the claims on
 * the app server and opens the screen with a token for Alice. The tests then press the scan
 * button, wait until both the list and the scan dialog have settled, and read the rows after
 * forcing a layout. Each row can reopen its channel's page or report the channel.
 */
package com.dradefen.sub4sub;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradefen.sub4sub.Activity.HalamanYoutubeUlang;
import com.dradefen.sub4sub.Activity.Informasi_Akun;
import com.dradefen.sub4sub.Activity.Splash_Screen;
import com.dradefen.sub4sub.Activity.SubscribeAgain;
import com.dradefen.sub4sub.Activity.VideoEnabledWebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding the channels the user left after subscribing through the app. */
public class SubscribeAgainTest extends AppTest {

    private static final String DAVE = "UCdave000000000000000004";

    /** Alice subscribed to these channels through their campaigns, then opens the check. */
    static SubscribeAgain claimed(AppTest test, String... channels) throws Exception {
        // Each channel gets an account with coins, a campaign for two subscribers and a claim by
        // Alice. The claim ids i + 1 assume that the server numbers campaigns from 1 in the order
        // they are created.
        for (int i = 0; i < channels.length; i++) {
            test.account(channels[i], channels[i], "coin_1000");
            test.campaign(channels[i], channels[i], 2);
            test.post("claim_coin_sub", "id_kampanye=" + (i + 1) + "&id_channel_promo=" + channels[i] + "&my_channel=" + ALICE);
        }
        test.settings("English", "ya", ALICE, "alice@example.com");
        // The token is made for Alice's email, so the YouTube server treats the scan as hers.
        return start(SubscribeAgain.class, new Intent(test.context, SubscribeAgain.class)
                .putExtra("access_token", token("alice@example.com")));
    }

    /**
     * Lays out the list at 480 by 1600 before each lookup, so that the row views exist and match
     * the adapter's current items.
     */
    private static View row(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        return rows.getChildAt(position);
    }

    @Test
    public void checkListsTheLeftChannelsThenRestartsWhenNoneIsLeft() throws Exception {
        // On YouTube Alice still follows Carol and Dave, but has left Bob.
        SubscribeAgain again = claimed(this, BOB, CAROL, DAVE);
        RecyclerView rows = again.findViewById(R.id.rView);
        // Nothing scanned yet: every app-made subscription is listed.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // The dialog is visible right after the click, and the wait covers both the scan ending
        // and the dialog closing.
        click(again, R.id.periksa);
        assertEquals(View.VISIBLE, again.findViewById(R.id.dialog_scan).getVisibility());
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && !again.findViewById(R.id.dialog_scan).isShown());
        assertEquals(BOB, ((TextView) row(rows, 0).findViewById(R.id.id_channel)).getText().toString());

        // Alice signs in, opens the account screen and follows Bob again. A new scan then finds no
        // channel left, both screens finish, and the app returns to the splash.
        signIn("alice@example.com");
        Informasi_Akun account = start(Informasi_Akun.class);
        subscribe("alice@example.com", BOB);
        click(again, R.id.periksa);
        waitFor(again::isFinishing);
        assertTrue(account.isFinishing());
        opened(again, Splash_Screen.class);
    }

    @Test
    public void aScanWithoutATokenEndsWithAMessage() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        // With a null token the scan must fail with request_failed and still close its dialog.
        SubscribeAgain again = start(SubscribeAgain.class, new Intent(context, SubscribeAgain.class).putExtra("access_token", (String) null));
        click(again, R.id.periksa);
        waitFor(() -> context.getString(R.string.request_failed).equals(toast()) && !again.findViewById(R.id.dialog_scan).isShown());
    }

    @Test
    public void eachRowOpensTheChannelOrReportsIt() throws Exception {
        SubscribeAgain again = claimed(this, BOB, "UCdeleted");
        RecyclerView rows = again.findViewById(R.id.rView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        // Row 0 is Bob, the first claim. Its button opens his channel page, and the web view loads
        // it as the mobile YouTube channel URL.
        row(rows, 0).findViewById(R.id.btn_sub_lagi).performClick();
        Intent page = opened(again, HalamanYoutubeUlang.class);
        assertEquals(BOB, page.getStringExtra("id_channel"));
        HalamanYoutubeUlang channel = start(HalamanYoutubeUlang.class, page);
        VideoEnabledWebView web = channel.findViewById(R.id.webView);
        assertEquals("https://m.youtube.com/channel/" + BOB, shadowOf((android.webkit.WebView) web).getLastLoadedUrl());

        // A channel YouTube still knows is only a reminder; an unknown one is reported.
        row(rows, 0).findViewById(R.id.report).performClick();
        waitFor(() -> "Please subscribe again this channel".equals(toast()));
        assertEquals(0, server.reports(BOB));
        // Row 1 is UCdeleted. Reports are read back from the app server's count for each channel.
        row(rows, 1).findViewById(R.id.report).performClick();
        waitFor(() -> "Channel reported".equals(toast()));
        assertEquals(1, server.reports("UCdeleted"));
    }
}
