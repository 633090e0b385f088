// Stand-in for Google Play services' signed-in account: what the stand-in sign-in read back.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, givenName, familyName, email;

    public GoogleSignInAccount(String id, String givenName, String familyName, String email) {
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
    }

    public String getId() { return id; }
    public String getGivenName() { return givenName; }
    public String getFamilyName() { return familyName; }
    public String getEmail() { return email; }
    /**
     * Always null here; Play services gives the account's photo URI when it has one.
     */
    public Uri getPhotoUrl() { return null; }
}
