/*
 * Lets the user pick a daily reminder time and switches the UyariServisi service on or off. The
 * picked time is shown as zero-padded "HH:MM" text and kept in default preferences under "saat";
 * the save button parses that text back into the ints "uyariSaat" and "uyariDakka" before starting
 * the service. Whether the service runs is asked of the system each time through servisCalisiyorMu
 * rather than kept in a field, and that answer decides both the save button's label and what a tap
 * on it does. The "kontrol" flag is written false only when the service is started here.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.app.ActivityManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class Uyarici extends Fragment {

    Button uyariSaati;
    Button buttonUyariKaydet;
    /**
     * saatCek, kontrolCek and uyariSaatiCek are all set to the same default preferences, so their
     * three editors write into one store.
     */
    SharedPreferences saatCek;
    SharedPreferences.Editor saatGir;
    TextView textViewUyariSaat;
    /**
     * One-element arrays holding the hour and minute read when the time button is tapped, used as
     * the picker's starting time.
     */
    int[] saat = new int[1];
    final int[] dakka = new int[1];
    SharedPreferences kontrolCek;
    SharedPreferences.Editor kontrolGir;
    SharedPreferences uyariSaatiCek;
    SharedPreferences.Editor uyariSaatiGir;
    AdView reklam;
    AdRequest request_banner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.uyarici,container,false);
        reklam = (AdView) view.findViewById(R.id.adView);
        request_banner = new AdRequest.Builder().build();
        reklam.loadAd(request_banner);
        uyariSaatiCek = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        uyariSaatiGir = uyariSaatiCek.edit();
        textViewUyariSaat=(TextView) view.findViewById(R.id.textViewUyari);
        uyariSaati= (Button) view.findViewById(R.id.buttonUyari);
        buttonUyariKaydet =(Button) view.findViewById(R.id.buttonUyariKaydet);
        saatCek = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        saatGir = saatCek.edit();
        kontrolCek = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        kontrolGir = kontrolCek.edit();
        final Context context = getActivity();
        uyariSaati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time of day, in 24-hour form.
                Calendar c = Calendar.getInstance();
                saat[0] = c.get(Calendar.HOUR_OF_DAY);
                dakka[0] = c.get(Calendar.MINUTE);
            // While the service runs the time cannot be changed; the user must first stop
            // reminders with the save button.
            if(servisCalisiyorMu()){Toast.makeText(getActivity().getApplicationContext(), "Önce uyari almakdan vazgeçin.",Toast.LENGTH_LONG).show();
            }else {
                TimePickerDialog tpd = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Single digits get a leading zero, so 7 and 5 become "07:05" and
                                // 14 and 30 become "14:30"; the save button relies on this "H:M"
                                // shape when it splits on the colon.
                                if (minute < 10) {
                                    if(hourOfDay < 10) textViewUyariSaat.setText("0"+hourOfDay+":0"+minute);
                                    else
                                        textViewUyariSaat.setText(hourOfDay+":0"+minute);
                                }else{
                                    if(hourOfDay < 10) textViewUyariSaat.setText("0"+hourOfDay+":"+minute);
                                    else
                                        textViewUyariSaat.setText(hourOfDay+":"+minute);
                                }
                                // Saved at once, before any reminder is started, so the pick
                                // survives leaving the screen and reappears when the view is
                                // rebuilt.
                                uyariSaatiGir.putString("saat",textViewUyariSaat.getText().toString());
                                uyariSaatiGir.commit();

                            }
                        }, saat[0], dakka[0], true);
                // The dialog stays its own click listener, so only the labels change and the
                // positive button still hands the time to onTimeSet.
                tpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ayarla", tpd);
                tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "İptal", tpd);
                tpd.show();
            }
            }
        });

        // An empty string means no time has been chosen, and the save button treats empty text
        // that way.
        textViewUyariSaat.setText(uyariSaatiCek.getString("saat",""));
            if(servisCalisiyorMu()){
                buttonUyariKaydet.setText(R.string.uyaridanvazgec);
            }else{buttonUyariKaydet.setText(R.string.uyarial);}


        // The flag reads true when it was never written, so until a reminder is started here any
        // running UyariServisi is stopped; this runs after the label check above, so its label
        // wins.
        if(kontrolCek.getBoolean("kontrol",true)){
            Intent i = new Intent(getActivity(), UyariServisi.class);
            getActivity().stopService(i);
            buttonUyariKaydet.setText(R.string.uyarial);

        }

        buttonUyariKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeros stay in place when no time is shown, and kontrol becomes 1 to mark that
                // case.
                int uyariSaati =0;
                int uyariDakka =0;
                int kontrol = 0;
                Intent i = new Intent(getActivity(), UyariServisi.class);
                String zaman = textViewUyariSaat.getText().toString();
                // For "07:05" this gives ["07", "05"], parsed below to 7 and 5.
                String[] zamanParca = zaman.split(":");
                if(!zaman.equals("")){
                uyariSaati = Integer.parseInt(zamanParca[0]);
                uyariDakka = Integer.parseInt(zamanParca[1]);
                }else{kontrol = 1; }
                // Written on every tap, even when no time was chosen (0 and 0) or when the tap
                // stops the service.
                saatGir.putInt("uyariSaat", uyariSaati);
                saatGir.putInt("uyariDakka",uyariDakka);
                saatGir.commit();
                // A running service is stopped and the chosen time cleared from both preferences
                // and screen, so the next start needs a fresh pick.
                if(servisCalisiyorMu()){

                    getActivity().stopService(i);
                    buttonUyariKaydet.setText(R.string.uyarial);
                    Toast.makeText(getActivity().getApplicationContext(), "UYARI ALMAKDAN VAGEÇTİNİZ", Toast.LENGTH_LONG).show();

                    uyariSaatiGir.putString("saat","");
                    uyariSaatiGir.commit();
                    textViewUyariSaat.setText("");
                }
                else if(kontrol != 1) {
                    kontrolGir.putBoolean("kontrol", false);
                    kontrolGir.commit();
                    Toast.makeText(getActivity().getApplicationContext(), "UYARI ALINMAYA BAŞLANACAK", Toast.LENGTH_LONG).show();
                    buttonUyariKaydet.setText(R.string.uyaridanvazgec);
                    getActivity().startService(i);
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), "SAAT SEÇMELİSİNİZ!!!", Toast.LENGTH_LONG).show();

                }

        }
        });

        return view;

    }
    /**
     * Scans every running service on the device for UyariServisi's class name and returns true
     * only when one matches.
     */
    private boolean servisCalisiyorMu(){
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo servis : manager.getRunningServices(Integer.MAX_VALUE)){
            if(UyariServisi.class.getName().equals(servis.service.getClassName()) ){
                return true;
            }
        }
        return false;
    }

}
