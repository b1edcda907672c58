/*
 * Fetches quiz game data from a remote server and turns each response into an entity object. Each
 * network method builds a request URL, opens the response stream with netTool.getGB2312 and hands
 * it to a new YZDDSaxXML parser. getYZDDQuestionListData skips the fetch and parses a stream the
 * caller supplies. Exceptions are caught and printed, so callers never see them. Depending on the
 * method, callers get null, the unchanged input object, or the input object with its result set to
 * "false".
 */
package com.gallador.business;

import android.content.Context;

import com.gallador.net.MyHttpTool;
import com.gallador.saxXml.YZDDSaxXML;
import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDQuestionList;
import com.gallador.yzdd.Entity.YZDDRule;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;
import com.gallador.yzdd.Entity.YZDDUserInfo;

import java.io.InputStream;

/**
 *  这个是狼牙棒答题游戏用到的网络连接与解析类 
 */
public class YZDDBusiness {

	Context context;
	/**
	 * Created once in the constructor and reused for every request this instance makes.
	 */
	MyHttpTool netTool;
	
	
	public YZDDBusiness(Context con) {
		context = con;
		netTool = new MyHttpTool();
	}

	
	/**
	 * 获取游戏规则
	 * @return
	 */
	public YZDDRule getYZDDRuleData()
	{
		// Stays null when the fetch or parse throws, so callers must check for null.
		YZDDRule rule = null;
		try{
			
			String gameurl = "http://android.quizgame.example/yzdd/gamerule.aspx";
			InputStream in = netTool.getGB2312(gameurl);
			YZDDSaxXML sax = new YZDDSaxXML();
			rule = sax.getYZDDRule(in);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		 
		return rule;
	}
	
	
	/**
	 * 获取狼牙棒用户个人信息
	 * @param mUser
	 * @return
	 */
	public YZDDUserInfo getYZDDUserInfoData(YZDDUserInfo mUser)
	{
		try{
			
			// The token is appended as given, with no URL encoding.
			String gameurl = "http://android.quizgame.example/yzdd/usergamemessage.aspx?usertoken="+mUser.getUserToken();
			InputStream in = netTool.getGB2312(gameurl);
			YZDDSaxXML sax = new YZDDSaxXML();
			mUser = sax.getYZDDUserInfo(in);
			
		}catch(Exception e)
		{
			// mUser is still the caller's object here, because the parse assignment did not
			// complete. Setting its result to "false" lets the caller tell failure from success.
			mUser.setResult("false");
			e.printStackTrace();
		}
		 
		return mUser;
	}
	
	
	/**
	 * 获取一道题的信息
	 * @param userToken
	 * @return
	 */
	public YZDDQuestion getYZDDQuestionData(String userToken)
	{
		YZDDQuestion mQuestion = null;
		String url = "http://android.quizgame.example/yzdd/NewQuestion.aspx";
		// The token is added only when it is non-null and non-empty. A null token, for example,
		// requests plain NewQuestion.aspx.
		if(userToken!=null && !userToken.equals(""))
			url= url+"?usertoken="+userToken;
		try{
			
			InputStream in = netTool.getGB2312(url);
			YZDDSaxXML sax = new YZDDSaxXML();
			mQuestion = sax.getYZDDQuestion(in);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		 
		return mQuestion;
	}
	
	
	
	/**
	 * 保存分数，更新用户的成绩
	 * @param mSaveScore
	 * @return
	 */
	public YZDDSaveScore getYZDDSaveScoreData(YZDDSaveScore mSaveScore)
	{
		try{
			
			String gameurl = "http://android.quizgame.example/yzdd/SaveScore.aspx?usertoken="+mSaveScore.getUserToken()+"&myscore="+mSaveScore.getMyScore();
			InputStream in = netTool.getGB2312(gameurl);
			YZDDSaxXML sax = new YZDDSaxXML();
			// Unlike the other parse calls, this parser receives the request object as well as the
			// stream.
			mSaveScore = sax.getYZDDSaveScore(mSaveScore,in);
			
		}catch(Exception e)
		{
			mSaveScore.setResult("false");
			e.printStackTrace();
		}
		 
		return mSaveScore;
	}
	
	
	
	/**
	 * 获取狼牙棒排行榜信息
	 * @param mChartsList
	 * @return
	 */
	public YZDDScoreChartsList getYZDDScoreChartsListData(YZDDScoreChartsList mChartsList)
	{
		try{
			
			// Page index comes from the list object and page size from its base post list. For
			// example, page 2 with size 10 requests pageindex=2&pageSize=10. On failure, the same
			// object is returned unchanged.
			String gameurl = "http://android.quizgame.example/yzdd/ScoreCharts.aspx?pageindex="+mChartsList.getCurrentPage()+"&pageSize="+mChartsList.getBasePostList().getPageSize();
			InputStream in = netTool.getGB2312(gameurl);
			YZDDSaxXML sax = new YZDDSaxXML();
			mChartsList = sax.getYZDDScoreChartsList(mChartsList.getCurrentPage(), in);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		 
		return mChartsList;
	}
	
	
	
	/**
	 * 从输入流解析题目列表信息
	 * @param mQuestionList
	 * @param in
	 * @return
	 */
	public YZDDQuestionList getYZDDQuestionListData(YZDDQuestionList mQuestionList,InputStream in)
	{
		// No network call happens here: the caller owns the stream, and its current page is passed
		// to the parser.
		try{
			
			YZDDSaxXML sax = new YZDDSaxXML();
			mQuestionList = sax.getYZDDQuestionList(mQuestionList.getCurrentPage(), in);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		 
		return mQuestionList;
	}
	
	
	
	
}
