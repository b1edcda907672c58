/*
 * Holds the user's best score, ranking, an over-age value and the user token. The user-info SAX
 * handler fills every field except the token, which only its setter sets.
 */
package com.gallador.yzdd.Entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * YZDD从服务器获取的分数信息的数据模型
 */
public class YZDDUserInfo extends YZDDResult implements  Serializable {
	private int myHighScore=0;
	private int myRanking = 0;
	private int myOverAge = 0;
	private String userToken = "";
	public void setHighScore(int highScore){
		myHighScore = highScore;
	}
	public int  getHighScore(){
		return myHighScore;
	}
	public void setRanking(int ranking){
		myRanking = ranking;
	}
	public int getRanking(){
		return myRanking;
	}
	public void setOverAge(int overAge){
		myOverAge = overAge;
	}
	public int getOverAge(){
		return myOverAge;
	}
	public void setUserToken(String token){
		userToken = token;
	}
	public String getUserToken(){
		return userToken;
	}
	/**
	 * Returns the token URL-encoded as GB2312 form text, or unchanged if that charset is
	 * unsupported.
	 */
	public String getUserTokenEncode(){
		String tmp =  userToken;
		try {
			tmp = URLEncoder.encode(tmp,"GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tmp;
	}
}
