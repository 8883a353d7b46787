package com.evtavo.tempo.fragments;

import android.view.View;

// Callback for item clicks in a list
public interface OnItemClickListener {
    /**
     * position is the index of the clicked item; view is its row.
     */
    void onItemClick(View view, int position);
}
