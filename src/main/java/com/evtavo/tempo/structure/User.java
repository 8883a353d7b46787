package com.evtavo.tempo.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are written to and read from a Parcel by position, not by name. Any field not listed in
 * writeToParcel is lost when the object crosses a Parcel.
 */
public class User implements Parcelable{

		//private variables
		private String mUser_Name;
		private String mUser_Id;
		private String mGender;
		private String mEmail_Id;
		private String mProfile_Url;
		private String mPhoto_Url;
		private String mUser_Token;
		private String mUser_Cover_Photo; 

////////////////////// USER_NAME /////////////////////////

//getting name
	public String getUserName(){
		return this.mUser_Name;
	}

//setting name
	public void setUserName(String user_name){
		this.mUser_Name = user_name;
	}

///////////////////////  USER ID /////////////////////////

//getting id
	public String getUserId(){
		return this.mUser_Id;
	}

//setting id
	public void setUserId(String user_id){
		this.mUser_Id = user_id;
	}
	
////////////////////////  GENDER ///////////////////////

//getting gender
	public String getGender(){
		return this.mGender;
	}

//setting gender
	public void setGender(String user_gender){
		this.mGender = user_gender;
	}
	
///////////////////////  EMAIL ID //////////////////////

	//getting email
	public String getEmail(){
		return this.mEmail_Id;
	}

	//setting email
	public void setEmail(String user_email){
		this.mEmail_Id = user_email;
	}
	
/////////////////////// PROFILE URL //////////////////////////

	//getting profile url
	public String getProfileUrl(){
		return this.mProfile_Url;
	}

	//setting profile url
	public void setProfileUrl(String user_profile_url){
		this.mProfile_Url = user_profile_url;
	}
	
//////////////////////// PHOTO URL //////////////////////////

	//getting photo url
	public String getPhotoUrl(){
		return this.mPhoto_Url;
	}

	//setting photo url
	public void setPhotoUrl(String user_photo){
		this.mPhoto_Url = user_photo;
	}
	
/////////////////////////// TOKEN //////////////////////////////

	//getting user token
	public String getUserToken(){
		return this.mUser_Token;
	}

	//setting user token
	public void setUserToken(String user_token){
		this.mUser_Token = user_token;
	}
	
////////////////////////// COVER PHOTO//////////////////////////////

	//getting user cover photo
	public String getUserCoverPhoto(){
		return this.mUser_Cover_Photo;
	}

	//setting user cover photo
	public void setUserCoverPhoto(String user_cover_photo){
		this.mUser_Cover_Photo = user_cover_photo;
	}

	
	/**
	 * Returns 0 because the object holds only Strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the format createFromParcel reads back. Any added, removed or reordered
	 * field must change both methods together, or values land in the wrong fields. The flags
	 * argument is ignored.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// Parcel.writeString accepts null, and readString gives it back as null, so unset fields
		// survive the round trip.
		parcel.writeString(getUserId());
		parcel.writeString(getUserName());
		parcel.writeString(getEmail());
		parcel.writeString(getGender());
		parcel.writeString(getProfileUrl());
		parcel.writeString(getPhotoUrl());
		parcel.writeString(getUserToken());
		parcel.writeString(getUserCoverPhoto());
	}
	
	/*
	 * Rebuilds a User from a Parcel, reading the fields in the order
	 * writeToParcel wrote them.
	 * */
	
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>(){
		@Override
	    public User createFromParcel(Parcel in){
	 
	        User data = new User();
	        data.setUserId(in.readString());
	        data.setUserName(in.readString());
	        data.setEmail(in.readString());
	        data.setGender(in.readString());
	    	data.setProfileUrl(in.readString());
	    	data.setPhotoUrl(in.readString());
	    	data.setUserToken(in.readString());
	    	data.setUserCoverPhoto(in.readString());
	        return data;
	    }
 
	    @Override
	    public User[] newArray(int size){
	        // The array's slots start as null. The Parcelable framework fills them.
	        return new User[size];
	    }
	};
}
