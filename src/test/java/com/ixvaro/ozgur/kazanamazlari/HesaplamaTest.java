/*
 * Robolectric tests of the Hesaplama tab. They pick dates through the real date dialogs, fill the
 * form, press Hesapla and read back the six counts stored as vakit1 to vakit6 in the default
 * shared preferences. sekmeyiAc must run first, since tarihSec and yaz look up views in kok. The
 * cases are a full computation with hayiz and prayed counts, dates in the wrong order, a
 * confirmation before stored counts are overwritten, and values left in hidden fields.
 */
package com.ixvaro.ozgur.kazanamazlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HesaplamaTest {
    // 15/1/2000 to 15/1/2010: 3653 days, 120 months.
    static final int GUN = 3653;
    SharedPreferences tercihler;
    MainActivity activity;
    View kok;

    @Before
    public void ac() {
        // Robolectric gives each test a fresh application, so these preferences start empty unless
        // a test writes them before opening the tab.
        tercihler = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    void sekmeyiAc() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Tab 0 is Hesaplama; kok is its fragment's root view, which the helpers below search by
        // id.
        kok = MainActivityTest.sekme(activity, 0).getView();
    }

    void tarihSec(int dugme, int yil, int ay, int gun) {
        kok.findViewById(dugme).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2000, 0, 15) is 15 January 2000, which the tab prints as
        // 15/1/2000.
        dialog.updateDate(yil, ay, gun);
        tikla(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** A dialog button's listener runs from the main looper, as on a phone. */
    static void tikla(AlertDialog dialog, int dugme) {
        dialog.getButton(dugme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void yaz(int alan, String metin) {
        ((EditText) kok.findViewById(alan)).setText(metin);
    }

    void vakitler(int... beklenen) {
        for (int i = 0; i < 6; i++) {
            // The default -1 marks a key that was never written, so a missing count fails instead
            // of passing as 0. The keys run from vakit1 (sabah) to vakit6 (vitir).
            assertEquals("vakit" + (i + 1), beklenen[i], tercihler.getInt("vakit" + (i + 1), -1));
        }
    }

    @Test
    public void computesFromPickedDatesLessHayizAndPrayedCounts() {
        sekmeyiAc();
        // Choosing Kadin reveals the hayiz row; its value counts only while the row is shown, as
        // the last test checks.
        kok.findViewById(R.id.radioButtonKadin).performClick();
        assertEquals(View.VISIBLE, kok.findViewById(R.id.linearLayoutHayiz).getVisibility());
        yaz(R.id.editTextHayiz, "7");
        tarihSec(R.id.buttonErgenlik, 2000, 0, 15);
        tarihSec(R.id.buttonDnamaz, 2010, 0, 15);
        assertEquals("15/1/2000", ((TextView) kok.findViewById(R.id.textViewErgenlikTarihi)).getText().toString());
        assertEquals("15/1/2010", ((TextView) kok.findViewById(R.id.textViewDnamazTarihi)).getText().toString());
        kok.findViewById(R.id.checkBoxKildinMi).performClick();
        assertEquals(View.VISIBLE, kok.findViewById(R.id.linearLayoutAradaKildin).getVisibility());
        yaz(R.id.editTextSAbah, "13");
        yaz(R.id.editTextVitir, "3");
        // A leftover kalan2 that the computation must reset to 0.
        tercihler.edit().putInt("kalan2", 9).commit();

        kok.findViewById(R.id.buttonHesapla).performClick();

        // Trace: 7 hayiz days in each of 120 months is 840, so kalan = 3653 - 840 = 2813. Sabah is
        // then 2813 - 13 = 2800 and vitir is 2813 - 3 = 2810.
        int kalan = GUN - 7 * 120;
        vakitler(kalan - 13, kalan, kalan, kalan, kalan, kalan - 3);
        assertTrue(tercihler.getBoolean("degisim", false));
        assertEquals(0, tercihler.getInt("kalan2", -1));
        assertEquals("Kaza namazı sayınız hesaplandı.Kazalar sekmesinden bakabilirsiniz.",
                ShadowToast.getTextOfLatestToast());
        // After storing, the tab finishes its activity and starts MainActivity afresh.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void datesInWrongOrderStoreNothing() {
        sekmeyiAc();
        // buttonErgenlik's date is later than buttonDnamaz's, so the tab rejects the pair with a
        // toast before writing any count.
        tarihSec(R.id.buttonErgenlik, 2010, 0, 15);
        tarihSec(R.id.buttonDnamaz, 2000, 0, 15);
        kok.findViewById(R.id.buttonHesapla).performClick();
        assertEquals("Girdiğiniz tarihleri kontrol edip tekrar deneyin.", ShadowToast.getTextOfLatestToast());
        assertFalse(tercihler.contains("vakit1"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedCountsAreRecomputedOnlyAfterTamam() {
        // A stored count makes Hesapla ask before overwriting. kalan1 is set so that its reset can
        // be seen after the positive answer.
        tercihler.edit().putInt("vakit3", 5).putInt("kalan1", 4).commit();
        sekmeyiAc();
        tarihSec(R.id.buttonErgenlik, 2000, 0, 15);
        tarihSec(R.id.buttonDnamaz, 2010, 0, 15);

        kok.findViewById(R.id.buttonHesapla).performClick();
        // Negative button: nothing is written, so vakit3 keeps 5 and vakit1 stays absent.
        tikla(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(5, tercihler.getInt("vakit3", -1));
        assertFalse(tercihler.contains("vakit1"));

        kok.findViewById(R.id.buttonHesapla).performClick();
        // Positive button: all six counts become GUN, as no hayiz or prayed counts were entered.
        tikla(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        vakitler(GUN, GUN, GUN, GUN, GUN, GUN);
        assertEquals(0, tercihler.getInt("kalan1", -1));
    }

    @Test
    public void hiddenHayizAndPrayedCountsAreNotSubtracted() {
        sekmeyiAc();
        kok.findViewById(R.id.radioButtonKadin).performClick();
        yaz(R.id.editTextHayiz, "7");
        // Switching back to Erkek hides the hayiz row while its 7 stays in the field.
        kok.findViewById(R.id.radioButtonErkek).performClick();
        assertEquals(View.GONE, kok.findViewById(R.id.linearLayoutHayiz).getVisibility());
        kok.findViewById(R.id.checkBoxKildinMi).performClick();
        yaz(R.id.editTextSAbah, "13");
        yaz(R.id.editTextYatsi, "2");
        // Unticking hides the prayed counts, whose fields still hold 13 and 2.
        kok.findViewById(R.id.checkBoxKildinMi).performClick();
        assertEquals(View.GONE, kok.findViewById(R.id.linearLayoutAradaKildin).getVisibility());
        tarihSec(R.id.buttonErgenlik, 2000, 0, 15);
        tarihSec(R.id.buttonDnamaz, 2010, 0, 15);

        kok.findViewById(R.id.buttonHesapla).performClick();

        // None of the hidden values are subtracted.
        vakitler(GUN, GUN, GUN, GUN, GUN, GUN);
    }
}
