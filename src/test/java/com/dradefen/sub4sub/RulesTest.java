/*
 * Checks rules that the screens apply to server data: how the campaign form writes the coin
 * balance and checks it against the amount asked for, how many subscription pages the left-channel
 * scan reads, and where video descriptions are cut. Each test sets up accounts and settings,
 * starts a screen against the local app and YouTube servers, waits with waitFor for the load that
 * runs in the background, then asserts on view text or on what the server stored.
 */
package com.dradefen.sub4sub;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradefen.sub4sub.Activity.BuatKampanyeSubs;
import com.dradefen.sub4sub.Activity.Daftar_Video_Sub;
import com.dradefen.sub4sub.Activity.SubscribeAgain;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.YoutubeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the screens rest on: coin texts and checks, the scan's page cap, the description cut. */
public class RulesTest extends AppTest {

    /**
     * Gives Alice the listed coin packages, opens the campaign form for Carol's channel with an
     * empty video id, and returns the balance text that the form shows.
     */
    private String coinsShown(String... products) throws Exception {
        account(ALICE, "Alice Cooks", products);
        BuatKampanyeSubs form = CampaignTest.form(new Intent(context, BuatKampanyeSubs.class)
                .putExtra("id_channel", CAROL).putExtra("id_video", ""));
        return ((TextView) form.findViewById(R.id.have_coin)).getText().toString();
    }

    @Test
    public void balanceTextRoundsToThousandsAndMillions() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        assertEquals("You Have 1000 Coin", coinsShown("coin_1000"));
        assertEquals("You Have 3 K+ Coin", coinsShown("coin_2000"));
        String[] many = new String[84];
        java.util.Arrays.fill(many, "coin_10000");
        assertEquals("You Have 1 M+ Coin", coinsShown(many));
    }

    @Test
    public void coinCheckAllowsExactlyTheBalance() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        account(ALICE, "Alice Cooks", "coin_1000");
        BuatKampanyeSubs form = CampaignTest.form(new Intent(context, BuatKampanyeSubs.class)
                .putExtra("id_channel", CAROL).putExtra("id_video", "carolVideo1"));
        // Waits until the subscriber-count label shows its loaded text before pressing create, so
        // the check runs on loaded data.
        waitFor(() -> ((TextView) form.findViewById(R.id.txt_subcribe)).getText().toString().equals("Hiden Subscribe Count"));
        // With the amount field as first shown, create is refused with the coins toast.
        click(form, R.id.create_campign);
        assertEquals("Not enough coins", toast());
        EditText amount = form.findViewById(R.id.txt_input_subs);
        // Zero is refused with the same toast and the form stays open, so a non-positive amount is
        // handled like a shortfall.
        amount.setText("0");
        click(form, R.id.create_campign);
        assertEquals("Not enough coins", toast());
        assertFalse(form.isFinishing());

        // At AppServer's 10 coins per subscriber, 100 × 10 = 1000 is exactly Alice's balance. The
        // campaign is created, the form finishes and the balance drops to 0.
        amount.setText("100");
        click(form, R.id.create_campign);
        waitFor(form::isFinishing);
        assertEquals(0, server.balance(ALICE));
        // Reads the campaign back from the server through the Retrofit API; get_sub holds the
        // wanted count as a string.
        assertEquals("100", RetrofitServer.getIntance().getApi().data_kampanye_subs(ALICE).execute().body().getItem().get(0).getGetSub());
    }

    @Test
    public void scanReadsAtMostTenPages() throws Exception {
        // Alice follows 600 channels; the one she claimed is the last, on page 12.
        StringBuilder data = new StringBuilder("{\"channels\":[{\"id\":\"" + ALICE + "\",\"title\":\"Alice\",\"email\":\"alice@example.com\"}");
        StringBuilder followed = new StringBuilder();
        // Each pass adds one channel record to the data and that channel's id to Alice's list,
        // with commas after the first id.
        for (int i = 0; i < 600; i++) {
            data.append(",{\"id\":\"UC").append(i).append("\",\"title\":\"C").append(i).append("\",\"email\":\"c").append(i).append("@example.com\"}");
            followed.append(i == 0 ? "" : ",").append("\"UC").append(i).append('"');
        }
        // Closes the channels array, adds no videos and maps Alice's id to the channels she
        // follows.
        data.append("],\"videos\":[],\"subscriptions\":{\"").append(ALICE).append("\":[").append(followed).append("]}}");
        File file = File.createTempFile("youtube", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Replaces the shared YouTube server with one on a free port (port 0) that serves this
        // file, and points the app at it through the youtube.api.url property.
        youtube.stop();
        youtube = new YoutubeApi(0, file.getPath());
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + youtube.getPort() + "/");

        // At 50 channels a page, as 600 channels on 12 pages gives, UC400 falls on page 9 and is
        // read, while UC599 on page 12 is never reached.
        SubscribeAgain again = SubscribeAgainTest.claimed(this, "UC400", "UC599");
        RecyclerView rows = again.findViewById(R.id.rView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        click(again, R.id.periksa);
        // Only UC599 stays listed, because a channel the scan never saw counts as left.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && !again.findViewById(R.id.dialog_scan).isShown());
        // Measure and layout give the RecyclerView child views; without them getChildAt returns
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("UC599", ((TextView) rows.getChildAt(0).findViewById(R.id.id_channel)).getText().toString());
    }

    @Test
    public void videoDescriptionsAreCutAt150Characters() throws Exception {
        Daftar_Video_Sub list = start(Daftar_Video_Sub.class, new Intent(context, Daftar_Video_Sub.class).putExtra("id_channel", ALICE));
        RecyclerView rows = list.findViewById(R.id.rView);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // A long description is cut to exactly 150 characters and keeps its beginning, while a
        // short one is shown whole.
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.deskripsi)).getText().toString();
        assertEquals(150, first.length());
        assertEquals("A quick fried rice for busy evenings. Ingredients:", first.substring(0, 50));
        assertEquals("Soft banana bread without a mixer.", ((TextView) rows.getChildAt(1).findViewById(R.id.deskripsi)).getText().toString());
    }
}
