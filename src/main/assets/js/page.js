/* The script the asset pages share (content, newscontent, newspage, newspost, thread, vedio, page.html): each page loads it with <script src> and keeps its own window.onload and overrides. */
function $(id) { return document.getElementById(id); }
function fill(id, html) { var e = $(id); if (e) e.innerHTML = html; }
function esc(s) { var d = document.createElement('div'); d.appendChild(document.createTextNode(s)); return d.innerHTML; }
/* Java -> page */
function getTextSize() {
  if (!news.getTextSize) return;
  var s = news.getTextSize();
  document.body.style.fontSize = s == 1 ? '20px' : (s == 3 ? '14px' : '17px');
}
function hotisShow(show) { var e = $('hot_comment_box'); if (e) e.style.display = show ? 'block' : 'none'; }
function updateReply() { fill('new_comment_list', news.getNewReply()); }
function checkMoreButton() { var e = $('more'); if (e) e.style.display = news.hasNext() == 2 ? 'none' : 'block'; }
function maodian(name) { var e = $(name); if (e) e.scrollIntoView(); }
function setAddImgShowAndImgContent(pos, src, w, h, a, b, c) {
  var img = $('largepic' + pos); if (img) { img.src = src; img.title = ''; }
}
function updateProgress(pos, pct, a, b) { var img = $('largepic' + pos); if (img) img.title = pct + '%'; }
function addCommentToNew(nick, text) {
  var list = $('new_comment_list'); if (!list) return;
  var s = document.createElement('section');
  s.innerHTML = '<div class="name-panel">' + esc(nick) + '</div><p>' + esc(text) + '</p>';
  list.insertBefore(s, list.firstChild);
}
function addCommentToComment(cid, nick, text, icon, rname) {
  addCommentToNew(nick, text + (rname ? ' //@' + rname : ''));
}
/* links the generated HTML calls */
function toSearch(tag) { news.toSearchResult(tag); }
function toRelative(i) { news.toRelative(i); }
function voteDone(a, type) {
  news.dingthreadOp(type);
  a.className = 'selected';
  var s = a.getElementsByTagName('span')[0]; if (s) s.innerHTML = parseInt(s.innerHTML) + 1;
  var all = a.parentNode.getElementsByTagName('a');
  for (var i = 0; i < all.length; i++) all[i].onclick = null;
}
function dingthread(a) { voteDone(a, 1); }
function burythread(a) { voteDone(a, 2); }
function dingComment(a, id) { news.dingOp(id); a.className += ' selected'; a.innerHTML = parseInt(a.innerHTML) + 1; a.onclick = null; }
function toComment(id, content) { news.initPopupWindow_Comment(id, content); }
/* the article's pictures: placeholders until Java has them on disk */
function loadImages() {
  var imgs = document.querySelectorAll('img.imgcenterstyle');
  for (var i = 0; i < imgs.length; i++) {
    imgs[i].onclick = (function (n) { return function () { news.reloadImg(n); }; })(i);
  }
  if (imgs.length > 0) news.requestImgLoading(0, imgs.length - 1);
}
