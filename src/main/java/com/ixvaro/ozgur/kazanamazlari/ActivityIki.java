/*
 * Records one more made-up prayer for each ticked box. On save, each checked box adds one to its
 * own counter, "vakit1" to "vakit6", in the default shared preferences. The changes are then
 * committed and the screen closes. This is the screen the daily alarm in UyariServisi opens.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class ActivityIki extends Activity {
    CheckBox sabah,ogle,ikindi,aksam,yatsi,vitir;
    Button kaydet;
    /**
     * Both names are set to the same default preferences store, so reads and writes go through one
     * file.
     */
    SharedPreferences degerCek,kontrolCek;
    SharedPreferences.Editor degerGir,kontrolGir;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gunsonu);
        degerCek= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        degerGir=degerCek.edit();
        kontrolCek=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        kontrolGir=kontrolCek.edit();
        sabah = (CheckBox) findViewById(R.id.checkboxSabah);
        ogle = (CheckBox) findViewById(R.id.checkboxOgle);
        ikindi = (CheckBox) findViewById(R.id.checkboxIkindi);
        aksam = (CheckBox) findViewById(R.id.checkboxAksam);
        yatsi = (CheckBox) findViewById(R.id.checkboxYatsi);
        vitir = (CheckBox) findViewById(R.id.checkboxVitir);
        kaydet = (Button) findViewById(R.id.buttonGunSonu);
        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each increment reads the committed value, with 0 when the key is absent: a first
                // save for "vakit1" stores 1, and a stored 40 becomes 41. Unchecked boxes leave
                // their keys untouched.
                if(sabah.isChecked()){
                    degerGir.putInt("vakit1", degerCek.getInt("vakit1",0) + 1);         }
                if(ogle.isChecked()){
                    degerGir.putInt("vakit2", degerCek.getInt("vakit2",0) + 1);
                                }
                if(ikindi.isChecked()){
                    degerGir.putInt("vakit3", degerCek.getInt("vakit3",0) + 1);
                }
                if(aksam.isChecked()){
                    degerGir.putInt("vakit4", degerCek.getInt("vakit4",0) + 1);                }
                if(yatsi.isChecked()){
                    degerGir.putInt("vakit5", degerCek.getInt("vakit5",0) + 1);
                               }
                if(vitir.isChecked()){
                    degerGir.putInt("vakit6", degerCek.getInt("vakit6",0) + 1);
                                }

                Toast.makeText(getApplicationContext(), "Kazalarınız kaydedildi.",Toast.LENGTH_LONG).show();
                // Nothing is written until this commit; the toast above only queues a message, and
                // finishing afterwards closes the screen once the counters are saved.
                degerGir.commit();
                ActivityIki.this.finish();

            }
        });


    }
}
