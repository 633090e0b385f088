/*
 * Shows three fragment tabs in a ViewPager. The adapter builds Hesaplama, Uyarici or Yedekle by
 * position and takes each title from basliklar, so titles and fragments match by index.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The start: the three screens as tabs.
 */
public class MainActivity extends FragmentActivity {
    /**
     * getCount reads this length, so a fourth title would add a tab that getItem's default turns
     * into another Yedekle.
     */
    static final String[] basliklar = {"Hesaplama", "Uyarıcı", "Yedekle"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager sayfalar = (ViewPager) findViewById(R.id.pager);
        sayfalar.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int sira) {
                // FragmentPagerAdapter calls this only for a position it has no fragment for yet,
                // and then keeps that instance.
                switch (sira) {
                    case 0: return new Hesaplama();
                    case 1: return new Uyarici();
                    default: return new Yedekle();
                }
            }
            @Override
            public int getCount() {
                return basliklar.length;
            }
            @Override
            public CharSequence getPageTitle(int sira) {
                return basliklar[sira];
            }
        });
    }
}
