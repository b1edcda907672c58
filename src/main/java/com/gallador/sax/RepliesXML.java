/*
 * Parses an XML page of replies into a RepliesEntity made of paging numbers, a list of replies
 * and, within each reply, a list of nested child replies. jsoncomment walks the pull-parser events
 * once and keeps the objects under construction in instance fields. Start tags create or fill the
 * current object, and the end tags of "Reply" and "Replies" attach the finished object to its
 * parent. A child is appended to the reply that is currently open, so each "Replies" element has
 * to close before its enclosing "Reply" does.
 */
package com.gallador.sax;

import com.gallador.model.bbsEntity.RepliesChildEntity;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RepliesXML
{
    /**
     * Created on the START_DOCUMENT event, so every call starts with a fresh page result even when
     * this instance is reused.
     */
    RepliesEntity repliesEntity;
    RepliesItemEntity repliesItemEntity;
    RepliesChildEntity repliesChildEntity;
    // log标签
    String TAG = "CommentXML";

    /**
     * Integer fields go through Integer.parseInt, so empty or non-numeric text throws
     * NumberFormatException out of this call.
     */
    public RepliesEntity jsoncomment(String backString) throws Exception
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
                // getEventType reports START_DOCUMENT before the first tag, so this branch runs
                // once and the page object exists before any PageIndex field is set.
                case XmlPullParser.START_DOCUMENT:
                	repliesEntity = new RepliesEntity(); 
                    break;

                case XmlPullParser.START_TAG:
                    String tagNam = commentModelXmlPullParser.getName();
                    // For example, <PageIndex>2</PageIndex><PageSize>20</PageSize> sets index 2
                    // and size 20. nextText leaves the parser on the closing tag, so the END_TAG
                    // branch never sees these leaf elements.
                    if ("PageIndex".equals(tagNam))
                    {
                    	repliesEntity.setPageIndex(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("PageSize".equals(tagNam))
                    {
                    	repliesEntity.setPageSize(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("PageCount".equals(tagNam))
                	{
                    	repliesEntity.setPageCount(Integer.parseInt(commentModelXmlPullParser.nextText()));
                	}
                    else if ("ReplyCount".equals(tagNam))
                	{
                    	repliesEntity.setReplyCount(Integer.parseInt(commentModelXmlPullParser.nextText()));
                	}
                    // Opens a new reply. The fields below fill it until the closing Reply tag adds
                    // it to the page list.
                    if ("Reply".equals(tagNam))
                    {
                    	repliesItemEntity = new RepliesItemEntity();
                    }
                    // Here PostID is the reply's own id. Like the other reply fields it needs an
                    // open Reply, since otherwise repliesItemEntity is null.
                    if ("PostID".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemId(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("UserId".equals(tagNam))
                    {
                    	repliesItemEntity.setUserId(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("UserName".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemName(commentModelXmlPullParser.nextText());
                    }
                    else if ("PublishTime".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemTime(commentModelXmlPullParser.nextText());
                    }
                    else if ("Content".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemContent(commentModelXmlPullParser.nextText());
                    }
                    else if ("Floor".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemFloor(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    else if ("DigNum".equals(tagNam))
                    {
                    	repliesItemEntity.setRepliesItemNum(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    // The plural "Replies" opens a child entry inside the current reply. Its
                    // fields carry the Replies prefix and are distinct from the outer reply's
                    // PostID, UserName and Content.
                    if ("Replies".equals(tagNam))
                    {
                    	repliesChildEntity = new RepliesChildEntity();
                    }
                    if ("RepliesId".equals(tagNam))
                    {
                    	repliesChildEntity.setRepliesItemId(Integer.parseInt(commentModelXmlPullParser.nextText()));

                    }
                    else if("RepliesName".equals(tagNam))
                    {
                    	repliesChildEntity.setRepliesItemName(commentModelXmlPullParser.nextText());
                    }
                    else if("RepliesContent".equals(tagNam))
                    {
                    	repliesChildEntity.setRepliesItemContent(commentModelXmlPullParser.nextText());
                    }
                    else if("RepliesFloor".equals(tagNam))
                    {
                    	repliesChildEntity.setRepliesItemFloor(Integer.parseInt(commentModelXmlPullParser.nextText()));
                    }
                    break;

                case XmlPullParser.END_TAG:

                    // End-tag checks ignore case, while start tags are matched exactly. The
                    // non-null test skips an end tag when nothing is open.
                    if (commentModelXmlPullParser.getName().equalsIgnoreCase("Reply") && repliesItemEntity != null)
                	{         	
                    	repliesEntity.getItemList().add(repliesItemEntity);
                        repliesItemEntity = null;               		
                	}
                    // Adds the child directly to the reply's itemList, so the enclosing Reply must
                    // still be open; after that Reply closes, repliesItemEntity is null.
                    if (commentModelXmlPullParser.getName().equalsIgnoreCase("Replies") && repliesChildEntity != null)
                	{         	
                    	repliesItemEntity.itemList.add(repliesChildEntity);
                        repliesChildEntity = null;               		
                	}
                    break;

            }
            eventType = commentModelXmlPullParser.next();
        }
        // Returns the entity created at START_DOCUMENT, holding whatever paging values and replies
        // were parsed.
        return repliesEntity;
    }
}
