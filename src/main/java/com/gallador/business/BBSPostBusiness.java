/*
 * Fetches forum data over HTTP: the block tree, thread and home-page lists, post bodies with page
 * counts, replies and image sets. Responses are decoded as GB2312 and handed to SAX or JSON
 * parsers that build model objects. Many read methods also save the raw text into the OffLine
 * cache, keyed by the request URL. The CacheData variants check that cache first when an SD card
 * is present, and for paged lists only on page 1; otherwise they fetch and save. Posting, replying
 * and digging return a ResultWithMessage, while most read methods catch and print errors and
 * return null.
 */
package com.gallador.business;

import android.content.Context;
import android.util.Log;

import com.gallador.Util.OffLine;
import com.gallador.control.BBSPostController;
import com.gallador.data.json.BBSJsonParser;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.model.bbsEntity.HomeEssencePostList;
import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.PostInForumList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.model.bbsEntity.PostPost;
import com.gallador.model.bbsEntity.PostWebContent;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.net.MyHttpTool;
import com.gallador.net.MyPostTool;
import com.gallador.sax.PostItemDetailXML;
import com.gallador.sax.RepliesXML;
import com.gallador.sax.ReplyTopXML;
import com.gallador.saxXml.BBSSaxXml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Each instance owns one MyHttpTool that is reused for every GB2312 fetch. Cache access goes
 * through the OffLine singleton, looked up from the stored context on every call, so the class
 * itself holds no cached data.
 */
public class BBSPostBusiness {

	/**
	 * Passed to OffLine.getInstance on every cache check, read and write.
	 */
	Context context;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	BBSPostController con;
	MyHttpTool netTool;

	public BBSPostBusiness(Context con, BBSPostController controller) {
		super();
		this.context = con;
		this.con = controller;
		netTool = new MyHttpTool();

	}

	public BBSPostBusiness(Context con) {
		super();
		this.context = con;
		netTool = new MyHttpTool();

	}

	/**
	 * @分论坛数据
	 * @return
	 */
	public BlockTree getBBSBlockTreeData() {
		// The tree is streamed straight from the network into the SAX parser, with no buffering
		// and no caching. Any network or parse failure is printed and null is returned.
		BlockTree result = null;
		InputStream is;
		try {
			is = netTool
					.getGB2312("http://android.forum.example/bbs/tree.aspx");
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSBlockTree(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @帖子列表数据
	 * @return
	 */
	public PostInForumList getBBSPostListData(int theForum, int thePage) {
		String resultString;
		InputStream in1;
		PostInForumList result = null;
		try {
			// This URL is also the cache key. ForumID and PageIndex must be formatted exactly as
			// in getBBSPostListCacheData, or that method will not find what this one saves.
			String url = "http://android.forum.example/bbs/list.aspx?ForumID="
					+ theForum + "&PageIndex=" + thePage;
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("gb2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			// readLine drops line terminators, so the lines are joined with no separator. Both the
			// cached text and the parsed text are the response with its line breaks removed.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			// The text is saved before it is parsed. A response the parser later rejects still
			// replaces the cached copy for this URL.
			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSPostInForumList(theForum, thePage, in1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @帖子列表数据 缓存可用的
	 * @return
	 */
	public PostInForumList getBBSPostListCacheData(int theForum, int thePage) {
		String resultString;
		InputStream in1;
		PostInForumList result = null;
		InputStream in;
		// 有SD卡且为第一页时优先读取本地缓存文件，否则访问网络
		String url = "http://android.forum.example/bbs/list.aspx?ForumID="
				+ theForum + "&PageIndex=" + thePage;
		// The cache applies only to the first page. thePage 1 (or 0) passes thePage < 2, while
		// page 2 and later skip the cache completely: nothing is read from it and nothing is
		// written to it.
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& thePage < 2) {
			// Once the file exists it is served as is. It changes only when some fetch path, such
			// as getBBSPostListData, saves the same URL again.
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// in stays null only when GB2312 encoding is unsupported; in that case result
				// stays null.
				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSPostInForumList(theForum, thePage, in);
				}
			} else {

				// On a cache miss the method fetches, saves under the same URL, then parses the
				// re-encoded text, the same steps as getBBSPostListData.
				try {
					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSPostInForumList(theForum, thePage, in1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			// With no SD card, or for a later page, the response stream goes straight to the
			// parser without being buffered or saved. Line breaks are kept here, unlike in the
			// buffered paths.
			try {
				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getBBSPostInForumList(theForum, thePage, in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @帖子内容数据，包括更新页数
	 * @return
	 */
	public PostPageCount getBBSPostContentData(PostWebContent mContent) {
		String resultString;
		InputStream in1;
		PostPageCount result = null;
		try {
			// buildGetUrl yields the post-body URL. The body is read as UTF-8 through a separate
			// MyHttpTool, while the page count below is read as GB2312 through netTool.
			String url = mContent.buildGetUrl();

			MyHttpTool netTool2 = new MyHttpTool();
			mContent.setContent(netTool2.getUTF8(url));

			InputStream in = netTool
					.getGB2312("http://android.forum.example/bbs/PostPageCount.aspx?ThreadID="
							+ mContent.getPostID());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("gb2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			// Only page 1 (getCurrentPage below 2) is cached, which matches the read condition in
			// getBBSPostContentCacheData. Later pages are fetched but never stored.
			if (mContent.getCurrentPage() < 2) {
				OffLine.getInstance(context).setContentOffLineSave(
						"http://android.forum.example/bbs/PostPageCount.aspx?ThreadID="
								+ mContent.getPostID(), resultString);

				// 缓存文件名去掉图片和网络参数
				String urlFile = url.replace("&isclearimage=0", "")
						.replace("&isclearimage=1", "").replace("&netWork=0", "")
						.replace("&netWork=1", "");
				// Key example: a built URL ending "&isclearimage=1&netWork=0" and one ending
				// "&isclearimage=0&netWork=1" both reduce to the same key, because all four
				// variants are stripped. A body cached under one image setting is therefore served
				// later under the other.
				OffLine.getInstance(context).setContentOffLineSave(urlFile,
						mContent.getContent());
			}
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			// The page count is copied onto mContent as well as returned inside result, so the
			// caller's content object is updated in place. A failure anywhere in the try is
			// printed and leaves result null unless parsing already finished.
			result = te.getPostPageCount(mContent.getPostID(), in1);
			mContent.setPageCount(result.getPageCount());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @帖子内容数据，包括更新页数 缓存可用的
	 * @return
	 */
	public PostPageCount getBBSPostContentCacheData(PostWebContent mContent) {
		String resultString;
		InputStream in1;
		PostPageCount result = null;
		InputStream in;
		// urlFile is computed once, up front, so the existence check, the cached read and the save
		// all use the same stripped key.
		String url = mContent.buildGetUrl();
		// 缓存文件名去掉图片和网络参数
		String urlFile = url.replace("&isclearimage=0", "")
			.replace("&isclearimage=1", "").replace("&netWork=0", "")
			.replace("&netWork=1", "");

		if (OffLine.getInstance(context).getSdCardIsExist()
				&& mContent.getCurrentPage() < 2) {
			// Only the body entry's existence is checked. The page-count entry is then read
			// without its own check, relying on the fetch branch below to have written it just
			// before the body.
			if (OffLine.getInstance(context).getContentFileIsExist(urlFile)) {
				mContent.setContent(OffLine.getInstance(context).getContentOffLine(urlFile));

				resultString = OffLine
						.getInstance(context)
						.getContentOffLine(
								"http://android.forum.example/bbs/PostPageCount.aspx?ThreadID="
										+ mContent.getPostID());

				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getPostPageCount(mContent.getPostID(), in);
					mContent.setPageCount(result.getPageCount());
				}
			} else {

				// On a page-1 cache miss both resources are fetched and both are stored before
				// parsing. The two keys are the same ones the cached branch above reads.
				try {
					MyHttpTool netTool2 = new MyHttpTool();
					mContent.setContent(netTool2.getUTF8(url));
					in = netTool
							.getGB2312("http://android.forum.example/bbs/PostPageCount.aspx?ThreadID="
									+ mContent.getPostID());
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("gb2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();

					// The page-count entry is written before the body entry; the existence check
					// on the body key relies on that order.
					OffLine.getInstance(context)
							.setContentOffLineSave(
									"http://android.forum.example/bbs/PostPageCount.aspx?ThreadID="
											+ mContent.getPostID(),
									resultString);
					OffLine.getInstance(context).setContentOffLineSave(urlFile,
							mContent.getContent());
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getPostPageCount(mContent.getPostID(), in1);
					mContent.setPageCount(result.getPageCount());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {

			// With no SD card, or for page 2 and later, body and page count are both fetched fresh
			// and nothing is cached. The page-count stream goes directly to the parser.
			try {
				MyHttpTool netTool2 = new MyHttpTool();
				mContent.setContent(netTool2.getUTF8(url));

				InputStream in3 = netTool
						.getGB2312("http://android.forum.example/bbs/PostPageCount.aspx?ThreadID="
								+ mContent.getPostID());
				BBSSaxXml te = new BBSSaxXml();
				result = te.getPostPageCount(mContent.getPostID(), in3);
				mContent.setPageCount(result.getPageCount());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * Loads the detail of one post by its thread ID. There is no page condition: whenever an SD
	 * card exists, a cached copy for this ThreadID is served; if none exists, the response is
	 * fetched and saved. PostItemDetailXML.jsoncomment parses from a string rather than a stream,
	 * so no GB2312 re-encoding is needed. Any failure is printed and yields null.
	 */
	public PostItemDetail getBBSPostContentCacheData1(PostItemDetail mPost) {
		String resultString;
		PostItemDetail mPostItemDetail = null;
		InputStream inputStream = null;
		BufferedReader br = null;

		String url = "http://android.forum.example/bbs/postContent.aspx?ThreadID="
				+ mPost.getPostID();
		Log.i("bbsdev", "BBSPostBusiness_psotid:" + mPost.getPostID());
		if (OffLine.getInstance(context).getSdCardIsExist()) {
			if (OffLine.getInstance(context).getContentFileIsExist(url)) {
				resultString = OffLine.getInstance(context).getContentOffLine(url);
				try {
					PostItemDetailXML postxml = new PostItemDetailXML();
					mPostItemDetail = postxml.jsoncomment(resultString);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				try {
					inputStream = netTool.getGB2312(url);
					br = new BufferedReader(new InputStreamReader(inputStream,
							Charset.forName("gb2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();

					OffLine.getInstance(context).setContentOffLineSave(url,
							resultString);

					inputStream.close();
					PostItemDetailXML postxml = new PostItemDetailXML();
					mPostItemDetail = postxml.jsoncomment(resultString);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			// Without an SD card the response is fetched and parsed but not saved.
			try {

				inputStream = netTool.getGB2312(url);
				br = new BufferedReader(new InputStreamReader(inputStream,
						Charset.forName("gb2312")));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				resultString = sb.toString();

				if (null != inputStream) {
					PostItemDetailXML postxml = new PostItemDetailXML();
					mPostItemDetail = postxml.jsoncomment(resultString);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return mPostItemDetail;
	}

	/**
	 * 文字回帖信息
	 * 
	 * @param threadId
	 * @param page
	 * @return
	 */
	public RepliesEntity getBBSPostReplyData(int threadId, int page) {
		// With an SD card the reply page is always fetched and then saved under its URL. This
		// method never reads that cached copy back. PageIndex is part of the key, so each reply
		// page is stored as a separate entry.
		String resultString;
		RepliesEntity mRepliesEntity = null;
		InputStream inputStream = null;
		BufferedReader br = null;

		String url = "http://android.forum.example/bbs/postReply.aspx?ThreadID="
				+ threadId + "&PageIndex=" + page;

		if (OffLine.getInstance(context).getSdCardIsExist()) {

			try {
				inputStream = netTool.getGB2312(url);

				br = new BufferedReader(new InputStreamReader(inputStream,
						Charset.forName("gb2312")));
				StringBuffer sb = new StringBuffer();

				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				resultString = sb.toString();

				OffLine.getInstance(context).setContentOffLineSave(url,
						resultString);

				inputStream.close();
				RepliesXML repliesXML = new RepliesXML();
				mRepliesEntity = repliesXML.jsoncomment(resultString);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Without an SD card the reply page is fetched and parsed only.
			try {

				inputStream = netTool.getGB2312(url);
				br = new BufferedReader(new InputStreamReader(inputStream,
						Charset.forName("gb2312")));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				resultString = sb.toString();

				if (null != inputStream) {
					RepliesXML repliesXML = new RepliesXML();
					mRepliesEntity = repliesXML.jsoncomment(resultString);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return mRepliesEntity;
	}

	/**
	 * @头条、精华顶帖
	 * @parm:threadId:帖子ID,postId:楼层Id
	 * @return ResultWithMessage顶帖结果信息
	 */
	public ResultWithMessage getBBSReplyTopThread(int threadId, int postId) {
		ResultWithMessage result = null;
		String resultString;

		// Sends the dig request with ThreadID and PostID through the same fetch the read methods
		// use, then parses the reply with ReplyTopXML. Nothing is cached.
		try {
			String url = "http://android.forum.example/bbs/postDig.aspx?ThreadID="
					+ threadId + "&PostID=" + postId;
			InputStream in = netTool.getGB2312(url);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("gb2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			in.close();
			ReplyTopXML repliesXML = new ReplyTopXML();
			result = repliesXML.jsoncomment(resultString);
		} catch (Exception e) {
			// Any failure, whether network, decoding or parsing, replaces result with a fresh
			// ResultWithMessage flagged "false" and carrying a fixed server-error message. The
			// caller then gets a failure object rather than null.
			result = new ResultWithMessage();
			result.setResult("false");
			result.setMessage("服务器错误");
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * @发帖
	 * @param postThread
	 * @return
	 */
	public ResultWithMessage getBBSPostThreadData(PostPost postThread) {
		ResultWithMessage result = null;
		String resultString;
		InputStream in1;
		try {
			// Sends the parameters plus two image slots in one request via MyPostTool. The
			// response string is encoded back to GB2312 so BBSSaxXml can read it as a stream, and
			// getPostThread also receives postThread.
			MyPostTool tool = new MyPostTool();
			String url = "http://android.forum.example/bbs/addpost.aspx";
			resultString = tool.post(url, postThread.getParams(),
					postThread.getImage(), postThread.getImage2());

			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getPostThread(postThread, in1);

		} catch (Exception e) {
			// The parse is the last step in the try, so result is still null whenever this catch
			// runs. A new failure object is built with lowercase "false" and a fixed message.
			if (result == null) {
				result = new ResultWithMessage();
			}
			result.setResult("false");
			result.setMessage("服务器错误");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @回帖
	 * @param mRpost
	 * @return
	 */
	public ResultWithMessage getBBSReplyThreadData(QuotedReplyPost mRpost) {
		ResultWithMessage result = null;
		String resultString;
		InputStream in1;
		try {
			// Same flow as getBBSPostThreadData, but against the reply endpoint. It sends the
			// quoted reply's params and images, and getReplyPostThread builds the result.
			MyPostTool tool = new MyPostTool();
			String url = "http://android.forum.example/bbs/replypost.aspx";
			resultString = tool.post(url, mRpost.getParams(), mRpost.getImage(),
					mRpost.getImage2());
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getReplyPostThread(mRpost, in1);
		} catch (Exception e) {
			if (result == null) {
				result = new ResultWithMessage();
			}
			result.setResult("false");
			result.setMessage("服务器错误");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @头条列表数据
	 * @return
	 */
	public HotPostList getHomeheadLineCacheData(int thePage) {
		String resultString;
		InputStream in1;
		HotPostList result = null;
		InputStream in;
		String url = "http://android.forum.example/bbs/HeadlineList.aspx?PageIndex="
				+ thePage;
		// Worked example: thePage 1 may be served from or saved to the cache under its PageIndex
		// URL; thePage 3 fails thePage < 2, so its stream goes straight to getBBSHotPostList and
		// nothing is saved.
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& thePage < 2) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte

				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSHotPostList(thePage, in);
				}
			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSHotPostList(thePage, in1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			try {

				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getBBSHotPostList(thePage, in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @get头条列表数据
	 * @return
	 */
	public HotPostList getHomeheadLineData(int thePage) {
		String resultString;
		InputStream in1;
		HotPostList result = null;
		try {
			// Network-only counterpart of getHomeheadLineCacheData. It saves every page it
			// fetches, including pages above 1 that the cache variant never reads back.
			String url = "http://android.forum.example/bbs/HeadlineList.aspx?PageIndex="
					+ thePage;
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();

			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSHotPostList(thePage, in1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same fetch, save and parse flow as getHomeheadLineData, but on the class list with ClassID
	 * 0. It shares getBBSHotPostList, so both lists produce the HotPostList type.
	 */
	public HotPostList getHomeHistoryData(int thePage) {
		String resultString;
		InputStream in1;
		HotPostList result = null;
		try {
			String url = "http://android.forum.example/bbs/IndexClassList.aspx?ClassID=0&PageIndex="
					+ thePage;
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();

			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSHotPostList(thePage, in1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Pairs with getHomeHistoryData by using the identical URL string as its cache key; changing
	 * either URL alone would make cache reads miss. The page-1 rule matches the other paged cache
	 * methods.
	 */
	public HotPostList getHomeHistoryCacheData(int thePage) {
		String resultString;
		InputStream in1;
		HotPostList result = null;
		InputStream in;
		String url = "http://android.forum.example/bbs/IndexClassList.aspx?ClassID=0&PageIndex="
				+ thePage;
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& thePage < 2) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSHotPostList(thePage, in);
				}
			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSHotPostList(thePage, in1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {

			try {

				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getBBSHotPostList(thePage, in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Always fetches and saves, then builds a HomeEssencePostList with getHomeEssencePostList. Any
	 * failure returns null.
	 */
	public HomeEssencePostList getHomeHotLineData(int thePage) {
		String resultString;
		InputStream in1;
		HomeEssencePostList result = null;
		try {
			String url = "http://android.forum.example/bbs/ValuePostList.aspx?PageIndex="
					+ thePage;
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			OffLine.getInstance(context).setListOffLineSave(url, resultString);

			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getHomeEssencePostList(thePage, in1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Cache-first variant of getHomeHotLineData under the same URL key and the same page-1 rule.
	 */
	public HomeEssencePostList getHomeHotLineCacheData(int thePage) {
		String resultString;
		InputStream in1;
		HomeEssencePostList result = null;
		InputStream in;
		String url = "http://android.forum.example/bbs/ValuePostList.aspx?PageIndex="
				+ thePage;
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& thePage < 2) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getHomeEssencePostList(thePage, in);
				}
			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getHomeEssencePostList(thePage, in1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			try {

				in = netTool.getGB2312(url);

				BBSSaxXml te = new BBSSaxXml();
				result = te.getHomeEssencePostList(thePage, in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Fetches, saves and parses with getBBSImagePostList into an ImagePostList; any failure
	 * returns null.
	 */
	public ImagePostList getHomeMilPhotoData(int thePage) {
		String resultString;
		InputStream in1;
		ImagePostList result = null;
		try {
			String url = "http://android.forum.example/bbs/kutublood.aspx?PageIndex="
					+ thePage;
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();

			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSImagePostList(thePage, in1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Cache-first variant of getHomeMilPhotoData, sharing its URL key and the page-1 rule.
	 */
	public ImagePostList getHomeMilPhotoCacheData(int thePage) {
		String resultString;
		InputStream in1;
		ImagePostList result = null;
		InputStream in;
		String url = "http://android.forum.example/bbs/kutublood.aspx?PageIndex="
				+ thePage;
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& thePage < 2) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSImagePostList(thePage, in);
				}
			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSImagePostList(thePage, in1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {

			try {

				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getBBSImagePostList(thePage, in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Uses the same class list endpoint as getHomeHistoryData, but with ClassID 1, and parses it
	 * as an ImagePostList. The two lists occupy separate cache entries because ClassID is part of
	 * the key.
	 */
	public ImagePostList getHomeFishingPhotoData(int thePage) {
		String resultString;
		InputStream in1;
		ImagePostList result = null;
		try {
			String url = "http://android.forum.example/bbs/IndexClassList.aspx?ClassID=1&PageIndex="
					+ thePage;
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSImagePostList(thePage, in1);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Cache-first variant of getHomeFishingPhotoData, sharing its URL key and the page-1 rule.
	 */
	public ImagePostList getHomeFishingPhotoChacheData(int thePage) {
		String resultString;
		InputStream in1;
		ImagePostList result = null;
		InputStream in;
		String url = "http://android.forum.example/bbs/IndexClassList.aspx?ClassID=1&PageIndex="
				+ thePage;
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& thePage < 2) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSImagePostList(thePage, in);
				}
			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSImagePostList(thePage, in1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {

			try {

				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getBBSImagePostList(thePage, in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @首页头条图片
	 * @param 无参数
	 * @return 图片实体对象
	 */
	public HomeImageList getHomeHeadLineImageData() {
		String resultString;
		InputStream in1;
		HomeImageList result = null;
		try {
			// The resource is not paged, so the cache key is the bare URL and every call
			// overwrites the same entry.
			String url = "http://android.forum.example/bbs/indeximage.aspx";
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();

			result = te.getHomeHeadLineImageList(in1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HomeImageList getHomeHeadLineImageCacheData() {
		String resultString;
		InputStream in1;
		HomeImageList result = null;
		InputStream in;

		String url = "http://android.forum.example/bbs/indeximage.aspx";
		// No page condition applies here. With an SD card, an existing cached copy is served on
		// every call, so it changes only when getHomeHeadLineImageData or a cache miss saves it
		// again.
		if (OffLine.getInstance(context).getSdCardIsExist()) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getHomeHeadLineImageList(in);
				}

			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getHomeHeadLineImageList(in1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {

			try {

				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getHomeHeadLineImageList(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public HeadBookList getHomeHeadLineBookData() {
		String resultString;
		InputStream in1;
		HeadBookList result = null;
		try {
			// Unpaged like the headline images: one fixed cache key, overwritten on each
			// successful fetch.
			String url = "http://android.forum.example/bbs/IndexBookList.aspx";
			InputStream in = netTool.getGB2312(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultString = sb.toString();
			OffLine.getInstance(context).setListOffLineSave(url, resultString);
			in.close();
			// 全部读取成字符串后做数据转换
			in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
			BBSSaxXml te = new BBSSaxXml();
			result = te.getBBSHeadBookList(in1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HeadBookList getHomeHeadLineBookCacheData() {
		String resultString;
		InputStream in1;
		HeadBookList result = null;
		InputStream in;
		String url = "http://android.forum.example/bbs/IndexBookList.aspx";
		// As with the headline images, whenever an SD card exists a cached book list is served
		// with no page check.
		if (OffLine.getInstance(context).getSdCardIsExist()) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {
				// 取到字符串以后要先byte
				resultString = OffLine.getInstance(context).getListOffLine(url);
				in = null;
				// 全部读取成字符串后做数据转换
				try {
					in = new ByteArrayInputStream(resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (null != in) {
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSHeadBookList(in);
				}
			} else {

				try {

					in = netTool.getGB2312(url);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					in.close();
					OffLine.getInstance(context).setListOffLineSave(url,
							resultString);
					in.close();
					// 全部读取成字符串后做数据转换
					in1 = new ByteArrayInputStream(resultString.getBytes("GB2312"));
					BBSSaxXml te = new BBSSaxXml();
					result = te.getBBSHeadBookList(in1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {

			try {

				in = netTool.getGB2312(url);
				BBSSaxXml te = new BBSSaxXml();
				result = te.getBBSHeadBookList(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @图片连播
	 * @param list
	 * @return 结果实体，可以确定是否成功，或者是失败
	 */
	public ResultWithMessage getImageFlowData(ImageFlowList list) {
		InputStream inputStream = null;
		BufferedReader br = null;
		String resultString = null;
		// result starts as an empty ResultWithMessage, so a failed fetch returns this object
		// flagged rather than null, unless the parser itself returns null.
		ResultWithMessage result = new ResultWithMessage();
		String url = "http://android.forum.example/bbs/PostImage.aspx?ThreadID="
				+ list.getThreadID();

		if (OffLine.getInstance(context).getSdCardIsExist()) {
			// Uses the content cache rather than the list cache, keyed by thread ID, with no page
			// condition.
			if (OffLine.getInstance(context).getContentFileIsExist(url)) {
				resultString = OffLine.getInstance(context).getContentOffLine(url);
				try {
					inputStream = new ByteArrayInputStream(
							resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// inputStream only signals that GB2312 encoding succeeded. parserIamgeFlowJson
				// takes list and the string directly.
				if (null != inputStream) {
					BBSJsonParser parser = new BBSJsonParser();
					result = parser.parserIamgeFlowJson(list, resultString);
				}

			} else {
				try {

					inputStream = netTool.getGB2312(url);
					br = new BufferedReader(new InputStreamReader(inputStream,
							Charset.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					resultString = sb.toString();
					OffLine.getInstance(context).setContentOffLineSave(url,
							resultString);
					inputStream.close();

					BBSJsonParser parser = new BBSJsonParser();
					result = parser.parserIamgeFlowJson(list, resultString);
				} catch (Exception e) {
					// Failure is flagged with uppercase "FALSE", whereas the posting methods use
					// lowercase "false"; a caller checking both must compare accordingly.
					result.setResult("FALSE");
					e.printStackTrace();
				}
			}
		} else {
			try {
				inputStream = netTool.getGB2312(url);
				br = new BufferedReader(new InputStreamReader(inputStream,
						Charset.forName("GB2312")));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				resultString = sb.toString();
				// Unlike the other no-SD branches, this one still calls setContentOffLineSave.
				// OffLine is asked to store the text even though getSdCardIsExist reported no
				// card.
				OffLine.getInstance(context).setContentOffLineSave(url, resultString);
				inputStream.close();

				BBSJsonParser parser = new BBSJsonParser();
				result = parser.parserIamgeFlowJson(list, resultString);
			} catch (Exception e) {
				result.setResult("FALSE");
				e.printStackTrace();
			}
		}
		return result;
	}

}
