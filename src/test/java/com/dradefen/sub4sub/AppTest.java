package com.dradefen.sub4sub;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.AppServer;
import standin.YoutubeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts both stand-ins for each test and points the app's base-URL settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String ALICE = "UCalice0000000000000001";
    public static final String BOB = "UCbob000000000000000002";
    public static final String CAROL = "UCcarol00000000000000003";

    protected AppServer server;
    protected YoutubeApi youtube;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIns() throws Exception {
        server = new AppServer(0);
        youtube = new YoutubeApi(0);
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + youtube.getPort() + "/");
        reset(RetrofitServer.class);
        reset(RetrofitYoutube.class);
    }

    private static void reset(Class<?> client) throws Exception {
        java.lang.reflect.Field instance = client.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Points the app at a path its server does not know, so every request gets an error status. */
    protected static void errorsFrom(Class<?> client, String setting) throws Exception {
        System.setProperty(setting, System.getProperty(setting) + "missing/");
        reset(client);
    }

    @After
    public void stopStandIns() {
        server.stop();
        youtube.stop();
    }

    /** The settings row as SelectLanguage, ListPersetujuan and Informasi_Akun leave it. */
    protected void settings(String bahasa, String setuju, String myChannel, String email) {
        new SQLiteHandler(context).inputSetting(bahasa, setuju, 1, myChannel, email);
    }

    /** Signs in through the sign-in stand-in as the account picker would. */
    protected void signIn(String email) {
        Auth.GoogleSignInApi.getSignInIntent(new GoogleApiClient.Builder(context).build());
        Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    /** A token for the account with the scope that lets it subscribe. */
    protected static String token(String email) {
        return "standin-token:" + email + " https://www.googleapis.com/auth/youtube";
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context, screen));
    }

    /** Runs the main looper until the condition holds, as the stand-ins answer on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets the stand-ins answer and the app handle it, before a check that nothing changed. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next screen the activity opened, checked to be the given one. */
    protected static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A form post to the app server stand-in, as the app sends them, for a test's own set-up. */
    protected void post(String path, String form) throws IOException {
        send("POST", "http://127.0.0.1:" + server.getPort() + "/" + path, "application/x-www-form-urlencoded", form);
    }

    /** Registers a channel and buys it coin packages, one order each. */
    protected void account(String channel, String name, String... products) throws IOException {
        post("cek", "id_channel=" + channel + "&nama_channel=" + name.replace(' ', '+'));
        for (String product : products) {
            post("beli_koin", "id_channel=" + channel + "&produk=" + product + "&order_id=" + channel + product + Math.random());
        }
    }

    protected void campaign(String owner, String promoted, int subscribers) throws IOException {
        post("buat_kampanye_subs", "id_channel=" + owner + "&id_channel_promo=" + promoted + "&jumlah=" + subscribers
                + "&judul=Video+of+" + promoted + "&id_video=v" + promoted + "&foto=");
    }

    /** What the user does on YouTube's own page: subscribes the account to a channel. */
    protected void subscribe(String email, String channel) throws IOException {
        send("POST", "http://127.0.0.1:" + youtube.getPort() + "/subscriptions?part=snippet&access_token=" + java.net.URLEncoder.encode(token(email), "UTF-8"),
                "application/json", "{\"snippet\":{\"resourceId\":{\"kind\":\"youtube#channel\",\"channelId\":\"" + channel + "\"}}}");
    }

    private static void send(String method, String url, String type, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(url, connection.getResponseCode() < 300);
        connection.disconnect();
    }
}
