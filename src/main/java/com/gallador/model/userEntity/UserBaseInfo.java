/*
 * Holds profile data for one user as string fields with getters and setters, including rank,
 * salary, gold and face values. Nothing is validated or converted, so number-like values stay as
 * the text each setter received. getUrl is the only member that does more than read a field: it
 * fixes the endpoint before returning it.
 */
package com.gallador.model.userEntity;

public class UserBaseInfo implements java.io.Serializable {

	private String userName = null;
	private String userToken = "";
	/**
	 * Has no setter; only getUrl assigns it.
	 */
	private String url = null;

	private String UserID = null;
	/**
	 * Sex and Gold start as empty strings, while the other profile fields start as null, so
	 * readers should allow for both.
	 */
	private String Sex = "";
	private String Rank = null;
	private String Salary = null;
	private String Gold = "";
	private String Face = null;
	private String Working = null;
	private String SalaryRank = null;
	private String GoldRank = null;
	private String RankName = null;

	public String getUrl() {
		// Reassigned on every call, so the returned value does not depend on earlier state.
		this.url = "http://android.forum-service.example/user/getuserinfo.aspx";
		return this.url;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserToken(String token) {
		this.userToken = token;
	}

	public String getUserToken() {
		return this.userToken;
	}

	public void setUserID(String userID) {
		this.UserID = userID;
	}

	public String getUserID() {
		return this.UserID;
	}

	public void setUserSex(String sex) {
		this.Sex = sex;
	}

	public String getUserSex() {
		return this.Sex;
	}

	public void setUserRank(String rank) {
		this.Rank = rank;
	}

	public String getUserRank() {
		return this.Rank;
	}

	public void setUserRankName(String rankName) {
		this.RankName = rankName;
	}

	public String getUserRankName() {
		return this.RankName;
	}

	public void setUserFace(String face) {
		this.Face = face;
	}

	public String getUserFace() {
		return this.Face;
	}

	public void setUserSalary(String salary) {
		this.Salary = salary;
	}

	public String getUserSalary() {
		return this.Salary;
	}

	public void setUserGold(String gold) {
		this.Gold = gold;
	}

	public String getUserGold() {
		return this.Gold;
	}

	public void setUserWorking(String working) {
		this.Working = working;
	}

	public String getUserWorking() {
		return this.Working;
	}

	public void setSalaryRank(String rank) {
		this.SalaryRank = rank;
	}

	public void setGoldRank(String rank) {
		this.GoldRank = rank;
	}

	public String getSalaryRank() {
		return this.SalaryRank;
	}

	public String getGoldRank() {
		return this.GoldRank;
	}
}
