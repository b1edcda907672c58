/*
 * Gathers the data for submitting a score: the user token, the score, a start time and a position.
 * getUParams builds the form parameters from the token and score, and getParams returns what that
 * call last built. getParams therefore returns null until getUParams runs, and getUParams must run
 * again after the token or score changes.
 */
package com.gallador.yzdd.Entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * YZDD提交分数的数据模型
 */
public class YZDDSaveScore  extends YZDDResult implements Serializable{
	private List<NameValuePair> mParams;
	private int myScore=0;
	private String userToken = "";
	private String startTime = "";
	private int userPosition = 0;
	public void setUserPosition(int position){
		userPosition = position;
	}
	public int getUserPosition(){
		return userPosition;
	}
	public void setMyScore(int score){
		myScore = score;
	}
	public int  getMyScore(){
		return myScore;
	}
	public void setUserToken(String token){
		userToken = token;
	}
	public String getUserToken(){
		return userToken;
	}
	/**
	 * Encodes the token as GB2312 form text, so a space becomes "+". If that charset is not
	 * supported, the raw token is returned.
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
	public void getUParams(){
		
			List<NameValuePair> result = new ArrayList<NameValuePair>();
			result.add(new BasicNameValuePair("usertoken",userToken));
			result.add(new BasicNameValuePair("myscore",String.valueOf(myScore)));
		
			mParams = result;

	}
	public List<NameValuePair> getParams(){
		return mParams;
	}
	public void setStartTime(String mStartTime){
		startTime = mStartTime;
	}
	public String getStartTime(){
		return startTime;
	}
}
