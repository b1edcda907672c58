package com.gallador.standin;

/*
 * Stand-in for the news API of the news module (ms.topnews, ms.view.NewsFragment):
 * https://api.newsfeed.example/ttapi/ and http://api.topnews.example/ttapi/ (every path on both). JSON
 * in UTF-8 with "ok":"true"|"false" and "msg". List (cursor paging by ShowTime), Detailed/ArtDetailed,
 * MoreArtCmtList, SearchTag, ChannelList, CheckClientCfg (ads off), silent accounts (UserCreateTx,
 * Login, UpdateNickName), Notify, OptArt and DingArtCmt (votes), PublishArtCmt (POST JSON body),
 * ReportAccusation, Uninterested; and each article's own page, http://m.news.example/a/<id>.html.
 */
import com.gallador.standin.HttpStandIn.Request;
import com.gallador.standin.HttpStandIn.Response;
import com.gallador.standin.Store.News;
import com.gallador.standin.Store.NewsComment;
import com.gallador.standin.Store.NewsUser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class NewsRoutes {

	static final String[] HOSTS = { "api.newsfeed.example", "api.topnews.example" };
	static final int PAGE = 10;
	static final int TOPIC = 22; // the content type of a topic (专题)
	static final String NO_MORE = "已经没有内容了";

	private NewsRoutes() {
	}

	private static void on(HttpStandIn s, String path, HttpStandIn.Handler h) {
		for (String host : HOSTS) s.on(host, "/ttapi/" + path, h);
	}

	static void add(HttpStandIn s, final Store st) {
		s.on("m.news.example", "/a/*", r -> { // an article's own page (its OriginalUrl), which the ad and web-page screens load
			News n = st.newsItem((int) parseLong(r.path.replaceAll("\\D", "")));
			if (n == null) return new Response(404, "text/plain", new byte[0]);
			return new Response(200, "text/html; charset=utf-8", ("<html><body><h1>" + n.title + "</h1>" + n.content + "</body></html>")
					.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		on(s, "List", r -> {
			int channel = r.intParam("channelId", 1);
			long cursor = parseLong(r.param("timestamp"));
			boolean next = r.intParam("type", 2) == 1 && cursor > 0;
			List<Object> items = new ArrayList<Object>();
			long oldest = cursor;
			for (News n : sorted(st)) {
				if ((channel == 1 || n.channelId == channel) && (!next || n.time < cursor) && items.size() < PAGE) {
					items.add(bean(n));
					oldest = n.time;
				}
			}
			return ok(items.isEmpty() ? NO_MORE : "", "type", 1, "timestamp", String.valueOf(oldest), "content_list", items);
		});
		HttpStandIn.Handler detail = r -> {
			News n = st.newsItem(r.intParam("id", 0));
			if (n == null) return fail("文章不存在");
			Map<String, Object> article = bean(n);
			List<Object> users = new ArrayList<Object>();
			for (NewsUser u : n.dingUsers) users.add(Json.obj("NickName", u.nick, "HeaderIcon", u.icon));
			article.put("digUsers", users);
			article.put("OriginalContent", n.content);
			List<Object> related = new ArrayList<Object>();
			for (News o : sorted(st)) if (o != n && o.channelId == n.channelId && o.contentType < 100) related.add(Json.obj("Id", o.id, "Name", o.title));
			List<Object> hot = new ArrayList<Object>();
			List<NewsComment> byDing = new ArrayList<NewsComment>(n.replies);
			byDing.sort((a, b) -> b.ding - a.ding);
			for (NewsComment c : byDing) if (c.ding > 0 && hot.size() < 3) hot.add(comment(n, c));
			return ok("", "article_info", article, "relevant_list", Json.arr(Json.obj("type", 1, "Name", "相关新闻", "Item_List", related),
					Json.obj("type", 2, "Name", "相关阅读", "Item_List", related)), "hot_cmt_list", hot);
		};
		on(s, "Detailed", detail);
		on(s, "ArtDetailed", detail);
		on(s, "MoreArtCmtList", r -> {
			News n = st.newsItem(r.intParam("id", 0));
			if (n == null) return fail("文章不存在");
			int page = Math.max(1, r.intParam("p", 1));
			List<NewsComment> top = new ArrayList<NewsComment>();
			for (NewsComment c : n.replies) if (c.targetId == 0 || n.contentType != TOPIC) top.add(c);
			List<Object> items = new ArrayList<Object>();
			for (NewsComment c : Store.page(top, page, PAGE)) items.add(comment(n, c));
			return ok("", "new_cmt_list", items);
		});
		on(s, "SearchTag", r -> {
			String tag = r.param("tag", "").trim();
			List<News> hits = new ArrayList<News>();
			for (News n : sorted(st)) if (!tag.isEmpty() && (n.title.contains(tag) || n.summary.contains(tag))) hits.add(n);
			List<Object> items = new ArrayList<Object>();
			for (News n : Store.page(hits, r.intParam("p", 1), PAGE)) items.add(bean(n));
			return ok(items.isEmpty() ? NO_MORE : "", "content_list", items);
		});
		on(s, "ChannelList", r -> {
			List<Object> items = new ArrayList<Object>();
			for (Map.Entry<Integer, String> c : st.channels.entrySet()) items.add(Json.obj("Id", c.getKey(), "Name", c.getValue()));
			return ok("", "chan_list", items);
		});
		on(s, "CheckClientCfg", r -> ok("", "client_cfg", Json.obj("VideoOnOff", 0, "StartPageOnOff", 0, "ListPageOnOff", 0,
				"ContentPageOnOff", 0, "ListStartPos", 6, "ListIntervalNum", 8, "ListDiscoverPos", 4)));
		on(s, "UserCreateTx", r -> {
			String device = r.param("DeviceCode", "");
			NewsUser u = null;
			for (NewsUser o : st.newsUsers.values()) if (!device.isEmpty() && device.equals(o.device)) u = o;
			if (u == null) {
				u = new NewsUser();
				u.id = st.nextId();
				u.token = UUID.randomUUID().toString().replace("-", "");
				u.device = device;
				u.nick = "网友" + u.id;
				st.newsUsers.put(u.token, u);
			}
			if (!r.param("Nickname", "").isEmpty()) u.nick = r.param("Nickname");
			if (r.param("Headericon") != null) u.icon = r.param("Headericon");
			return ok("", "loginUserInfo", account(u));
		});
		on(s, "Login", r -> {
			NewsUser u = st.newsUsers.get(r.param("token", ""));
			Store.User forum = st.users.get(r.param("mobile", ""));
			if (u == null || forum == null || forum.password == null || !forum.password.equals(r.param("password"))) {
				return fail("账号或密码错误");
			}
			u.nick = forum.name;
			return ok("", "loginUserInfo", account(u));
		});
		on(s, "UpdateNickName", r -> {
			NewsUser u = st.newsUsers.get(r.param("token", ""));
			String nick = r.param("newnickname", "").trim();
			if (u == null) return fail("请先登录");
			if (nick.isEmpty()) return fail("昵称不能为空");
			u.nick = nick;
			return ok("", "loginUserInfo", account(u));
		});
		on(s, "Notify", r -> st.newsUsers.containsKey(r.param("token", "")) ? ok("") : fail("请先登录"));
		on(s, "OptArt", r -> {
			NewsUser u = st.newsUsers.get(r.param("token", ""));
			News n = st.newsItem(r.intParam("id", 0));
			if (u == null) return fail("请先登录");
			if (n == null) return fail("文章不存在");
			if (!u.dinged.add(n.id)) return fail("已经投过票了");
			if (r.intParam("opt", 1) == 1) {
				n.ding++;
				n.dingUsers.add(0, u);
			} else {
				n.cai++;
			}
			return ok("");
		});
		on(s, "DingArtCmt", r -> {
			NewsComment c = comment(st, r.intParam("id", 0));
			if (!st.newsUsers.containsKey(r.param("token", ""))) return fail("请先登录");
			if (c == null) return fail("评论不存在");
			c.ding++;
			return ok("");
		});
		on(s, "PublishArtCmt", r -> {
			Map<String, String> p = Json.readFlat(r.bodyText());
			NewsUser u = st.newsUsers.get(p.getOrDefault("token", r.param("token", "")));
			int target = (int) parseLong(p.getOrDefault("targetid", "0"));
			String content = p.getOrDefault("content", "").trim();
			boolean toComment = "2".equals(p.get("type"));
			NewsComment to = toComment ? comment(st, target) : null;
			News n = toComment ? (to == null ? null : st.newsItem(to.newsId)) : st.newsItem(target);
			if (u == null) return fail("请先登录");
			if (n == null) return fail("评论对象不存在");
			if (content.isEmpty()) return fail("评论内容不能为空");
			NewsComment c = st.addNewsComment(n, u.nick, content, to == null ? 0 : to.id, System.currentTimeMillis() / 1000);
			c.userId = u.id;
			if (to != null) {
				c.targetName = to.name;
				c.targetUserId = to.userId;
			}
			return ok("评论成功");
		});
		on(s, "ReportAccusation", r -> {
			if (!st.newsUsers.containsKey(r.param("token", ""))) return fail("请先登录");
			st.reports.add(r.param("target_type") + ":" + r.param("target_id") + ":" + r.param("cause_id") + ":" + r.param("cause_content"));
			return ok("举报成功");
		});
		on(s, "Uninterested", r -> st.newsUsers.containsKey(r.param("token", "")) ? ok("") : fail("请先登录"));
	}

	static Response ok(String msg, Object... kv) {
		Map<String, Object> m = Json.obj("ok", "true", "msg", msg);
		m.putAll(Json.obj(kv));
		return Response.json(m);
	}

	static Response fail(String msg) {
		return Response.json(Json.obj("ok", "false", "msg", msg));
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static List<News> sorted(Store st) {
		List<News> all = new ArrayList<News>(st.news);
		all.sort((a, b) -> Long.compare(b.time, a.time));
		return all;
	}

	static Map<String, Object> bean(News n) {
		Map<String, Object> m = Json.obj("Id", n.id, "Title", n.title, "ImgShowType", n.pics.size() == 1 ? 1 : 0, "newscategoryid",
				n.channelId, "newscategory", "", "PublisherName", n.source, "OriginalUrl", "http://m.news.example/a/" + n.id + ".html",
				"ShowTime", n.time, "summary", n.summary, "newsabstract", n.summary, "ViewType", n.viewType, "ContentType", n.contentType,
				"PublisherId", 0, "PublisherIcon", "", "Mark", n.mark, "SourceType", n.sourceType, "CommentCount", n.replies.size(), "FromId", 0,
				"FromName", n.source, "DingCount", n.ding, "CaiCount", n.cai, "PlatformId", 0, "PlatformName", "",
				"CoverImgs", new ArrayList<Object>(n.pics));
		if (n.contentType == 13) m.put("VideoSrcList", Json.arr("http://video.news.example/" + n.id + ".mp4"));
		return m;
	}

	static Map<String, Object> account(NewsUser u) {
		return Json.obj("Id", u.id, "Token", u.token, "NickName", u.nick, "HeaderIcon", u.icon);
	}

	static NewsComment comment(Store st, int id) {
		for (News n : st.news) for (NewsComment c : n.replies) if (c.id == id) return c;
		return null;
	}

	/**
	 * A comment as the pages read it: the topic page draws the replies to a comment under it (ReplyList); the article
	 * and video pages draw every comment in the list, a reply starting with the "//@name:" it quotes.
	 */
	static Map<String, Object> comment(News n, NewsComment c) {
		List<Object> replies = new ArrayList<Object>();
		if (n.contentType == TOPIC) for (NewsComment r : n.replies) if (r.targetId == c.id) replies.add(comment(n, r));
		return Json.obj("Id", c.id, "ArticleId", c.newsId, "PublisherId", c.userId, "PublisherName", c.name, "PublisherIcon", "",
				"Content", c.content, "DingCount", c.ding, "Mark", 0, "TopTargetCommentId", c.targetId, "TargetCommentId", c.targetId,
				"TargetUserId", c.targetUserId, "TargetUserName", c.targetName, "CreateTime", c.time, "ReplyList", replies);
	}
}
