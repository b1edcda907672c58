/*
 * Quiz rankings are not stored anywhere: best recomputes each user's top score from Store.scores
 * on every request. playsLeft counts the scores saved on the current day, found by the date prefix
 * of Store.now().
 */
package com.gallador.standin;

/*
 * Stand-in for the humour server (http://humor.app.example/mobileclient.ashx, JSON with URL-encoded
 * texts: key 201 list, 202 content, 7 vote), the quiz server (http://android.quizgame.example/yzdd/:
 * rule, user info, question, save score, score charts; XML in GB2312) and the update server
 * (http://app-updates.example/android/: version.txt names the app's own version, so "no update").
 */
import com.gallador.standin.HttpStandIn.Response;
import com.gallador.standin.Store.Humor;
import com.gallador.standin.Store.Score;
import com.gallador.standin.Store.User;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FunRoutes {

	static final String H = "humor.app.example";
	static final String Q = "android.quizgame.example";
	static final String W = "app-updates.example";
	static final int PAGE = 10;
	static final int PLAYS_PER_DAY = 2;
	static final String APP_VERSION = "1.3.4";

	private FunRoutes() {
	}

	static void add(HttpStandIn s, final Store st) {
		s.on(H, "/mobileclient.ashx", r -> {
			int key = r.intParam("key", 0);
			if (key == 201) {
				int page = r.intParam("pageindex", 1);
				List<Object> items = new ArrayList<Object>();
				for (Humor h : Store.page(st.humors, page, PAGE)) {
					String intro = h.content.length() > 40 ? h.content.substring(0, 40) + "…" : h.content;
					items.add(Json.obj("hid", h.id, "htitle", enc(h.title), "author", enc(h.author), "intor", enc(intro), "ptime", h.date));
				}
				return Response.gbJson(Json.obj("result", "true", "message", "", "body", Json.obj("pagecount",
						Store.pageCount(st.humors.size(), PAGE), "pageindex", page, "pagesize", PAGE, "items", items)));
			}
			Humor h = humor(st, r.intParam(key == 7 ? "humorId" : "humorid", 0));
			if (key == 202) {
				if (h == null) return Response.gbJson(Json.obj("result", "false", "message", "not found"));
				return Response.gbJson(Json.obj("result", "true", "message", "", "body", Json.obj("htitle", enc(h.title), "hcontent",
						enc(h.content), "author", enc(h.author), "ptime", h.date, "dingnum", h.ding, "cainum", h.cai)));
			}
			if (key == 7 && h != null) {
				if ("true".equalsIgnoreCase(r.param("IsSupport"))) h.ding++;
				else h.cai++;
				return Response.text("ok", HttpStandIn.GB);
			}
			return Response.text("fail", HttpStandIn.GB);
		});

		s.on(Q, "/yzdd/gamerule.aspx", r -> Response.xml(new Xml().open("xml").result(true,
				"每天可答题" + PLAYS_PER_DAY + "次，题数不限。每题限时20秒，答对一题得1分；答错或超时算一次失误，第二次失误时本轮结束。"
						+ "每轮可跳过两题。成绩按最高分排名。").close("xml")));
		s.on(Q, "/yzdd/usergamemessage.aspx", r -> {
			User u = st.byToken(r.param("usertoken"));
			Xml x = new Xml().open("xml").result(u != null, u != null ? "" : "请先登录");
			if (u != null) x.leaf("HighScore", best(st).getOrDefault(u, 0)).leaf("Ranking", ranking(st, u)).leaf("OverAge", playsLeft(st, u));
			return Response.xml(x.close("xml"));
		});
		s.on(Q, "/yzdd/NewQuestion.aspx", r -> {
			User u = st.byToken(r.param("usertoken"));
			User who = u != null ? u : st.user("游客");
			Store.Question q = st.questions.get(who.quizIndex++ % st.questions.size());
			return Response.xml(new Xml().open("xml").result(true, "").open("BaseInfo").leaf("QuestionID", q.id).leaf("ExamQuestion", q.text)
					.leaf("ExamOptionA", q.a).leaf("ExamOptionB", q.b).leaf("ExamOptionC", q.c).leaf("ExamOptionD", q.d)
					.leaf("CorrectAnswer", q.answer).close("BaseInfo").close("xml"));
		});
		s.on(Q, "/yzdd/SaveScore.aspx", r -> {
			User u = st.byToken(r.param("usertoken"));
			String error = u == null ? "请先登录" : playsLeft(st, u) <= 0 ? "今天的答题次数已用完" : null;
			if (error == null) {
				Score sc = new Score();
				sc.user = u;
				sc.score = Math.max(0, r.intParam("myscore", 0));
				sc.date = Store.now();
				st.scores.add(sc);
			}
			Xml x = new Xml().open("xml").result(error == null, error == null ? "成绩已保存" : error);
			if (u != null) x.leaf("Ranking", ranking(st, u));
			return Response.xml(x.close("xml"));
		});
		s.on(Q, "/yzdd/ScoreCharts.aspx", r -> {
			List<Map.Entry<User, Integer>> all = new ArrayList<Map.Entry<User, Integer>>(best(st).entrySet());
			all.sort((a, b) -> b.getValue() - a.getValue());
			int page = r.intParam("pageindex", 1), size = Math.max(1, r.intParam("pageSize", PAGE));
			Xml x = new Xml().open("xml").result(true, "").open("BaseInfo").leaf("UserCount", all.size()).leaf("PageSize", size)
					.leaf("PageIndex", page).close("BaseInfo").open("UserList");
			int rank = (Math.max(page, 1) - 1) * size;
			for (Map.Entry<User, Integer> e : Store.page(all, page, size)) {
				x.open("User").leaf("UserID", e.getKey().id).leaf("UserScore", e.getValue()).leaf("UserName", e.getKey().name)
						.leaf("Ranking", ++rank).close("User");
			}
			return Response.xml(x.close("UserList").close("xml"));
		});

		s.on(W, "/android/version.txt", r -> Response.text(APP_VERSION, HttpStandIn.GB));
		// The download always answers with the same short fixed bytes, which are not an
		// installable package.
		s.on(W, "/android/gallador.apk", r -> new Response(200, "application/vnd.android.package-archive",
				new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }));
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
	}

	static Humor humor(Store st, int id) {
		for (Humor h : st.humors) if (h.id == id) return h;
		return null;
	}

	/** Each user's best score. */
	static Map<User, Integer> best(Store st) {
		Map<User, Integer> best = new LinkedHashMap<User, Integer>();
		for (Score sc : st.scores) best.merge(sc.user, sc.score, Math::max);
		return best;
	}

	static int ranking(Store st, User u) {
		Map<User, Integer> best = best(st);
		if (!best.containsKey(u)) return 0;
		int rank = 1;
		for (int v : best.values()) if (v > best.get(u)) rank++;
		return rank;
	}

	static int playsLeft(Store st, User u) {
		String today = Store.now().substring(0, 10);
		int played = 0;
		for (Score sc : st.scores) if (sc.user == u && sc.date.startsWith(today)) played++;
		return Math.max(0, PLAYS_PER_DAY - played);
	}
}
