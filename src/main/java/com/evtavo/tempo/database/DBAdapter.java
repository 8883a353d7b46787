package com.evtavo.tempo.database;

import android.content.Context;

/**
 * Opens the ConnectDB database at start-up, so that its tables exist before they are used.
 */
public class DBAdapter {

	public static void init(Context context) {
		new ConnectDB(context.getApplicationContext()).getWritableDatabase();
	}
}
