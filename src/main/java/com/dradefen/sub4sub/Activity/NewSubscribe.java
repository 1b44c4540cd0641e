/*
 * Shows one promoted channel and sends the user to watch a given video. When the user comes back,
 * it checks whether the signed-in account now subscribes to that channel, and on a match asks the
 * server to credit coins. onCreate reads the channel, campaign and video ids from the intent
 * extras, and the user's own channel, email and language from the local settings. onStart signs in
 * silently so that a background task can fill the token field. goYoutube sets the go flag, and
 * onResume consumes it to run scan_akun three seconds later with that token. A successful
 * claimCoin, and the skip, skip-channel and next buttons, all end in next, which opens the next
 * campaign screen and finishes this one.
 */
package com.dradefen.sub4sub.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.CekSubscribe.CekSubscribeResponse;
import com.dradefen.sub4sub.RetrofitModel.DefaultResponse.DefaultResponse;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSubscribe extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private TextView tjudul, tjsub, tid_channel, peringatan;
    private CircleImageView avatar;
    private Button bgo, bskip;

    private SQLiteHandler db;
    private String my_channel, bahasa;

    /**
     * token is set only by RetrieveTokenTask.onPostExecute and read by scan_akun, so it stays null
     * until that task has finished.
     */
    private String token, id_channel_promo, emailId, id_kampanye;
    private String id_video, nama_channel, sub;

    private GoogleApiClient googleApiClient;
    /**
     * Request code sent with the consent intent that the token fetch starts when Google needs the
     * user's approval.
     */
    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    private static final String TAG = "RetrieveAccessToken";
    /**
     * Set by goYoutube and cleared by onResume, so the subscription check runs once per trip to
     * the video screen.
     */
    private Boolean go = false;
    /**
     * Set to true by scan_akun when the promoted channel is found among the subscriptions; the
     * class never sets it back to false.
     */
    private Boolean cek = false;
    private LinearLayout lfinis;
    private RelativeLayout dialog_sub_again, dialog_loading;

    private ImageView animasi_coin;

    private int jhal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscribe);

        // The YouTube and read-only YouTube scopes are part of the options, so silent sign-in in
        // onStart succeeds only for an account that has already granted them.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"), new Scope("https://www.googleapis.com/auth/youtube.readonly"))
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();

        tjudul = findViewById(R.id.tjudul);
        tjsub = findViewById(R.id.tjsub);
        tid_channel = findViewById(R.id.txt_id_channel);
        avatar = findViewById(R.id.avatar);
        bgo = findViewById(R.id.bgo);
        bskip = findViewById(R.id.bskip);
        Button bsub_again = findViewById(R.id.btn_sub_again);
        Button bskip_sub = findViewById(R.id.btn_skip_ch);
        Button bnext = findViewById(R.id.bnext);
        lfinis = findViewById(R.id.lfinish);
        dialog_sub_again = findViewById(R.id.dialog_sub_again);
        ImageView loading = findViewById(R.id.img_loading);
        dialog_loading = findViewById(R.id.dialog_loading);
        animasi_coin = findViewById(R.id.animasi_coin);

        peringatan = findViewById(R.id.peringatan);

        Glide.with(getApplicationContext()).load(R.drawable.loading_kampanye).into(loading);

        // my_channel is used later by claimCoin and next, emailId by next, and bahasa by
        // pilih_bahasa.
        db = new SQLiteHandler(NewSubscribe.this.getApplicationContext());
        HashMap<String, String> user = db.BacaSetting();
        my_channel = user.get("my_channel");
        emailId = user.get("my_email");
        bahasa = user.get("bahasa");

        // Swallow clicks so views behind the dialog are not triggered
        dialog_sub_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Go and skip stay hidden while the user is away; scan_akun's onFailure shows them again.
        bgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgo.setVisibility(View.GONE);
                bskip.setVisibility(View.GONE);
                goYoutube();
            }
        });

        // Retry from the dialog that scan_akun shows when no match was found.
        bsub_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sub_again.setVisibility(View.GONE);
                goYoutube();
            }
        });

        bskip_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        bskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        bnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });


        // requireNonNull throws at once if the activity was started without extras; the next two
        // reads rely on that check.
        id_channel_promo = Objects.requireNonNull(getIntent().getExtras()).getString("id_channel");
        id_kampanye = getIntent().getExtras().getString("id_kampanye");
        id_video = getIntent().getExtras().getString("id_video");
        // scan_akun compares subscriptions against this text, not against the id_channel_promo
        // field.
        tid_channel.setText(id_channel_promo);


        TextView info_id = findViewById(R.id.info_id);
        info_id.setText(id_video+" - "+id_channel_promo);

        pilih_bahasa();



    }

    /**
     * go is set before the video screen opens, so onResume knows on return that a check is due.
     */
    private void goYoutube(){
        go = true;
        Intent intent = new Intent(getApplicationContext(),HalamanYoutube.class);
        intent.putExtra("id_video",id_video);
        startActivity(intent);
    }

    /**
     * Fetches an OAuth token for the account email off the main thread, with profile, email and
     * read-only YouTube scopes, and hands it to the outer token field on the UI thread. On
     * IOException or GoogleAuthException it logs and returns null. On UserRecoverableAuthException
     * it launches the consent screen and also returns null.
     */
    @SuppressLint("StaticFieldLeak")
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String scopes = "oauth2:profile email https://www.googleapis.com/auth/youtube.readonly";
            String token = null;

            try {
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, scopes);

            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }

            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            NewSubscribe.this.token = token;
        }
    }

    /**
     * Only a successful sign-in starts the token task; any other result leaves token as it was.
     */
    private void handleResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            new RetrieveTokenTask().execute(account.getEmail());
        }
    }

    /**
     * onResume also runs on the first start, but go is false then, so no check is scheduled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Back from YouTube: check the subscription after a short delay
        if(go){
            dialog_loading.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scan_akun();
                }
            }, 3000);

            // Clearing the flag right away, before the delayed check runs, keeps a second resume
            // during the three seconds from scheduling another check.
            go = false;
        }
    }

    /**
     * Silent sign-in runs on every start; isDone is true when a result is already available,
     * otherwise the callback delivers it later.
     */
    @Override
    protected void onStart(){
        super.onStart();
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            handleResult(result);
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
     * Sends the token to Cek_Subscribe and scans the returned items. Example: if three items come
     * back and the second item's channelId equals the shown promoted id, ignoring case, cek
     * becomes true and the finish panel is shown.
     */
    private void scan_akun(){

        Call<CekSubscribeResponse> call = RetrofitYoutube.getIntance().getApi().Cek_Subscribe(token);
        call.enqueue(new Callback<CekSubscribeResponse>() {
            @Override
            public void onResponse(@NonNull Call<CekSubscribeResponse> call, @NonNull Response<CekSubscribeResponse> response) {
                if (response.isSuccessful()) {

                    int jumlah = response.body().getItems().size();
                    String ch = "-";
                    for (int i=0; i < jumlah; i++){
                        ch = response.body().getItems().get(i).getSnippet().getResourceId().getChannelId();

                        if(ch.equalsIgnoreCase(tid_channel.getText().toString())){
                            cek = true;
                            tid_channel.setText("");
                        }
                    }

                    dialog_loading.setVisibility(View.GONE);
                    // A match shows the finish panel with the coin animation and claims the coins.
                    // No match shows the dialog that offers another try or a skip.
                    if(cek){
                        lfinis.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(R.drawable.coin_animation).into(animasi_coin);
                        claimCoin();
                    } else {
                        dialog_sub_again.setVisibility(View.VISIBLE);
                    }




                } else {
                    // A non-2xx response goes through onFailure with the HTTP message, so both
                    // failure paths restore the same buttons.
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CekSubscribeResponse> call, @NonNull Throwable t) {
                // The check could not run: the user may go to the video again or skip.
                dialog_loading.setVisibility(View.GONE);
                bgo.setVisibility(View.VISIBLE);
                bskip.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }




    /**
     * Reports the campaign id, the promoted channel and the user's own channel to the server. On
     * success it shows the server's message and moves on. On failure it only shows a toast and
     * stays on this screen.
     */
    private void claimCoin(){


        Call<DefaultResponse> call = RetrofitServer.getIntance().getApi().claim_coin_sub(id_kampanye,id_channel_promo,my_channel);

        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                if(response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(),response.body().getPesan(),Toast.LENGTH_LONG).show();
                    next();
                } else {
                    onFailure(call, new IOException(response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Passes the email and own channel on to LoadingKampanyeSubs, then finishes so that Back does
     * not return to this campaign.
     */
    private void next(){
        Intent intent = new Intent(getApplicationContext(), LoadingKampanyeSubs.class);
        intent.putExtra("userEmailId",emailId);
        intent.putExtra("mychannel",my_channel);
        startActivity(intent);
        finish();
    }

    /**
     * "Indonesia" in any letter case selects the peringatan_id text; any other value selects
     * peringatan_en.
     */
    public void pilih_bahasa(){

        if(bahasa.equalsIgnoreCase("Indonesia")){
            peringatan.setText(getString(R.string.peringatan_id));
        } else {
            peringatan.setText(getString(R.string.peringatan_en));
        }
    }

    /**
     * Connection failures are ignored; silent sign-in then leaves token unset.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
