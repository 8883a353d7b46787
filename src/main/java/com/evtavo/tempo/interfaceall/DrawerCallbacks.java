package com.evtavo.tempo.interfaceall;

/**
 * A callback interface that allows activities to be notified of
 * navigation drawer item selections.
 */

public interface DrawerCallbacks{
		
		/**
         * Called when an item in the navigation drawer is selected.
         */
		public void onNavigationDrawerItemSelected(int position, String logo);
}
