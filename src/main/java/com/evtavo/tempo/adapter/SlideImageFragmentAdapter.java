/*
 * Supplies a view pager with four tour pages, each a TourFragment built from a welcome layout
 * resource. The pager reads the page total from getCount and asks getItem for each position it
 * needs.
 */
package com.evtavo.tempo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evtavo.tempo.R;
import com.evtavo.tempo.fragments.TourFragment;

public class SlideImageFragmentAdapter extends FragmentStatePagerAdapter {

	final static int NUM_PAGES = 4;

	public SlideImageFragmentAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int position) {
		TourFragment tourfragment = null;
		// Positions 0 to 3 each pick a layout; any other position leaves tourfragment null, and
		// that null is returned.
		switch (position) {
		case 0:
			tourfragment = TourFragment.newInstance(R.layout.welcome_fragment01);
			break;
		case 1:
			tourfragment = TourFragment.newInstance(R.layout.welcome_fragment02);
			break;
		case 2:
			tourfragment = TourFragment.newInstance(R.layout.welcome_fragment03);
			break;
		case 3:
			tourfragment = TourFragment.newInstance(R.layout.welcome_fragment03);
			break;
		}
		return tourfragment;

	}

	@Override
	public int getCount() {
		return NUM_PAGES;
	}

}
