/*
 * Robolectric tests of the reminder. The Uyarıcı tab saves a picked time and starts or stops
 * UyariServisi; the service arms one daily alarm that opens ActivityIki; boot restarts the
 * service; and ActivityIki adds one to each ticked prayer's count. Preference keys link these
 * parts: uyariSaat and uyariDakka hold the time, saat holds its text, and kontrol is false while
 * the reminder is on. The tab decides whether the reminder runs by asking ActivityManager for
 * running services, which calisanServis fakes.
 */
package com.ixvaro.ozgur.kazanamazlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UyariTest {
    Application uygulama = RuntimeEnvironment.getApplication();
    SharedPreferences tercihler = PreferenceManager.getDefaultSharedPreferences(uygulama);

    View uyariciSekmesi() {
        // Tab 1 is Uyarici. Each call builds a new MainActivity, so the tab reads the preferences
        // and running services set beforehand.
        return MainActivityTest.sekme(Robolectric.setupActivity(MainActivity.class), 1).getView();
    }

    String metin(View kok, int id) {
        return ((TextView) kok.findViewById(id)).getText().toString();
    }

    /** Makes the ActivityManager report {@code sinif} of this app as the one running service. */
    void calisanServis(String sinif) {
        ActivityManager.RunningServiceInfo servis = new ActivityManager.RunningServiceInfo();
        servis.service = new ComponentName(uygulama, sinif);
        ActivityManager yonetici = (ActivityManager) uygulama.getSystemService(Context.ACTIVITY_SERVICE);
        // This replaces the whole reported list, so only this one service appears as running.
        shadowOf(yonetici).setServices(Collections.singletonList(servis));
    }

    @Test
    public void pickedTimeTurnsTheReminderOn() {
        // Another service of the app is not the reminder.
        calisanServis(UyariServisi.class.getPackage().getName() + ".MesajServisi");
        View kok = uyariciSekmesi();
        kok.findViewById(R.id.buttonUyari).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(7, 5);
        HesaplamaTest.tikla(dialog, DialogInterface.BUTTON_POSITIVE);
        // The picked 7:05 is shown with both parts padded to two digits.
        assertEquals("07:05", metin(kok, R.id.textViewUyari));

        kok.findViewById(R.id.buttonUyariKaydet).performClick();

        assertEquals(7, tercihler.getInt("uyariSaat", -1));
        assertEquals(5, tercihler.getInt("uyariDakka", -1));
        // kontrol false with the time stored means the reminder is on, which is the same state the
        // service needs before it arms its alarm.
        assertFalse(tercihler.getBoolean("kontrol", true));
        assertEquals(UyariServisi.class.getName(),
                shadowOf(uygulama).getNextStartedService().getComponent().getClassName());
        // The save button now offers to cancel.
        assertEquals(uygulama.getString(R.string.uyaridanvazgec), metin(kok, R.id.buttonUyariKaydet));
    }

    @Test
    public void noTimeStartsNothing() {
        View kok = uyariciSekmesi();
        kok.findViewById(R.id.buttonUyariKaydet).performClick();
        // Without a picked time, the button only shows a warning.
        assertEquals("SAAT SEÇMELİSİNİZ!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(uygulama).getNextStartedService());
    }

    @Test
    public void runningReminderIsTurnedOff() {
        // The reminder is on with a shown time and UyariServisi is reported running, so the tab
        // opens in its cancel state.
        tercihler.edit().putBoolean("kontrol", false).putString("saat", "07:05").commit();
        calisanServis(UyariServisi.class.getName());
        View kok = uyariciSekmesi();
        assertEquals(uygulama.getString(R.string.uyaridanvazgec), metin(kok, R.id.buttonUyariKaydet));

        kok.findViewById(R.id.buttonUyariKaydet).performClick();

        assertEquals(UyariServisi.class.getName(),
                shadowOf(uygulama).getNextStoppedService().getComponent().getClassName());
        // Stopping clears both the shown time and the stored text; the stored text becomes an
        // empty string rather than a removed key.
        assertEquals("", metin(kok, R.id.textViewUyari));
        assertEquals("", tercihler.getString("saat", null));
        assertEquals(uygulama.getString(R.string.uyarial), metin(kok, R.id.buttonUyariKaydet));
    }

    List<ShadowAlarmManager.ScheduledAlarm> alarmlar() {
        return shadowOf((AlarmManager) uygulama.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Arms at {@code saat}:{@code dakka} and checks the one alarm: today, or tomorrow once passed. */
    void kurulur(ServiceController<UyariServisi> servis, int saat, int dakka) {
        tercihler.edit().putInt("uyariSaat", saat).putInt("uyariDakka", dakka).commit();
        long simdi = System.currentTimeMillis();
        GregorianCalendar bugun = new GregorianCalendar();
        // Expected trigger: today at saat:dakka with seconds and milliseconds zero, or the same
        // time tomorrow once that moment is behind simdi. For 0:00 this is the coming midnight;
        // for 23:59 it is today, unless the test runs in the day's last minute.
        long beklenen = new GregorianCalendar(bugun.get(GregorianCalendar.YEAR),
                bugun.get(GregorianCalendar.MONTH), bugun.get(GregorianCalendar.DAY_OF_MONTH), saat, dakka).getTimeInMillis();
        if (simdi > beklenen) {
            beklenen += AlarmManager.INTERVAL_DAY;
        }
        // The service reads the time on each start command, so the preferences must be written
        // before this call.
        servis.startCommand(0, 1);
        // Exactly one alarm exists after each arming, so the second start replaces the first alarm
        // rather than adding another.
        assertEquals(1, alarmlar().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarmlar().get(0);
        // RTC fires by wall-clock time without waking a sleeping device.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(beklenen, alarm.getTriggerAtMs());
        assertTrue(alarm.getTriggerAtMs() > simdi);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(ActivityIki.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void serviceArmsTheDailyAlarmAndCancelsItOnDestroy() {
        ServiceController<UyariServisi> servis = Robolectric.buildService(UyariServisi.class).create();
        // With kontrol absent, the service arms nothing.
        servis.startCommand(0, 1);
        assertTrue(alarmlar().isEmpty());

        tercihler.edit().putBoolean("kontrol", false).commit();
        kurulur(servis, 0, 0);
        kurulur(servis, 23, 59);

        // Destroying the service cancels the alarm and sets kontrol back to true, marking the
        // reminder off.
        servis.destroy();
        assertTrue(alarmlar().isEmpty());
        assertTrue(tercihler.getBoolean("kontrol", false));
    }

    @Test
    public void bootStartsTheService() {
        uygulama.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered through the main looper, which must be idled before the
        // started service can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UyariServisi.class.getName(),
                shadowOf(uygulama).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void endOfDayAddsOneToEachTickedPrayer() {
        // Only vakit1 and vakit2 exist; sabah and vitir are ticked.
        tercihler.edit().putInt("vakit1", 10).putInt("vakit2", 20).commit();
        ActivityIki ekran = Robolectric.setupActivity(ActivityIki.class);
        ((CheckBox) ekran.findViewById(R.id.checkboxSabah)).setChecked(true);
        ((CheckBox) ekran.findViewById(R.id.checkboxVitir)).setChecked(true);

        ((Button) ekran.findViewById(R.id.buttonGunSonu)).performClick();

        // Sabah goes from 10 to 11. Unticked vakit2 keeps 20. Vitir had no key and becomes 1, so a
        // missing count is treated as 0. Unticked vakit3 is not written at all.
        assertEquals(11, tercihler.getInt("vakit1", -1));
        assertEquals(20, tercihler.getInt("vakit2", -1));
        assertEquals(1, tercihler.getInt("vakit6", -1));
        assertFalse(tercihler.contains("vakit3"));
        assertEquals("Kazalarınız kaydedildi.", ShadowToast.getTextOfLatestToast());
        assertTrue(ekran.isFinishing());
    }
}
