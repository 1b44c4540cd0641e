/*
 * Covers making and managing promotion campaigns against the local servers: the channel picker's
 * checks, choosing a video and paying coins for a subscriber target, and screens that keep their
 * state when both servers answer with error statuses. It also covers the campaign list's progress,
 * subscriber detail and delete confirmation. Server state is read back through the app's own
 * Retrofit client and AppTest's balance helper, so each check sees what the app actually sent.
 */
package com.dradefen.sub4sub;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradefen.sub4sub.Activity.BuatKampanyeSubs;
import com.dradefen.sub4sub.Activity.Daftar_Video_Sub;
import com.dradefen.sub4sub.Activity.KampanyeBaru;
import com.dradefen.sub4sub.Activity.ListSubscriber;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.KampanyeResponse.Item;
import com.dradefen.sub4sub.RetrofitModel.KampanyeResponse.KampanyeResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promoting a channel, and the campaigns a user runs. */
public class CampaignTest extends AppTest {

    /**
     * Fetches the owner's campaigns synchronously through the app's own Retrofit client, so checks
     * see what the server stored; getJumlah() matches the number of campaigns.
     */
    private KampanyeResponse campaigns(String owner) throws Exception {
        return RetrofitServer.getIntance().getApi().data_kampanye_subs(owner).execute().body();
    }

    /**
     * Opens the campaign form and waits until the coin label starts with You Have, meaning the
     * balance request has answered, before returning the form for checks.
     */
    static BuatKampanyeSubs form(Intent intent) throws Exception {
        BuatKampanyeSubs form = start(BuatKampanyeSubs.class, intent);
        TextView coins = form.findViewById(R.id.have_coin);
        waitFor(() -> coins.getText().toString().startsWith("You Have"));
        return form;
    }

    @Test
    public void channelPickerChecksTheChannel() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        KampanyeBaru list = start(KampanyeBaru.class);
        click(list, R.id.buat_kampanye);
        assertEquals(View.VISIBLE, list.findViewById(R.id.dialog_pilih_channel).getVisibility());

        ((RadioButton) list.findViewById(R.id.radio_other_channel)).setChecked(true);
        assertEquals(View.VISIBLE, list.findViewById(R.id.input_id).getVisibility());
        EditText id = list.findViewById(R.id.txt_id_channel);
        // Nothing entered: refused at once with Select Channel, as the toast is checked without
        // waiting.
        click(list, R.id.btn_ok);
        assertEquals("Select Channel", toast());
        // A channel URL whose id part contains another URL is refused synchronously as Invalid
        // Channel.
        id.setText("https://m.youtube.com/channel/https://x");
        click(list, R.id.btn_ok);
        assertEquals("Invalid Channel", toast());
        // A well-formed but unknown id passes the local check, so the refusal comes back from the
        // YouTube lookup; the test waits for it and checks that the picker stays open and nothing
        // is started.
        id.setText("UCnobody");
        click(list, R.id.btn_ok);
        waitFor(() -> "Invalid Channel".equals(toast()) && list.findViewById(R.id.dialog_pilih_channel).isShown());
        assertNull(shadowOf(list).getNextStartedActivity());

        // A full channel URL is reduced to its id, so the form gets BOB with an empty video id.
        id.setText("https://www.youtube.com/channel/" + BOB);
        click(list, R.id.btn_ok);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent form = opened(list, BuatKampanyeSubs.class);
        assertEquals(BOB, form.getStringExtra("id_channel"));
        assertEquals("", form.getStringExtra("id_video"));

        ((RadioButton) list.findViewById(R.id.radio_my_channel)).setChecked(true);
        // Switching back to my channel fills the field with the saved channel id.
        assertEquals(ALICE, id.getText().toString());
    }

    @Test
    public void promotingAVideoTakesTheCoins() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        account(ALICE, "Alice Cooks", "coin_1000");
        // Opened for Bob's channel with no video yet: the form shows channel details but keeps the
        // create section hidden until a video is picked.
        BuatKampanyeSubs channel = form(new Intent(context, BuatKampanyeSubs.class).putExtra("id_channel", BOB).putExtra("id_video", ""));
        waitFor(() -> ((TextView) channel.findViewById(R.id.txt_nama_channel)).getText().toString().equals("Bob Builds"));
        assertEquals("0 Subscribe", ((TextView) channel.findViewById(R.id.txt_subcribe)).getText().toString());
        assertEquals(View.GONE, channel.findViewById(R.id.lay_buat).getVisibility());
        click(channel, R.id.btn_select_video);
        Intent videos = opened(channel, Daftar_Video_Sub.class);
        assertEquals(BOB, videos.getStringExtra("id_channel"));

        Daftar_Video_Sub list = start(Daftar_Video_Sub.class, videos);
        RecyclerView rows = list.findViewById(R.id.rView);
        // Bob's channel has two videos on the YouTube server; searching bench narrows the list to
        // one.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        click(list, R.id.float_cari);
        ((EditText) list.findViewById(R.id.txt_cari)).setText("bench");
        click(list, R.id.btn_cari);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // RecyclerView only creates child views during layout, so it is measured and laid out
        // before getChildAt is used.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("Garden Bench", ((TextView) rows.getChildAt(0).findViewById(R.id.judul)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.lay_click).performClick();
        Intent chosen = opened(list, BuatKampanyeSubs.class);
        assertEquals("bobVideo002", chosen.getStringExtra("id_video"));
        // Picking a video hands it back in a new form intent and closes the list.
        assertTrue(list.isFinishing());

        BuatKampanyeSubs form = form(chosen);
        waitFor(() -> ((TextView) form.findViewById(R.id.judul)).getText().toString().equals("Garden Bench"));
        // The owner's 1000 coins come from the coin_1000 order.
        assertEquals("You Have 1000 Coin", ((TextView) form.findViewById(R.id.have_coin)).getText().toString());
        EditText amount = form.findViewById(R.id.txt_input_subs);
        // 300000000 subscribers at 10 coins each is 3000000000 coins, past the int maximum, and
        // 99999999999 does not fit an int at all; both must still be refused as too costly.
        for (String tooMany : new String[]{"300000000", "99999999999"}) {
            amount.setText(tooMany);
            click(form, R.id.create_campign);
            assertEquals("Not enough coins", toast());
        }
        amount.setText("101");
        // Each subscriber costs 10 coins: 101 needs 1010, just over the 1000 held, so it is
        // refused and no campaign is stored.
        assertEquals("1010 Coin", ((TextView) form.findViewById(R.id.txt_need_coin)).getText().toString());
        click(form, R.id.create_campign);
        assertEquals("Not enough coins", toast());
        assertEquals(0, campaigns(ALICE).getJumlah().intValue());

        // 40 subscribers cost 400 coins, leaving 1000 - 400 = 600, and the stored campaign records
        // the title, target and chosen video.
        amount.setText("40");
        click(form, R.id.create_campign);
        waitFor(form::isFinishing);
        Item made = campaigns(ALICE).getItem().get(0);
        assertEquals("Garden Bench", made.getJudul());
        assertEquals("40", made.getGetSub());
        assertEquals("bobVideo002", made.getIdVideo());
        assertEquals(600, server.balance(ALICE));

        // A video without a standard-size picture keeps its title.
        BuatKampanyeSubs plain = form(new Intent(context, BuatKampanyeSubs.class).putExtra("id_channel", CAROL).putExtra("id_video", "carolVideo2"));
        waitFor(() -> ((TextView) plain.findViewById(R.id.judul)).getText().toString().equals("Guitar Chords"));
    }

    @Test
    public void errorStatusesLeaveTheScreensAsTheyWere() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        account(ALICE, "Alice Cooks", "coin_1000");
        // One campaign exists before anything breaks, so the list must still show it afterwards.
        campaign(ALICE, ALICE, 3);
        KampanyeBaru list = start(KampanyeBaru.class);
        RecyclerView rows = list.findViewById(R.id.rView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Laid out so the row's delete button exists as a child view.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);

        // From here every app-server request gets an error status: the confirmed delete, the
        // reload and the subscriber list all fail.
        errorsFrom(RetrofitServer.class, "app.server.url");
        rows.getChildAt(0).findViewById(R.id.hapus_kampanye).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list.loadKampanye();
        start(ListSubscriber.class, new Intent(context, ListSubscriber.class).putExtra("id_kampanye", "1").putExtra("progress", "0"));
        // YouTube requests also fail from here, so the form's channel lookup and the video list
        // get error statuses.
        errorsFrom(RetrofitYoutube.class, "youtube.api.url");
        BuatKampanyeSubs form = start(BuatKampanyeSubs.class, new Intent(context, BuatKampanyeSubs.class).putExtra("id_channel", BOB).putExtra("id_video", ""));
        Daftar_Video_Sub videos = start(Daftar_Video_Sub.class, new Intent(context, Daftar_Video_Sub.class).putExtra("id_channel", BOB));
        // Gives the failing requests time to come back before checking that nothing changed: the
        // campaign row remains, no video rows appear and the channel name stays empty.
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) videos.findViewById(R.id.rView)).getAdapter().getItemCount());
        assertEquals("", ((TextView) form.findViewById(R.id.txt_nama_channel)).getText().toString());
    }

    @Test
    public void myCampaignsShowProgressSubscribersAndDelete() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        account(ALICE, "Alice Cooks", "coin_1000");
        account(BOB, "Bob Builds");
        campaign(ALICE, ALICE, 3);
        campaign(ALICE, CAROL, 5);
        // Bob claims a subscription on campaign 1, so Alice's first campaign stands at 1 of its 3
        // subscribers.
        post("claim_coin_sub", "id_kampanye=1&id_channel_promo=" + ALICE + "&my_channel=" + BOB);

        KampanyeBaru list = start(KampanyeBaru.class);
        RecyclerView rows = list.findViewById(R.id.rView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        View first = rows.getChildAt(0);
        assertEquals("Progress : 1/3 Subscriber", ((TextView) first.findViewById(R.id.txt_progress)).getText().toString());
        // 1 of 3 as a whole percent: 100/3 = 33.33, shown as 33.
        assertEquals(33, ((ProgressBar) first.findViewById(R.id.progressBar)).getProgress());

        first.findViewById(R.id.lay_click).performClick();
        Intent detail = opened(list, ListSubscriber.class);
        // The list passes the progress as the string 33, and the detail screen's bar shows it
        // straight after start.
        assertEquals("33", detail.getStringExtra("progress"));
        ListSubscriber subscribers = start(ListSubscriber.class, detail);
        assertEquals(33, ((ProgressBar) subscribers.findViewById(R.id.progressBar)).getProgress());
        RecyclerView who = subscribers.findViewById(R.id.rView);
        waitFor(() -> who.getAdapter().getItemCount() == 1);
        who.measure(0, 0);
        who.layout(0, 0, 480, 800);
        // The one subscriber row names Bob, the channel that claimed.
        assertEquals("Bob Builds", ((TextView) who.getChildAt(0).findViewById(R.id.nama_channel)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.hapus_kampanye).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the dialog leaves both campaigns on the server.
        assertEquals(2, campaigns(ALICE).getJumlah().intValue());
        // Confirming this time deletes the second row, Carol's campaign.
        rows.getChildAt(1).findViewById(R.id.hapus_kampanye).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The remaining campaign is the first one created, id 1.
        assertEquals("1", campaigns(ALICE).getItem().get(0).getId());
    }
}
