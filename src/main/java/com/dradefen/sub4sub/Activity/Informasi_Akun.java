/*
 * Runs the account screen. It silently signs in with Google and turns the account e-mail into an
 * OAuth token on a background thread. With that token it asks YouTube for the user's own channel,
 * saves the channel id and e-mail into settings row 1, and registers the channel with the app
 * server to show the coin balance. The steps run in the order onCreate, handleResult,
 * RetrieveTokenTask, myChannel and cekAkun, each started from the previous one's callback, and the
 * fields token, emailId, my_channel, nama and foto carry the data between them. The menu buttons
 * read the token only when clicked.
 */
package com.dradefen.sub4sub.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.Helper.SqlHelper;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.LoginRespon;
import com.dradefen.sub4sub.RetrofitModel.MiningModel.Item;
import com.dradefen.sub4sub.RetrofitModel.MiningModel.MiningModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account screen: finds the signed-in user's own channel, stores it, registers it with the app
 * server and shows its coins. Its buttons open the other screens.
 */
public class Informasi_Akun extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /** Set in onCreate; SubscribeAgain finishes it before the app restarts. */
    public static Informasi_Akun IA;

    private TextView nama_channel, txt_coin;
    private CircleImageView avatar;
    private GoogleApiClient googleApiClient;
    /**
     * Each field is filled by one step of the sign-in chain and stays null until that step runs;
     * onRestart uses a non-null my_channel to know that cekAkun has what it needs.
     */
    private String token, emailId, my_channel, nama, foto;

    /**
     * Request code for the consent screen that is started when the token request needs the user's
     * approval.
     */
    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    private static final String TAG = "RetrieveAccessToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasi_akun);
        IA = this;

        // The YouTube scopes are requested at sign-in, and RetrieveTokenTask later asks for a
        // token with the youtube.readonly scope for the same account.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"), new Scope("https://www.googleapis.com/auth/youtube.readonly"))
                .build();

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle, and it sends connection failures that cannot be resolved to
        // onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();

        nama_channel = findViewById(R.id.nama_channel);
        txt_coin = findViewById(R.id.txt_coin);
        avatar = findViewById(R.id.avatar);

        // The buttons are wired before any token exists, so a click before RetrieveTokenTask
        // finishes passes a null "access_token" extra.
        buka(R.id.btn_earn, LoadingKampanyeSubs.class);
        buka(R.id.btn_kampanye, KampanyeBaru.class);
        buka(R.id.btn_buy, Buy.class);
        buka(R.id.btn_unsub, SubscribeAgain.class);
        buka(R.id.btn_disclaimer, Disclaimer.class);
        buka(R.id.btn_bahasa, SelectLanguage.class);

        pilih_bahasa();

        // isDone is true when a sign-in result is already at hand; otherwise the callback delivers
        // it later, and both paths end in handleResult.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            handleResult(opr.get());
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleResult(googleSignInResult);
                }
            });
        }
    }

    /**
     * Starts halaman when the button is clicked; token is read inside onClick, so each click
     * passes the value the field has at that moment, not at wiring time.
     */
    private void buka(int id, final Class<?> halaman) {
        Button button = findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), halaman);
                intent.putExtra("access_token", token);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the Indonesian labels only when "bahasa" equals "Indonesia" ignoring case; a missing
     * settings row gives null, equalsIgnoreCase returns false, and the English labels are used.
     */
    private void pilih_bahasa() {
        HashMap<String, String> setting = new SQLiteHandler(getApplicationContext()).BacaSetting();
        boolean indonesia = "Indonesia".equalsIgnoreCase(setting.get("bahasa"));
        ((Button) findViewById(R.id.btn_earn)).setText(indonesia ? R.string.btn_earn_id : R.string.btn_earn_en);
        ((Button) findViewById(R.id.btn_kampanye)).setText(indonesia ? R.string.btn_kampanye_id : R.string.btn_kampanye_en);
        ((Button) findViewById(R.id.btn_buy)).setText(indonesia ? R.string.btn_buy_id : R.string.btn_buy_en);
        ((Button) findViewById(R.id.btn_unsub)).setText(indonesia ? R.string.btn_unsub_id : R.string.btn_unsub_en);
        ((Button) findViewById(R.id.btn_disclaimer)).setText(indonesia ? R.string.btn_disclaimer_id : R.string.btn_disclaimer_en);
        ((Button) findViewById(R.id.btn_bahasa)).setText(indonesia ? R.string.btn_bahasa_id : R.string.btn_bahasa_en);
    }

    /**
     * A failed result is dropped, so no token, channel or coins are loaded and the screen keeps
     * its empty views.
     */
    private void handleResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            emailId = result.getSignInAccount().getEmail();
            // The e-mail goes to a background task because GoogleAuthUtil.getToken blocks and must
            // not run on the main thread.
            new RetrieveTokenTask().execute(emailId);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // This local shadows the activity's token field, which is set only in onPostExecute on
            // the main thread.
            String token = null;
            try {
                // The scope string is "oauth2:" followed by space-separated scopes.
                token = GoogleAuthUtil.getToken(getApplicationContext(), params[0], "oauth2:profile email https://www.googleapis.com/auth/youtube.readonly");
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                // The exception carries the consent screen's intent; the token stays null for this
                // run.
                startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }
            // Returns null when any of the caught exceptions occurred.
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            Informasi_Akun.this.token = token;
            myChannel();
        }
    }

    // Ambil channel milik akun yang login
    private void myChannel() {
        // MyChannel uses mine=true, so YouTube returns the channel of the token's account, and the
        // callback arrives on the main thread through RetrofitServer.MAIN.
        RetrofitYoutube.getIntance().getApi().MyChannel(token).enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(@NonNull Call<MiningModel> call, @NonNull Response<MiningModel> response) {
                // Only the first channel is used, and an empty items list leaves the screen
                // unchanged.
                if (response.isSuccessful() && !response.body().getItems().isEmpty()) {
                    Item channel = response.body().getItems().get(0);
                    my_channel = channel.getId();
                    nama = channel.getSnippet().getTitle();
                    // The medium thumbnail URL becomes both the avatar shown here and the avatar
                    // sent to the server.
                    foto = channel.getSnippet().getThumbnails().getMedium().getUrl();

                    SQLiteDatabase db = new SqlHelper(getApplicationContext()).getWritableDatabase();
                    // The values are bound to the ? placeholders, and if no row with id 1 exists
                    // the UPDATE changes nothing.
                    db.execSQL("UPDATE setting SET my_channel = ?, my_email = ? WHERE id = 1", new Object[]{my_channel, emailId});

                    nama_channel.setText(nama);
                    // The placeholder shows until the picture loads, and Glide.with(activity) ties
                    // the request to this activity's lifecycle.
                    Glide.with(Informasi_Akun.this).load(foto).apply(new RequestOptions().placeholder(R.drawable.unknown_user)).into(avatar);
                    // Called only after my_channel, nama and foto are set, because cekAkun sends
                    // all three.
                    cekAkun();
                }
            }

            // A network failure is ignored, so the name and avatar stay empty.
            @Override
            public void onFailure(@NonNull Call<MiningModel> call, @NonNull Throwable t) {

            }
        });
    }

    // Daftarkan akun ke server dan tampilkan koin
    private void cekAkun() {
        // Sends channel id, name, e-mail, an empty token field and the avatar URL; the server's
        // answer carries the coin balance.
        RetrofitServer.getIntance().getApi().cek(my_channel, nama, emailId, "", foto).enqueue(new Callback<LoginRespon>() {
            @Override
            public void onResponse(@NonNull Call<LoginRespon> call, @NonNull Response<LoginRespon> response) {
                // When error is false the point text is shown with a suffix, e.g. point "120"
                // gives "120 Coin".
                if (response.isSuccessful() && !response.body().getError()) {
                    txt_coin.setText(response.body().getPoint() + " Coin");
                }
            }

            // On failure the coin text keeps its previous value.
            @Override
            public void onFailure(@NonNull Call<LoginRespon> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pilih_bahasa();
        if (my_channel != null) {
            cekAkun();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
