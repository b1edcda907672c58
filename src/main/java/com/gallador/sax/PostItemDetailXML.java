/*
 * Parses an XML string for one post into a PostItemDetail holding its content pieces, replies and
 * related items. jsoncomment walks the pull-parser events once, and the instance fields hold the
 * objects under construction between events. Start tags create or fill the current object, and the
 * end tags of "Replie" and "RelatedComment" append the finished object to the post's lists.
 * Because of this shared state, "Comment" must open before any post field, and "Replie" or
 * "RelatedComment" before their child fields.
 */
package com.gallador.sax;

import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;
import com.gallador.model.bbsEntity.RelatedReplies;
import com.gallador.model.bbsEntity.RepliesItemEntity;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * PostItemDetailXML XML to PostItemDetail
 * 得到数据
 */
public class PostItemDetailXML
{
    /**
     * Post being built. It is created on each "Comment" start tag and returned at the end, so it
     * stays null if the input has no Comment element.
     */
    PostItemDetail postItemEntity;
	/**
	 * Content piece in progress. Each Img or Txt element becomes its own entry, and the field is
	 * cleared right after the entry is added.
	 */
	PostsContentEntity postsContentEntity;
	RepliesItemEntity repliesItemEntity; 
	RelatedReplies relatedReplies;

    /**
     * Start tags are matched case sensitively, while both end-tag checks ignore case. Numeric
     * fields go through Integer.parseInt, so empty or non-numeric text throws
     * NumberFormatException out of this method.
     */
    public PostItemDetail jsoncomment(String backString) throws Exception
    {
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser commentModelXmlPullParser = pullParserFactory.newPullParser();
        ByteArrayInputStream InputStream = new ByteArrayInputStream(backString.getBytes());
        commentModelXmlPullParser.setInput(InputStream, "UTF-8");
        int eventType = commentModelXmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    String tagNam = commentModelXmlPullParser.getName();
                    // A second Comment element replaces the post built so far, so only the last
                    // one is returned.
                    if ("Comment".equals(tagNam))
                    {
                    	postItemEntity = new PostItemDetail();
                    }
                    // "ThreadId" with a lowercase d supplies the post's own id; "PostID" further
                    // down belongs to a reply instead.
                    if ("ThreadId".equals(tagNam))
                    {
                    	// nextText consumes the text and leaves the parser on this element's end
                    	// tag. The next() at the bottom then moves past it, so the END_TAG branch
                    	// never sees leaf elements.
                    	postItemEntity.setPostID((Integer.parseInt(commentModelXmlPullParser.nextText())));
                    }
                    else if ("Title".equals(tagNam))
                    {
                    	postItemEntity.setTitle(commentModelXmlPullParser.nextText());
                    }
                    else if ("PublishTime".equals(tagNam))
                	{
                    	postItemEntity.setPublishDate(commentModelXmlPullParser.nextText());
                	}
                    else if ("Writer".equals(tagNam))
                	{
                    	postItemEntity.setAuthorName(commentModelXmlPullParser.nextText());
                	}
                    else if ("ReplyDigNum".equals(tagNam))
                    {
                    	postItemEntity.setPostRepliesItemNum(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    // Img and Txt each add a separate entry in document order, so text and images
                    // interleave in the list as they appear. An Img entry has only its image set,
                    // and a Txt entry only its text.
                    if ("Img".equals(tagNam))
                    {
                    	 postsContentEntity = new PostsContentEntity();
                    	 postsContentEntity.setImage(commentModelXmlPullParser.nextText());
                    	 postItemEntity.getConList().add(postsContentEntity); 
                    	 postsContentEntity = null;
                    }
                    if ("Txt".equals(tagNam))
                    {
                    	 postsContentEntity = new PostsContentEntity();
                    	 postsContentEntity.setTxt(commentModelXmlPullParser.nextText());
                    	 postItemEntity.getConList().add(postsContentEntity);  
                    	 postsContentEntity = null;
                    }
                    // The reply fields below write into this object, which is added to the post
                    // only when the matching end tag arrives.
                    if ("Replie".equals(tagNam))
                    {
                    	repliesItemEntity = new RepliesItemEntity();
                    }
                    if ("RepliesName".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemName(commentModelXmlPullParser.nextText());
                    }
                    else if ("RepliesTime".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemTime(commentModelXmlPullParser.nextText());
                    }
                    else if ("RepliesText".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemContent(commentModelXmlPullParser.nextText());
                    }
                    else if ("RepliesFloor".equals(tagNam))
                    {
                    	// For example, <RepliesFloor>3</RepliesFloor> sets floor 3.
                    	repliesItemEntity.setRepliesItemFloor(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("PostID".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemId(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("UserId".equals(tagNam))
                    {
                    	repliesItemEntity.setUserId(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("DigNum".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemNum(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    // Opens a related item; RelatedThreadID and RelatedTitle fill it until its end
                    // tag adds it to the post.
                    if ("RelatedComment".equals(tagNam))
                    {
                    	relatedReplies = new RelatedReplies();
                    }
                    if ("RelatedThreadID".equals(tagNam))		
                    {
                    	relatedReplies.setRelatedThreadID(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("RelatedTitle".equals(tagNam))
                    {
                    	relatedReplies.setRelatedTitle(commentModelXmlPullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The non-null test keeps a stray closing tag from adding null or the same
                    // reply twice. Once the field is cleared, a reply field outside any Replie
                    // would fail with a NullPointerException.
                    if (commentModelXmlPullParser.getName().equalsIgnoreCase("Replie") && repliesItemEntity != null)
                	{         	
                    	postItemEntity.getRepliesItemList().add(repliesItemEntity);
                        repliesItemEntity = null;               		
                	}
                    if (commentModelXmlPullParser.getName().equalsIgnoreCase("RelatedComment") && relatedReplies != null)
                    {
                    	postItemEntity.getRelatedRepliesList().add(relatedReplies);
                    	relatedReplies = null;
                    }
                    break;
            }
            eventType = commentModelXmlPullParser.next();
        }
        // Returns null when no Comment element was seen.
        return postItemEntity;
    }
}
