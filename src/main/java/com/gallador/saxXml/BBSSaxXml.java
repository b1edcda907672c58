/*
 * Turns forum XML responses into model objects. Each public method builds the matching SAX handler
 * and hands it to the shared parse. Some methods first create a list that the handler fills in
 * place. On success a method returns the handler's or the list's data; otherwise it returns a
 * freshly built object made from the same arguments. Posting and replying return failure()
 * instead, a result flagged "false". parse and failure are static and package-level, so UserSaxXml
 * and YZDDSaxXML reuse them.
 */
package com.gallador.saxXml;

import android.util.Log;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.model.bbsEntity.HomeEssencePostList;
import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.PostInForumList;
import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.model.bbsEntity.PostPost;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.sax.bbsSAXHandler.BBSHeadBookSAXHandler;
import com.gallador.sax.bbsSAXHandler.BlockTreeSAXHandler;
import com.gallador.sax.bbsSAXHandler.HomeImageListSAXHandler;
import com.gallador.sax.bbsSAXHandler.HotPostListSAXHandler;
import com.gallador.sax.bbsSAXHandler.ImagePostListSAXHandler;
import com.gallador.sax.bbsSAXHandler.PostListSAXHandler;
import com.gallador.sax.bbsSAXHandler.PostPageCountSAXHandler;
import com.gallador.sax.bbsSAXHandler.PostPostSAXHandler;
import com.gallador.sax.bbsSAXHandler.QuotedReplyPostSAXHandler;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 论坛数据的XML解析。每个方法用自己的解析器，按GB2312读入；解析失败时记日志并返回
 * 由参数建的空对象。
 */
public class BBSSaxXml {

	/**
	 * 论坛版块树
	 */
	public BlockTree getBBSBlockTree(InputStream in) {
		BlockTreeSAXHandler handler = new BlockTreeSAXHandler();
		// This is true only when parsing ran to the end without an exception, and the handler then
		// holds the tree.
		if (parse(handler, in)) {
			return handler.getBlockTree();
		}
		return new BlockTree();
	}

	/**
	 * 一个论坛的帖子列表
	 */
	public PostInForumList getBBSPostInForumList(int theForum, int thePage,
			InputStream in) {
		PostInForumList list = new PostInForumList(theForum, thePage);
		// The handler adds posts straight into list, along with the forum the list was built for.
		// On failure a new list is returned, so any posts parsed before the error are dropped.
		if (parse(new PostListSAXHandler(list, list.getBelongForum()), in)) {
			return list;
		}
		return new PostInForumList(theForum, thePage);
	}

	/**
	 * 帖子内容的总页数
	 */
	public PostPageCount getPostPageCount(int postID, InputStream in) {
		PostPageCountSAXHandler handler = new PostPageCountSAXHandler(postID);
		if (parse(handler, in)) {
			return handler.getPostPageCount();
		}
		return new PostPageCount(postID);
	}

	/**
	 * 发帖结果，主题ID写入post
	 */
	public ResultWithMessage getPostThread(PostPost post, InputStream in) {
		PostPostSAXHandler handler = new PostPostSAXHandler(post);
		if (parse(handler, in)) {
			return handler.getResult();
		}
		// Callers get a result of "false" with a parse-error message rather than null.
		return failure();
	}

	/**
	 * 回帖结果，主题ID和回帖ID写入post
	 */
	public ResultWithMessage getReplyPostThread(QuotedReplyPost post,
			InputStream in) {
		QuotedReplyPostSAXHandler handler = new QuotedReplyPostSAXHandler(post);
		if (parse(handler, in)) {
			return handler.getResult();
		}
		return failure();
	}

	/**
	 * 头条（热帖）列表
	 */
	public HotPostList getBBSHotPostList(int thePage, InputStream in) {
		HotPostListSAXHandler handler = new HotPostListSAXHandler(thePage);
		if (parse(handler, in)) {
			return handler.getHotPostList();
		}
		return new HotPostList(thePage);
	}

	/**
	 * 精华帖列表
	 */
	public HomeEssencePostList getHomeEssencePostList(int thePage,
			InputStream in) {
		HomeEssencePostList list = new HomeEssencePostList(thePage);
		// There is no forum here, so the handler gets null in its place.
		if (parse(new PostListSAXHandler(list, null), in)) {
			return list;
		}
		return new HomeEssencePostList(thePage);
	}

	/**
	 * 图片帖列表
	 */
	public ImagePostList getBBSImagePostList(int thePage, InputStream in) {
		ImagePostListSAXHandler handler = new ImagePostListSAXHandler(thePage);
		if (parse(handler, in)) {
			return handler.getPostList();
		}
		return new ImagePostList(thePage);
	}

	/**
	 * 首页顶部滚动图片帖
	 */
	public HomeImageList getHomeHeadLineImageList(InputStream in) {
		HomeImageListSAXHandler handler = new HomeImageListSAXHandler();
		if (parse(handler, in)) {
			return handler.getHomeImageList();
		}
		return new HomeImageList();
	}

	/**
	 * 首页推荐书
	 */
	public HeadBookList getBBSHeadBookList(InputStream in) {
		BBSHeadBookSAXHandler handler = new BBSHeadBookSAXHandler();
		if (parse(handler, in)) {
			return handler.getBBSHeadBookList();
		}
		return new HeadBookList();
	}

	/**
	 * Builds the shared failure answer: result "false" and a fixed message saying the XML could
	 * not be parsed. It is a new object on each call.
	 */
	static ResultWithMessage failure() {
		ResultWithMessage result = new ResultWithMessage();
		result.setResult("false");
		result.setMessage("xml解析出错");
		return result;
	}

	/**
	 * 按GB2312解析输入流，不解析外部实体；成功时返回true
	 */
	static boolean parse(ContentHandler handler, InputStream in) {
		try {
			// namespace-aware, so that handlers reading localName get the element name
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			try {
				// Setting a feature the parser does not know or support throws. Each feature is
				// set in its own try, so a missing one neither stops the parse nor skips the
				// other.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (Exception e) {
			}
			try {
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			reader.setContentHandler(handler);
			// Because the InputSource gets a Reader, the parser reads already-decoded characters,
			// and an encoding named in the XML declaration does not change how the bytes are
			// decoded.
			InputStreamReader input = new InputStreamReader(in, "GB2312");
			reader.parse(new InputSource(input));
			// Closing the reader also closes the caller's stream in.
			input.close();
			return true;
		} catch (Exception e) {
			// Every failure ends up here and is logged with its text only: parser setup, an
			// unsupported charset, I/O, or malformed XML.
			Log.e("BBSSaxXml", "parse: " + e.toString());
			return false;
		}
	}
}
