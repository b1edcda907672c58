/*
 * Holds one leaderboard row, filled one field at a time by the score-chart SAX handler and
 * collected into a YZDDScoreChartsList. Score and ranking are kept as the raw text read, while the
 * user ID is an int.
 */
package com.gallador.yzdd.Entity;

/**
 * 从服务器获取的单个玩家的排行数据
 */
public class ScoreChartDetail {
	private String userScore = "0";
	private String userRanking = "0";
	private int userID = 0;
	private String userName = "";
	public void setUserScore(String score){
		userScore = score;
	}
	public String getUserScore(){
		return userScore;
	}
	public void setRanking(String ranking){
		userRanking = ranking;
	}
	public String getRanking(){
		return userRanking;
	}
	public void setUserID(int mUserID){
		userID = mUserID;
	}
	public int getUserID(){
		return userID;
	} 
	public void setUserName(String mUserName){
		userName = mUserName;
	}
	public String getUserName(){
		return userName;
	}
}
