/*
 * Drives the account screen end to end against the local app and YouTube servers that AppTest
 * starts. After sign-in it checks the channel, coin count and saved settings, and walks each menu
 * button to the screen it opens. It then buys coins while the screen is stopped and checks that
 * bringing the screen back reloads the balance.
 */
package com.dradefen.sub4sub;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dradefen.sub4sub.Activity.Buy;
import com.dradefen.sub4sub.Activity.Disclaimer;
import com.dradefen.sub4sub.Activity.Informasi_Akun;
import com.dradefen.sub4sub.Activity.KampanyeBaru;
import com.dradefen.sub4sub.Activity.LoadingKampanyeSubs;
import com.dradefen.sub4sub.Activity.SelectLanguage;
import com.dradefen.sub4sub.Activity.SubscribeAgain;
import com.dradefen.sub4sub.Helper.SQLiteHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The account screen. */
public class AccountTest extends AppTest {

    @Test
    public void showsTheSignedInChannelAndOpensEachScreen() throws Exception {
        // Channel and email are saved empty, so the values checked below must have been written by
        // the account screen itself after sign-in.
        settings("Indonesia", "ya", "", "");
        signIn("alice@example.com");
        ActivityController<Informasi_Akun> controller = Robolectric.buildActivity(Informasi_Akun.class).setup();
        Informasi_Akun account = controller.get();
        TextView coins = account.findViewById(R.id.txt_coin);
        // Coins arrive from the server on another thread, so the test polls until the label reads
        // 0 Coin; the server balance check below confirms the signed-in channel holds none.
        waitFor(() -> coins.getText().toString().equals("0 Coin"));

        assertEquals("Alice Cooks", ((TextView) account.findViewById(R.id.nama_channel)).getText().toString());
        // The language saved as Indonesia selects the _id variant of the earn label.
        assertEquals(context.getString(R.string.btn_earn_id), ((Button) account.findViewById(R.id.btn_earn)).getText().toString());
        HashMap<String, String> setting = new SQLiteHandler(context).BacaSetting();
        assertEquals(ALICE, setting.get("my_channel"));
        assertEquals("alice@example.com", setting.get("my_email"));
        assertEquals(0, server.balance(ALICE));

        // The two arrays pair by index, so each button's position must match the screen it is
        // expected to open.
        int[] buttons = {R.id.btn_earn, R.id.btn_kampanye, R.id.btn_buy, R.id.btn_unsub, R.id.btn_disclaimer, R.id.btn_bahasa};
        Class<?>[] screens = {LoadingKampanyeSubs.class, KampanyeBaru.class, Buy.class, SubscribeAgain.class, Disclaimer.class, SelectLanguage.class};
        for (int i = 0; i < buttons.length; i++) {
            click(account, buttons[i]);
            Intent intent = opened(account, screens[i]);
            if (screens[i] == SubscribeAgain.class) {
                // Only the unsubscribe screen is checked for the sign-in token, which carries the
                // read-only YouTube scope rather than the full scope token() builds.
                assertEquals("standin-token:alice@example.com profile email https://www.googleapis.com/auth/youtube.readonly",
                        intent.getStringExtra("access_token"));
            }
        }

        // Coins bought on another screen show when the account screen is back in front.
        controller.pause().stop();
        // account() posts to the server directly, adding a 1000-coin order while the screen is
        // stopped.
        account(ALICE, "Alice Cooks", "coin_1000");
        controller.restart().start().resume();
        // Only the restart and resume can refresh the label here, so reaching 1000 Coin shows the
        // screen reloads its balance when it returns to the front.
        waitFor(() -> coins.getText().toString().equals("1000 Coin"));
    }
}
