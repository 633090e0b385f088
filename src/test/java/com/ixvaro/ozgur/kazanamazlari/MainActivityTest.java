/*
 * Checks that the main screen opens with three titled tabs, each showing its fragment class. It
 * also provides sekme, which the other test classes use to reach a tab's fragment.
 */
package com.ixvaro.ozgur.kazanamazlari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Turns to tab {@code sira} as a swipe would and gives the fragment it shows. */
    static Fragment sekme(MainActivity activity, int sira) {
        ViewPager sayfalar = activity.findViewById(R.id.pager);
        // false skips the scroll animation; idling the main looper then runs the pending fragment
        // transaction.
        sayfalar.setCurrentItem(sira, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter marks only the current page's fragment as user-visible; the
            // neighbouring fragments it keeps loaded are not.
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void opensWithThreeTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager sayfalar = activity.findViewById(R.id.pager);
        String[] basliklar = {"Hesaplama", "Uyarıcı", "Yedekle"};
        Class<?>[] sekmeler = {Hesaplama.class, Uyarici.class, Yedekle.class};
        assertEquals(3, sayfalar.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(basliklar[i], sayfalar.getAdapter().getPageTitle(i));
            Fragment fragment = sekme(activity, i);
            assertEquals(sekmeler[i], fragment.getClass());
            assertEquals(true, fragment.getView().isShown());
        }
    }
}
