/*
 * Holds a user's ids, names, token and extension string, plus two int fields, bindPhone and fcm;
 * every accessor just stores or returns its field.
 */
package com.fendatro.sdk.model;

public class SDKUser extends BaseData {

	/**
	 * Both ints default to 0, so an unset value and an explicit 0 look the same to callers.
	 */
	private int bindPhone;
	private String extension;
	private int fcm;
	private String thirdUserID;
	private String thirdUsername;
	private String token;
	private String userID;
	private String username;

	public int getBindPhone() {
		return this.bindPhone;
	}

	public String getExtension() {
		return this.extension;
	}

	public int getFcm() {
		return this.fcm;
	}

	public String getThirdUserID() {
		return this.thirdUserID;
	}

	public String getThirdUsername() {
		return this.thirdUsername;
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * An alias of getUserID: both read userID, and there is no setUid, so the id is set through
	 * setUserID and shows up through both getters.
	 */
	public String getUid() {
		return this.userID;
	}

	public String getUserID() {
		return this.userID;
	}

	public String getUsername() {
		return this.username;
	}

	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setFcm(int fcm) {
		this.fcm = fcm;
	}

	public void setThirdUserID(String thirdUserID) {
		this.thirdUserID = thirdUserID;
	}

	public void setThirdUsername(String thirdUsername) {
		this.thirdUsername = thirdUsername;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
