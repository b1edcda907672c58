/*
 * Feeds hand-written XML strings to PostItemDetailXML, RepliesXML and ReplyTopXML through their
 * jsoncomment methods and checks the entity each one builds. The cases cover a thread body whose
 * content mixes text and image pieces, a reply page whose floors carry quoted replies, and the
 * result of digging a reply.
 */
package com.gallador.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Thread body, reply pages and dig replies through the XmlPull readers. */
@RunWith(RobolectricTestRunner.class)
public class ThreadXmlTest {

	@Test
	public void threadBodyKeepsTextImagesHotRepliesAndRelatedThreads() throws Exception {
		PostItemDetail post = new PostItemDetailXML().jsoncomment("<xml><Comment><ThreadId>555</ThreadId>"
				+ "<Title>歼-20首飞</Title><PublishTime>2013-01-11</PublishTime><Writer>老兵</Writer>"
				+ "<ReplyDigNum>4</ReplyDigNum><Content><Txt>第一段</Txt><Img>http://img.example/1.jpg</Img>"
				+ "<Txt>第二段</Txt></Content><Replies><Replie><RepliesName>甲</RepliesName>"
				+ "<RepliesTime>2013-01-12</RepliesTime><RepliesText>好</RepliesText><RepliesFloor>2</RepliesFloor>"
				+ "<PostID>9001</PostID><UserId>7</UserId><DigNum>3</DigNum></Replie></Replies>"
				+ "<RelatedComments><RelatedComment><RelatedThreadID>556</RelatedThreadID>"
				+ "<RelatedTitle>歼-31</RelatedTitle></RelatedComment></RelatedComments></Comment></xml>");
		assertEquals(555, post.getPostID());
		assertEquals("歼-20首飞", post.getTitle());
		assertEquals("老兵", post.getAuthorName());
		// ReplyDigNum 4 lands in the post's reply count.
		assertEquals(4, post.getPostRepliesItemNum());
		// Txt, Img, Txt become three content pieces kept in document order, so index 1 holds the
		// image URL and index 2 the second text.
		assertEquals(3, post.getConList().size());
		assertEquals("http://img.example/1.jpg", post.getConList().get(1).getImage());
		assertEquals("第二段", post.getConList().get(2).getTxt());
		// Each Replie under Replies becomes one hot reply: PostID gives its id, RepliesFloor its
		// floor and DigNum its count.
		RepliesItemEntity hot = post.getRepliesItemList().get(0);
		assertEquals(9001, hot.getRepliesItemId());
		assertEquals(2, hot.getRepliesItemFloor());
		assertEquals(3, hot.getRepliesItemNum());
		assertEquals("歼-31", post.getRelatedRepliesList().get(0).getRelatedTitle());
	}

	@Test
	public void replyPageNestsQuotedRepliesUnderTheirFloor() throws Exception {
		RepliesEntity page = new RepliesXML().jsoncomment("<xml><PageIndex>2</PageIndex><PageSize>10</PageSize>"
				+ "<PageCount>3</PageCount><ReplyCount>25</ReplyCount>"
				+ "<Reply><PostID>9011</PostID><UserId>8</UserId><UserName>乙</UserName><PublishTime>t</PublishTime>"
				+ "<Content>同意</Content><Floor>11</Floor><DigNum>1</DigNum>"
				+ "<Replies><RepliesId>9001</RepliesId><RepliesName>甲</RepliesName>"
				+ "<RepliesContent>好</RepliesContent><RepliesFloor>2</RepliesFloor></Replies></Reply>"
				+ "<Reply><PostID>9012</PostID><UserName>丙</UserName><Content>反对</Content><Floor>12</Floor></Reply></xml>");
		assertEquals(2, page.getPageIndex());
		assertEquals(3, page.getPageCount());
		assertEquals(2, page.getItemList().size());
		RepliesItemEntity floor = page.getItemList().get(0);
		assertEquals("同意", floor.getRepliesItemContent());
		assertEquals(11, floor.getRepliesItemFloor());
		// The Replies element inside a Reply is nested in that floor's itemList rather than added
		// to the page list, which therefore holds 2 entries.
		assertEquals(1, floor.itemList.size());
		assertEquals("甲", floor.itemList.get(0).getRepliesItemName());
		// A Reply without Replies still gets an empty itemList, not null.
		assertEquals(0, page.getItemList().get(1).itemList.size());
	}

	@Test
	public void digReplyReadsResultAndMessage() throws Exception {
		ResultWithMessage done = new ReplyTopXML().jsoncomment("<xml><Result>true</Result><Message>顶成功</Message></xml>");
		assertTrue(done.getResult());
		assertEquals("顶成功", done.getMessage());
		// Result is read from its own text, so false gives false whatever the Message says.
		assertFalse(new ReplyTopXML().jsoncomment("<xml><Result>false</Result><Message>已顶过</Message></xml>").getResult());
	}
}
