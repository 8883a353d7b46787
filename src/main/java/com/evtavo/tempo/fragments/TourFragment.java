/*
 * A tour page whose layout id travels in its arguments.
 */
package com.evtavo.tempo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the welcome tour: shows the layout it was made with.
 */
public class TourFragment extends Fragment {

    private static final String LAYOUT_ID = "layoutid";

    /**
     * The id goes into the arguments so it is still there when the system re-creates the fragment
     * with its no-argument constructor.
     */
    public static TourFragment newInstance(int layoutId) {
        TourFragment tourFragment = new TourFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        tourFragment.setArguments(args);
        return tourFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless newInstance built this fragment, and this line would then
        // throw.
        return inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
    }
}
