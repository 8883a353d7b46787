/*
 * Each check builds a DatabaseHandler from the given Context, reads one row count, and returns
 * true only when the count is above zero; logoutUser resets the tables and always returns true.
 */
package com.evtavo.tempo.structure;

import android.content.Context;

import com.evtavo.tempo.database.DatabaseHandler;

public class UserFunctions {
	
	/**
	 * Every check method overwrites this field with a new handler, so it holds the one from the
	 * latest call, while logoutUser uses a local.
	 */
	DatabaseHandler db;
	
	/**
	 * Function get Login status
	 * */
	public boolean isUserLoggedIn(Context context){
		 db = new DatabaseHandler(context);
		 int count = db.getRowCount();
		 if(count > 0){
			// user logged in			
			return true;
		 }
		 return false;
	}
	
	public boolean isCardAvailable(Context context){
		db = new DatabaseHandler(context);
		int count = db.getRowCardCount();
		if(count > 0){
			// card avialable			
			return true;
		}
		return false;
	}
	
	public boolean isDriverTrackAvailable(Context context){
		db = new DatabaseHandler(context);
		int count = db.getTrackDriverRowCount();
		
		if(count > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Function to logout user
	 * Reset Database
	 * */
	public boolean logoutUser(Context context){
		DatabaseHandler db = new DatabaseHandler(context);	
		db.resetTables();
		return true;
	}

	public boolean isStatus(Context context) {
		 db = new DatabaseHandler(context);
		 int count = db.getCount();
		if(count > 0){
			return true;
		 }
		 return false; 
	}  	
}
