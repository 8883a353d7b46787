/*
 * Builds the drawer's rows from ITEM_NAMES into a SlideDisplayAdapter and registers itself as that
 * adapter's callback. A tapped row comes back to onNavigationDrawerItemSelected, which closes the
 * drawer, highlights the row and forwards the position and name to the host activity. The host
 * must call setup after the view exists and before isDrawerOpen or closeDrawer, because both use
 * the drawer layout and container view that setup stores.
 */
package com.evtavo.tempo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtavo.tempo.R;
import com.evtavo.tempo.adapter.SlideDisplayAdapter;
import com.evtavo.tempo.interfaceall.DrawerCallbacks;
import com.evtavo.tempo.structure.SliderItem;

import java.util.ArrayList;

/**
 * The navigation drawer. Its rows, by position: Home, Ride History, Rate Card, Profile, Settings,
 * Help. A pick closes the drawer and is handed on to the activity's DrawerCallbacks.
 */
public class FragmentDrawer extends Fragment implements DrawerCallbacks {

    private static final String[] ITEM_NAMES = {"Home", "Ride History", "Rate Card", "Profile", "Settings", "Help"};

    private DrawerCallbacks mCallbacks;
    private SlideDisplayAdapter mAdapter;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement DrawerCallbacks.
        mCallbacks = (DrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView drawerList = (RecyclerView) rootView.findViewById(R.id.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<SliderItem> items = new ArrayList<>();
        for (String name : ITEM_NAMES) {
            SliderItem item = new SliderItem();
            item.setName(name);
            // Every row gets the same icon; only the name differs.
            item.setLogo(R.drawable.people);
            items.add(item);
        }
        mAdapter = new SlideDisplayAdapter(getActivity(), items);
        mAdapter.setNavigationDrawerCallbacks(this);
        drawerList.setAdapter(mAdapter);
        return rootView;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // fragmentId is the id of the drawer's container in the activity layout; opening and
        // closing act on that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Makes the toolbar toggle icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, String name) {
        // Closes first, then marks the row, then informs the host, so the host acts with the
        // drawer already closing.
        closeDrawer();
        mAdapter.selectPosition(position);
        mCallbacks.onNavigationDrawerItemSelected(position, name);
    }
}
