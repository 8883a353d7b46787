package com.evtavo.tempo.structure;

/**
 * The numeric fields are boxed Longs, so they stay null until set. The ID is a primitive and
 * starts at 0.
 */
public class Contact {
	
	//private variables
	private long mUser_Id;
	private String mUser_Name;
	/**
	 * A boxed Long, so getUserCoins returns null when coins were never set.
	 */
	private Long mUser_Coins;
	private String mUser_Badge;
	private String mUser_PhotoUrl;
	private Long mTotal_Follows;
	private Long mTotal_Followers;

///////////////	USER ID //////////////////////
	
	//getting ID
	public long getUserID(){
		return this.mUser_Id;
	}

	//setting ID
	public void setUserID(long user_id){
		this.mUser_Id = user_id;
	}

/////////////////////// USER NAME ///////////////////////

	//getting name
	public String getUserName(){
		return this.mUser_Name;
	}

	//setting name
	public void setUserName(String user_name){
		this.mUser_Name = user_name;
	}

/////////////////////// USER COINS ////////////////

	//getting User Coins
	public Long getUserCoins(){
		return this.mUser_Coins;
	}

	//setting User Coins
	public void setUserCoins(Long user_coins){
		this.mUser_Coins = user_coins;
	}


//////////////// USER BADGE //////////////////////////

	//getting User Badge
	public String getUserBadge(){
		return this.mUser_Badge;
	}

	//setting User Badge
	public void setUserBadge(String user_badge){
		this.mUser_Badge = user_badge;
	}

////////////////////////// USER PHOTO ///////////////////

	//getting photo url
	public String getUserPhotoUrl(){
		return this.mUser_PhotoUrl;
	}

	//setting photo url
	public void setUserPhotoUrl(String user_photo){
		this.mUser_PhotoUrl = user_photo;
	}

//////////////////////////// TOTAL_FOLLOWS ///////////////////////

	//getting total follows
	public long getTotalFollows(){
		// An unset or null count reads as 0.
		return this.mTotal_Follows == null ? 0 : this.mTotal_Follows;
	}

	//setting total follows
	public void setTotalFollows(Long total_follows){
		this.mTotal_Follows = total_follows;
	}

//////////////////////// TOTAL_FOLLOWERS /////////////////////////

	//getting total followers
	public long getTotalFollowers(){
		// As getTotalFollows: an unset or null follower count reads as 0.
		return this.mTotal_Followers == null ? 0 : this.mTotal_Followers;
	}

	//setting total followers
	public void setTotalFollowers(Long total_followers){
		this.mTotal_Followers = total_followers;
	}
}
