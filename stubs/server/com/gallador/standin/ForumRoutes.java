/*
 * Every list here is computed from Store.threads at request time: flagged picks threads by
 * one-letter flag, and threadList or imageList pages the result. Reading a thread body raises its
 * views, and a dig raises a counter, in that same Store. Replies from the XML route and from the
 * JSON caller both go through reply, so they follow the same checks.
 */
package com.gallador.standin;

/*
 * Stand-in for the forum server of the older screens (http://android.forum.example/bbs/): forum tree,
 * thread lists (forum, headlines, essence, history column, photos, index images, index books), thread
 * body, thread page (HTML), replies, dig, page count, image flow (JSON), posting and replying (multipart). XML in GB2312
 * with the element names of com.gallador.sax.EntityXMLToken and the pull parsers.
 * Thread flags in seed.txt: h headline, e essence, c history column, m moments photos, p member photos,
 * i index image, s sticky, l locked, o original.
 */
import com.gallador.standin.HttpStandIn.Request;
import com.gallador.standin.HttpStandIn.Response;
import com.gallador.standin.Store.Reply;
import com.gallador.standin.Store.Thread;
import java.util.ArrayList;
import java.util.List;

final class ForumRoutes {

	static final String F = "android.forum.example";
	static final int PAGE = 10;
	static final int FEEDBACK_FORUM = 238;

	private ForumRoutes() {
	}

	static void add(HttpStandIn s, final Store st) {
		s.on(F, "/bbs/tree.aspx", r -> {
			Xml x = new Xml().open("xml").result(true, "").open("ForumGroups");
			for (Store.Block b : st.blocks) {
				x.open("ForumGroup").leaf("ForumGroupID", b.id).leaf("ForumGroupName", b.name).open("Forums");
				for (Store.Forum f : b.forums) x.open("Forum").leaf("ForumID", f.id).leaf("ForumName", f.name).close("Forum");
				x.close("Forums").close("ForumGroup");
			}
			return Response.xml(x.close("ForumGroups").close("xml"));
		});
		s.on(F, "/bbs/list.aspx", r -> {
			int forum = r.intParam("ForumID", 0);
			Store.Forum f = st.forums.get(forum);
			List<Thread> all = new ArrayList<Thread>();
			for (Thread t : st.threads) if (t.forumId == forum && t.is('s')) all.add(t);
			for (Thread t : st.threads) if (t.forumId == forum && !t.is('s')) all.add(t);
			Xml x = new Xml().open("xml").result(f != null, f != null ? "" : "版块不存在");
			x.open("ForumGroupInfo").leaf("ForumID", forum).leaf("ForumName", f != null ? f.name : "").close("ForumGroupInfo");
			return Response.xml(threadList(x, all, r.intParam("PageIndex", 1)).close("xml"));
		});
		s.on(F, "/bbs/HeadlineList.aspx", r -> {
			int page = r.intParam("PageIndex", 1);
			Xml x = new Xml().open("xml").result(true, "");
			if (page <= 1) {
				x.open("TopListContent");
				for (Thread t : flagged(st, 'i', 5)) {
					x.open("Thread").leaf("Title", t.title).leaf("Image", t.firstImage())
							.leaf("LinkUrl", "http://bbs.forum.example/post_" + t.id + "_1.html").close("Thread");
				}
				x.close("TopListContent");
			}
			return Response.xml(threadList(x, flagged(st, 'h', 0), page).close("xml"));
		});
		s.on(F, "/bbs/ValuePostList.aspx", r -> Response.xml(
				threadList(new Xml().open("xml").result(true, ""), flagged(st, 'e', 0), r.intParam("PageIndex", 1)).close("xml")));
		s.on(F, "/bbs/IndexClassList.aspx", r -> {
			int page = r.intParam("PageIndex", 1);
			Xml x = new Xml().open("xml").result(true, "");
			if (r.intParam("ClassID", 0) == 1) return Response.xml(imageList(x, flagged(st, 'm', 0), page).close("xml"));
			return Response.xml(threadList(x, flagged(st, 'c', 0), page).close("xml"));
		});
		s.on(F, "/bbs/kutublood.aspx", r -> Response.xml(
				imageList(new Xml().open("xml").result(true, ""), flagged(st, 'p', 0), r.intParam("PageIndex", 1)).close("xml")));
		s.on(F, "/bbs/indeximage.aspx", r -> Response.xml(
				imageList(new Xml().open("xml").result(true, ""), flagged(st, 'i', 5), 1).close("xml")));
		s.on(F, "/bbs/IndexBookList.aspx", r -> {
			List<Store.Book> books = new ArrayList<Store.Book>(st.books.values());
			books.sort((a, b) -> b.clicks - a.clicks);
			Xml x = new Xml().open("xml").result(true, "").open("ListContent");
			for (Store.Book b : Store.page(books, 1, 3)) {
				x.open("Book").leaf("BookID", b.id).leaf("Title", b.name).leaf("AuthorName", b.author).leaf("ViewCount", b.clicks).close("Book");
			}
			return Response.xml(x.close("ListContent").close("xml"));
		});
		s.on(F, "/bbs/postContent.aspx", r -> {
			Thread t = st.thread(r.intParam("ThreadID", 0));
			Xml x = new Xml(true).open("Comment");
			if (t != null) {
				t.views++;
				x.leaf("ThreadId", t.id).leaf("Title", t.title).leaf("PublishTime", t.date).leaf("Writer", t.author.name)
						.leaf("ReplyDigNum", t.digs);
				for (String[] p : t.body) x.leaf("img".equals(p[0]) ? "Img" : "Txt", p[1]);
				List<Reply> hot = new ArrayList<Reply>();
				for (Reply p : t.replies) if (p.digs > 0) hot.add(p);
				hot.sort((a, b) -> b.digs - a.digs);
				for (Reply p : Store.page(hot, 1, 3)) {
					x.open("Replie").leaf("RepliesName", p.author.name).leaf("RepliesTime", p.date).leaf("RepliesText", p.content)
							.leaf("RepliesFloor", p.floor).leaf("PostID", p.postId).leaf("UserId", p.author.id).leaf("DigNum", p.digs)
							.close("Replie");
				}
				for (Thread o : st.threads) {
					// At most three related threads are listed, counted by splitting the XML built
					// so far on the RelatedComment tag.
					if (o != t && o.forumId == t.forumId && x.toString().split("<RelatedComment>").length <= 3) {
						x.open("RelatedComment").leaf("RelatedThreadID", o.id).leaf("RelatedTitle", o.title).close("RelatedComment");
					}
				}
			}
			return Response.xml(x.close("Comment"));
		});
		s.on(F, "/bbs/postReply.aspx", r -> {
			Thread t = st.thread(r.intParam("ThreadID", 0));
			List<Reply> all = t == null ? new ArrayList<Reply>() : t.replies;
			int page = r.intParam("PageIndex", 1);
			Xml x = new Xml(true).open("xml").leaf("PageIndex", page).leaf("PageSize", PAGE)
					.leaf("PageCount", Store.pageCount(all.size(), PAGE)).leaf("ReplyCount", all.size());
			for (Reply p : Store.page(all, page, PAGE)) {
				x.open("Reply").leaf("PostID", p.postId).leaf("UserId", p.author.id).leaf("UserName", p.author.name)
						.leaf("PublishTime", p.date).leaf("Content", p.content + images(p)).leaf("Floor", p.floor).leaf("DigNum", p.digs);
				if (p.quotedFloor > 0 && p.quotedFloor <= all.size()) {
					Reply q = all.get(p.quotedFloor - 1);
					x.open("Replies").leaf("RepliesId", q.postId).leaf("RepliesName", q.author.name).leaf("RepliesContent", q.content)
							.leaf("RepliesFloor", q.floor).close("Replies");
				}
				x.close("Reply");
			}
			return Response.xml(x.close("xml"));
		});
		s.on(F, "/bbs/postDig.aspx", r -> {
			Thread t = st.thread(r.intParam("ThreadID", 0));
			int post = r.intParam("PostID", 0);
			boolean ok = false;
			if (t != null && post == t.id) {
				t.digs++;
				ok = true;
			} else if (t != null) {
				for (Reply p : t.replies) {
					if (p.postId == post) {
						p.digs++;
						ok = true;
					}
				}
			}
			return Response.xml(new Xml(true).open("xml").result(ok, ok ? "顶帖成功" : "帖子不存在").close("xml"));
		});
		s.on(F, "/bbs/PostPageCount.aspx", r -> {
			Thread t = st.thread(r.intParam("ThreadID", 0));
			Xml x = new Xml().open("xml").result(t != null, t != null ? "" : "帖子不存在")
					.leaf("PageCount", t == null ? 0 : Store.pageCount(t.replies.size(), PAGE));
			return Response.xml(x.close("xml"));
		});
		s.on(F, "/bbs/post.aspx", r -> {
			// One page of a thread as the HTML its WebView shows (UTF-8): the body on page 1, then that page's
			// replies; isclearimage=1 leaves the images out, isNight=1 gives the dark colours.
			Thread t = st.thread(r.intParam("ThreadID", 0));
			if (t == null) return new Response(404, "text/plain", new byte[0]);
			boolean images = r.intParam("isclearimage", 0) == 0;
			int page = r.intParam("PageIndex", 1);
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body style=\"")
					.append(r.intParam("isNight", 0) == 1 ? "background:#222;color:#ccc" : "background:#fff;color:#222").append("\">");
			if (page <= 1) {
				b.append("<h3>").append(html(t.title)).append("</h3><p>").append(html(t.author.name)).append(' ').append(t.date).append("</p>");
				for (String[] p : t.body) {
					if (!"img".equals(p[0])) b.append("<p>").append(html(p[1])).append("</p>");
					else if (images) b.append("<p><img src=\"").append(p[1]).append("\" width=\"100%\"/></p>");
				}
			}
			for (Reply p : Store.page(t.replies, page, PAGE)) {
				b.append("<hr/><p>").append(p.floor).append(' ').append(html(p.author.name)).append(' ').append(p.date).append("</p><p>")
						.append(html(p.content)).append(images ? images(p) : "").append("</p>");
			}
			return Response.text(b.append("</body></html>").toString(), java.nio.charset.StandardCharsets.UTF_8);
		});
		s.on(F, "/bbs/PostImage.aspx", r -> {
			Thread t = st.thread(r.intParam("ThreadID", 0));
			if (t == null) return Response.gbJson(Json.obj("result", "false", "message", "帖子不存在"));
			List<Object> items = new ArrayList<Object>();
			for (String[] p : t.body) if ("img".equals(p[0])) items.add(Json.obj("purl", p[1], "ptext", t.title));
			return Response.gbJson(Json.obj("result", "true", "message", "", "body", Json.obj("tid", t.id, "title", t.title,
					"rcount", t.replies.size(), "vcount", t.views, "ptime", t.date, "writer", t.author.name, "items", items)));
		});
		s.on(F, "/bbs/addpost.aspx", r -> {
			Store.User u = st.byToken(r.any("UserToken", "usertoken", "token"));
			// A ForumID of 0 or a missing ForumID posts to FEEDBACK_FORUM.
			int forum = r.intParam("ForumID", 0) == 0 ? FEEDBACK_FORUM : r.intParam("ForumID", 0);
			String title = r.param("Title", "").trim(), content = r.param("Content", "").trim();
			String error = u == null ? "请先登录" : !st.forums.containsKey(forum) ? "版块不存在"
					: title.isEmpty() || content.isEmpty() ? "标题和内容不能为空" : null;
			Xml x = new Xml().open("xml").result(error == null, error == null ? "发帖成功" : error);
			if (error == null) {
				String original = r.any("IsOriginal", "isOrginal", "Original", "IsOrigin");
				x.leaf("ThreadID", st.addThread(forum, u, title, content, "1".equals(original), r.files).id);
			}
			return Response.xml(x.close("xml"));
		});
		s.on(F, "/bbs/replypost.aspx", r -> reply(st, r, r.param("Content", "").trim(), true));
	}

	/** A reply to a thread (older XML and V4 JSON share it); with the floor it quotes and up to 3 images. */
	static Response reply(Store st, Request r, String content, boolean xml) {
		Store.User u = st.byToken(r.any("UserToken", "usertoken", "token"));
		Thread t = st.thread(r.intParam("ThreadID", 0));
		String error = u == null ? "请先登录" : t == null ? "帖子不存在" : t.is('l') ? "帖子已锁定"
				: content.isEmpty() && r.files.isEmpty() ? "回复内容不能为空" : null;
		Reply p = null;
		if (error == null) {
			p = st.addReply(t, u, Store.now(), content, r.intParam("QuotedFloor", -1));
			for (byte[] img : r.files) p.images.add(st.upload(img));
		}
		if (!xml) return Response.json(Json.obj("ret", error == null ? 0 : 1, "msg", error == null ? "回复成功" : error));
		Xml x = new Xml().open("xml").result(error == null, error == null ? "回复成功" : error);
		if (p != null) x.leaf("PostID", p.postId).leaf("ThreadID", t.id);
		return Response.xml(x.close("xml"));
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
	}

	/** Reply images follow the text as <img> tags (the reply lists show content as HTML). */
	static String images(Reply p) {
		StringBuilder b = new StringBuilder();
		for (String url : p.images) b.append("<img src=\"").append(url).append("\"/>");
		return b.toString();
	}

	static List<Thread> flagged(Store st, char flag, int max) {
		List<Thread> out = new ArrayList<Thread>();
		for (Thread t : st.threads) if (t.is(flag) && (max == 0 || out.size() < max)) out.add(t);
		return out;
	}

	/** BaseInfo paging and one page of threads under ListContent. */
	static Xml threadList(Xml x, List<Thread> all, int page) {
		x.open("BaseInfo").leaf("ThreadCount", all.size()).leaf("PageSize", PAGE).leaf("PageCount", Store.pageCount(all.size(), PAGE))
				.leaf("PageIndex", page).close("BaseInfo").open("ListContent");
		for (Thread t : Store.page(all, page, PAGE)) thread(x, t);
		return x.close("ListContent");
	}

	static Xml thread(Xml x, Thread t) {
		return x.open("Thread").leaf("ThreadID", t.id).leaf("Title", t.title).leaf("AuthorName", t.author.name)
				.leaf("AuthorID", t.author.id).leaf("PubDate", t.date).leaf("ViewCount", t.views).leaf("PostCount", t.replies.size())
				.leaf("IsAttachment", t.firstImage().isEmpty() ? 0 : 1).leaf("IsLocked", t.is('l') ? 1 : 0)
				.leaf("IsSticky", t.is('s') ? 1 : 0).leaf("IsValued", t.is('e') ? 1 : 0).leaf("ValuableLevel", t.is('e') ? 1 : 0)
				.leaf("IsOrigin", t.is('o') ? 1 : 0).close("Thread");
	}

	/** Image threads: BaseInfo paging and ThreadID, Title, Pics per thread. */
	static Xml imageList(Xml x, List<Thread> all, int page) {
		x.open("BaseInfo").leaf("ThreadCount", all.size()).leaf("PageSize", PAGE).leaf("PageCount", Store.pageCount(all.size(), PAGE))
				.leaf("PageIndex", page).close("BaseInfo").open("ListContent");
		for (Thread t : Store.page(all, page, PAGE)) {
			x.open("Thread").leaf("ThreadID", t.id).leaf("Title", t.title).leaf("Pics", t.firstImage()).close("Thread");
		}
		return x.close("ListContent");
	}
}
