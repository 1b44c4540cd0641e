/*
 * Stand-in for Google sign-in of Google Play services, which cannot sign anybody in here. The
 * account comes back in the account picker's result and is kept, so later silent sign-ins succeed.
 */
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }

    public static final class GoogleSignInApi {

        private static final String PREFS = "google_sign_in";
        private static final String EMAIL = "email";
        private Context signInContext;

        private GoogleSignInApi() {
        }

        /** The kept account, or a result that asks for sign-in. */
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            String email = prefs(client.getContext()).getString(EMAIL, null);
            return new OptionalPendingResult<>(new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email)));
        }

        /** The device's account picker, limited to Google accounts. */
        public Intent getSignInIntent(GoogleApiClient client) {
            signInContext = client.getContext();
            return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
        }

        /** A picked account signs in and is kept; no result, or no account in it, is a failure. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (email == null || email.isEmpty()) {
                return new GoogleSignInResult(null);
            }
            if (signInContext != null) {
                prefs(signInContext).edit().putString(EMAIL, email).apply();
            }
            return new GoogleSignInResult(new GoogleSignInAccount(email));
        }

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }
}
