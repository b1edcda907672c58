/*
 * Assigns an integer code to each XML element name and publishes the name-to-code lookup as a
 * read-only map. The int constants run without gaps from 0 to 99, plus CDATA at 1024, and no two
 * share a value, so each code identifies one element. The static block fills the map once when the
 * class loads. Every code from 0 to 99 except BOOKLISTCONTENT can be reached by name, while
 * BOOKLISTCONTENT and CDATA are defined but have no map entry.
 */
package com.gallador.sax;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EntityXMLToken
{
    /**
     * Maps from the lowercase name "xml"; every other key starts with a capital letter, and
     * lookups are case sensitive.
     */
    public static final int XML = 0;
    /**
     * Maps from "Result". The longer "ResultType" has its own code, 72, because keys match only as
     * whole strings.
     */
    public static final int RESULT = 1;
    public static final int MESSAGE = 2;    // 错误
    public static final int FAVORITRESULT = 3;    // 添加收藏
    public static final int THREADCOUNT = 4;    //  帖子总个数
    public static final int PAGESIZE = 5;       //  每页显示个数
    public static final int PAGECOUNT = 6;      //总页数
    public static final int PAGEINDEX = 7;      //当前页
    public static final int THREADID = 8;       //帖子id
    public static final int TITLE = 9;          //帖子标题
    public static final int AUTHORNAME = 10;    //作者名
    public static final int AUTHORID = 11;      //作者id
    public static final int PUBDATE = 12;       //发表时间
    /**
     * Codes 13 to 20 map, in order, from "ViewCount", "PostCount", "IsAttachment", "IsLocked",
     * "IsSticky", "IsValued", "ValuableLevel" and "IsOrigin".
     */
    public static final int VIEWCOUNT = 13;
    public static final int POSTCOUNT = 14;
    public static final int ISATTACHMENT = 15;
    public static final int ISLOCKED = 16;
    public static final int ISSTICKY = 17;
    public static final int ISVALUED = 18;
    public static final int VALUABLELEVEL = 19;
    public static final int ISORIGIN = 20;

    /**
     * The keys are "Image" and "LinkUrl" exactly, so a lookup with "LinkURL" returns null.
     */
    public static final int IMAGE = 21;
    public static final int LINKURL = 22;
    public static final int FORUMGROUPNAME = 23;    //  论坛组名
    public static final int FORUMGROUPID = 24;      //  论坛组id
    public static final int ISHOT = 25;
    public static final int ISNEW = 26;
    /**
     * ISVALUE (27, key "IsValue") is distinct from ISVALUED (18, key "IsValued"); the one-letter
     * difference selects a different code.
     */
    public static final int ISVALUE = 27;
    public static final int FORUMNAME = 28;         // 论坛名
    public static final int FORUMID = 29;           // 论坛id
    public static final int DESCRIPTION = 30;

    /**
     * BASEINFO, LISTCONTENT and THREAD take 31 to 33. THREAD's key "Thread" differs from
     * THREADID's key "ThreadID" only by the suffix, and each resolves to its own code.
     */
    public static final int BASEINFO = 31;
    public static final int LISTCONTENT = 32;
    public static final int THREAD = 33;

    public static final int TOPLISTCONTENT = 34;

    /**
     * Plural and singular names are separate keys: "ForumGroups" gives 35 and "ForumGroup" gives
     * 36, and "Forums" gives 37 while "Forum" gives 38.
     */
    public static final int FORUMGROUPS = 35;// 论坛组,栏目
    public static final int FORUMGROUP = 36; // 论坛组,栏目

    public static final int FORUMS = 37;    // 论坛
    public static final int FORUM = 38;     // 论坛

    public static final int FORUMGROUPINFO = 39;    //  论坛基本信息

    /**
     * Codes 40 to 50 continue the sequence without gaps, from "BookCount" at 40 to "CreateDate" at
     * 50.
     */
    public static final int BOOKCOUNT = 40;
    public static final int BOOK = 41;
    public static final int BOOKID = 42;
    public static final int BOOKNAME = 43;
    public static final int USERNAME = 44;
    public static final int USERID = 45;
    public static final int COMMENTNUM = 46;
    public static final int COLLECTNUM = 47;
    public static final int SCORE = 48;
    public static final int BOOKCOVER = 49;
    public static final int CREATEDATE = 50;


    public static final int MARKRESULT = 51;        //  标签结果

    public static final int REASON = 52;            //  收藏记录不存在原因
    public static final int MARKCOUNT = 53;         //  标签个数
    public static final int MARK = 54;              //  标签信息
    public static final int MARKID = 55;            // 标签ID
    public static final int MARKTITLE = 56;         //  标签名称
    public static final int MARKURL = 57;           //  标签跳转地址

    public static final int BOOKINTRO = 58;         //  小说简介

    /**
     * VOLUMES through CHAPTERTITLE take 59 to 67 with no gaps. The pairs "Volumes"/"Volume" and
     * "Chapters"/"Chapter" resolve separately, just as the forum pairs do.
     */
    public static final int VOLUMES = 59;           //  小说卷
    public static final int VOLUME = 60;
    public static final int VOLUMEINFO = 61;
    public static final int VOLUMEID = 62;
    public static final int VOLUMENAME = 63;        //  卷名

    public static final int CHAPTERS = 64;          //  章节
    public static final int CHAPTER = 65;
    public static final int CHAPTERID = 66;
    public static final int CHAPTERTITLE = 67;

    /**
     * Codes 68 to 72 map from "VIPType", "ChapterContent", "PreContentID", "NextContentID" and
     * "ResultType". "VIPType" keeps its three capitals, so "VipType" does not resolve.
     */
    public static final int VIPTYPE = 68;
    public static final int CHAPTERCONTENT = 69;
    public static final int PRECONTENTID = 70;
    public static final int NEXTCONTENTID = 71;
    public static final int RESULTTYPE = 72;

    /**
     * CONTENT (73, key "Content") is separate from CHAPTERCONTENT (69) and COMMENTCONTENT (82),
     * and an exact-name lookup picks one of them.
     */
    public static final int CONTENT = 73;
    public static final int USERGOLD = 74;
    public static final int NOVELGOLD = 75;

    public static final int CONTENTGOLD = 76; //价格

    public static final int COLLECTRESULT = 77;

    /**
     * Codes 78 to 82 span the keys from "CommentResult" to "CommentContent". COMMENTNUM (46, key
     * "CommentNum") is a different code from COMMENTCOUNT (79, key "CommentCount").
     */
    public static final int COMMENTRESULT = 78;
    public static final int COMMENTCOUNT = 79;
    public static final int COMMENT = 80;

    public static final int COMMENTID = 81;
    public static final int COMMENTCONTENT = 82;

    /**
     * Codes 83 to 86 map from "UserToken", "IsLogin", "CanReg" and "LogOutResult"; the key for 86
     * has a capital O.
     */
    public static final int USERTOKEN = 83;
    public static final int ISLOGIN = 84;
    public static final int CANREG = 85;
    public static final int LOGOUTRESULT = 86;
    public static final int POSTID = 87;
    public static final int PICS = 88;//图片集合
    public static final int URL = 89;//链接
    /**
     * The only code from 0 to 99 with no map entry, so no element name resolves to 90 through the
     * map.
     */
    public static final int BOOKLISTCONTENT = 90;//论坛组内容(针对书坛)

    /**
     * In the last block, 91 to 99, the constants have mixed-case names and their keys match those
     * names. The one exception is face, whose key is "Face".
     */
    public static final int GoldRank = 91;
    public static final int SalaryRank = 92;
    public static final int Sex = 93;
    public static final int Rank = 94;
    public static final int Salary = 95;
    public static final int Gold = 96;
    public static final int face = 97; //用户头像
    public static final int Working = 98;
    public static final int RankName = 99;
    
    /**
     * Placed at 1024, well above the element codes 0 to 99, so it cannot collide with them; it has
     * no map entry.
     */
    public static final int CDATA = 1024;

    /**
     * Read-only once the class has loaded: put or remove through this reference throws
     * UnsupportedOperationException. get returns null for any name that is unlisted or cased
     * differently, so callers must check the result before unboxing it.
     */
    public final static Map<String, Integer> tokens;
    static
    {
        // Filled through a local HashMap and wrapped afterwards, so the public field is assigned
        // once, after every entry is in place.
        Map<String, Integer> aTokens = new HashMap<String, Integer>();
        aTokens.put("xml", Integer.valueOf(XML));
        aTokens.put("ForumGroupName", Integer.valueOf(FORUMGROUPNAME));
        aTokens.put("ForumGroupID", Integer.valueOf(FORUMGROUPID));
        aTokens.put("ForumName", Integer.valueOf(FORUMNAME));
        aTokens.put("ForumID", Integer.valueOf(FORUMID));
        aTokens.put("IsHot", Integer.valueOf(ISHOT));
        aTokens.put("IsNew", Integer.valueOf(ISNEW));
        aTokens.put("IsValue", Integer.valueOf(ISVALUE));
        aTokens.put("Result", Integer.valueOf(RESULT));
        aTokens.put("Message", Integer.valueOf(MESSAGE));
        aTokens.put("FavoritResult", Integer.valueOf(FAVORITRESULT));
        aTokens.put("Thread", Integer.valueOf(THREAD));
        aTokens.put("ThreadID", Integer.valueOf(THREADID));
        aTokens.put("Title", Integer.valueOf(TITLE));
        aTokens.put("AuthorName", Integer.valueOf(AUTHORNAME));
        aTokens.put("AuthorID", Integer.valueOf(AUTHORID));
        aTokens.put("PubDate", Integer.valueOf(PUBDATE));
        aTokens.put("ViewCount", Integer.valueOf(VIEWCOUNT));
        aTokens.put("PostCount", Integer.valueOf(POSTCOUNT));
        aTokens.put("IsAttachment", Integer.valueOf(ISATTACHMENT));
        aTokens.put("IsLocked", Integer.valueOf(ISLOCKED));
        aTokens.put("IsSticky", Integer.valueOf(ISSTICKY));
        aTokens.put("IsValued", Integer.valueOf(ISVALUED));
        aTokens.put("ValuableLevel", Integer.valueOf(VALUABLELEVEL));
        aTokens.put("IsOrigin", Integer.valueOf(ISORIGIN));
        aTokens.put("BaseInfo", Integer.valueOf(BASEINFO));
        aTokens.put("ListContent", Integer.valueOf(LISTCONTENT));
        aTokens.put("ThreadCount", Integer.valueOf(THREADCOUNT));
        aTokens.put("PageSize", Integer.valueOf(PAGESIZE));
        aTokens.put("PageCount", Integer.valueOf(PAGECOUNT));
        aTokens.put("PageIndex", Integer.valueOf(PAGEINDEX));
        aTokens.put("ForumGroup", Integer.valueOf(FORUMGROUP));
        aTokens.put("ForumGroups", Integer.valueOf(FORUMGROUPS));

        aTokens.put("ForumGroupInfo", Integer.valueOf(FORUMGROUPINFO));
        aTokens.put("Forums", Integer.valueOf(FORUMS));
        aTokens.put("Forum", Integer.valueOf(FORUM));
        aTokens.put("Description", Integer.valueOf(DESCRIPTION));
        aTokens.put("Image", Integer.valueOf(IMAGE));
        aTokens.put("LinkUrl", Integer.valueOf(LINKURL));
        aTokens.put("TopListContent", Integer.valueOf(TOPLISTCONTENT));


        aTokens.put("BookCount", Integer.valueOf(BOOKCOUNT));
        aTokens.put("Book", Integer.valueOf(BOOK));
        aTokens.put("BookID", Integer.valueOf(BOOKID));
        aTokens.put("BookName", Integer.valueOf(BOOKNAME));
        aTokens.put("UserName", Integer.valueOf(USERNAME));
        aTokens.put("UserID", Integer.valueOf(USERID));
        aTokens.put("CommentNum", Integer.valueOf(COMMENTNUM));
        aTokens.put("CollectNum", Integer.valueOf(COLLECTNUM));
        aTokens.put("Score", Integer.valueOf(SCORE));
        aTokens.put("BookCover", Integer.valueOf(BOOKCOVER));
        aTokens.put("CreateDate", Integer.valueOf(CREATEDATE));
        aTokens.put("MarkResult", Integer.valueOf(MARKRESULT));
        aTokens.put("Reason", Integer.valueOf(REASON));
        aTokens.put("MarkCount", Integer.valueOf(MARKCOUNT));
        aTokens.put("Mark", Integer.valueOf(MARK));
        aTokens.put("MarkID", Integer.valueOf(MARKID));
        aTokens.put("MarkTitle", Integer.valueOf(MARKTITLE));
        aTokens.put("MarkURL", Integer.valueOf(MARKURL));
        aTokens.put("BookIntro", Integer.valueOf(BOOKINTRO));
        aTokens.put("Volumes", Integer.valueOf(VOLUMES));
        aTokens.put("Volume", Integer.valueOf(VOLUME));
        aTokens.put("VolumeInfo", Integer.valueOf(VOLUMEINFO));
        aTokens.put("VolumeID", Integer.valueOf(VOLUMEID));
        aTokens.put("VolumeName", Integer.valueOf(VOLUMENAME));
        aTokens.put("Chapters", Integer.valueOf(CHAPTERS));
        aTokens.put("Chapter", Integer.valueOf(CHAPTER));
        aTokens.put("ChapterID", Integer.valueOf(CHAPTERID));
        aTokens.put("ChapterTitle", Integer.valueOf(CHAPTERTITLE));
        aTokens.put("VIPType", Integer.valueOf(VIPTYPE));
        aTokens.put("ChapterContent", Integer.valueOf(CHAPTERCONTENT));
        aTokens.put("PreContentID", Integer.valueOf(PRECONTENTID));
        aTokens.put("NextContentID", Integer.valueOf(NEXTCONTENTID));
        aTokens.put("ResultType", Integer.valueOf(RESULTTYPE));
        aTokens.put("Content", Integer.valueOf(CONTENT));
        aTokens.put("UserGold", Integer.valueOf(USERGOLD));
        aTokens.put("NovelGold", Integer.valueOf(NOVELGOLD));
        aTokens.put("ContentGold", Integer.valueOf(CONTENTGOLD));
        aTokens.put("CollectResult", Integer.valueOf(COLLECTRESULT));
        aTokens.put("CommentResult", Integer.valueOf(COMMENTRESULT));
        aTokens.put("CommentCount", Integer.valueOf(COMMENTCOUNT));
        aTokens.put("Comment", Integer.valueOf(COMMENT));
        aTokens.put("CommentID", Integer.valueOf(COMMENTID));
        aTokens.put("CommentContent", Integer.valueOf(COMMENTCONTENT));
        aTokens.put("UserToken", Integer.valueOf(USERTOKEN));
        aTokens.put("IsLogin", Integer.valueOf(ISLOGIN));
        aTokens.put("CanReg", Integer.valueOf(CANREG));
        aTokens.put("LogOutResult", Integer.valueOf(LOGOUTRESULT));
        aTokens.put("PostID", Integer.valueOf(POSTID));
        aTokens.put("Pics", Integer.valueOf(PICS));
        // "Url" maps to 89, separate from "LinkUrl" (22) and "MarkURL" (57).
        aTokens.put("Url", Integer.valueOf(URL));
        aTokens.put("GoldRank", Integer.valueOf(GoldRank));
        aTokens.put("SalaryRank", Integer.valueOf(SalaryRank));
        aTokens.put("Sex", Integer.valueOf(Sex));
        aTokens.put("Rank", Integer.valueOf(Rank));
        aTokens.put("Salary", Integer.valueOf(Salary));
        aTokens.put("Gold", Integer.valueOf(Gold));
        // The key "Face" with a capital F maps to the lowercase constant face (97); a lookup with
        // "face" returns null.
        aTokens.put("Face", Integer.valueOf(face));
        aTokens.put("Working", Integer.valueOf(Working));
        aTokens.put("RankName", Integer.valueOf(RankName));
        tokens = Collections.unmodifiableMap(aTokens);
    }
}
