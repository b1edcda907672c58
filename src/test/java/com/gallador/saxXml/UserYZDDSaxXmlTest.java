/*
 * Feeds hand-built XML responses for login, registration, user profile, own replies, the app list
 * and the quiz through UserSaxXml and YZDDSaxXML. Some parse methods fill an object passed in and
 * return a separate result (getUser, getMoreAppList, getYZDDSaveScore); others build the entity
 * they return. Unclosed documents come back as a false result rather than an exception. The last
 * test checks that text split around an escaped character is joined whole.
 */
package com.gallador.saxXml;

import static com.gallador.saxXml.BBSSaxXmlTest.gb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserBaseInfo;
import com.gallador.model.userEntity.UserMyReplyThreadList;
import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDQuestionList;
import com.gallador.yzdd.Entity.YZDDRule;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;
import com.gallador.yzdd.Entity.YZDDUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User and quiz responses (GB2312 XML) through UserSaxXml and YZDDSaxXML. */
@RunWith(RobolectricTestRunner.class)
public class UserYZDDSaxXmlTest {

	@Test
	public void loginCopiesTokenAndFailuresKeepTheMessage() throws Exception {
		User user = new User();
		// IsLogin with a capitalised True counts as success, and the token, including its +, / and
		// = characters, is copied into the User passed in.
		ResultWithMessage ok = new UserSaxXml().getUser(user, gb("<xml><IsLogin>True</IsLogin>"
				+ "<Message>登录成功</Message><UserToken>abc+/=</UserToken></xml>"));
		assertTrue(ok.getResult());
		assertEquals("abc+/=", user.getUserToken());

		// A registration answer (CanReg False) goes through the same getUser; the result is false
		// and the message is kept.
		ResultWithMessage bad = new UserSaxXml().getUser(new User(), gb("<xml><CanReg>False</CanReg>"
				+ "<Message>用户名已存在</Message></xml>"));
		assertFalse(bad.getResult());
		assertEquals("用户名已存在", bad.getMessage());
		// A document cut off after its first tag gives false instead of throwing.
		assertFalse(new UserSaxXml().getUser(new User(), gb("<xml><IsLogin>")).getResult());
	}

	@Test
	public void userInfoMyRepliesAndMoreApps() throws Exception {
		UserBaseInfo info = new UserSaxXml().getUserBaseInfo(gb("<xml><Result>true</Result><UserName>老兵</UserName>"
				+ "<UserID>42</UserID><Sex>男</Sex><Gold>0</Gold><RankName>上士</RankName><Face>http://img.example/f.png</Face></xml>"));
		assertEquals("老兵", info.getUserName());
		// Profile figures come back as strings, UserID "42" and Gold "0", and RankName is read by
		// getUserRankName.
		assertEquals("42", info.getUserID());
		assertEquals("上士", info.getUserRankName());
		assertEquals("0", info.getUserGold());

		// PageCount sits inside BaseInfo and each Thread's ThreadID becomes the item's post ID,
		// while the token comes from the argument.
		UserMyReplyThreadList mine = new UserSaxXml().getUserMyReplyThreadList("tok", 1, gb("<xml><Result>true</Result>"
				+ "<BaseInfo><PageCount>2</PageCount></BaseInfo><ListContent><Thread><ThreadID>555</ThreadID>"
				+ "<Title>歼-20</Title></Thread></ListContent></xml>"));
		assertEquals(2, mine.getPageCount());
		assertEquals("tok", mine.getUserToken());
		assertEquals(555, mine.getPostItemDetialList().get(0).getPostID());

		MoreAppList apps = new MoreAppList();
		// The app list is filled in place, and each Thread's Url ends up on its detail entry.
		assertTrue(new UserSaxXml().getMoreAppList(apps, gb("<xml><Result>true</Result><ListContent><Thread>"
				+ "<Title>阅读</Title><Pics>http://img.example/r.png</Pics><Url>http://apps.example/r.apk</Url>"
				+ "</Thread></ListContent></xml>")).getResult());
		assertEquals("http://apps.example/r.apk", apps.getDetailList().get(0).getUrl());
	}

	@Test
	public void quizRuleUserQuestionAndScore() throws Exception {
		YZDDRule rule = new YZDDSaxXML().getYZDDRule(gb("<xml><Result>true</Result>"
				+ "<Message><![CDATA[每天两次<br/>每题20秒]]></Message></xml>"));
		assertTrue(rule.getResult());
		// The CDATA section keeps <br/> as literal message text rather than markup.
		assertEquals("每天两次<br/>每题20秒", rule.getMessage());

		YZDDUserInfo user = new YZDDSaxXML().getYZDDUserInfo(gb("<xml><Result>true</Result><BaseInfo>"
				+ "<HighScore>80</HighScore><Ranking>3</Ranking><OverAge>2</OverAge></BaseInfo></xml>"));
		// HighScore and OverAge are read as ints from inside BaseInfo.
		assertEquals(80, user.getHighScore());
		assertEquals(2, user.getOverAge());

		YZDDQuestion q = new YZDDSaxXML().getYZDDQuestion(gb("<xml><Result>true</Result><BaseInfo>"
				+ "<QuestionID>17</QuestionID><ExamQuestion>甲午海战在哪年？</ExamQuestion><ExamOptionA>1894</ExamOptionA>"
				+ "<ExamOptionB>1895</ExamOptionB><CorrectAnswer>A</CorrectAnswer></BaseInfo></xml>"));
		// QuestionID is read by getExamQuestionID and CorrectAnswer by getCorrecrAnswer.
		assertEquals(17, q.getExamQuestionID());
		assertEquals("甲午海战在哪年？", q.getExamQuestion());
		assertEquals("A", q.getCorrecrAnswer());

		YZDDSaveScore save = new YZDDSaveScore();
		// The object carries the score in, and parsing puts Ranking into getUserPosition, 5 here.
		save.setMyScore(80);
		assertTrue(new YZDDSaxXML().getYZDDSaveScore(save, gb("<xml><Result>true</Result><Message>保存成功</Message>"
				+ "<Ranking>5</Ranking></xml>")).getResult());
		assertEquals(5, save.getUserPosition());
		// An unclosed document gives a false result.
		assertFalse(new YZDDSaxXML().getYZDDSaveScore(new YZDDSaveScore(), gb("<xml>")).getResult());
	}

	@Test
	public void quizRankListAndQuestionList() throws Exception {
		YZDDScoreChartsList charts = new YZDDSaxXML().getYZDDScoreChartsList(1, gb("<xml><Result>true</Result><BaseInfo>"
				+ "<UserCount>2</UserCount><PageSize>10</PageSize><PageIndex>1</PageIndex></BaseInfo><UserList>"
				+ "<User><UserID>4</UserID><UserScore>90</UserScore><UserName>甲</UserName><Ranking>1</Ranking></User>"
				+ "<User><UserID>5</UserID><UserScore>80</UserScore><UserName>乙</UserName><Ranking>2</Ranking></User>"
				+ "</UserList></xml>"));
		// UserCount, the number of User elements and the base list's item count are all 2 here.
		assertEquals(2, charts.getCount());
		assertEquals("乙", charts.getTopScoreChatesList().get(1).getUserName());
		assertEquals(2, charts.getBasePostList().getItemsCount());

		// BaseInfo is empty and no count element is given, so the count of 2 can only come from
		// the two Question elements.
		YZDDQuestionList list = new YZDDSaxXML().getYZDDQuestionList(1, gb("<xml><BaseInfo></BaseInfo>"
				+ "<Question><ExamQuestion>一</ExamQuestion><CorrectAnswer>B</CorrectAnswer></Question>"
				+ "<Question><ExamQuestion>二</ExamQuestion><CorrectAnswer>C</CorrectAnswer></Question></xml>"));
		assertEquals(2, list.getCount());
		assertEquals("C", list.getQuestionList().get(1).getCorrecrAnswer());
	}

	@Test
	public void quizTextsWithAnEscapedCharacterAreKeptWhole() throws Exception {
		// the parser hands text around an entity over in several pieces
		YZDDQuestion q = new YZDDSaxXML().getYZDDQuestion(gb("<xml><Result>true</Result><BaseInfo>"
				+ "<QuestionID>17</QuestionID><ExamQuestion>《三国》&amp;《水浒》谁写？</ExamQuestion>"
				+ "</BaseInfo></xml>"));
		// &amp; decodes to &, and the text before and after it is joined into one question.
		assertEquals("《三国》&《水浒》谁写？", q.getExamQuestion());

		YZDDQuestionList list = new YZDDSaxXML().getYZDDQuestionList(1, gb("<xml><Question>"
				+ "<ExamQuestion>1&lt;2？</ExamQuestion><CorrectAnswer>A</CorrectAnswer></Question></xml>"));
		// The list parser joins the text around &lt; inside a question the same way.
		assertEquals("1<2？", list.getQuestionList().get(0).getExamQuestion());

		YZDDSaveScore save = new YZDDSaveScore();
		new YZDDSaxXML().getYZDDSaveScore(save, gb("<xml><Result>true</Result><Message>成绩&amp;排名已保存</Message>"
				+ "<Ranking>5</Ranking></xml>"));
		// The save message, a rank-list user name and a failure message under Result false must
		// each be joined the same way.
		assertEquals("成绩&排名已保存", save.getMessage());

		YZDDScoreChartsList charts = new YZDDSaxXML().getYZDDScoreChartsList(1, gb("<xml><Result>true</Result><UserList>"
				+ "<User><UserID>4</UserID><UserScore>90</UserScore><UserName>甲&amp;乙</UserName><Ranking>1</Ranking></User>"
				+ "</UserList></xml>"));
		assertEquals("甲&乙", charts.getTopScoreChatesList().get(0).getUserName());

		YZDDUserInfo user = new YZDDSaxXML().getYZDDUserInfo(gb("<xml><Result>false</Result><Message>请先&amp;登录</Message></xml>"));
		assertEquals("请先&登录", user.getMessage());
	}
}
