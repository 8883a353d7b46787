/*
 * Builds the history screen: a pager filled by RideHistoryAdapter, with every page kept alive and
 * a white-text tab strip bound to it.
 */
package com.evtavo.tempo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.evtavo.tempo.R;
import com.evtavo.tempo.adapter.RideHistoryAdapter;

/**
 * Ride history: the Upcoming and Completed tabs, one pager page each, with a tab strip above.
 */
public class HistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ridehistory, container, false);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not to
        // the activity's.
        RideHistoryAdapter pagerAdapter = new RideHistoryAdapter(getChildFragmentManager(), getActivity());
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit equal to the page count keeps every tab's page alive, so switching tabs never
        // rebuilds one.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip slidingTabLayout = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        slidingTabLayout.setTextColor(getResources().getColor(R.color.white));
        // Bound after the adapter is set, because the strip takes its tabs from the pager's
        // adapter.
        slidingTabLayout.setViewPager(pager);
        return rootView;
    }
}
