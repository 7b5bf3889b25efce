/*
 * Replacement backend for local runs and tests: the content endpoints. Finance tabs and home
 * feed, channel lists ("{path}"), adverts, articles and videos (news_content.php), video tags and
 * lists, recommended videos, audio lists, stock picks by issue, the live feed (word_live.php)
 * and room intro, contact rows, the update record and the test list. All read from the seed,
 * paged and filtered by what the app sends.
 */
package com.torvaro.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Content endpoints. */
class ContentApi extends BaseApi {
    static final int PAGE_SIZE = 10;

    ContentApi(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        long now = now();
        for (Content.LivePost p : content.live_posts) {
            board.addLivePost(p.content, now - p.minutes_ago * 60_000L);
        }
        server.route("interface_android_jxs/licai/lc_index.php", this::testList);
        server.route("hzk_app/selectNewsApi.php", this::videoList);
        server.route("hzk_app/buttonApi.php", this::videoTags);
        server.route("hzk_app/recommend_videos.php", this::recommendVideos);
        server.route("hzk_app/word_live.php", this::liveFeed);
        server.route("hzk_app/live_introduce.php", this::liveIntro);
        server.route("hzk_app/news_content.php", this::newsContent);
        server.route("hzk_app/app_index.php", this::home);
        server.route("hzk_app/index_class.php", this::tabs);
        server.route("hzk_app/advertApi.php", this::adverts);
        server.route("hzk_app/recomment_stock.php", this::stock);
        server.route("hzk_app/audio_list.php", this::audioList);
        server.route("hzk_app/apk_verson.php", this::update);
        server.route("hzk_app/contact_us.php", this::contact);
    }

    // ---- index_class.php (FinanceTabBean, read as a String)

    private Object tabs(Request r) {
        List<Object> items = new ArrayList<>();
        for (Content.Tab t : content.tabs) {
            items.add(obj("name", nz(t.name), "type", t.type, "interface", nz(t.interfaceUrl)));
        }
        return obj("code", 1, "item", items);
    }

    // ---- app_index.php: action=sy, v, uid (FinanceHomeBean, read as a String)

    private Object home(Request r) {
        Content.Home h = content.home;
        List<Object> turn = new ArrayList<>();
        for (Content.Turn t : h.turn) {
            Content.News n = t.url_state == 1 ? null : content.news(t.id);
            if (n == null) {
                turn.add(obj("id", nz(t.id), "title", nz(t.title), "titleimage", nz(t.titleimage),
                        "url", nz(t.url), "url_state", 1, "news_type", 1,
                        "audio_url", "", "author", "", "wapurl", nz(t.url)));
            } else {
                turn.add(obj("id", n.id, "title", t.title != null ? t.title : nz(n.title),
                        "titleimage", t.titleimage != null ? t.titleimage : nz(n.titleimage),
                        "url", "", "url_state", 0, "news_type", n.type,
                        "audio_url", nz(n.audio_url), "author", nz(n.author), "wapurl", wapurl(n)));
            }
        }
        List<Object> nav = new ArrayList<>();
        for (Content.Nav n : h.nav) {
            nav.add(obj("newsid", nz(n.newsid), "title", nz(n.title), "titleimage", nz(n.titleimage),
                    "url", nz(n.url), "publicity", nz(n.publicity)));
        }
        List<Object> hot = new ArrayList<>();
        for (Content.News n : newsList(h.hot_video)) {
            hot.add(obj("id", n.id, "title", nz(n.title), "titleimage", nz(n.titleimage)));
        }
        List<Object> zk = new ArrayList<>();
        for (Content.ZkBlock b : h.zk) {
            List<Object> items = rows(newsList(b.items));
            List<Object> itemsIn = rows(newsList(b.items_in));
            if (b.is_zt == 0 && items.isEmpty()) {
                continue; // the app reads item[0] of a news block
            }
            if (b.is_zt != 0 && itemsIn.isEmpty()) {
                continue; // and cycles through item_in of a topic
            }
            zk.add(obj("is_zt", b.is_zt, "zt_item", obj("title", nz(b.zt_title), "url", nz(b.zt_url)),
                    "item", items, "item_in", itemsIn));
        }
        return obj("code", 1, "item", obj("turn", turn, "nav", nav, "hot_video", hot, "zk", zk,
                "news1", rows(newsList(h.news1)), "news2", rows(newsList(h.news2))));
    }

    private List<Object> rows(List<Content.News> list) {
        List<Object> out = new ArrayList<>();
        for (Content.News n : list) {
            out.add(newsRow(n));
        }
        return out;
    }

    // ---- "{path}": the channel list of a type-2 tab (FinanceOtherBean)

    Object channelList(Request r, Content.Tab tab) {
        String classid = r.param("classid");
        if (classid.isEmpty()) {
            classid = r.param("cid");
        }
        List<Content.News> all = new ArrayList<>();
        for (Content.News n : content.news) {
            if (classid.equals(n.channel)) all.add(n);
        }
        int page = r.intParam("page", 1);
        List<Content.News> items = page(all, page, PAGE_SIZE);
        List<Object> rows = rows(items);
        List<Object> turn = new ArrayList<>();
        if (page <= 1) {
            for (Content.News n : all) {
                if (turn.size() >= 3) break;
                if (!nz(n.titleimage).isEmpty()) turn.add(newsRow(n));
            }
            List<Content.Advert> ads = content.adverts.get("6");
            if (ads != null && !ads.isEmpty() && rows.size() >= 3) {
                Content.Advert a = ads.get(0);
                rows.add(3, obj("id", "ad6", "title", nz(a.name), "titleimage", nz(a.pic), "url", nz(a.url),
                        "url_state", 1, "news_type", 4, "audio_url", "", "author", "", "comefrom", "",
                        "onlinetime", "", "wapurl", nz(a.url)));
            }
        }
        return obj("item", rows, "turn", turn, "page", String.valueOf(nextPage(page, items.size())),
                "title", nz(tab.name));
    }

    // ---- "": the base URL itself (MediaListBean; not called by the app today)

    Object mediaList(Request r) {
        return obj("item", audioRows());
    }

    // ---- advertApi.php: action=get, advert=N (AdvertFinanceBean)

    private Object adverts(Request r) {
        List<Content.Advert> list = content.adverts.get(r.param("advert"));
        List<Object> items = new ArrayList<>();
        if (list != null) {
            for (Content.Advert a : list) {
                items.add(obj("name", nz(a.name), "pic", nz(a.pic), "url", nz(a.url)));
            }
        }
        return obj("state", items.isEmpty() ? "0" : "1", "item", items);
    }

    // ---- news_content.php: v, type, newsid, uid, from (ArticleContentBean, read as a String)

    private Object newsContent(Request r) {
        Content.News n = content.news(r.param("newsid"));
        if (n == null) {
            return obj("code", 0, "msg", "文章不存在", "item", obj());
        }
        User u = user(r);
        String body = nz(n.content);
        List<Object> imgs = new ArrayList<>();
        for (String src : n.images) {
            imgs.add(obj("src", src));
        }
        if (!mayRead(u, n)) {
            body = "<p>" + Files.escape(nz(n.summary)) + "</p><p>（购买后可阅读全文）</p>";
            imgs.clear();
        }
        int collect = u != null && u.favourites.containsKey(n.id) ? 1 : 0;
        return obj("code", 1, "item", obj(
                "id", n.id,
                "title", nz(n.title),
                "titleimage", nz(n.titleimage),
                "comefrom", nz(n.comefrom),
                "createdate", nz(n.createdate),
                "wapurl", wapurl(n),
                "video_url", nz(n.video_url),
                "keyword", nz(n.keyword),
                "new_content", body,
                "collect", collect,
                "new_img_arr", imgs));
    }

    /**
     * Paid content: a magazine article needs its issue, a shop item's content needs the item.
     * Everything else is free.
     */
    boolean mayRead(User u, Content.News n) {
        boolean paid = false;
        for (Content.Issue issue : content.magazines) {
            for (Content.Section s : issue.sections) {
                if (s.articles != null && s.articles.contains(n.id)) {
                    paid = true;
                    if (u != null && u.ownsIssue(issue)) return true;
                }
            }
        }
        for (Content.ShopItem s : content.shop) {
            if (s.contents.contains(n.id)) {
                paid = true;
                if (u != null && u.ownsShopItem(s.id)) return true;
            }
        }
        return !paid;
    }

    // ---- buttonApi.php: aa=1 (VideoJiePanBiaoQianBean)

    private Object videoTags(Request r) {
        List<Object> groups = new ArrayList<>();
        for (Content.VideoGroup g : content.video_groups) {
            List<Object> tags = new ArrayList<>();
            if (g.tags != null) {
                for (Content.VideoTag t : g.tags) {
                    tags.add(obj("id", t.id, "name", nz(t.name), "pcid", nz(t.pcid)));
                }
            }
            groups.add(obj("name", nz(g.name), "content_tag", tags));
        }
        return obj("value", groups.isEmpty() ? 0 : 1, "item", groups);
    }

    private Content.VideoTag tag(int id) {
        for (Content.VideoGroup g : content.video_groups) {
            if (g.tags == null) continue;
            for (Content.VideoTag t : g.tags) {
                if (t.id == id) return t;
            }
        }
        return null;
    }

    // ---- selectNewsApi.php: action=get, id (tag id), pcid, page (VideoJiePanContentBean)

    private Object videoList(Request r) {
        Content.VideoTag t = tag(r.intParam("id", -1));
        if (t == null) {
            return obj("value", 0, "msg", "没有该栏目");
        }
        List<Content.News> all = new ArrayList<>();
        for (Content.News n : content.news) {
            if (n.type == 2 && n.tag == t.id) all.add(n);
        }
        List<Content.News> items = page(all, r.intParam("page", 1), PAGE_SIZE);
        int split = Math.min(items.size(), 2);
        return obj("value", 1,
                "item", obj("title", nz(t.name) + " · 最新", "size", 1, "date", videoRows(items.subList(0, split))),
                "item2", obj("title", nz(t.name) + " · 往期", "size", 2,
                        "date", videoRows(items.subList(split, items.size()))));
    }

    private List<Object> videoRows(List<Content.News> list) {
        List<Object> out = new ArrayList<>();
        for (Content.News n : list) {
            out.add(obj("id", n.id, "title", nz(n.title), "titleimage", nz(n.titleimage),
                    "from", nz(n.from), "createdate", nz(n.createdate)));
        }
        return out;
    }

    // ---- recommend_videos.php: action=re, v, t (from), id (news id), uid (VideoTuiJianBean)

    private Object recommendVideos(Request r) {
        String id = r.param("id");
        String from = r.param("t");
        List<Content.News> same = new ArrayList<>();
        List<Content.News> other = new ArrayList<>();
        for (Content.News n : content.news) {
            if (n.type != 2 || n.id.equals(id)) continue;
            if (!from.isEmpty() && from.equals(n.from)) same.add(n);
            else other.add(n);
        }
        same.addAll(other);
        List<Object> out = new ArrayList<>();
        for (Content.News n : same) {
            if (out.size() >= 6) break;
            int numericId;
            try {
                numericId = Integer.parseInt(n.id);
            } catch (NumberFormatException e) {
                continue; // the bean reads the id as an int
            }
            out.add(obj("id", numericId, "title", nz(n.title), "titleimage", nz(n.titleimage), "from", nz(n.from)));
        }
        return obj("code", 1, "item", out);
    }

    // ---- audio_list.php: action=info, v, newsid, uid, page (AudioListItemBean)

    private Object audioList(Request r) {
        List<Map<String, Object>> all = audioRows();
        return obj("code", 1, "item", page(all, r.intParam("page", 1), 20));
    }

    private List<Map<String, Object>> audioRows() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Content.News n : content.news) {
            if (n.type != 3 || nz(n.audio_url).isEmpty()) continue;
            out.add(obj("id", n.id, "title", nz(n.title), "titleimage", nz(n.titleimage),
                    "audio_url", n.audio_url, "author", nz(n.author), "wapurl", wapurl(n),
                    "q", n.size_mb == null ? "0.1" : n.size_mb));
        }
        return out;
    }

    // ---- recomment_stock.php: action=stock, v, issue ("" = latest), uid (FinanceRecommendStockBean)

    private Object stock(Request r) {
        List<Content.StockIssue> issues = new ArrayList<>(content.stock_issues);
        Collections.sort(issues, (a, b) -> b.issue.compareTo(a.issue));
        List<String> issueIds = new ArrayList<>();
        for (Content.StockIssue i : issues) {
            issueIds.add(i.issue);
        }
        String wanted = r.param("issue").trim();
        Content.StockIssue found = null;
        if (wanted.isEmpty()) {
            found = issues.isEmpty() ? null : issues.get(0);
        } else {
            for (Content.StockIssue i : issues) {
                if (i.issue.equals(wanted)) found = i;
            }
        }
        Map<String, Object> stock = obj();
        Map<String, Object> score = obj();
        List<Object> details = new ArrayList<>();
        if (found != null && found.picks != null && !found.picks.isEmpty()) {
            String year = found.issue.length() >= 4 ? found.issue.substring(0, 4) : found.issue;
            String no = found.issue.length() > 4 ? found.issue.substring(4) : "";
            Map<String, Object> byRank = obj();
            int rank = 1;
            for (Content.StockPick p : found.picks) {
                byRank.put(String.valueOf(rank++), obj("agency", nz(p.agency), "recommender", nz(p.recommender),
                        "code", nz(p.code), "name", nz(p.name), "netchange", nz(p.netchange),
                        "bigchange", nz(p.bigchange), "average_change", nz(p.average_change),
                        "year", year, "issue", no));
                List<Object> track = new ArrayList<>();
                if (p.details != null) {
                    for (Content.StockDetail d : p.details) {
                        List<Object> images = new ArrayList<>();
                        if (d.images != null) {
                            for (String src : d.images) images.add(obj("src", src));
                        }
                        track.add(obj("content", nz(d.content), "time", nz(d.time), "image", images));
                    }
                }
                details.add(obj("agency", nz(p.agency), "recommender", nz(p.recommender), "code", nz(p.code),
                        "name", nz(p.name), "details", track));
            }
            stock.put("item", byRank);
            List<Content.StockPick> byScore = new ArrayList<>(found.picks);
            Collections.sort(byScore, (a, b) -> Double.compare(num(b.totlescore), num(a.totlescore)));
            Map<String, Object> scoreRank = obj();
            rank = 1;
            boolean scored = false;
            for (Content.StockPick p : byScore) {
                scored |= !nz(p.totlescore).isEmpty();
                scoreRank.put(String.valueOf(rank++), obj("agency", nz(p.agency), "recommender", nz(p.recommender),
                        "totlescore", nz(p.totlescore), "num", nz(p.num)));
            }
            // an issue none of whose picks is scored yet has no score ranking
            if (scored) {
                score.put("item", scoreRank);
            }
        }
        return obj("details_issue_arr", found != null ? found.issue : wanted,
                "stock_issue_arr", issueIds, "stock", stock, "score", score, "stock_details", details);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- word_live.php: v, kind, teach, uid, type (0 newest, 1 after nextid, 2 before nextid), nextid

    private Object liveFeed(Request r) {
        List<Board.LivePost> all = board.livePosts;
        String type = r.param("type");
        int cursor = r.intParam("nextid", -1);
        List<Board.LivePost> out = new ArrayList<>();
        if ("1".equals(type) && cursor >= 0) {
            for (Board.LivePost p : all) {
                if (p.id > cursor && out.size() < 50) out.add(p);
            }
        } else if ("2".equals(type) && cursor >= 0) {
            for (Board.LivePost p : all) {
                if (p.id < cursor) out.add(p);
            }
            if (out.size() > 20) out = new ArrayList<>(out.subList(out.size() - 20, out.size()));
        } else {
            out.addAll(all.size() > 20 ? all.subList(all.size() - 20, all.size()) : all);
        }
        List<Object> items = new ArrayList<>();
        for (Board.LivePost p : out) {
            items.add(obj("id", String.valueOf(p.id), "content", p.content, "createtime", fmt("MM-dd HH:mm", p.time)));
        }
        return obj("code", 1, "item", items);
    }

    // ---- live_introduce.php: action=introduce, v, kind, class, uid (LiveRoomIntro)

    private Object liveIntro(Request r) {
        List<Object> items = new ArrayList<>();
        for (Content.IntroRow row : content.live_intro) {
            items.add(obj("author", nz(row.author), "content", nz(row.content)));
        }
        return obj("code", items.size() >= 2 ? 1 : 0, "item", items);
    }

    // ---- contact_us.php: action=contact, v, uid (ContactUsBean)

    private Object contact(Request r) {
        List<Object> items = new ArrayList<>();
        for (Content.Contact c : content.contacts) {
            items.add(obj("name", nz(c.name), "contact", nz(c.contact), "method", nz(c.method)));
        }
        return obj("code", 1, "item", items);
    }

    // ---- apk_verson.php: action=update, de, version (UpdateBean). Never forces an update the
    // installed version already has.

    private Object update(Request r) {
        Content.UpdateInfo u = content.update;
        int installed = r.intParam("version", 0);
        String isneed = u.versionid > installed ? nz(u.isneed) : "0";
        return obj("versionid", u.versionid, "isneed", isneed.isEmpty() ? "0" : isneed,
                "tip", nz(u.tip), "downloadurl", nz(u.downloadurl));
    }

    // ---- lc_index.php (TestBean; only the unused test screen asks)

    private Object testList(Request r) {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        for (Content.News n : content.news) {
            Object row = obj("item", obj("aid", n.id, "title", nz(n.title), "titleimg1", nz(n.titleimage)));
            if (n.type == 1 && first.size() < 5) first.add(row);
            second.add(row);
        }
        return obj("article", obj("item", java.util.Arrays.asList(obj("at", first), obj("at", second))));
    }
}
