/*
 * Routes the user through the setup screens and then signs in with Google. onCreate reads the
 * settings: with no row it opens SelectLanguage, without setuju equal to "ya" it opens
 * ListPersetujuan, and otherwise it labels the sign-in button by language. One second after
 * onCreate it tries a silent sign-in. Success starts a token fetch and opens Informasi_Akun;
 * failure reveals the sign-in button. An interactive sign-in comes back through onActivityResult
 * into the same handleResult.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;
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

import java.io.IOException;
import java.util.HashMap;

public class Splash_Screen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code that onActivityResult uses to recognise the interactive sign-in result.
     */
    private int SIGN_IN_CODE = 1;
    private Button signin;
    private SQLiteHandler db;
    private GoogleApiClient googleApiClient;

    private String token_access, setuju, bahasa;

    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    private static final String TAG = "RetrieveAccessToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);


        signin = findViewById(R.id.btn_login);
        db = new SQLiteHandler(getApplicationContext());

        HashMap<String, String> user = db.BacaSetting();

        // parseInt throws if jumlah is absent or not numeric.
        int jalan = Integer.parseInt(user.get("jumlah"));

        if(jalan > 0){
            bahasa = user.get("bahasa");
            setuju = user.get("setuju");
            // setuju and bahasa are matched ignoring case; any language other than "Indonesia"
            // gets the en_login label.
            if(setuju.equalsIgnoreCase("ya")){
                if(bahasa.equalsIgnoreCase("Indonesia")){
                    signin.setText(getString(R.string.id_login));
                } else {
                    signin.setText(getString(R.string.en_login));
                }
            } else {
                Intent halaman = new Intent(getApplicationContext(), ListPersetujuan.class);
                startActivity(halaman);
                finish();
            }

        } else {
            Intent halaman = new Intent(getApplicationContext(), SelectLanguage.class);
            startActivity(halaman);
            finish();
        }



        // Try a silent sign-in after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen that already moved on to the setup steps signs in no one.
                if (isFinishing()) {
                    return;
                }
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
        },1000);

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"), new Scope("https://www.googleapis.com/auth/youtube.readonly"))
                .build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();



        // The button stays hidden until handleResult reports a failed silent sign-in, so it cannot
        // be tapped while that attempt is pending.
        signin.setVisibility(View.GONE);





        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden again while the Google sign-in screen is open; handleResult shows it if
                // that attempt fails.
                signin.setVisibility(View.GONE);
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(intent, SIGN_IN_CODE);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, including REQ_SIGN_IN_REQUIRED from the token task, are passed over
        // here.
        if(requestCode == SIGN_IN_CODE){
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleResult(result);

        }
    }


    /**
     * On success it starts the token task and finishes without waiting for it; on failure it only
     * reveals the sign-in button.
     */
    private void handleResult(GoogleSignInResult result) {
        // A cancelled sign-in returns no intent, and so no result.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            new RetrieveTokenTask().execute(account.getEmail());
            Intent intent = new Intent(getApplicationContext(),Informasi_Akun.class);
            startActivity(intent);
            finish();
        } else {
            signin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connection failures are ignored; a failed silent sign-in still reaches handleResult and
     * shows the button.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    /**
     * Same as the token task in NewSubscribe but asks only for profile and email, with no YouTube
     * scope; the result goes to token_access.
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String scopes = "oauth2:profile email";
            String token = null;

            try {
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, scopes);

            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                // Launches Google's consent screen; the method still returns null for this
                // attempt.
                startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }

            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            token_access = token;
        }
    }
}
