// Stand-in for Google Play services' sign-in entry point. No Google account is reached: the
// sign-in intent goes out as it is, and the result is read from the extras of the intent that
// comes back to onActivityResult: "id", "givenName", "familyName", "email". With all four there
// the sign-in succeeds; with none (or no intent) it fails.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final class GoogleSignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        /** The status a sign-in that brings back no account ends with. */
        public static final int SIGN_IN_FAILED = 12501;

        public static Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra("id");
            if (id == null) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra("givenName"),
                    data.getStringExtra("familyName"), data.getStringExtra("email")), new Status(0));
        }

        /**
         * Returns success at once and revokes nothing, whereas Play services revokes the app's
         * access for the signed-in account.
         */
        public static PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(new Status(0));
        }
    }
}
