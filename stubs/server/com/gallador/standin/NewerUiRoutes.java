package com.gallador.standin;

/*
 * Stand-in for the V4 message and user-thread endpoints that only the newer user-centre screens call
 * (ms.ui.MsgContentActivity, MsgSysListActivity, MyThreadReplyActivity), served on the V4 hosts:
 *   msg/getusermessage.aspx?token=&othername=  the messages between the user and one other user, newest first
 *   msg/GetMessage.aspx?token=&type=           type 1: system messages (seed records, the same for every user),
 *                                              else the user's own
 *   user/UserThreadList.aspx?token=&type=      type 2: the threads the user has replied to, else the user's own
 */
import com.gallador.standin.Store.Reply;
import com.gallador.standin.Store.Thread;
import com.gallador.standin.Store.User;
import java.util.ArrayList;
import java.util.List;

final class NewerUiRoutes {

	private NewerUiRoutes() {
	}

	private static void on(HttpStandIn s, String path, HttpStandIn.Handler h) {
		for (String host : V4Routes.HOSTS) s.on(host, "/V4/" + path, h);
	}

	static void add(HttpStandIn s, final Store st) {
		on(s, "msg/getusermessage.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return V4Routes.fail("请先登录");
			String other = r.param("othername", "").trim();
			List<Object> items = new ArrayList<Object>();
			List<String[]> mine = st.messages.getOrDefault(u.name, new ArrayList<String[]>());
			List<String[]> theirs = st.messages.getOrDefault(other, new ArrayList<String[]>());
			List<String[]> talk = new ArrayList<String[]>();
			for (String[] m : mine) if (m[0].equals(other)) talk.add(new String[] { m[0], u.name, m[1], m[2] });
			for (String[] m : theirs) if (m[0].equals(u.name)) talk.add(new String[] { u.name, other, m[1], m[2] });
			talk.sort((a, b) -> b[3].compareTo(a[3]));
			for (String[] m : talk) {
				items.add(Json.obj("username", m[0], "othername", m[1], "date", m[3], "threadid", 0, "message", m[2], "isread", 1));
			}
			return V4Routes.ok(V4Routes.page(items.size(), 1, "messages", items));
		});
		on(s, "msg/GetMessage.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return V4Routes.fail("请先登录");
			int page = r.intParam("pageindex", 1);
			List<Object> items = new ArrayList<Object>();
			if (r.intParam("type", 0) == 1) {
				for (Store.SysMessage m : Store.page(st.sysMessages, page, V4Routes.PAGE)) {
					items.add(Json.obj("username", m.from, "othername", u.name, "date", m.date, "threadid", m.threadId, "message", m.text,
							"isread", m.readBy.add(u) ? 0 : 1));
				}
				return V4Routes.ok(V4Routes.page(st.sysMessages.size(), page, "messages", items));
			}
			List<String[]> all = st.messages.getOrDefault(u.name, new ArrayList<String[]>());
			for (String[] m : Store.page(all, page, V4Routes.PAGE)) {
				items.add(Json.obj("username", u.name, "othername", m[0], "date", m[2], "threadid", 0, "message", m[1], "isread", m[3]));
				m[3] = "1";
			}
			return V4Routes.ok(V4Routes.page(all.size(), page, "messages", items));
		});
		on(s, "user/UserThreadList.aspx", r -> {
			User u = st.byToken(r.any("token", "usertoken"));
			if (u == null) return V4Routes.fail("请先登录");
			boolean replied = r.intParam("type", 1) == 2;
			List<Thread> list = new ArrayList<Thread>();
			for (Thread t : st.threads) {
				boolean mine = t.author == u;
				if (replied) {
					mine = false;
					for (Reply p : t.replies) mine |= p.author == u;
				}
				if (mine) list.add(t);
			}
			return V4Routes.ok(V4Routes.threads(list, r.intParam("pageindex", 1), false));
		});
	}
}
