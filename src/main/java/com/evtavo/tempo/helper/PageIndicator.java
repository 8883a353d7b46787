/*
 * Contract for an indicator bound to a ViewPager, optionally at a start page, that relays page
 * changes to a listener.
 */
package com.evtavo.tempo.helper;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);
    
    void notifyDataSetChanged();
    
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
