/*
 * Each route is registered on HttpStandIn by host and path and answers from the shared in-memory
 * Store, so clicks, gold, purchases, bookmarks and comments change only that Store and last as
 * long as it does; parameters that are missing fall back to the defaults given to param and
 * intParam.
 */
package com.gallador.standin;

/*
 * Stand-in for the book server of the older screens (http://api.app.example/book/): lists by class and
 * by order, search, detail, catalog, chapter content with VIP purchase enforcement, subscribe (buy a
 * chapter or the whole book with gold), bookmarks, comments. XML in GB2312.
 * A VIP chapter is readable once its reader bought it (or the whole book); new users have no gold, and
 * only ServerStandIn.creditGold (a test's own call) adds gold.
 */
import com.gallador.standin.HttpStandIn.Response;
import com.gallador.standin.Store.Book;
import com.gallador.standin.Store.BookComment;
import com.gallador.standin.Store.Chapter;
import com.gallador.standin.Store.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BookRoutes {

	static final String A = "api.app.example";
	static final int PAGE = 10;

	private BookRoutes() {
	}

	static void add(HttpStandIn s, final Store st) {
		s.on(A, "/book/list.aspx", r -> {
			List<Book> all = new ArrayList<Book>();
			for (Book b : st.books.values()) if (b.listType == r.intParam("ListType", 1)) all.add(b);
			return Response.xml(bookList(all, r.intParam("PageIndex", 1)));
		});
		s.on(A, "/book/order.aspx", r -> {
			List<Book> all = new ArrayList<Book>(st.books.values());
			int order = r.intParam("OrderType", 1);
			all.sort(Comparator.comparingInt((Book b) -> order == 2 ? b.comments.size() : order == 3 ? b.collects : b.clicks).reversed());
			return Response.xml(bookList(all, r.intParam("PageIndex", 1)));
		});
		s.on(A, "/book/search.aspx", r -> {
			String key = r.param("KeyWord", "").trim();
			int type = r.intParam("SearchType", 1);
			List<Book> all = new ArrayList<Book>();
			for (Book b : st.books.values()) {
				if (!key.isEmpty() && (type == 2 ? b.author : b.name).contains(key)) all.add(b);
			}
			return Response.xml(bookList(all, r.intParam("PageIndex", 1)));
		});
		s.on(A, "/book/bookdetail.aspx", r -> {
			Book b = st.books.get(r.intParam("BookID", 0));
			Xml x = new Xml().open("xml").result(b != null, b != null ? "" : "书籍不存在");
			if (b != null) {
				b.clicks++;
				book(x, b).leaf("BookIntro", b.intro);
			}
			return Response.xml(x.close("xml"));
		});
		s.on(A, "/book/directory.aspx", r -> {
			Book b = st.books.get(r.intParam("BookID", 0));
			Xml x = new Xml().open("xml").result(b != null, b != null ? "" : "书籍不存在").open("Volumes");
			int volume = -1;
			for (Chapter c : b == null ? new ArrayList<Chapter>() : b.chapters) {
				if (c.volumeId != volume) {
					if (volume != -1) x.close("Chapters").close("Volume");
					volume = c.volumeId;
					x.open("Volume").leaf("VolumeID", c.volumeId).leaf("VolumeName", c.volumeName).open("Chapters");
				}
				x.open("Chapter").leaf("ChapterID", c.id).leaf("ChapterTitle", c.title).leaf("VIPType", c.vip)
						.leaf("CreateDate", c.date).close("Chapter");
			}
			if (volume != -1) x.close("Chapters").close("Volume");
			return Response.xml(x.close("Volumes").close("xml"));
		});
		s.on(A, "/book/content.aspx", r -> {
			Chapter c = st.chapters.get(r.intParam("ChapterID", 0));
			User u = st.byToken(r.param("UserToken"));
			Xml x = new Xml().open("xml");
			if (c == null) {
				x.result(false, "章节不存在");
			} else if (c.vip == 1 && u == null) {
				x.result(false, "VIP章节，请先登录").leaf("UserGold", 0).leaf("ContentGold", c.price).leaf("NovelGold", c.book.price());
			} else if (c.vip == 1 && !owns(u, c)) {
				x.result(false, "VIP章节，请先订阅").leaf("UserGold", u.gold).leaf("ContentGold", c.price).leaf("NovelGold", c.book.price());
			} else {
				int at = c.book.chapters.indexOf(c);
				x.leaf("Result", "true").leaf("Title", c.title).leaf("Content", c.content)
						.leaf("PreContentID", at > 0 ? c.book.chapters.get(at - 1).id : 0)
						.leaf("NextContentID", at + 1 < c.book.chapters.size() ? c.book.chapters.get(at + 1).id : 0);
			}
			return Response.xml(x.close("xml"));
		});
		s.on(A, "/book/subscribevip.aspx", r -> {
			User u = st.byToken(r.param("UserToken"));
			Book b = st.books.get(r.intParam("NovelID", 0));
			Chapter c = st.chapters.get(r.intParam("ContentID", 0));
			int type = r.intParam("SubscribeType", 0);
			String error;
			// Only SubscribeType 3 (the whole book at Book.price()) and 1 (one chapter at its
			// price) give a price; any other type leaves -1, so such a request always gets the
			// not-found error here.
			int price = type == 3 && b != null ? b.price() : type == 1 && c != null ? c.price : -1;
			if (u == null) error = "请先登录";
			else if (price < 0 || (type == 1 && b != null && c.book != b)) error = "订阅内容不存在";
			else if (u.gold < price) error = "金币不足";
			else error = null;
			if (error == null) {
				u.gold -= price;
				u.bought.add(type == 3 ? "b" + b.id : "c" + c.id);
			}
			return Response.xml(new Xml().open("xml").result(error == null, error == null ? "订阅成功" : error).leaf("UserGold", u == null ? 0 : u.gold)
					.close("xml"));
		});
		s.on(A, "/book/mark.aspx", r -> {
			User u = st.byToken(r.param("UserToken"));
			Chapter c = st.chapters.get(r.intParam("ChapterID", 0));
			String error = u == null ? "请先登录" : c == null ? "章节不存在" : null;
			if (error == null) {
				List<Store.Bookmark> marks = st.bookmarks.computeIfAbsent(u, k -> new ArrayList<Store.Bookmark>());
				marks.removeIf(m -> m.chapterId == c.id);
				Store.Bookmark m = new Store.Bookmark();
				m.id = st.nextId();
				m.bookId = c.book.id;
				m.chapterId = c.id;
				m.title = r.param("Title", "").isEmpty() ? c.book.name + " " + c.title : r.param("Title");
				marks.add(0, m);
			}
			return Response.xml(new Xml().open("xml").leaf("MarkResult", error == null).leaf("Reason", error == null ? "添加书签成功" : error)
					.close("xml"));
		});
		s.on(A, "/book/bookmark.aspx", r -> {
			User u = st.byToken(r.param("UserToken"));
			List<Store.Bookmark> marks = u == null ? new ArrayList<Store.Bookmark>() : st.bookmarks.getOrDefault(u, new ArrayList<Store.Bookmark>());
			int page = r.intParam("PageIndex", 1);
			Xml x = new Xml().open("xml").result(u != null, u != null ? "" : "请先登录").open("BaseInfo").leaf("MarkCount", marks.size())
					.leaf("PageSize", PAGE).leaf("PageCount", Store.pageCount(marks.size(), PAGE)).leaf("PageIndex", page).close("BaseInfo")
					.open("ListContent");
			for (Store.Bookmark m : Store.page(marks, page, PAGE)) {
				x.open("Mark").leaf("MarkID", m.chapterId).leaf("MarkTitle", m.title)
						.leaf("MarkURL", "http://" + A + "/book/content.aspx?ChapterID=" + m.chapterId).close("Mark");
			}
			return Response.xml(x.close("ListContent").close("xml"));
		});
		s.on(A, "/book/commentlist.aspx", r -> {
			Book b = st.books.get(r.intParam("BookID", 0));
			int chapter = r.intParam("ChapterID", 0), page = r.intParam("PageIndex", 1);
			List<BookComment> all = new ArrayList<BookComment>();
			for (BookComment c : b == null ? new ArrayList<BookComment>() : b.comments) if (chapter <= 0 || c.chapterId == chapter) all.add(c);
			Xml x = new Xml().open("xml").result(b != null, b != null ? "" : "书籍不存在").open("BaseInfo").leaf("CommentCount", all.size())
					.leaf("PageSize", PAGE).leaf("PageCount", Store.pageCount(all.size(), PAGE)).leaf("PageIndex", page).close("BaseInfo")
					.open("ListContent");
			for (BookComment c : Store.page(all, page, PAGE)) {
				x.open("Comment").leaf("CommentID", c.id).leaf("BookID", b.id).leaf("ChapterID", c.chapterId).leaf("UserID", c.user.id)
						.leaf("UserName", c.user.name).leaf("CommentContent", c.content).leaf("CreateDate", c.date).close("Comment");
			}
			return Response.xml(x.close("ListContent").close("xml"));
		});
		s.on(A, "/book/comment.aspx", r -> {
			User u = st.byToken(r.param("UserToken"));
			Book b = st.books.get(r.intParam("BookID", 0));
			String text = r.param("CommentContent", "").trim();
			String error = u == null ? "请先登录" : b == null ? "书籍不存在" : text.isEmpty() ? "评论内容不能为空" : null;
			if (error == null) st.addBookComment(b, r.intParam("ChapterID", 0), u, Store.now(), text);
			return Response.xml(new Xml().open("xml").leaf("CommentResult", error == null).result(error == null, error == null ? "评论成功" : error)
					.close("xml"));
		});
	}

	static boolean owns(User u, Chapter c) {
		return u.bought.contains("c" + c.id) || u.bought.contains("b" + c.book.id);
	}

	static Xml bookList(List<Book> all, int page) {
		Xml x = new Xml().open("xml").result(true, "").open("BaseInfo").leaf("BookCount", all.size()).leaf("PageSize", PAGE)
				.leaf("PageCount", Store.pageCount(all.size(), PAGE)).leaf("PageIndex", page).close("BaseInfo").open("ListContent");
		for (Book b : Store.page(all, page, PAGE)) book(x.open("Book"), b).close("Book");
		return x.close("ListContent").close("xml");
	}

	static Xml book(Xml x, Book b) {
		return x.leaf("BookID", b.id).leaf("BookName", b.name).leaf("AuthorName", b.author).leaf("UserName", b.author)
				.leaf("ViewCount", b.clicks).leaf("CommentNum", b.comments.size()).leaf("CollectNum", b.collects).leaf("Score", b.score)
				.leaf("BookCover", "http://img.book.example/cover/" + b.id + ".jpg").leaf("CreateDate", b.date);
	}
}
