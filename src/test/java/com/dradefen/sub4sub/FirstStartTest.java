/*
 * Drives the first-run screens under Robolectric and checks what each one leaves in the settings
 * table: the language choice, the agreement to the terms, the account picker's sign-in and the
 * disclaimer's language. Each test seeds state with settings or signIn, starts an activity, clicks
 * or checks its views, then asserts on the toast, on the next activity started, or on the stored
 * keys jumlah, bahasa, setuju and my_channel. The settings are read again after every step, so a
 * value counts only once it has been written.
 */
package com.dradefen.sub4sub;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradefen.sub4sub.Activity.Disclaimer;
import com.dradefen.sub4sub.Activity.Informasi_Akun;
import com.dradefen.sub4sub.Activity.ListPersetujuan;
import com.dradefen.sub4sub.Activity.SelectLanguage;
import com.dradefen.sub4sub.Activity.Splash_Screen;
import com.dradefen.sub4sub.Helper.SQLiteHandler;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** First start and settings: language, terms, sign-in, disclaimer, change of language. */
public class FirstStartTest extends AppTest {

    /**
     * Builds a new SQLiteHandler and calls BacaSetting on each call, so each assertion takes a
     * fresh read instead of reusing one earlier map.
     */
    private HashMap<String, String> setting() {
        return new SQLiteHandler(context).BacaSetting();
    }

    @Test
    public void firstStartPicksTheLanguage() {
        // Nothing is seeded here, so on a first start the splash is expected to lead straight to
        // language selection.
        opened(start(Splash_Screen.class), SelectLanguage.class);

        SelectLanguage language = start(SelectLanguage.class);
        // With no radio button checked, next must show the toast, start no activity and leave
        // jumlah at "0".
        click(language, R.id.btn_next);
        assertEquals("Select Language first !", toast());
        assertNull(shadowOf(language).getNextStartedActivity());
        assertEquals("0", setting().get("jumlah"));

        ((RadioButton) language.findViewById(R.id.radio_indonesia)).setChecked(true);
        // With Indonesia checked, next moves on to the terms list and stores jumlah "1" and bahasa
        // "Indonesia", while setuju stays empty because the terms are not agreed yet.
        click(language, R.id.btn_next);
        opened(language, ListPersetujuan.class);
        assertEquals("1", setting().get("jumlah"));
        assertEquals("Indonesia", setting().get("bahasa"));
        assertEquals("", setting().get("setuju"));
    }

    @Test
    public void termsNeedAllFourBoxes() {
        // Indonesian is chosen and setuju is empty, which is the state the previous test ends in.
        settings("Indonesia", "", "", "");
        signIn("alice@example.com");
        Splash_Screen splash = start(Splash_Screen.class);
        opened(splash, ListPersetujuan.class);
        // An earlier sign-in does not skip the terms.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second on the main looper passes and nothing else is started, so no delayed step
        // replaces the terms screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ListPersetujuan terms = start(ListPersetujuan.class);
        // The first box's label comes from the _id string, which matches bahasa Indonesia.
        assertEquals(context.getString(R.string.syarat_1_id), ((CheckBox) terms.findViewById(R.id.sy1)).getText().toString());
        // Three boxes out of four are not enough: next shows the agreement toast and setuju stays
        // empty.
        for (int box : new int[]{R.id.sy1, R.id.sy2, R.id.sy3}) {
            ((CheckBox) terms.findViewById(box)).setChecked(true);
        }
        click(terms, R.id.btn_next);
        assertEquals(context.getString(R.string.toas_persetujuan_id), toast());
        assertEquals("", setting().get("setuju"));

        ((CheckBox) terms.findViewById(R.id.sy4)).setChecked(true);
        // Only with sy4 checked as well does next store "ya" and return to the splash.
        click(terms, R.id.btn_next);
        assertEquals("ya", setting().get("setuju"));
        opened(terms, Splash_Screen.class);
    }

    @Test
    public void signInOpensTheAccountAndIsKept() {
        // English is chosen and the terms are agreed, but no account is picked. After the splash's
        // one-second wait, the sign-in button shows with its English label.
        settings("English", "ya", "", "");
        Splash_Screen splash = start(Splash_Screen.class);
        Button login = splash.findViewById(R.id.btn_login);
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("Sign in", login.getText().toString());

        // The click hides the button and opens the account picker for a result. A cancelled result
        // must make the button visible again.
        login.performClick();
        assertEquals(View.GONE, login.getVisibility());
        Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, login.getVisibility());

        // The second click reuses the first picker intent for an OK result that carries only the
        // account name, as AccountManager's picker returns it.
        login.performClick();
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice@example.com"));
        opened(splash, Informasi_Akun.class);

        // A new splash with no new settings also opens the account screen, so the sign-in outlives
        // the first activity.
        Splash_Screen again = start(Splash_Screen.class);
        shadowOf(again.getMainLooper()).idleFor(Duration.ofSeconds(1));
        opened(again, Informasi_Akun.class);
    }

    @Test
    public void disclaimerFollowsTheLanguage() {
        // With Indonesian settings, the first and fifth disclaimer lines come from the _ID
        // strings.
        settings("Indonesia", "ya", "", "");
        Disclaimer disclaimer = start(Disclaimer.class);
        assertEquals(context.getString(R.string.disc_1_ID), ((TextView) disclaimer.findViewById(R.id.disc_1)).getText().toString());
        assertEquals(context.getString(R.string.disc_5_ID), ((TextView) disclaimer.findViewById(R.id.disc_5)).getText().toString());
    }

    @Test
    public void changingTheLanguageKeepsTheRest() {
        // Every setting is filled in, so picking English should change bahasa and nothing else.
        settings("Indonesia", "ya", ALICE, "alice@example.com");
        SelectLanguage language = start(SelectLanguage.class);
        ((RadioButton) language.findViewById(R.id.radio_english)).setChecked(true);
        click(language, R.id.btn_next);
        // The terms are already agreed, so next leads back to the splash and not to the terms
        // list.
        opened(language, Splash_Screen.class);
        assertEquals("1", setting().get("jumlah"));
        assertEquals("English", setting().get("bahasa"));
        assertEquals("ya", setting().get("setuju"));
        assertEquals(ALICE, setting().get("my_channel"));

        // The disclaimer now uses the _EN string, so the new language is read back on the next
        // screen.
        Disclaimer disclaimer = start(Disclaimer.class);
        assertEquals(context.getString(R.string.disc_1_EN), ((TextView) disclaimer.findViewById(R.id.disc_1)).getText().toString());
    }
}
