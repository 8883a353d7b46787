/*
 * Carries one entry's name, image String, int logo, mIsUrl flag, notify type and profile id, each
 * read and written through plain accessors that do no checks.
 */
package com.evtavo.tempo.structure;

public class SliderItem {

	// private variables
	private String mName;
	private String mImageUrl;
	private int mLogo;
	/**
	 * Until set, mIsUrl is false and mLogo is 0; the class never ties either of them to mImageUrl.
	 */
	private boolean mIsUrl;
	private String mNotifyType;
	private String mProfileId;
	
	public boolean getIsUrl() {
		return mIsUrl;
	}
	
	public int getLogo() {
		return mLogo;
	}
	public void setLogo(int logo) {
		this.mLogo = logo;
	}	
	public void setIsUrl(boolean isUrl) {
		this.mIsUrl = isUrl;
	}
	public String getNotifyType() {
		return mNotifyType;
	}
	public void setNotifyType(String notifyType) {
		this.mNotifyType = notifyType;
	}
	public String getProfileId() {
		return mProfileId;
	}
	public void setProfileId(String profileId) {
		this.mProfileId = profileId;
	}
	// getting name
	public String getName() {
		return mName;
	}

	// setting name
	public void setName(String name) {
		this.mName = name;
	}

	// getting image url
	public String getImage() {
		return mImageUrl;
	}

	// setting image url
	public void setImage(String image) {
		this.mImageUrl = image;
	}
}
