package com.gallador.standin;

/*
 * Stand-in for the app's servers: the state they keep, in memory, loaded from seed.txt (format at the
 * top of that file). Forum (blocks, forums, threads, replies, digs), users (passwords, tokens, gold,
 * captchas, messages, system messages), books (chapters, purchases, bookmarks, comments), humour, quiz
 * (questions, scores) and news (channels, articles, comments). Every route runs under this object's lock.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

	static final class Block {
		int id;
		String name;
		final List<Forum> forums = new ArrayList<Forum>();
	}

	static final class Forum {
		int id, blockId;
		String name;
	}

	static final class User {
		int id, gold, quizIndex;
		String name, password, email = "", tel = "", sex = "男", rankName = "列兵";
		final Set<String> bought = new HashSet<String>(); // "c<chapterId>" or "b<bookId>"
		final Set<Integer> signDays = new HashSet<Integer>();
	}

	static final class Thread {
		int id, forumId, views, digs;
		User author;
		String title, date, flags = "";
		/** Body parts: {"txt", text} or {"img", url}. */
		final List<String[]> body = new ArrayList<String[]>();
		final List<Reply> replies = new ArrayList<Reply>();

		boolean is(char flag) {
			return flags.indexOf(flag) >= 0;
		}

		String firstImage() {
			for (String[] p : body) if ("img".equals(p[0])) return p[1];
			return "";
		}

		String text() {
			StringBuilder b = new StringBuilder();
			for (String[] p : body) if ("txt".equals(p[0])) b.append(b.length() > 0 ? "\n" : "").append(p[1]);
			return b.toString();
		}
	}

	static final class Reply {
		int postId, floor, digs, quotedFloor = -1;
		User author;
		String date, content;
		final List<String> images = new ArrayList<String>();
	}

	static final class Book {
		int id, listType, clicks, collects, score;
		String name, author, date, intro;
		final List<Chapter> chapters = new ArrayList<Chapter>();
		final List<BookComment> comments = new ArrayList<BookComment>();

		int price() {
			int sum = 0;
			for (Chapter c : chapters) sum += c.price;
			return sum * 8 / 10; // the whole book costs less than its chapters one by one
		}
	}

	static final class Chapter {
		int id, volumeId, vip, price;
		Book book;
		String volumeName, title, content, date;
	}

	static final class BookComment {
		int id, chapterId;
		User user;
		String date, content;
	}

	static final class Bookmark {
		int id, bookId, chapterId;
		String title;
	}

	static final class Humor {
		int id, ding, cai;
		String title, author, date, content;
	}

	static final class Question {
		int id;
		String text, a, b, c, d, answer;
	}

	static final class Score {
		User user;
		int score;
		String date;
	}

	static final class App {
		String title, picture, url;
	}

	static final class SysMessage {
		int threadId;
		String from, date, text;
		final Set<User> readBy = new HashSet<User>();
	}

	static final class News {
		int id, channelId, contentType, viewType, mark, sourceType, comments, ding, cai;
		final List<NewsUser> dingUsers = new ArrayList<NewsUser>();
		long time;
		String title, source, summary, content;
		final List<String> pics = new ArrayList<String>();
		final List<NewsComment> replies = new ArrayList<NewsComment>();
	}

	static final class NewsUser {
		int id;
		String token, device, nick, icon = "";
		final Set<Integer> dinged = new HashSet<Integer>();
	}

	static final class NewsComment {
		int id, newsId, ding, targetId, targetUserId, userId;
		String name, content, targetName = "";
		long time;
	}

	final List<Block> blocks = new ArrayList<Block>();
	final Map<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, User> tokens = new HashMap<String, User>();
	final Map<String, String> captchas = new HashMap<String, String>();
	final List<Thread> threads = new ArrayList<Thread>(); // newest first
	final Map<Integer, Book> books = new LinkedHashMap<Integer, Book>();
	final Map<Integer, Chapter> chapters = new HashMap<Integer, Chapter>();
	final Map<User, List<Bookmark>> bookmarks = new HashMap<User, List<Bookmark>>();
	final List<Humor> humors = new ArrayList<Humor>();
	final List<Question> questions = new ArrayList<Question>();
	final List<Score> scores = new ArrayList<Score>();
	final List<App> apps = new ArrayList<App>();
	final Map<Integer, String> channels = new LinkedHashMap<Integer, String>();
	final List<News> news = new ArrayList<News>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, List<String[]>> messages = new HashMap<String, List<String[]>>(); // to -> {from, text, date, read}
	final List<SysMessage> sysMessages = new ArrayList<SysMessage>(); // newest first
	final Map<String, NewsUser> newsUsers = new HashMap<String, NewsUser>(); // by token
	final List<String> reports = new ArrayList<String>();
	final Map<Integer, List<User>> signs = new HashMap<Integer, List<User>>(); // day -> users in signing order
	private int mNextId = 100000;
	private final Random mRandom = new Random();

	Store(File seed) throws Exception {
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.replace("\\n", "\n").split("\\|", -1);
			seedLine(f);
		}
		for (Block b : blocks) {
			for (Forum f : forums.values()) if (f.blockId == b.id) b.forums.add(f);
		}
		threads.sort((a, b) -> b.date.compareTo(a.date));
		sysMessages.sort((a, b) -> b.date.compareTo(a.date));
	}

	private void seedLine(String[] f) {
		switch (f[0]) {
		case "block": {
			Block b = new Block();
			b.id = i(f[1]);
			b.name = f[2];
			blocks.add(b);
			break;
		}
		case "forum": {
			Forum x = new Forum();
			x.id = i(f[1]);
			x.blockId = i(f[2]);
			x.name = f[3];
			forums.put(x.id, x);
			break;
		}
		case "user": {
			User u = user(f[2]);
			u.id = i(f[1]);
			u.password = f[3];
			u.email = f[4];
			u.gold = i(f[5]);
			u.sex = f[6];
			u.rankName = f[7];
			break;
		}
		case "thread": {
			Thread t = new Thread();
			t.id = i(f[1]);
			t.forumId = i(f[2]);
			t.author = user(f[3]);
			t.date = f[4];
			t.title = f[5];
			t.flags = f[6];
			t.views = i(f[7]);
			body(t.body, f[8]);
			threads.add(t);
			break;
		}
		case "reply": {
			Thread t = thread(i(f[1]));
			addReply(t, user(f[2]), f[3], f[4], -1);
			break;
		}
		case "book": {
			Book b = new Book();
			b.id = i(f[1]);
			b.name = f[2];
			b.author = f[3];
			b.listType = i(f[4]);
			b.date = f[5];
			b.intro = f[6];
			b.clicks = i(f[7]);
			b.collects = i(f[8]);
			b.score = i(f[9]);
			books.put(b.id, b);
			break;
		}
		case "chapter": {
			Chapter c = new Chapter();
			c.id = i(f[1]);
			c.book = books.get(i(f[2]));
			c.volumeId = i(f[3]);
			c.volumeName = f[4];
			c.title = f[5];
			c.vip = i(f[6]);
			c.price = i(f[7]);
			c.date = c.book.date;
			c.content = f[8];
			c.book.chapters.add(c);
			chapters.put(c.id, c);
			break;
		}
		case "bookcomment":
			addBookComment(books.get(i(f[1])), i(f[2]), user(f[3]), f[4], f[5]);
			break;
		case "humor": {
			Humor h = new Humor();
			h.id = i(f[1]);
			h.title = f[2];
			h.author = f[3];
			h.date = f[4];
			h.ding = i(f[5]);
			h.cai = i(f[6]);
			h.content = f[7];
			humors.add(h);
			break;
		}
		case "question": {
			Question q = new Question();
			q.id = i(f[1]);
			q.text = f[2];
			q.a = f[3];
			q.b = f[4];
			q.c = f[5];
			q.d = f[6];
			q.answer = f[7];
			questions.add(q);
			break;
		}
		case "score": {
			Score s = new Score();
			s.user = user(f[1]);
			s.score = i(f[2]);
			s.date = f[3];
			scores.add(s);
			break;
		}
		case "app": {
			App a = new App();
			a.title = f[1];
			a.picture = f[2];
			a.url = f[3];
			apps.add(a);
			break;
		}
		case "sysmsg": {
			SysMessage m = new SysMessage();
			m.from = f[1];
			m.date = f[2];
			m.threadId = i(f[3]);
			m.text = f[4];
			sysMessages.add(m);
			break;
		}
		case "channel":
			channels.put(i(f[1]), f[2]);
			break;
		case "news": {
			News n = new News();
			n.id = i(f[1]);
			n.channelId = i(f[2]);
			n.contentType = i(f[3]);
			n.viewType = i(f[4]);
			n.mark = i(f[5]);
			n.sourceType = i(f[6]);
			n.title = f[7];
			n.source = f[8];
			n.time = Long.parseLong(f[9]);
			n.ding = i(f[10]);
			n.cai = i(f[11]);
			for (String p : f[12].split(",")) if (!p.isEmpty()) n.pics.add(p);
			n.summary = f[13];
			n.content = f[14];
			news.add(n);
			break;
		}
		case "newscomment": {
			News n = newsItem(i(f[1]));
			addNewsComment(n, f[2], f[3], 0, Long.parseLong(f[4]));
			break;
		}
		default:
			throw new IllegalArgumentException("seed: " + f[0]);
		}
	}

	private static int i(String s) {
		return Integer.parseInt(s.trim());
	}

	/** "text [img:url] more text" into body parts. */
	static void body(List<String[]> into, String s) {
		int at = 0;
		while (at < s.length()) {
			int img = s.indexOf("[img:", at);
			String txt = (img < 0 ? s.substring(at) : s.substring(at, img)).trim();
			if (!txt.isEmpty()) into.add(new String[] { "txt", txt });
			if (img < 0) break;
			int end = s.indexOf(']', img);
			into.add(new String[] { "img", s.substring(img + 5, end) });
			at = end + 1;
		}
	}

	synchronized int nextId() {
		return ++mNextId;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int today() {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	/** A user by name, created (without password: no login) for seed authors not listed as users. */
	User user(String name) {
		User u = users.get(name);
		if (u == null) {
			u = new User();
			u.id = nextId();
			u.name = name;
			users.put(name, u);
		}
		return u;
	}

	User byToken(String token) {
		return token == null ? null : tokens.get(token.trim());
	}

	String login(String name, String password) {
		User u = users.get(name);
		if (u == null || u.password == null || !u.password.equals(password)) return null;
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return token;
	}

	/** Registers a user; returns the error text, or null when done. */
	String register(String name, String password, String email, String tel, String guid, String code) {
		if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) return "用户名和密码不能为空";
		String expected = guid == null ? null : captchas.remove(guid);
		if (expected == null || !expected.equalsIgnoreCase(code == null ? "" : code.trim())) return "验证码错误";
		if (users.containsKey(name.trim()) && users.get(name.trim()).password != null) return "用户名已存在";
		User u = user(name.trim());
		u.password = password;
		u.email = email == null ? "" : email;
		u.tel = tel == null ? "" : tel;
		u.gold = 0;
		return null;
	}

	/** A new captcha: its guid; the code is drawn into its image (see FunRoutes.captchaPng). */
	String newCaptcha() {
		String guid = UUID.randomUUID().toString();
		captchas.put(guid, String.valueOf(1000 + mRandom.nextInt(9000)));
		return guid;
	}

	void creditGold(String userName, int gold) {
		synchronized (this) {
			User u = users.get(userName);
			if (u == null) throw new IllegalArgumentException("no user " + userName);
			u.gold += gold;
		}
	}

	Thread thread(int id) {
		for (Thread t : threads) if (t.id == id) return t;
		return null;
	}

	Thread addThread(int forumId, User author, String title, String content, boolean original, List<byte[]> images) {
		Thread t = new Thread();
		t.id = nextId();
		t.forumId = forumId;
		t.author = author;
		t.title = title;
		t.date = now();
		t.flags = original ? "o" : "";
		body(t.body, content);
		for (byte[] img : images) t.body.add(new String[] { "img", upload(img) });
		threads.add(0, t);
		return t;
	}

	Reply addReply(Thread t, User author, String date, String content, int quotedFloor) {
		Reply r = new Reply();
		r.postId = nextId();
		r.floor = t.replies.size() + 1;
		r.author = author;
		r.date = date;
		r.content = content;
		r.quotedFloor = quotedFloor;
		t.replies.add(r);
		return r;
	}

	/** Keeps an uploaded image and gives its URL (served back by HttpStandIn). */
	String upload(byte[] img) {
		String path = "/upload/" + nextId() + ".jpg";
		uploads.put("img.forum.example" + path, img);
		return "http://img.forum.example" + path;
	}

	void addBookComment(Book b, int chapterId, User u, String date, String content) {
		BookComment c = new BookComment();
		c.id = nextId();
		c.chapterId = chapterId;
		c.user = u;
		c.date = date;
		c.content = content;
		b.comments.add(0, c);
	}

	News newsItem(int id) {
		for (News n : news) if (n.id == id) return n;
		return null;
	}

	NewsComment addNewsComment(News n, String name, String content, int targetId, long time) {
		NewsComment c = new NewsComment();
		c.id = nextId();
		c.newsId = n.id;
		c.name = name;
		c.content = content;
		c.targetId = targetId;
		c.time = time;
		n.replies.add(0, c);
		n.comments = n.replies.size();
		return c;
	}

	/** Items of one page (1-based) of a list. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static int pageCount(int items, int size) {
		return Math.max(1, (items + size - 1) / size);
	}
}
