/*
 * Backs up the six prayer counts, "vakit1" to "vakit6" in default preferences, to a server after a
 * Google sign-in, and offers a contact form. The sign-in button starts Google's sign-in activity;
 * its result returns through onActivityResult to handleSignInResult and kullaniciEkle, which save
 * the account details and a backup date locally and then post the counts with YedekGiris. When the
 * server reports an existing backup, the user may pull it down with YedekGetir, overwriting the
 * local counts. Each reply path ends in sayfaYenile, which restarts the activity so a stored
 * "yedekTarihi" hides the sign-in button.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Yedekle extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {
    /**
     * sharedPref and degerCek are the same default preferences, so counts written through editor
     * are read back through degerCek.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    AlarmManager alarmManager;
    String yedekKaza;
    Intent bildirimEkraniIntent;
    PendingIntent bildirimEkrani;
    SharedPreferences degerCek;
    SharedPreferences.Editor degerGir;
    EditText epostaAdresi, iletisimMesaj, yedeklemeAraligi;
    Button mailAt, otoYedek, iletisimGonder;
    AdView reklam;
    AdRequest request_banner;
    TextView yedekTarihi;
    GoogleApiClient mGoogleApiClient;
    YedekGiris retroClientYedekGiris;
    Call<String> callYedekGiris;
    YedekGuncelle retroClientYedekleme;
    Call<String> callYedekleme;
    MesajGonder retroClientMesajGonder;
    Call<String> callMesaj;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yedekle, container, false);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = sharedPref.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        yedekTarihi = (TextView) view.findViewById(R.id.textViewYedekTarihi);
        SignInButton signInButton = (SignInButton) view.findViewById(R.id.sign_in_button);
        // "Yok" is the fallback for a missing key, so any stored backup date hides the sign-in
        // button and shows the date instead.
        if (!sharedPref.getString("yedekTarihi", "Yok").equals("Yok")) {
            signInButton.setVisibility(View.GONE);
            yedekTarihi.setText("Son yedekleme tarihi: " + sharedPref.getString("yedekTarihi", "Yok"));
            yedekTarihi.setVisibility(View.VISIBLE);
        }

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        if (mGoogleApiClient == null||!mGoogleApiClient.isConnected()){
            // A client is built only when none exists or the current one is disconnected; a
            // failure while building is printed and leaves mGoogleApiClient unchanged.
            try {
                // enableAutoManage ties connecting and disconnecting to the activity's lifecycle
                // and reports failures to onConnectionFailed.
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
            signInButton.setSize(SignInButton.SIZE_STANDARD);

            // Clicks reach this fragment's onClick, which dispatches on the view id.
            signInButton.setOnClickListener(this);



        reklam = (AdView) view.findViewById(R.id.adView);
        request_banner = new AdRequest.Builder().build();
        reklam.loadAd(request_banner);
        degerCek = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        degerGir = degerCek.edit();
        iletisimMesaj = (EditText) view.findViewById(R.id.editTextIletisimMesaj);
        iletisimGonder = (Button) view.findViewById(R.id.buttonIletisim);
        iletisimGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, no request is made and the user only gets a toast.
                if (internetErisimi()) {
                    // The reply may come after the user has left the screen.
                    final Context uygulama = getActivity().getApplicationContext();
                    retroClientMesajGonder = RetroClient.getClient("string").create(MesajGonder.class);
                    callMesaj = retroClientMesajGonder.getJsonValues(iletisimMesaj.getText().toString());
                    // Any HTTP reply, whatever its status, shows the sent toast; only a call that
                    // reaches onFailure reports a problem.
                    callMesaj.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Toast.makeText(uygulama,
                                    "Mesajınız Gönderildi.", Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(uygulama,
                                    "Mesajınız Gönderilirken Sorun Yaşandı.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "İnternet Erişiminizi Kontrol Ediniz.", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    } // On Create Sonu

    /**
     * Builds one line of text with each count after its label, missing counts reading as 0; with
     * vakit1 at 3 and the rest unset it yields the heading, then " Sabah:  3 Öğle: 0 İkindi:  0"
     * and so on. The result is also left in yedekKaza.
     */
    String yedeklemeBilgileri() {
        int gecis;
        yedekKaza = "Kazaya kalan vakit sayılarınız  ";
        // i runs from 1 to 6, matching the keys vakit1 to vakit6.
        for (int i = 1; i < 7; i++) {

            switch (i) {
                case 1:
                    yedekKaza = yedekKaza + " Sabah:  ";
                    break;
                case 2:
                    yedekKaza = yedekKaza + " Öğle: ";
                    break;
                case 3:
                    yedekKaza = yedekKaza + " İkindi:  ";
                    break;
                case 4:
                    yedekKaza = yedekKaza + " Akşam:  ";
                    break;
                case 5:
                    yedekKaza = yedekKaza + " Yatsı:  ";
                    break;
                case 6:
                    yedekKaza = yedekKaza + " Vitir:  ";
                    break;
            }
            gecis = degerCek.getInt("vakit" + i, 0);
            yedekKaza = yedekKaza + Integer.toString(gecis);
        }
        return yedekKaza;
    }

    /**
     * True only when an active network exists and reports itself both available and connected.
     */
    public boolean internetErisimi() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((conMgr.getActiveNetworkInfo() != null) && (conMgr.getActiveNetworkInfo().isAvailable()) && (conMgr.getActiveNetworkInfo().isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Only the sign-in request code is handled here; the data is parsed into a result
            // whether or not sign-in succeeded.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            System.out.println("hatakodu:" + result.getStatus().getStatusCode() );

        }
    }



    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        System.out.println("google fail " + connectionResult);
    }

    @Override
    public void onClick(View v) {

        // Only the sign-in button is registered with this listener; other ids fall through
        // untouched.
        switch (v.getId()) {
            case R.id.sign_in_button:
                signIn();
                break;

        }

    }

    /**
     * Request code shared by signIn and onActivityResult; the two must match for the result to be
     * picked up.
     */
    private static final int RC_SIGN_IN = 123;

    private void signIn() {
        // Needs the client built in onCreateView; the chosen account comes back to
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("login", "handleSignInResult:" + result.isSuccess());
        // A failed or cancelled sign-in is only logged; nothing is stored and the screen stays as
        // it is.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            System.out.println(acct.getEmail() + acct.getGivenName() +acct.getFamilyName()+acct.getPhotoUrl()+acct.getId());
            // The Google account id becomes gid, the value YedekGetir later uses to fetch this
            // user's backup.
            kullaniciEkle(acct.getId(),acct.getGivenName(),acct.getFamilyName(),acct.getEmail());
        }
    }

    private void kullaniciEkle(final String gid, String ad, String soyad, final String email){
        String date_time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        date_time = sdf.format(new Date());
        // Counts missing from preferences are sent as "0".
        String sabah = String.valueOf(degerCek.getInt("vakit1", 0));
        String ogle = String.valueOf(degerCek.getInt("vakit2", 0));
        String ikindi = String.valueOf(degerCek.getInt("vakit3", 0));
        String aksam = String.valueOf(degerCek.getInt("vakit4", 0));
        String yatsi = String.valueOf(degerCek.getInt("vakit5", 0));
        String vitir = String.valueOf(degerCek.getInt("vakit6", 0));
        // Account details and the backup time are committed before the request; if it fails,
        // onFailure removes only yedekTarihi, so login and the account fields stay.
        editor.putBoolean("login", true);
        editor.putString("id", gid);
        editor.putString("ad", ad);
        editor.putString("soyad", soyad);
        editor.putString("email", email);
        editor.putString("yedekTarihi",date_time);
        editor.commit();
        System.out.println(ad+"login oldu");
        // The replies may come after the user has left the screen.
        final Context uygulama = getActivity().getApplicationContext();

        retroClientYedekGiris = RetroClient.getClient("string").create(YedekGiris.class);
        // The name is "ad soyad" trimmed, so a null surname sends just the given name rather than
        // a trailing "null".
        callYedekGiris = retroClientYedekGiris.getJsonValues((ad + " " + (soyad == null ? "" : soyad)).trim(),gid, email,sabah,ogle,ikindi,aksam,yatsi,vitir);
        callYedekGiris.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply without a body, as Retrofit gives for an error status, goes to onFailure
                // with the status code, so it clears the date like a network failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                } else if (isAdded() && response.body().trim().equals("Yedekleme mevcut.")) {
                    // Only the exact reply "Yedekleme mevcut.", ignoring surrounding whitespace,
                    // and only while the fragment is still attached, asks about restoring; any
                    // other reply just reloads the screen.
                    AlertDialog.Builder yedekSorusu = new AlertDialog.Builder(getContext());
                    yedekSorusu.setMessage("Sunucudaki yedeklerinizi telefona aktarmak ister misiniz?");
                    // Not cancelable, so the user must pick a button, and both end by reloading
                    // the screen.
                    yedekSorusu.setCancelable(false);
                    yedekSorusu.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            YedekGetir retroClientYedekGetir = RetroClient.getClient("gson").create(YedekGetir.class);
                            // Fetches the backup stored under the same gid that was just sent.
                            Call<GsonYedek> callYedekGetir = retroClientYedekGetir.getJsonValues(gid);
                            callYedekGetir.enqueue(new Callback<GsonYedek>() {
                                @Override
                                public void onResponse(Call<GsonYedek> call, Response<GsonYedek> response) {
                                    GsonYedek yedek = response.body();
                                    // A missing body is handled as a failure, so the error toast
                                    // shows and the screen still reloads.
                                    if (yedek == null) {
                                        onFailure(call, new IOException("HTTP " + response.code()));
                                        return;
                                    }
                                    // Each server value must be a decimal integer string; they
                                    // overwrite vakit1 to vakit6 in the order Sabah, Öğle, İkindi,
                                    // Akşam, Yatsı, Vitir, the same order yedeklemeBilgileri uses.
                                    editor.putInt("vakit1",Integer.valueOf(yedek.getSabah()));
                                    editor.putInt("vakit2",Integer.valueOf(yedek.getOgle()));
                                    editor.putInt("vakit3",Integer.valueOf(yedek.getIkindi()));
                                    editor.putInt("vakit4",Integer.valueOf(yedek.getAksam()));
                                    editor.putInt("vakit5",Integer.valueOf(yedek.getYatsi()));
                                    editor.putInt("vakit6",Integer.valueOf(yedek.getVitir()));
                                    editor.commit();
                                    Toast.makeText(uygulama,
                                            "Yedekleriniz Yüklendi.", Toast.LENGTH_LONG).show();
                                    // Reloads so the screen reflects the restored counts and the
                                    // backup date.
                                    sayfaYenile();
                                }

                                @Override
                                public void onFailure(Call<GsonYedek> call, Throwable t) {
                                    System.out.println("hataMesajı"+t.getMessage());
                                    Toast.makeText(uygulama,
                                            "Yedekleriniz Yüklenirken Sorun Yaşandı.", Toast.LENGTH_LONG).show();
                                    sayfaYenile();
                                }
                            });
                        }
                    });
                    yedekSorusu.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            sayfaYenile();
                        }
                    });
                    yedekSorusu.show();
                } else sayfaYenile();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Nothing was backed up, so the date goes and the sign-in button shows again.
                editor.remove("yedekTarihi");
                editor.commit();
                Toast.makeText(uygulama, "Yedekleme Sırasında Sorun Yaşandı.", Toast.LENGTH_LONG).show();
                sayfaYenile();
            }
        });
        // Runs right after the request is queued, without waiting for the reply; none of the
        // callbacks use the Google client.
        mGoogleApiClient.disconnect();
    }

    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }

    private void sayfaYenile() {
        // A detached fragment has no activity to restart, so late callbacks stop here.
        if (getActivity() == null) return;
        // The activity is finished and started again with its own intent, so onCreateView runs
        // afresh and reads the current yedekTarihi.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }
}
