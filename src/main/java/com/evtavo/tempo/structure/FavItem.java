/*
 * Holds one entry with a booking id, start and end points, a date-time, mVNumber, mVType and
 * mTotalFair, all as Strings with plain getters and setters that do no checks, so every field
 * reads null until it is set.
 */
package com.evtavo.tempo.structure;

public class FavItem{
	
	private String mVNumber, mTotalFair;
	/**
	 * The date and time are kept as one unparsed String, so whatever format the caller sets comes
	 * back unchanged.
	 */
	private String mBookingId, mStartPoint, mEndPoint, mDateTime, mVType;
	
	public String getmVNumber() {
		return mVNumber;
	}
	public void setmVNumber(String mVNumber) {
		this.mVNumber = mVNumber;
	}
	public String getmTotalFair() {
		return mTotalFair;
	}
	public void setmTotalFair(String mTotalFair) {
		this.mTotalFair = mTotalFair;
	}
	public String getmBookingId() {
		return mBookingId;
	}
	public void setmBookingId(String mBookingId) {
		this.mBookingId = mBookingId;
	}
	public String getStartPoint() {
		return mStartPoint;
	}
	public void setStartPoint(String mStartPoint) {
		this.mStartPoint = mStartPoint;
	}
	public String getEndPoint() {
		return mEndPoint;
	}
	public void setEndPoint(String mEndPoint) {
		this.mEndPoint = mEndPoint;
	}
	public String getDateTime() {
		return mDateTime;
	}
	public void setDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}
	public String getVType() {
		return mVType;
	}
	public void setVType(String mVType) {
		this.mVType = mVType;
	}
}
