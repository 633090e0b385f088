/*
 * Collects dates and counts to work out how many of each of six prayers are owed, then stores
 * them. Two date buttons write "day/month/year" text, the gender choice shows or hides a count
 * field, and a checkbox reveals six fields for prayers already made. The compute button warns
 * first when stored counts exist, then calls gunHesapla. gunHesapla turns the date gap into days,
 * subtracts the count times the month span and each per-prayer figure, writes "vakit1" to
 * "vakit6", zeroes "kalan1" to "kalan6" and rebuilds the host activity.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Hesaplama extends Fragment implements View.OnClickListener {
    AdView reklam;
    AdRequest request_banner;
    RadioGroup radioButtonCinsiyet;
    LinearLayout linearLayoutHayiz,anaEkran;
    EditText editTextHayiz,kazadegis;
    EditText editSabah,editOgle,editIkindi,editAksam,editYatsi,editVitir;
    EditText kazalarim;
    Button kazaKaydet,hesapla,buttonDnamazTarihi,buttonErgenlikTarih,uyariSaati,buttonUyariKaydet;
    TextView vakit,kilinan,textViewErgenlikTarih,textViewDnamazTarih,textViewUyariSaat;
    ImageButton arttir,azalt;
    /**
     * All of these are bound to the same default preferences store in onCreateView, so "vakit",
     * "kalan" and "degisim" keys written through one editor are seen through every reader.
     */
    SharedPreferences degerCek,kalanCek,uyariSaatiCek,saatCek,kontrolCek;
    SharedPreferences.Editor degerGir,kalanGir,uyariSaatiGir,saatGir,kontrolGir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hesaplama, container,
                false);
        // Requests one banner ad for the view as soon as the layout is inflated.
        reklam=(AdView)rootView.findViewById(R.id.adView);
        request_banner= new AdRequest.Builder().build();
        reklam.loadAd(request_banner);
        radioButtonCinsiyet=(RadioGroup) rootView.findViewById(R.id.radioGroupCinsiyet);
        linearLayoutHayiz=(LinearLayout)rootView.findViewById(R.id.linearLayoutHayiz);
        editTextHayiz=(EditText)rootView.findViewById(R.id.editTextHayiz);
        kazaKaydet=(Button)rootView.findViewById(R.id.buttonKazaKaydet);
        hesapla=(Button)rootView.findViewById(R.id.buttonHesapla);
        arttir=(ImageButton)rootView.findViewById(R.id.buttonArttir);
        azalt=(ImageButton)rootView.findViewById(R.id.buttonAzalt);
        kazadegis=(EditText)rootView.findViewById(R.id.editTextDegis);

        degerCek= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        degerGir=degerCek.edit();
        kalanCek= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        kalanGir=kalanCek.edit();
        uyariSaatiCek=PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        uyariSaatiGir=uyariSaatiCek.edit();
        editSabah=(EditText)rootView.findViewById(R.id.editTextSAbah);
        editOgle=(EditText)rootView.findViewById(R.id.editTextOgle);
        editIkindi=(EditText)rootView.findViewById(R.id.editTextIkindi);
        editAksam=(EditText)rootView.findViewById(R.id.editTextAksam);
        editYatsi=(EditText)rootView.findViewById(R.id.editTextYatsi);
        editVitir=(EditText)rootView.findViewById(R.id.editTextVitir);
        kazalarim=(EditText)rootView.findViewById(R.id.editTextKazalarim);
        kilinan=(TextView)rootView.findViewById(R.id.textViewKildiklari);

        buttonErgenlikTarih=(Button)rootView.findViewById(R.id.buttonErgenlik);
        buttonDnamazTarihi=(Button)rootView.findViewById(R.id.buttonDnamaz);
        textViewErgenlikTarih=(TextView)rootView.findViewById(R.id.textViewErgenlikTarihi);
        textViewDnamazTarih=(TextView)rootView.findViewById(R.id.textViewDnamazTarihi);
        textViewUyariSaat=(TextView)rootView.findViewById(R.id.textViewUyari);
        uyariSaati=(Button)rootView.findViewById(R.id.buttonUyari);
        buttonUyariKaydet=(Button)rootView.findViewById(R.id.buttonUyariKaydet);

        anaEkran=(LinearLayout)rootView.findViewById(R.id.linearLayoutAnaEkran);
        // Declared final so the anonymous listener below can use it.
        final CheckBox kildiMi=(CheckBox)rootView.findViewById(R.id.checkBoxKildinMi);

        saatCek= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        saatGir=saatCek.edit();
        kontrolCek= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        kontrolGir=kontrolCek.edit();

        // Kept as the activity for the warning dialog, which needs an activity context rather than
        // the application context used for preferences and toasts.
        final Context context =getActivity();

        radioButtonCinsiyet.setOnCheckedChangeListener(new RadioGroup.
                OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids act; any other id changes nothing. The female option shows
                // the count field, and the male option hides it and empties it so an earlier entry
                // is not subtracted later.
                if (checkedId == R.id.radioButtonKadin) {
                    linearLayoutHayiz.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.radioButtonErkek) {
                    linearLayoutHayiz.setVisibility(View.GONE);
                    editTextHayiz.setText("");

                }
            }});

        buttonErgenlikTarih.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The picker opens on today's date in the device's default time zone.
                Calendar mcurrentTime = Calendar.getInstance();
                int yil = mcurrentTime.get(Calendar.YEAR);
                int ay = mcurrentTime.get(Calendar.MONTH);
                int gun = mcurrentTime.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog tarihSec;
                tarihSec = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so March comes as 2 and shows as 3.
                        // gunHesapla takes the 1 off again for GregorianCalendar.
                        textViewErgenlikTarih.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, yil, ay, gun);
                tarihSec.setTitle("Tarih Seçiniz");
                // Passing the dialog itself as the button listener keeps the dialog's own
                // handling: the positive button hands the picked date to onDateSet, and the
                // negative one just closes.
                tarihSec.setButton(DatePickerDialog.BUTTON_POSITIVE, "Ayarla", tarihSec);
                tarihSec.setButton(DatePickerDialog.BUTTON_NEGATIVE, "İptal", tarihSec);
                tarihSec.show();
            }
        });
        buttonDnamazTarihi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Same dialog set-up as the other date button; only the text view it fills
                // differs.
                Calendar mcurrentTime = Calendar.getInstance();
                int yil = mcurrentTime.get(Calendar.YEAR);
                int ay = mcurrentTime.get(Calendar.MONTH);
                int gun = mcurrentTime.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog tarihSec;
                tarihSec = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Shows the month 1-based, as the other date button does.
                        textViewDnamazTarih.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, yil, ay, gun);
                tarihSec.setTitle("Tarih Seçiniz");
                tarihSec.setButton(DatePickerDialog.BUTTON_POSITIVE, "Ayarla", tarihSec);
                tarihSec.setButton(DatePickerDialog.BUTTON_NEGATIVE, "İptal", tarihSec);
                tarihSec.show();


            }
        });

        kildiMi.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                LinearLayout gizliLayout=(LinearLayout)rootView.findViewById(R.id.linearLayoutAradaKildin);
                // Unchecking resets the six fields to "0", so figures typed while the section was
                // visible are not used after it is hidden.
                if(kildiMi.isChecked()){
                    gizliLayout.setVisibility(View.VISIBLE);
                }
                else{
                    gizliLayout.setVisibility(View.GONE);
                    editSabah.setText("0");
                    editOgle.setText("0");
                    editIkindi.setText("0");
                    editAksam.setText("0");
                    editYatsi.setText("0");
                    editVitir.setText("0");
                }
            }
        });
        hesapla.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Sums the six stored counts only to learn whether any exist. A total of 0,
                // including a first run with no keys, skips the warning and computes straight
                // away.
                int kontrol=0;
                for (int sayac = 1; sayac < 7; sayac++) {
                    kontrol += degerCek.getInt("vakit" + sayac, 0);
                }
                if(kontrol!=0) {
                    new AlertDialog.Builder(context)
                            .setTitle("UYARI!!!")
                            .setMessage("Eğer devam ederseniz kaza namazı sayınız yeniden hesaplanacak!!!")
                            .setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // gunHesapla commits its own writes, zeroes the "kalan" keys
                                    // and restarts the activity; the loop after it sets the same
                                    // six keys to 0 again.
                                    gunHesapla();
                                    for(int sayac=1;sayac<7;sayac++){
                                        kalanGir.putInt("kalan"+sayac,0);}
                                    kalanGir.commit();
                                }
                            })
                            .setNegativeButton("VAZGEÇ", new DialogInterface.OnClickListener() {
                                // Cancelling does nothing, so the stored counts stay as they were.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                else gunHesapla();

            }
        });

        return rootView;
    }
    /**
     * Both date texts must read "day/month/year" as integers, the month from 1 as onDateSet writes
     * it. Otherwise the split indexing or parseInt throws.
     */
    void gunHesapla() {
        String ergenlikTarihi=textViewErgenlikTarih.getText().toString();
        String dnamazTarihi=textViewDnamazTarih.getText().toString();
        // Splitting on "/" gives day, month and year. The month is taken back to 0-based for
        // GregorianCalendar, so "15/6/2005" becomes June 15, 2005 at local midnight.
        String parcala1[] = ergenlikTarihi.split("/");
        String parcala2[] = dnamazTarihi.split("/");
        GregorianCalendar simdiErgenlikTarihi=new GregorianCalendar(Integer.parseInt(parcala1[2]), Integer.parseInt(parcala1[1]) - 1, Integer.parseInt(parcala1[0]));
        GregorianCalendar simdiDnamazTarihi=new GregorianCalendar(Integer.parseInt(parcala2[2]), Integer.parseInt(parcala2[1]) - 1, Integer.parseInt(parcala2[0]));
        // Positive when the second date is later; a later first date gives a negative gap and ends
        // in the error toast below.
        long zamanFarki=simdiDnamazTarihi.getTimeInMillis()-simdiErgenlikTarihi.getTimeInMillis();
        // Multiplying by 1.15740741E-8, which is 1 / 86,400,000, turns milliseconds into days, and
        // the int cast truncates toward zero. From 15/6/2005 to 15/6/2006 the gap is
        // 31,536,000,000 ms, giving 365 days.
        int kilinanGun=(int)(zamanFarki*1.15740741E-8);
        // The factor is about 1 / 2,629,700,000 ms, a month of roughly 30.44 days. The same
        // 365-day gap gives 11.99, which is cast down to 11 months.
        int ayDegeri=(int)(zamanFarki*3.8027E-10);
        // Read whenever the field is non-empty; picking Erkek empties it. The number is scaled by the
        // month count: 7 × 120 = 840 days off 3652 leaves 2812. Non-numeric text throws from
        // valueOf.
        if(!editTextHayiz.getText().toString().isEmpty()){
            int hayizSayi=Integer.valueOf(editTextHayiz.getText().toString());
            // With 6 and the 11-month span above, 66 days come off 365, leaving 299.
            int hayizliGun=hayizSayi*ayDegeri;
            kilinanGun=kilinanGun-hayizliGun;
        }
        // Blank or space-only fields become "0" on screen too, so the parses below see a number;
        // other non-numeric text throws from parseInt.
        if(editSabah.getText().toString().trim().equals(""))editSabah.setText("0");
        if(editOgle.getText().toString().trim().equals(""))editOgle.setText("0");
        if(editIkindi.getText().toString().trim().equals(""))editIkindi.setText("0");
        if(editAksam.getText().toString().trim().equals(""))editAksam.setText("0");
        if(editYatsi.getText().toString().trim().equals(""))editYatsi.setText("0");
        if(editVitir.getText().toString().trim().equals(""))editVitir.setText("0");
        int sabah=Integer.parseInt(editSabah.getText().toString());
        int ogle=Integer.parseInt(editOgle.getText().toString());
        int ikindi=Integer.parseInt(editIkindi.getText().toString());
        int aksam=Integer.parseInt(editAksam.getText().toString());
        int yatsi=Integer.parseInt(editYatsi.getText().toString());
        int vitir =Integer.parseInt(editVitir.getText().toString());
        // Only a positive day count is stored. Zero or less, from swapped dates or a large
        // subtraction, leaves every "vakit" key unchanged.
        if(kilinanGun>0){
            // Each stored count is the day count minus that prayer's own figure: 299 days with 20
            // in the morning field stores 279. A figure above the day count stores a negative
            // number.
            degerGir.putInt("vakit1", kilinanGun-sabah);
            degerGir.putInt("vakit2", kilinanGun-ogle);
            degerGir.putInt("vakit3", kilinanGun-ikindi);
            degerGir.putInt("vakit4", kilinanGun-aksam);
            degerGir.putInt("vakit5", kilinanGun-yatsi);
            degerGir.putInt("vakit6", kilinanGun-vitir);
            // Written in the same commit as the counts, so readers see both at once.
            degerGir.putBoolean("degisim",true);
            degerGir.commit();
            Toast.makeText(getActivity().getApplicationContext(),"Kaza namazı sayınız hesaplandı.Kazalar sekmesinden bakabilirsiniz.",Toast.LENGTH_LONG).show();
            // Runs after the commit, so the rebuilt activity reads the new counts.
            restart();

        }
        else{
            Toast.makeText(getActivity().getApplicationContext(),"Girdiğiniz tarihleri kontrol edip tekrar deneyin.",Toast.LENGTH_LONG).show();
        }
        // Runs on both branches, so "kalan1" to "kalan6" are zeroed even when the dates were
        // rejected.
        for(int sayac=1;sayac<7;sayac++){
        	 kalanGir.putInt("kalan"+sayac,0);
        }
        kalanGir.commit();

    }


    @Override
    public void onClick(View v) {

    }
    /**
     * Finishes the current instance of the host activity, then relaunches it with the intent that
     * first started it, so the activity and its fragments are created anew.
     */
    private void restart(){
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }
}
