package com.gallador.standin;

/*
 * Stand-in for the V4 JSON API of the newer screens (ms.ui, ms.view, ms.dao): the same forum and users
 * as the older screens, as {"ret":0|1,"msg":...,"parts":...} in UTF-8. The app names this API under
 * several placeholder hosts (see HOSTS); every path is served on each of them.
 *   bbs/ HeadlineList, OriginList, IamgeList, getforumlist, gettree, getthread, postreply,
 *        addpost (multipart), reply (multipart)
 *   user/ login, register, getimagecode, logout, signin, usersignininfo (parts: msg "已签到"|"未签到",
 *        haskeepdays, rank, total)
 *   msg/ sendmessage, getmessagenum, GetFriends, getnoticelist (type 1 replies, 2 "@name" mentions, 3 friends'
 *        threads, 0 all) (GetMessage, getusermessage and user/UserThreadList: NewerUiRoutes)
 * and the recommended-apps list (http://apps.service.example/mobileClientV21.ashx?key=113).
 */
import com.gallador.standin.HttpStandIn.Request;
import com.gallador.standin.HttpStandIn.Response;
import com.gallador.standin.Store.Reply;
import com.gallador.standin.Store.Thread;
import com.gallador.standin.Store.User;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class V4Routes {

	static final String[] HOSTS = { "android.forumapp.example", "api.example", "android.bbs.example", "android.forum.example",
			"api.forum.example", "android.app.example", "android.service.example" };
	static final int PAGE = 15;

	private V4Routes() {
	}

	private static void on(HttpStandIn s, String path, HttpStandIn.Handler h) {
		for (String host : HOSTS) s.on(host, "/V4/" + path, h);
	}

	static void add(HttpStandIn s, final Store st) {
		on(s, "bbs/HeadlineList.aspx", r -> {
			int page = r.intParam("pageIndex", 1);
			Map<String, Object> parts = threads(ForumRoutes.flagged(st, 'h', 0), page, false);
			List<Object> images = new ArrayList<Object>();
			if (page <= 1) for (Thread t : ForumRoutes.flagged(st, 'i', 5)) images.add(imageThread(t));
			parts.put("images", images);
			return ok(parts);
		});
		on(s, "bbs/OriginList.aspx", r -> {
			List<Thread> all = new ArrayList<Thread>();
			for (Thread t : st.threads) if (t.is('o') || t.is('c')) all.add(t);
			return ok(threads(all, r.intParam("pageIndex", 1), false));
		});
		on(s, "bbs/IamgeList.aspx", r -> ok(threads(ForumRoutes.flagged(st, r.intParam("type", 2) == 3 ? 'm' : 'p', 0),
				r.intParam("pageIndex", 1), true)));
		on(s, "bbs/getforumlist.aspx", r -> {
			int forum = r.intParam("forumid", 0);
			if (!st.forums.containsKey(forum)) return fail("版块不存在");
			List<Thread> all = new ArrayList<Thread>();
			for (Thread t : st.threads) if (t.forumId == forum && t.is('s')) all.add(t);
			for (Thread t : st.threads) if (t.forumId == forum && !t.is('s')) all.add(t);
			return ok(threads(all, r.intParam("pageindex", 1), false));
		});
		on(s, "bbs/gettree.aspx", r -> {
			List<Object> blocks = new ArrayList<Object>();
			for (Store.Block b : st.blocks) {
				List<Object> forums = new ArrayList<Object>();
				for (Store.Forum f : b.forums) forums.add(Json.obj("forumid", f.id, "forumname", f.name));
				blocks.add(Json.obj("blockid", b.id, "blockname", b.name, "forums", forums));
			}
			return ok(Json.obj("blocks", blocks));
		});
		on(s, "bbs/getthread.aspx", r -> {
			Thread t = st.thread(r.intParam("threadid", 0));
			if (t == null) return fail("帖子不存在");
			t.views++;
			Map<String, Object> parts = base(t);
			parts.put("content", content(t.body));
			List<Object> relations = new ArrayList<Object>();
			for (Thread o : st.threads) {
				if (o != t && o.forumId == t.forumId && relations.size() < 3) relations.add(Json.obj("threadid", o.id, "title", o.title));
			}
			parts.put("relations", relations);
			parts.putAll(replies(t, 1));
			return ok(parts);
		});
		on(s, "bbs/postreply.aspx", r -> {
			Thread t = st.thread(r.intParam("threadid", 0));
			return t == null ? fail("帖子不存在") : ok(replies(t, r.intParam("pageindex", 1)));
		});
		on(s, "bbs/addpost.aspx", r -> {
			User u = st.byToken(r.any("usertoken", "token"));
			int forum = r.intParam("forumid", 0);
			String title = form(r, "title"), content = form(r, "content");
			String error = u == null ? "请先登录" : !st.forums.containsKey(forum) ? "版块不存在"
					: title.isEmpty() || content.isEmpty() ? "标题和内容不能为空" : null;
			if (error != null) return fail(error);
			Thread t = st.addThread(forum, u, title, content, "1".equals(r.any("isOrginal", "isOriginal")), r.files);
			return Response.json(Json.obj("ret", 0, "msg", "发帖成功", "threadid", t.id));
		});
		on(s, "bbs/reply.aspx", r -> {
			return ForumRoutes.reply(st, r, form(r, "Content"), false);
		});

		on(s, "user/login.aspx", r -> {
			String token = st.login(r.param("username", "").trim(), r.param("password", ""));
			return token == null ? fail("用户名或密码错误") : Response.json(Json.obj("ret", 0, "msg", "登录成功", "usertoken", token));
		});
		on(s, "user/register.aspx", r -> {
			String name = r.param("username", "").trim();
			String error = st.register(name, r.param("password"), r.param("email"), r.param("telnumber"), r.param("validguid"),
					r.param("valiimgcode"));
			if (error != null) return fail(error);
			return Response.json(Json.obj("ret", 0, "msg", "注册成功", "usertoken", st.login(name, r.param("password"))));
		});
		on(s, "user/getimagecode.aspx", r -> {
			String guid = st.newCaptcha();
			return ok(Json.arr(Json.obj("guid", guid, "valicode", "http://" + UserRoutes.A + "/bbs/imagecode/" + guid + ".png")));
		});
		on(s, "user/logout.aspx", r -> st.tokens.remove(r.any("token", "usertoken") == null ? "" : r.any("token", "usertoken").trim()) != null
				? Response.json(Json.obj("ret", 0, "msg", "已退出")) : fail("未登录"));
		on(s, "user/signin.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return fail("请先登录");
			if (!u.signDays.add(Store.today())) return fail("今日已签到");
			st.signs.computeIfAbsent(Store.today(), k -> new ArrayList<User>()).add(u);
			return Response.json(Json.obj("ret", 0, "msg", "签到成功"));
		});
		on(s, "user/usersignininfo.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return fail("请先登录");
			int today = Store.today();
			List<User> signed = st.signs.getOrDefault(today, new ArrayList<User>());
			int keep = 0;
			for (java.time.LocalDate d = java.time.LocalDate.now(); u.signDays.contains(Integer.parseInt(
					d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE))); d = d.minusDays(1)) {
				keep++;
			}
			return ok(Json.obj("msg", signed.contains(u) ? "已签到" : "未签到", "haskeepdays", keep, "rank", signed.indexOf(u) + 1,
					"total", signed.size()));
		});

		on(s, "msg/sendmessage.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			User to = null;
			for (User o : st.users.values()) if (o.id == r.intParam("authorid", 0)) to = o;
			String content = form(r, "content");
			String error = u == null ? "请先登录" : to == null ? "用户不存在" : content.isEmpty() ? "内容不能为空" : null;
			if (error != null) return fail(error);
			st.messages.computeIfAbsent(to.name, k -> new ArrayList<String[]>()).add(0,
					new String[] { u.name, content, Store.now(), "0" });
			return Response.json(Json.obj("ret", 0, "msg", "发送成功"));
		});
		on(s, "msg/getmessagenum.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return fail("请先登录");
			int unread = 0;
			for (String[] m : st.messages.getOrDefault(u.name, new ArrayList<String[]>())) if ("0".equals(m[3])) unread++;
			int sys = 0;
			for (Store.SysMessage m : st.sysMessages) if (!m.readBy.contains(u)) sys++;
			return ok(Json.obj("noticereply", notices(st, u, 1).size(), "noticeaboutme", notices(st, u, 2).size(), "noticenewthread",
					notices(st, u, 3).size(), "msgmy", unread, "msgsys", sys));
		});
		on(s, "msg/getnoticelist.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return fail("请先登录");
			List<Object> all = notices(st, u, r.intParam("type", 0));
			return ok(page(all.size(), r.intParam("pageindex", 1), "notices", Store.page(all, r.intParam("pageindex", 1), PAGE)));
		});
		on(s, "msg/GetFriends.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return fail("请先登录");
			List<Object> items = new ArrayList<Object>();
			for (User f : friends(st, u)) {
				items.add(Json.obj("username", f.name, "authorid", f.id, "salt", 0, "sex", "女".equals(f.sex) ? 0 : 1, "usericon",
						"http://img.forum.example/face/" + f.id + ".png"));
			}
			return ok(page(items.size(), 1, "friends", items));
		});

		s.on("apps.service.example", "/mobileClientV21.ashx", r -> {
			List<Object> items = new ArrayList<Object>();
			for (Store.App a : st.apps) items.add(Json.obj("title", a.title, "downurl", a.url, "purl", a.picture, "ptitle", a.title));
			return ok(Json.obj("items", items));
		});
	}

	static Response ok(Object parts) {
		return Response.json(Json.obj("ret", 0, "msg", "", "parts", parts));
	}

	static Response fail(String msg) {
		return Response.json(Json.obj("ret", 1, "msg", msg));
	}

	/** A form value; the newer screens URL-encode title and content (UTF-8) before posting them. */
	static String form(Request r, String name) {
		String v = r.param(name, "").trim();
		return v.matches(".*%[0-9A-Fa-f]{2}.*") ? Request.decode(v).trim() : v;
	}

	static Map<String, Object> page(int count, int page, String key, Object items) {
		return Json.obj("rcount", count, "pagecount", Store.pageCount(count, PAGE), "pageindex", page, "pagesize", PAGE, key, items);
	}

	static Map<String, Object> threads(List<Thread> all, int page, boolean images) {
		List<Object> items = new ArrayList<Object>();
		for (Thread t : Store.page(all, page, PAGE)) items.add(images ? imageThread(t) : base(t));
		return page(all.size(), page, "threads", items);
	}

	static Map<String, Object> base(Thread t) {
		return Json.obj("threadid", t.id, "title", t.title, "authorname", t.author.name, "authorid", t.author.id, "publishtime", t.date,
				"isattachment", t.firstImage().isEmpty() ? 0 : 1, "dignum", t.digs, "viewcount", t.views, "postcount", t.replies.size(),
				"islocked", t.is('l') ? 1 : 0, "issticky", t.is('s') ? 1 : 0, "isvalued", t.is('e') ? 1 : 0, "valuelevel",
				t.is('e') ? 1 : 0, "isorigin", t.is('o') ? 1 : 0, "img", t.firstImage());
	}

	static Map<String, Object> imageThread(Thread t) {
		Map<String, Object> m = base(t);
		m.put("publishdate", t.date);
		m.put("imgdesc", t.text().length() > 30 ? t.text().substring(0, 30) : t.text());
		return m;
	}

	static List<Object> content(List<String[]> body) {
		List<Object> out = new ArrayList<Object>();
		for (String[] p : body) out.add(Json.obj(p[0], p[1]));
		return out;
	}

	static Map<String, Object> replies(Thread t, int page) {
		List<Object> items = new ArrayList<Object>();
		for (Reply p : Store.page(t.replies, page, PAGE)) {
			List<String[]> body = new ArrayList<String[]>();
			Store.body(body, p.content);
			for (String img : p.images) body.add(new String[] { "img", img });
			List<Object> refers = new ArrayList<Object>();
			if (p.quotedFloor > 0 && p.quotedFloor <= t.replies.size()) {
				Reply q = t.replies.get(p.quotedFloor - 1);
				refers.add(Json.obj("authorname", q.author.name, "floor", q.floor, "content", q.content));
			}
			items.add(Json.obj("postid", p.postId, "threadid", t.id, "authorid", p.author.id, "authorname", p.author.name, "replytime",
					p.date, "floor", p.floor, "dignum", p.digs, "content", content(body), "refers", refers));
		}
		return page(t.replies.size(), page, "replys", items);
	}

	/** The users who replied to the user's threads and those whose threads the user replied to. */
	static Set<User> friends(Store st, User u) {
		Set<User> friends = new LinkedHashSet<User>();
		for (Thread t : st.threads) {
			for (Reply p : t.replies) {
				if (t.author == u && p.author != u) friends.add(p.author);
				if (p.author == u && t.author != u) friends.add(t.author);
			}
		}
		return friends;
	}

	/**
	 * The user's notices of one kind, newest first: 1 replies by others to the user's threads, 2 threads and replies by others
	 * that name the user as "@name", 3 threads by the user's friends; 0 all of them.
	 */
	static List<Object> notices(Store st, User u, int type) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		Set<User> friends = friends(st, u);
		String at = "@" + u.name;
		for (Thread t : st.threads) {
			if ((type == 0 || type == 2) && t.author != u && t.text().contains(at)) {
				found.add(notice(t, t.date, t.author.name + "在《" + t.title + "》中提到了你"));
			}
			if ((type == 0 || type == 3) && friends.contains(t.author)) {
				found.add(notice(t, t.date, t.author.name + "发表了新帖《" + t.title + "》"));
			}
			for (Reply p : t.replies) {
				if (p.author == u) continue;
				if ((type == 0 || type == 1) && t.author == u) found.add(notice(t, p.date, p.author.name + "回复了《" + t.title + "》"));
				if ((type == 0 || type == 2) && p.content.contains(at)) {
					found.add(notice(t, p.date, p.author.name + "在《" + t.title + "》的回复中提到了你"));
				}
			}
		}
		found.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
		return new ArrayList<Object>(found);
	}

	static Map<String, Object> notice(Thread t, String date, String text) {
		return Json.obj("threadid", t.id, "date", date, "content", text, "isread", 1);
	}
}
