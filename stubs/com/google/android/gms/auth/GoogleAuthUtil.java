/*
 * Stand-in for Google Play services' access tokens (see Auth). The token names its account and the
 * scopes asked for ("oauth2:" and then space-separated scopes), so the YouTube stand-in can tell
 * whose it is and what it may do.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("No account");
        }
        return "standin-token:" + accountName + " " + scope.replaceFirst("^oauth2:", "");
    }
}
