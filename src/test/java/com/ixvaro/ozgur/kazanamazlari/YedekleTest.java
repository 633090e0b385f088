/*
 * Robolectric tests of the Yedekle tab against a MockWebServer. Signing in posts a backup of the
 * six counts. A reply saying a backup exists leads to a dialog that restores the counts from the
 * server, and the contact form posts a message. Each test starts the server, routes HTTP through
 * it as a proxy, then opens the tab; bekle runs the main looper until a reply's callback has shown
 * its toast or dialog. Replies are queued in the order the app sends requests, because the server
 * answers them first in, first out.
 */
package com.ixvaro.ozgur.kazanamazlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class YedekleTest {
    /**
     * JUnit makes one instance per test method, so each test gets its own server and queued
     * replies never carry over between tests.
     */
    MockWebServer sunucu = new MockWebServer();
    SharedPreferences tercihler = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    ActivityController<MainActivity> kontrol;
    MainActivity activity;
    View kok;

    void ac() {
        // The controller is kept so a test can pause, stop and destroy the activity while a
        // request is still out.
        kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        activity = kontrol.get();
        kok = MainActivityTest.sekme(activity, 2).getView();
    }

    /** Signs in on the Yedekle tab as the account g42, Ali Veli. */
    void girisYap() {
        kok.findViewById(R.id.sign_in_button).performClick();
        // The click starts the sign-in intent for a result. Feeding it back with these extras
        // yields a signed-in account with that id, names and email.
        Intent girisIstegi = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(girisIstegi, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g42").putExtra("givenName", "Ali").putExtra("familyName", "Veli")
                .putExtra("email", "ali@ornek.com"));
    }

    @Before
    public void sunucuyuBagla() throws Exception {
        // The server must be listening, with its port known, before the proxy properties name it.
        sunucu.start();
        // The setting that sends RetroClient.BASE_URL's requests to this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sunucu.getPort()));
        ac();
    }

    @After
    public void kapat() throws Exception {
        // Cleared so that no later test's HTTP goes to this closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        sunucu.shutdown();
    }

    RecordedRequest istek(String servis) throws InterruptedException {
        // Waits up to 5 seconds. The request line holds the full URL because a request sent
        // through a proxy names its absolute target.
        RecordedRequest istek = sunucu.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST " + RetroClient.BASE_URL + "kazanamazlari/servis/" + servis + " HTTP/1.1",
                istek.getRequestLine());
        return istek;
    }

    /** Runs the main looper, where Retrofit's callbacks arrive, until {@code kosul} holds (5 s at most). */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 second limit. The loop returns either way, so callers
        // assert afterwards.
        for (int i = 0; i < 500 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs whatever callbacks the network thread has posted to the main looper in
            // the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void toastBekle(String metin) throws InterruptedException {
        bekle(() -> metin.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(metin, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInBacksUpAndRestores() throws Exception {
        for (int i = 1; i < 7; i++) {
            // Counts 1 to 6, so each field in the posted body can be matched to its key.
            tercihler.edit().putInt("vakit" + i, i).commit();
        }
        // The first reply answers yedek_giris.php and says a backup exists; it has a trailing
        // newline, while another test sends the same text without one.
        sunucu.enqueue(new MockResponse().setBody("Yedekleme mevcut.\n"));
        // The second reply is the backup for yedek_getir.php, with each count as a quoted string.
        sunucu.enqueue(new MockResponse().setBody(
                "{\"sabah\":\"11\",\"ogle\":\"12\",\"ikindi\":\"13\",\"aksam\":\"14\",\"yatsi\":\"15\",\"vitir\":\"16\"}"));

        girisYap();

        assertTrue(tercihler.getBoolean("login", false));
        assertEquals("g42", tercihler.getString("id", null));
        assertEquals("ali@ornek.com", tercihler.getString("email", null));
        // The date is stored at sign-in, before the reply arrives, in the form yyyy-MM-dd
        // HH:mm:ss.
        assertTrue(tercihler.getString("yedekTarihi", "Yok").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The body is form-encoded: the given and family names are joined with a space sent as
        // %20, and @ is sent as %40.
        assertEquals("adsoyad=Ali%20Veli&gid=g42&mail=ali%40ornek.com&sabah=1&ogle=2&ikindi=3&aksam=4&yatsi=5&vitir=6",
                istek("yedek_giris.php").getBody().readUtf8());
        // The screen stays until the reply is handled.
        assertFalse(activity.isFinishing());

        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the restore sends only the account id.
        HesaplamaTest.tikla(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("gid=g42", istek("yedek_getir.php").getBody().readUtf8());
        toastBekle("Yedekleriniz Yüklendi.");
        assertTrue(activity.isFinishing());
        // Each stored count is now the server's value, 11 to 16, not the earlier 1 to 6.
        for (int i = 1; i < 7; i++) {
            assertEquals(10 + i, tercihler.getInt("vakit" + i, -1));
        }

        // A fresh activity shows the saved date and hides the sign-in button, since the account is
        // now signed in.
        View yeniSekme = MainActivityTest.sekme(Robolectric.setupActivity(MainActivity.class), 2).getView();
        assertEquals("Son yedekleme tarihi: " + tercihler.getString("yedekTarihi", null),
                ((TextView) yeniSekme.findViewById(R.id.textViewYedekTarihi)).getText().toString());
        assertEquals(View.GONE, yeniSekme.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void messageIsPostedAndEachOutcomeToasted() throws Exception {
        sunucu.enqueue(new MockResponse().setBody("Mesajınız alındı."));
        // The second send meets a dropped connection.
        sunucu.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ((EditText) kok.findViewById(R.id.editTextIletisimMesaj)).setText("Selam & dua");

        kok.findViewById(R.id.buttonIletisim).performClick();
        // The & in the text is sent as %26, so it cannot split the field.
        assertEquals("mesaj=Selam%20%26%20dua", istek("mesaj_gonder.php").getBody().readUtf8());
        toastBekle("Mesajınız Gönderildi.");

        kok.findViewById(R.id.buttonIletisim).performClick();
        toastBekle("Mesajınız Gönderilirken Sorun Yaşandı.");

        // The reply comes after the user has left the screen.
        sunucu.enqueue(new MockResponse().setBody("Mesajınız alındı.").setBodyDelay(300, TimeUnit.MILLISECONDS));
        kok.findViewById(R.id.buttonIletisim).performClick();
        // The activity is gone before the delayed reply arrives, and the toast must still appear.
        kontrol.pause().stop().destroy();
        toastBekle("Mesajınız Gönderildi.");
    }

    @Test
    public void failedBackupIsNotMarkedDone() throws Exception {
        // A 500 reply counts as a failure even though the connection itself worked.
        sunucu.enqueue(new MockResponse().setResponseCode(500));
        girisYap();
        toastBekle("Yedekleme Sırasında Sorun Yaşandı.");
        assertFalse(tercihler.contains("yedekTarihi"));
        // The screen closes after a failure too.
        assertTrue(activity.isFinishing());

        // A lost connection, reported after the user has left the screen.
        ShadowToast.reset();
        // A new activity, since the previous one has finished.
        ac();
        sunucu.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        girisYap();
        kontrol.pause().stop().destroy();
        toastBekle("Yedekleme Sırasında Sorun Yaşandı.");
        assertFalse(tercihler.contains("yedekTarihi"));
    }

    @Test
    public void failedRestoreKeepsTheCounts() throws Exception {
        // vakit1 is set so that its surviving value shows a failed restore writes nothing.
        tercihler.edit().putInt("vakit1", 5).commit();
        sunucu.enqueue(new MockResponse().setBody("Yedekleme mevcut."));
        sunucu.enqueue(new MockResponse().setResponseCode(500));
        girisYap();
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        HesaplamaTest.tikla(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        toastBekle("Yedekleriniz Yüklenirken Sorun Yaşandı.");
        assertEquals(5, tercihler.getInt("vakit1", -1));
    }

    @Test
    public void noNetworkPostsNothing() {
        ConnectivityManager baglanti = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab checks connectivity first and sends nothing.
        shadowOf(baglanti).setActiveNetworkInfo(null);
        kok.findViewById(R.id.buttonIletisim).performClick();
        assertEquals("İnternet Erişiminizi Kontrol Ediniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sunucu.getRequestCount());
    }
}
