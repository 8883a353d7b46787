/*
 * Supplies a two-page ride history pager: upcoming rides at index 0 and completed rides at index
 * 1, both fragments built once in the constructor and kept for the adapter's lifetime.
 */
package com.evtavo.tempo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtavo.tempo.R;
import com.evtavo.tempo.fragments.CompletedRide;
import com.evtavo.tempo.fragments.UpComingRideFragment;

import java.util.ArrayList;

public class RideHistoryAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final ArrayList<Fragment> mFragments;

    public RideHistoryAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mFragments = new ArrayList<>();
        mFragments.add(new UpComingRideFragment());
        mFragments.add(new CompletedRide());

    }


    @Override
    public Fragment getItem(int index) {
        // Out-of-range indexes return null rather than throwing.
        return (index < mFragments.size() ? mFragments.get(index) : null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from string resources and must keep the same order as mFragments; any
        // position above 1 throws ArrayIndexOutOfBoundsException.
        String[] TITLES = new String[2];
        TITLES[0] = mContext.getString(R.string.upcoming);
        TITLES[1] = mContext.getString(R.string.compleded);
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
