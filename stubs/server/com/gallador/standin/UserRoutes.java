package com.gallador.standin;

/*
 * Stand-in for the user servers of the older screens: login, register and logout
 * (http://android.forum-service.example/user/), captcha (JSON + its image), user info, my threads and
 * replies and more apps (http://api.app.example/). XML in GB2312.
 */
import com.gallador.standin.HttpStandIn.Response;
import com.gallador.standin.Store.Thread;
import com.gallador.standin.Store.User;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class UserRoutes {

	static final String U = "android.forum-service.example";
	static final String A = "api.app.example";

	private UserRoutes() {
	}

	static void add(HttpStandIn s, final Store st) {
		s.on(U, "/user/login.aspx", r -> {
			String token = st.login(r.param("UserName", "").trim(), r.param("Password", ""));
			return Response.xml(new Xml().open("xml").leaf("IsLogin", token != null).leaf("Message", token != null ? "登录成功" : "用户名或密码错误")
					.leaf("UserToken", token).close("xml"));
		});
		s.on(U, "/user/register.aspx", r -> {
			String name = r.param("UserName", "").trim();
			String error = st.register(name, r.param("Password"), r.param("Email"), r.param("TelNumber"), r.param("validGuid"),
					r.param("valiImgCode"));
			String token = error == null ? st.login(name, r.param("Password")) : null;
			return Response.xml(new Xml().open("xml").leaf("CanReg", error == null).leaf("Message", error == null ? "注册成功" : error)
					.leaf("UserToken", token).close("xml"));
		});
		s.on(U, "/user/logout.aspx", r -> {
			boolean ok = st.tokens.remove(r.param("UserToken", "").trim()) != null;
			return Response.xml(new Xml().open("xml").leaf("LogOutResult", ok).leaf("Message", ok ? "已退出" : "未登录").close("xml"));
		});
		s.on(A, "/bbs/imagecode.aspx", r -> {
			String guid = st.newCaptcha();
			return Response.gbJson(Json.obj("result", "true", "message", "", "body",
					Json.obj("guid", guid, "imageurl", "http://" + A + "/bbs/imagecode/" + guid + ".png")));
		});
		s.on(A, "/bbs/imagecode/*", r -> captchaPng(st.captchas.get(r.path.substring(r.path.lastIndexOf('/') + 1).replace(".png", ""))));
		s.on(A, "/user/getuserinfo.aspx", r -> {
			User u = st.byToken(r.param("UserToken"));
			Xml x = new Xml().open("xml").result(u != null, u != null ? "" : "请先登录");
			if (u != null) {
				x.leaf("UserName", u.name).leaf("UserID", u.id).leaf("Sex", u.sex).leaf("Rank", rank(st, u)).leaf("Salary", u.gold)
						.leaf("Gold", u.gold).leaf("Face", "http://img.forum.example/face/" + u.id + ".png").leaf("Working", posts(st, u))
						.leaf("RankName", u.rankName).leaf("GoldRank", goldRank(st, u)).leaf("SalaryRank", goldRank(st, u));
			}
			return Response.xml(x.close("xml"));
		});
		s.on(A, "/user/usercenter.aspx", r -> {
			User u = st.byToken(r.param("UserToken"));
			List<Thread> mine = new ArrayList<Thread>();
			boolean replies = r.intParam("sourceType", 0) == 1;
			for (Thread t : st.threads) {
				if (u == null) break;
				boolean hit = !replies && t.author == u;
				for (Store.Reply p : t.replies) hit |= replies && p.author == u;
				if (hit) mine.add(t);
			}
			Xml x = new Xml().open("xml").result(u != null, u != null ? "" : "请先登录");
			return Response.xml(ForumRoutes.threadList(x, mine, r.intParam("pageindex", 1)).close("xml"));
		});
		s.on(A, "/user/getmoreapp.aspx", r -> {
			Xml x = new Xml().open("xml").result(true, "").open("BaseInfo").leaf("ThreadCount", st.apps.size()).leaf("PageSize", st.apps.size())
					.leaf("PageCount", 1).leaf("PageIndex", 1).close("BaseInfo").open("ListContent");
			for (Store.App a : st.apps) x.open("Thread").leaf("Title", a.title).leaf("Pics", a.picture).leaf("Url", a.url).close("Thread");
			return Response.xml(x.close("ListContent").close("xml"));
		});
	}

	static int posts(Store st, User u) {
		int n = 0;
		for (Thread t : st.threads) {
			if (t.author == u) n++;
			for (Store.Reply p : t.replies) if (p.author == u) n++;
		}
		return n;
	}

	/** The rank's picture (the user centre loads Rank as its address): one rank more every ten posts. */
	static String rank(Store st, User u) {
		return "http://img.forum.example/rank/" + (1 + posts(st, u) / 10) + ".png";
	}

	static int goldRank(Store st, User u) {
		int rank = 1;
		for (User o : st.users.values()) if (o.gold > u.gold) rank++;
		return rank;
	}

	/** The captcha's digits drawn as seven-segment figures (no fonts needed); grey when the guid is unknown. */
	static Response captchaPng(String code) throws Exception {
		if (code == null) return HttpStandIn.png();
		BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 36);
		g.setColor(Color.BLACK);
		// segments a b c d e f g of 0-9
		int[] seg = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
		for (int i = 0; i < code.length(); i++) {
			int m = seg[code.charAt(i) - '0'], x = 8 + i * 23, y = 4;
			if ((m & 1) != 0) g.fillRect(x, y, 14, 3);
			if ((m & 2) != 0) g.fillRect(x + 12, y, 3, 14);
			if ((m & 4) != 0) g.fillRect(x + 12, y + 13, 3, 14);
			if ((m & 8) != 0) g.fillRect(x, y + 25, 14, 3);
			if ((m & 16) != 0) g.fillRect(x, y + 13, 3, 14);
			if ((m & 32) != 0) g.fillRect(x, y, 3, 14);
			if ((m & 64) != 0) g.fillRect(x, y + 12, 14, 3);
		}
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return new Response(200, "image/png", b.toByteArray());
	}
}
