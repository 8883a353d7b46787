/*
 * Builds a tabbed pager screen: it inflates the ride-history layout, fills its ViewPager from a
 * RegistrationAdapter on the child fragment manager, and binds a PagerSlidingTabStrip so tabs and
 * pages stay in step.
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
import com.evtavo.tempo.adapter.RegistrationAdapter;

public class RegistrationFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ridehistory, container, false);
        RegistrationAdapter mPagerAdapter = new RegistrationAdapter(
                getChildFragmentManager(), getActivity());
        ViewPager Pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeping as many offscreen pages as the adapter has means no page is destroyed when
        // swiping between tabs.
        Pager.setOffscreenPageLimit(mPagerAdapter.getCount());
        Pager.setAdapter(mPagerAdapter);
        PagerSlidingTabStrip slidingTabLayout = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.tabs);
        slidingTabLayout.setTextColor(getResources().getColor(R.color.white));
        // The pager already has its adapter at this point, which the tab strip reads to build its
        // tabs.
        slidingTabLayout.setViewPager(Pager);
        return rootView;
    }
}
