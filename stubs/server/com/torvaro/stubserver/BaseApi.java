/*
 * Replacement backend for local runs and tests: helpers shared by the handler groups (user
 * look-up, paging, news rows, messages, medal progress).
 */
package com.torvaro.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Base of the handler groups; every handler runs under the server's lock. */
abstract class BaseApi {
    final StubServer server;
    final Content content;
    final Users users;
    final Board board;

    BaseApi(StubServer server) {
        this.server = server;
        this.content = server.content;
        this.users = server.users;
        this.board = server.board;
    }

    abstract void register();

    long now() {
        return server.now();
    }

    static Map<String, Object> obj(Object... kv) {
        return StubServer.obj(kv);
    }

    static String nz(String s) {
        return StubServer.nz(s);
    }

    static String fmt(String pattern, long time) {
        return StubServer.fmt(pattern, time);
    }

    /** The account named by the request's uid, or null. */
    User user(Request r) {
        return users.get(r.param("uid").trim());
    }

    /** Items of a 1-based page; page 0 counts as page 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page);
        int from = (p - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The page to ask for next: the following one when this one had items, else the same. */
    static int nextPage(int page, int itemsOnThisPage) {
        int p = Math.max(1, page);
        return itemsOnThisPage > 0 ? p + 1 : p;
    }

    /** News rows for the ids, skipping unknown ids. */
    List<Content.News> newsList(List<String> ids) {
        List<Content.News> out = new ArrayList<>();
        if (ids == null) {
            return out;
        }
        for (String id : ids) {
            Content.News n = content.news(id);
            if (n != null) {
                out.add(n);
            }
        }
        return out;
    }

    /** The share page of a news row. */
    String wapurl(Content.News n) {
        return server.base() + "/web/news_" + n.id + ".html";
    }

    /** A row in the shape of FinanceHomeBean.ZkBean.ItemBean / FinanceOtherBean.ItemBean. */
    Map<String, Object> newsRow(Content.News n) {
        return obj("id", n.id,
                "title", nz(n.title),
                "titleimage", nz(n.titleimage),
                "comefrom", nz(n.comefrom),
                "createdate", nz(n.createdate),
                "onlinetime", nz(n.createdate),
                "author", nz(n.author),
                "audio_url", nz(n.audio_url),
                "wapurl", wapurl(n),
                "url", "",
                "url_state", 0,
                "news_type", n.type);
    }

    /** Puts a message in the user's message centre. */
    void addMessage(User u, String title, String text, String img) {
        User.Message m = new User.Message();
        int max = 0;
        for (User.Message x : u.messages) {
            max = Math.max(max, Integer.parseInt(x.id));
        }
        m.id = String.valueOf(max + 1);
        m.title = title;
        m.content = text;
        m.img = img == null ? "" : img;
        m.time = now();
        m.read = false;
        u.messages.add(m);
    }

    /** The user's count for a medal rule. */
    int progress(User u, String rule) {
        if (u == null || rule == null) {
            return 0;
        }
        switch (rule) {
            case "sign":
                return u.signedDays.size();
            case "share":
                return u.shares.size();
            case "comment": {
                int n = 0;
                for (Board.Comment c : board.comments) {
                    if (u.uid.equals(c.uid)) n++;
                }
                return n;
            }
            case "online":
                return (int) (u.onlineSeconds / 60);
            case "purchase":
                return u.purchases.size();
            default:
                return 0;
        }
    }

    boolean hasMedal(User u, Content.Medal m) {
        return u != null && m != null && progress(u, m.rule) >= Math.max(1, m.target);
    }

    /** Comments of a news row, newest first (top-level only). */
    List<Board.Comment> topComments(String newsid) {
        List<Board.Comment> out = new ArrayList<>();
        for (Board.Comment c : board.comments) {
            if (c.rootId == 0 && c.newsid.equals(newsid)) out.add(c);
        }
        Collections.reverse(out);
        return out;
    }

    /** Replies under a top-level comment, newest first. */
    List<Board.Comment> replies(int rootId) {
        List<Board.Comment> out = new ArrayList<>();
        for (Board.Comment c : board.comments) {
            if (c.rootId == rootId) out.add(c);
        }
        Collections.reverse(out);
        return out;
    }

    String nickname(String uid) {
        User u = users.get(uid);
        return u == null ? "用户" + uid : nz(u.nickname);
    }

    String icon(String uid) {
        User u = users.get(uid);
        return u == null ? "" : nz(u.icon);
    }
}
