/*
 * Supplies a two-page pager: the domestic fragment at index 0 and the industry fragment at index
 * 1, both created once in the constructor and returned by index.
 */
package com.evtavo.tempo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtavo.tempo.fragments.DomesticFragment;
import com.evtavo.tempo.fragments.IndustryFragment;

import java.util.ArrayList;

public class RegistrationAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final ArrayList<Fragment> mFragments;

    public RegistrationAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mFragments = new ArrayList<>();
        mFragments.add(new DomesticFragment());
        mFragments.add(new IndustryFragment());

    }


    @Override
    public Fragment getItem(int index) {
        // An index past the list yields null instead of throwing.
        return (index < mFragments.size() ? mFragments.get(index) : null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match mFragments by index, so reordering one list means reordering the other. A
        // position above 1 throws ArrayIndexOutOfBoundsException.
        String[] TITLES = new String[2];
        TITLES[0] = "Domestic";
        TITLES[1] = "Industry";
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
