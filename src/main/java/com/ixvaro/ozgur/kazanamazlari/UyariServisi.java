/*
 * Keeps a daily reminder alarm in step with stored settings. When started with "kontrol" stored as
 * false, it schedules a repeating alarm at the saved time that opens ActivityIki. When destroyed,
 * it cancels that alarm and sets "kontrol" to true.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UyariServisi extends Service{
    SharedPreferences saatCek,kontrolCek;
    SharedPreferences.Editor saatGir,kontrolGir;
    PendingIntent bildirimEkrani;
    Intent bildirimEkraniIntent;
    AlarmManager alarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        kontrolCek=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        kontrolGir=kontrolCek.edit();
        saatCek= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        saatGir=saatCek.edit();
        if(!kontrolCek.getBoolean("kontrol",true)){
            Calendar tarih = new GregorianCalendar();
            Date bugun = new Date();
            tarih.setTime(bugun);
            long suankiZaman = System.currentTimeMillis();
            // Today's date at the saved "uyariSaat" and "uyariDakka", which default to 00:00, with
            // seconds and milliseconds at zero.
            GregorianCalendar takvim = new GregorianCalendar(tarih.get(Calendar.YEAR), tarih.get(Calendar.MONTH), tarih.get(Calendar.DAY_OF_MONTH),saatCek.getInt("uyariSaat",0), saatCek.getInt("uyariDakka",0));
            long millis = takvim.getTimeInMillis(); // tarihin milisaniye olarak gösterimi
            bildirimEkraniIntent=new Intent(this,ActivityIki.class );
            bildirimEkrani=PendingIntent.getActivity(this,0,bildirimEkraniIntent,0);
            alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
            // A time already past moves a day on: with 21:00 saved and the service started at
            // 22:15, the first alarm fires tomorrow at 21:00.
            if (suankiZaman > millis) {
                millis += AlarmManager.INTERVAL_DAY;
            }
            // RTC does not wake the device, so a due alarm fires when it next wakes. Scheduling
            // again with an equal PendingIntent replaces the earlier alarm.
            alarmManager.setRepeating(AlarmManager.RTC, millis, AlarmManager.INTERVAL_DAY,bildirimEkrani);
        }
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        kontrolCek=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        kontrolGir=kontrolCek.edit();
        bildirimEkraniIntent=new Intent(this,ActivityIki.class );
        // An equal intent with request code 0 matches the PendingIntent used when scheduling,
        // which lets cancel remove that alarm.
        bildirimEkrani=PendingIntent.getActivity(this,0,bildirimEkraniIntent,0);
        alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.cancel(bildirimEkrani);
        kontrolGir.putBoolean("kontrol",true);
        kontrolGir.commit();
        super.onDestroy();
    }
}
