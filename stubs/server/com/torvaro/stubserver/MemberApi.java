/*
 * Replacement backend for local runs and tests: per-user state. Comments and replies (posting,
 * listing, likes), favourites, daily sign-in and the month calendar, the message centre, coin
 * tasks, medals and their awards, and the share / online-time records (medal_mission.php).
 */
package com.torvaro.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Member endpoints. */
class MemberApi extends BaseApi {
    static final int PAGE_SIZE = 10;
    private static final long MAX_ONLINE_CREDIT = 5 * 60 * 1000L;
    private static final long TOKEN_WINDOW = 24 * 60 * 60 * 1000L;
    private final String awardSecret = Long.toHexString(new SecureRandom().nextLong());
    private final Set<String> usedEventTokens = new HashSet<>();

    MemberApi(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("hzk_app/selectCommentApi.php", this::comments);
        server.route("hzk_app/insertCommentApi.php", this::postComment);
        server.route("hzk_app/goodApi.php", this::likeComment);
        server.route("hzk_app/news_collect.php", this::collect);
        server.route("hzk_app/my_collect.php", this::favourites);
        server.route("hzk_app/sign_in.php", this::signIn);
        server.route("hzk_app/sign_rili.php", this::calendar);
        server.route("hzk_app/user_messages.php", this::messages);
        server.route("hzk_app/user_hb_mission.php", this::tasks);
        server.route("hzk_app/medal_index.php", this::medals);
        server.route("hzk_app/medal_info.php", this::medalInfo);
        server.route("hzk_app/sign_get_ebook.php", this::awards);
        server.route("hzk_app/medal_mission.php", this::mission);
    }

    private String today() {
        return fmt("yyyy-MM-dd", now());
    }

    // ---- comments -------------------------------------------------------------------------

    private Map<String, Object> replyRow(Board.Comment c) {
        Board.Comment target = board.comment(c.replyTo);
        String to = target == null ? "" : nickname(target.uid);
        return obj("id", c.id, "nicheng", nickname(c.uid), "content", c.content,
                "questionerinfo", obj("nicheng", to));
    }

    private Map<String, Object> commentRow(Board.Comment c, List<Board.Comment> shownReplies) {
        List<Object> replies = new ArrayList<>();
        for (Board.Comment x : shownReplies) {
            replies.add(replyRow(x));
        }
        return obj("id", String.valueOf(c.id), "uid", c.uid, "newsid", c.newsid, "nicheng", nickname(c.uid),
                "icon", icon(c.uid), "content", c.content, "createdate", fmt("yyyy-MM-dd HH:mm", c.time),
                "good", c.good, "con_commentnum", replies(c.id).size(), "con_commentlist", replies);
    }

    /**
     * selectCommentApi.php: action=get, newsid, uid, comment_type (1 the news row's comments,
     * newest first, after comment id "id"; 2 one comment with its replies, newest first, after
     * reply id "id"), comment_id (PinglunBean).
     */
    private Object comments(Request r) {
        int after = r.intParam("id", 0);
        if ("2".equals(r.param("comment_type"))) {
            Board.Comment c = board.comment(r.intParam("comment_id", -1));
            if (c != null && c.rootId != 0) {
                c = board.comment(c.rootId);
            }
            if (c == null) {
                return obj("value", 0, "item", new ArrayList<>());
            }
            List<Board.Comment> page = new ArrayList<>();
            for (Board.Comment x : replies(c.id)) {
                if ((after <= 0 || x.id < after) && page.size() < PAGE_SIZE) page.add(x);
            }
            List<Object> items = new ArrayList<>();
            items.add(commentRow(c, page));
            return obj("value", 1, "item", items);
        }
        List<Board.Comment> tops = topComments(r.param("newsid"));
        List<Object> items = new ArrayList<>();
        for (Board.Comment c : tops) {
            if ((after <= 0 || c.id < after) && items.size() < PAGE_SIZE) {
                List<Board.Comment> rs = replies(c.id);
                items.add(commentRow(c, rs.size() > 2 ? rs.subList(0, 2) : rs));
            }
        }
        return obj("value", items.isEmpty() ? 0 : 1, "item", items);
    }

    /**
     * insertCommentApi.php: POST aa=1, newsid, uid, content, pcid, ccid, sign (CodeUtil.getCode)
     * (AddPingLunBean). ccid 0 posts a comment; otherwise a reply under comment ccid to pcid.
     */
    private Object postComment(Request r) {
        if (!Signatures.checkGetCode(r.form)) {
            return obj("state", "签名错误", "value", "0");
        }
        User u = user(r);
        if (u == null) {
            return obj("state", "请先登录", "value", "0");
        }
        String text = r.param("content").trim();
        if (text.isEmpty()) {
            return obj("state", "评论内容不能为空", "value", "0");
        }
        if (text.length() > 500) {
            return obj("state", "评论不能超过500字", "value", "0");
        }
        String newsid = r.param("newsid");
        if (content.news(newsid) == null) {
            return obj("state", "文章不存在", "value", "0");
        }
        int ccid = r.intParam("ccid", 0);
        int pcid = r.intParam("pcid", 0);
        Board.Comment c = new Board.Comment();
        if (ccid != 0) {
            Board.Comment root = board.comment(ccid);
            if (root == null || root.rootId != 0 || !root.newsid.equals(newsid)) {
                return obj("state", "评论不存在", "value", "0");
            }
            Board.Comment target = board.comment(pcid);
            if (target == null || (target.id != root.id && target.rootId != root.id)) {
                return obj("state", "回复的评论不存在", "value", "0");
            }
            c.rootId = root.id;
            c.replyTo = target.id;
        }
        c.id = board.nextCommentId++;
        c.newsid = newsid;
        c.uid = u.uid;
        c.content = text;
        c.time = now();
        board.comments.add(c);
        return obj("state", ccid != 0 ? "回复成功" : "评论成功", "value", "1", "id", c.id);
    }

    /** goodApi.php: action=get, comment_id (PingLunZanBean). */
    private Object likeComment(Request r) {
        Board.Comment c = board.comment(r.intParam("comment_id", -1));
        if (c == null) {
            return obj("state", "评论不存在", "code", 0);
        }
        c.good++;
        return obj("state", "点赞成功", "code", 1, "good", c.good);
    }

    // ---- favourites ---------------------------------------------------------------------------

    /** news_collect.php: action=collect, v, uid, newsid, type (1 add, 2 remove, 3 state) (SaveArticleStateBean). */
    private Object collect(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录");
        }
        String newsid = r.param("newsid");
        String type = r.param("type");
        if ("2".equals(type)) {
            if (u.favourites.remove(newsid) == null) {
                return obj("code", 0, "msg", "尚未收藏");
            }
            return obj("code", 1, "msg", "取消收藏成功");
        }
        if ("3".equals(type)) {
            boolean on = u.favourites.containsKey(newsid);
            return obj("code", on ? 1 : 0, "msg", on ? "已收藏" : "未收藏");
        }
        if (content.news(newsid) == null) {
            return obj("code", 0, "msg", "内容不存在");
        }
        if (u.favourites.containsKey(newsid)) {
            return obj("code", 0, "msg", "已经收藏过了");
        }
        u.favourites.put(newsid, now());
        return obj("code", 1, "msg", "收藏成功");
    }

    /** my_collect.php: action=collect, v, uid, page (MySaveBean); newest first. */
    private Object favourites(Request r) {
        User u = user(r);
        int page = r.intParam("page", 1);
        if (u == null) {
            return obj("code", 0, "next_page", Math.max(1, page), "item", new ArrayList<>());
        }
        List<Content.News> all = new ArrayList<>();
        List<String> ids = new ArrayList<>(u.favourites.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Content.News n = content.news(ids.get(i));
            if (n != null) all.add(n);
        }
        List<Content.News> items = page(all, page, PAGE_SIZE);
        List<Object> rows = new ArrayList<>();
        for (Content.News n : items) {
            rows.add(obj("id", n.id, "title", nz(n.title), "titleimage", nz(n.titleimage), "author", nz(n.author),
                    "comefrom", nz(n.comefrom), "onlinetime", nz(n.createdate), "audio_url", nz(n.audio_url),
                    "news_type", n.type));
        }
        return obj("code", 1, "next_page", nextPage(page, items.size()), "item", rows);
    }

    // ---- sign-in ------------------------------------------------------------------------------

    /** Consecutive signed days ending on the given day. */
    private int streak(User u, String lastDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now());
        String[] p = lastDay.split("-");
        cal.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        int n = 0;
        while (u.signedDays.contains(fmt("yyyy-MM-dd", cal.getTimeInMillis()))) {
            n++;
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    /** sign_in.php: action=find (islogin, record) | sign (code, msg, record), v, uid (SigninBean). */
    private Object signIn(Request r) {
        User u = user(r);
        String today = today();
        if ("find".equals(r.param("action"))) {
            if (u == null) {
                return obj("code", 0, "islogin", "0", "record", "0");
            }
            boolean signed = u.signedDays.contains(today);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now());
            cal.add(Calendar.DAY_OF_MONTH, -1);
            int record = signed ? streak(u, today) : streak(u, fmt("yyyy-MM-dd", cal.getTimeInMillis()));
            return obj("code", 1, "islogin", signed ? "1" : "0", "record", String.valueOf(record));
        }
        if ("sign".equals(r.param("action"))) {
            if (u == null) {
                return obj("code", 0, "msg", "请先登录");
            }
            if (u.signedDays.contains(today)) {
                return obj("code", 0, "msg", "今天已经签到过了", "record", String.valueOf(streak(u, today)));
            }
            u.signedDays.add(today);
            int record = streak(u, today);
            return obj("code", 1, "msg", "签到成功，已连续签到" + record + "天", "record", String.valueOf(record));
        }
        return obj("code", 0, "msg", "未知操作");
    }

    /**
     * sign_rili.php: action=rili, uid, y, m ("" = this month) (SigninHistoryBean). Whole weeks
     * from Sunday; days outside the month have islog 99, future days -1, signed 1, others 0.
     * The calendar goes back twelve months and not past the current month.
     */
    private Object calendar(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录");
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(now());
        int curIndex = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        int index = curIndex;
        int y = r.intParam("y", -1);
        int m = r.intParam("m", -1);
        if (y > 0 && m >= 1 && m <= 12) {
            index = y * 12 + m - 1;
        }
        int minIndex = curIndex - 12;
        if (index > curIndex || index < minIndex) {
            return obj("code", 0, "msg", "没有更多了");
        }
        int year = index / 12;
        int month = index % 12;
        String today = today();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cells = (lead + daysInMonth + 6) / 7 * 7;
        cal.add(Calendar.DAY_OF_MONTH, -lead);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            boolean inMonth = cal.get(Calendar.MONTH) == month && cal.get(Calendar.YEAR) == year;
            String day = fmt("yyyy-MM-dd", cal.getTimeInMillis());
            int islog;
            if (!inMonth) {
                islog = 99;
            } else if (day.compareTo(today) > 0) {
                islog = -1;
            } else {
                islog = u.signedDays.contains(day) ? 1 : 0;
            }
            items.add(obj("day", day, "islog", islog));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        String last = index - 1 >= minIndex ? String.format("%04d-%02d", (index - 1) / 12, (index - 1) % 12 + 1) : "";
        String next = index + 1 <= curIndex ? String.format("%04d-%02d", (index + 1) / 12, (index + 1) % 12 + 1) : "";
        return obj("code", 1, "now_day", today, "now_month", String.format("%04d-%02d", year, month + 1),
                "last_month", obj("m", last), "next_month", obj("m", next), "item", items);
    }

    // ---- messages -----------------------------------------------------------------------------

    /** user_messages.php: action=unread | get | read | del | delall, v, type, uid, page, readid, delid. */
    private Object messages(Request r) {
        User u = user(r);
        String action = r.param("action");
        switch (action) {
            case "unread":
                return obj("num", u == null ? "0" : String.valueOf(u.unreadCount()));
            case "get": {
                int page = r.intParam("page", 1);
                if (u == null || u.messages.isEmpty()) {
                    return obj("code", 0, "page", Math.max(1, page), "msg", new ArrayList<>());
                }
                List<User.Message> all = new ArrayList<>(u.messages);
                java.util.Collections.reverse(all);
                List<User.Message> items = page(all, page, PAGE_SIZE);
                List<Object> rows = new ArrayList<>();
                for (User.Message m : items) {
                    rows.add(obj("id", m.id, "title", nz(m.title), "content", nz(m.content), "img", nz(m.img),
                            "indate", fmt("yyyy-MM-dd HH:mm", m.time), "isread", m.read ? "1" : "0"));
                }
                return obj("code", 1, "page", nextPage(page, items.size()), "msg", rows);
            }
            case "read": {
                if (u == null) return obj("code", 0, "msg", "请先登录");
                for (User.Message m : u.messages) {
                    if (m.id.equals(r.param("readid"))) {
                        m.read = true;
                        return obj("code", 1, "msg", "已读");
                    }
                }
                return obj("code", 0, "msg", "消息不存在");
            }
            case "del": {
                if (u == null) return obj("code", 0, "msg", "请先登录");
                Set<String> ids = new HashSet<>();
                for (String id : r.param("delid").split(",")) {
                    if (!id.trim().isEmpty()) ids.add(id.trim());
                }
                int before = u.messages.size();
                u.messages.removeIf(m -> ids.contains(m.id));
                int removed = before - u.messages.size();
                return obj("code", removed > 0 ? 1 : 0, "msg", removed > 0 ? "已删除" + removed + "条消息" : "消息不存在");
            }
            case "delall": {
                if (u == null) return obj("code", 0, "msg", "请先登录");
                int n = u.messages.size();
                u.messages.clear();
                return obj("code", 1, "msg", "已删除" + n + "条消息");
            }
            default:
                return obj("code", 0, "msg", "未知操作");
        }
    }

    // ---- coin tasks ---------------------------------------------------------------------------

    /** user_hb_mission.php: action=info, v, type, uid (HongBiTaskBean): sign-in, share, comment today. */
    private Object tasks(Request r) {
        User u = user(r);
        String today = today();
        int signed = u != null && u.signedDays.contains(today) ? 1 : 0;
        int shared = 0;
        int commented = 0;
        if (u != null) {
            for (Long t : u.shares) {
                if (fmt("yyyy-MM-dd", t).equals(today)) shared = 1;
            }
            for (Board.Comment c : board.comments) {
                if (u.uid.equals(c.uid) && fmt("yyyy-MM-dd", c.time).equals(today)) commented = 1;
            }
        }
        List<Object> items = new ArrayList<>();
        items.add(obj("isdo", signed, "name", "每日签到"));
        items.add(obj("isdo", shared, "name", "每日分享"));
        items.add(obj("isdo", commented, "name", "每日评论"));
        return obj("code", u == null ? 0 : 1, "item", items);
    }

    // ---- medals -------------------------------------------------------------------------------

    /** medal_index.php: action=index, v, uid (MedalAllBean). */
    private Object medals(Request r) {
        User u = user(r);
        List<Object> groups = new ArrayList<>();
        for (Content.MedalGroup g : content.medal_groups) {
            List<Object> medals = new ArrayList<>();
            for (Content.Medal m : g.medals) {
                medals.add(obj("id", m.id, "name", nz(m.name), "img", nz(m.img), "isget", hasMedal(u, m) ? 1 : 0));
            }
            groups.add(obj("type_name", nz(g.type_name), "medal", medals));
        }
        return obj("code", 1, "item", groups);
    }

    private static String unit(String rule) {
        if ("sign".equals(rule)) return "天";
        if ("online".equals(rule)) return "分钟";
        return "次";
    }

    private static String ruleText(String rule) {
        switch (nz(rule)) {
            case "sign": return "累计签到";
            case "share": return "累计分享";
            case "comment": return "累计评论";
            case "online": return "累计在线";
            case "purchase": return "累计购买";
            default: return "完成任务";
        }
    }

    /** medal_info.php: action=info, v, type (g|ng), uid, medalid (MedalDetailBean). */
    private Object medalInfo(Request r) {
        Content.Medal m = content.medal(r.param("medalid"));
        if (m == null) {
            return obj("code", 0, "state", "勋章不存在");
        }
        User u = user(r);
        int owners = 0;
        for (User x : users.byUid.values()) {
            if (hasMedal(x, m)) owners++;
        }
        int target = Math.max(1, m.target);
        int have = Math.min(progress(u, m.rule), target);
        boolean got = hasMedal(u, m);
        Content.Medal nextLevel = null;
        for (Content.MedalGroup g : content.medal_groups) {
            for (Content.Medal x : g.medals) {
                if (nz(x.rule).equals(nz(m.rule)) && x.target > m.target
                        && (nextLevel == null || x.target < nextLevel.target)) {
                    nextLevel = x;
                }
            }
        }
        String str4 = nextLevel == null ? "已达到最高等级"
                : "下一等级：<-" + nextLevel.name + "->（" + ruleText(m.rule) + nextLevel.target + unit(m.rule) + "）";
        Object change = got && !m.awards.isEmpty()
                ? obj("intr", m.award_intr == null || m.award_intr.isEmpty() ? "领取奖励" : m.award_intr) : null;
        Map<String, Object> item = obj("id", m.id, "name", nz(m.name), "img", nz(m.img),
                "str1", ruleText(m.rule) + target + unit(m.rule) + "可获得",
                "str2", "已有<-" + owners + "->人获得该勋章",
                "str3", "当前进度<-" + have + "/" + target + "->" + unit(m.rule),
                "str4", str4);
        item.put("change_url", change);
        return obj("code", 1, "state", got ? "已获得" : "未获得", "item", item);
    }

    private String awardToken(String uid, String mid, String gid) {
        return Signatures.md5(uid + ":" + mid + ":" + gid + ":" + awardSecret);
    }

    /** sign_get_ebook.php: action=show (uid, mid) | get (uid, mid, gid, token) (GetAwardListBean). */
    private Object awards(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录", "show_str", "", "item", new ArrayList<>());
        }
        String mid = r.param("mid");
        Content.Medal m = content.medal(mid);
        if (m == null) {
            return obj("code", 0, "msg", "勋章不存在", "show_str", "", "item", new ArrayList<>());
        }
        if (!hasMedal(u, m)) {
            return obj("code", 0, "msg", "获得该勋章后才能兑换奖品", "show_str", "", "item", new ArrayList<>());
        }
        if (u.awardsTaken.containsKey(m.id)) {
            Content.Ebook taken = content.ebook(u.awardsTaken.get(m.id));
            return obj("code", 0, "msg", "您已兑换过该勋章的奖品" + (taken == null ? "" : "《" + taken.name + "》"),
                    "show_str", "", "item", new ArrayList<>());
        }
        if ("get".equals(r.param("action"))) {
            String gid = r.param("gid");
            if (!m.awards.contains(gid) || content.ebook(gid) == null) {
                return obj("code", 0, "msg", "奖品不存在", "show_str", "", "item", new ArrayList<>());
            }
            if (!awardToken(u.uid, m.id, gid).equalsIgnoreCase(r.param("token"))) {
                return obj("code", 0, "msg", "无效的兑换请求", "show_str", "", "item", new ArrayList<>());
            }
            Content.Ebook e = content.ebook(gid);
            u.awardsTaken.put(m.id, gid);
            if (!u.ebooks.contains(gid)) {
                u.ebooks.add(gid);
            }
            addMessage(u, "奖品兑换成功", "您已用「" + m.name + "」勋章兑换电子书《" + e.name + "》，可在已购商品-电子书中查看。", e.cover);
            return obj("code", 1, "msg", "兑换成功", "show_str", "", "item", new ArrayList<>());
        }
        List<Object> items = new ArrayList<>();
        for (String gid : m.awards) {
            Content.Ebook e = content.ebook(gid);
            if (e == null) continue;
            items.add(obj("id", e.id, "token", awardToken(u.uid, m.id, e.id), "name", nz(e.name),
                    "cover", nz(e.cover), "content", nz(e.content)));
        }
        String show = items.isEmpty() ? "该勋章暂无奖品" : "恭喜获得「" + m.name + "」勋章，可任选一本电子书";
        return obj("code", 1, "msg", "", "show_str", show, "item", items);
    }

    // ---- share and online-time records ---------------------------------------------------------

    /**
     * medal_mission.php: action=insert, v, m (share | onlinetime), uid, optime, type, token =
     * MD5("uid=..&optime=..&type=..") (ShareRecordBean / OnLineBean).
     */
    private Object mission(Request r) {
        String m = r.param("m");
        if (!Signatures.checkEventToken(r)) {
            return obj("code", 0, "state", "token错误", "tt", "0");
        }
        long optime;
        try {
            optime = Long.parseLong(r.param("optime").trim());
        } catch (NumberFormatException e) {
            return obj("code", 0, "state", "时间无效", "tt", "0");
        }
        if (Math.abs(System.currentTimeMillis() - optime) > TOKEN_WINDOW) {
            return obj("code", 0, "state", "请求已过期", "tt", "0");
        }
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "state", "请先登录", "tt", "0");
        }
        String key = m + ":" + u.uid + ":" + r.param("token").toLowerCase();
        if (!usedEventTokens.add(key)) {
            return obj("code", 0, "state", "重复的请求", "tt", String.valueOf(u.onlineSeconds / 60));
        }
        if ("share".equals(m)) {
            u.shares.add(now());
            return obj("code", 1, "state", "分享成功", "num", u.shares.size());
        }
        if ("onlinetime".equals(m)) {
            long t = now();
            if (u.lastOnlineReport > 0) {
                u.onlineSeconds += Math.max(0, Math.min(MAX_ONLINE_CREDIT, t - u.lastOnlineReport)) / 1000;
            }
            u.lastOnlineReport = t;
            return obj("code", 1, "state", "1", "tt", String.valueOf(u.onlineSeconds / 60));
        }
        return obj("code", 0, "state", "未知操作", "tt", "0");
    }
}
