/*
 * Tests the coin shop: the four packages appear once the screen has loaded, and a tap alone
 * credits nothing. A completed purchase credits the account once and finishes the screen. The chat
 * button opens a YouTube page for the saved channel.
 */
package com.dradefen.sub4sub;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dradefen.sub4sub.Activity.Buy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying coins. */
public class BuyTest extends AppTest {

    @Test
    public void aPurchaseOfAPackageCreditsItsCoinsOnce() throws Exception {
        settings("English", "ya", ALICE, "alice@example.com");
        account(ALICE, "Alice Cooks");
        Buy buy = start(Buy.class);
        int[] packages = {R.id.paket_1, R.id.paket_2, R.id.paket_3, R.id.paket_4};
        // The packages show only after a load, so the test waits for the last one before checking
        // all four.
        waitFor(() -> buy.findViewById(R.id.paket_4).getVisibility() == View.VISIBLE);
        for (int paket : packages) {
            assertEquals(View.VISIBLE, buy.findViewById(paket).getVisibility());
        }

        // No Play Store here: the tap reaches billing, which stays unpaid.
        click(buy, R.id.paket_2);
        assertEquals(0, server.balance(ALICE));

        // A hand-built order for coin_2000, fed straight to the billing callback as the billing
        // library would call it after payment.
        TransactionDetails order = new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"GPA.1\",\"productId\":\"coin_2000\",\"purchaseToken\":\"t\",\"purchaseTime\":1}", ""));
        buy.onProductPurchased("coin_2000", order);
        waitFor(buy::isFinishing);
        assertEquals("Buy coin success", toast());
        // The coin_2000 package raises the balance from 0 to 2200.
        assertEquals(2200, server.balance(ALICE));

        // Replaying the same order must leave the balance at 2200.
        buy.onProductPurchased("coin_2000", order);
        assertEquals(2200, server.balance(ALICE));
    }

    @Test
    public void chatOpensTheChannelPage() {
        settings("English", "ya", ALICE, "alice@example.com");
        Buy buy = start(Buy.class);
        click(buy, R.id.chat_wa);
        Intent page = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page is the mobile YouTube user page for the saved channel id.
        assertEquals(Uri.parse("https://m.youtube.com/user/" + ALICE), page.getData());
    }
}
