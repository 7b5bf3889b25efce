/*
 * Replacement backend for local runs and tests: the read-only content of the seed file (news,
 * videos, audio, channels, tabs, ads, live posts, shop items, magazines, stock picks, medals,
 * e-books, coin packages, contact rows, the update record) as plain public objects, with the
 * look-ups the handlers need. Loaded by Gson from seed.json; field names are the seed's keys.
 */
package com.torvaro.stubserver;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the seed file holds. Lists are never null after {@link #load}. */
public class Content {
    public List<News> news;
    public List<Tab> tabs;
    public Home home;
    /** Advert groups keyed by the app's "advert" number (1 home list, 2 home bottom, 3 article, 4 shop, 5 contact, 6 channel lists). */
    public Map<String, List<Advert>> adverts;
    public List<VideoGroup> video_groups;
    public List<LivePost> live_posts;
    public List<IntroRow> live_intro;
    public List<ChatSeed> live_discussion;
    public List<ShopItem> shop;
    public List<Issue> magazines;
    public List<Plan> magazine_plans;
    public List<StockIssue> stock_issues;
    public List<MedalGroup> medal_groups;
    public List<Ebook> ebooks;
    public List<CoinPackage> coin_packages;
    public List<Contact> contacts;
    public UpdateInfo update;
    public List<MessageTemplate> welcome_messages;
    /** Small web pages (about us, agreements, ad landing pages) served at /web/{key}.html. */
    public Map<String, WebPage> pages;

    /** A news row: type 1 article, 2 video, 3 audio. */
    public static class News {
        public String id;
        public int type;
        /** Channel id (the "classid" of the tab lists). */
        public String channel;
        /** Video tag id (buttonApi / selectNewsApi), videos only. */
        public int tag;
        /** Video source key, passed back by the app as "from" / "t". */
        public String from;
        public String title;
        public String summary;
        public String author;
        public String comefrom;
        public String createdate;
        public String titleimage;
        public String keyword;
        /** HTML body; "<-IMG#i->" marks where images[i] goes. */
        public String content;
        public List<String> images;
        public String audio_url;
        public String video_url;
        /** Audio size in MB as shown by the playlist. */
        public String size_mb;
    }

    public static class Tab {
        public String name;
        public int type;
        @SerializedName("interface")
        public String interfaceUrl;
    }

    public static class Home {
        public List<Turn> turn;
        public List<Nav> nav;
        public List<String> hot_video;
        public List<ZkBlock> zk;
        public List<String> news1;
        public List<String> news2;
    }

    /** A banner entry: a news id, or (url_state 1) a web page. */
    public static class Turn {
        public String id;
        public int url_state;
        public String url;
        public String title;
        public String titleimage;
    }

    public static class Nav {
        public String newsid;
        public String title;
        public String titleimage;
        public String url;
        public String publicity;
    }

    /** A home list block: is_zt 0 a news group (items), 1 a topic (zt_title, zt_url, items_in). */
    public static class ZkBlock {
        public int is_zt;
        public String zt_title;
        public String zt_url;
        public List<String> items;
        public List<String> items_in;
    }

    public static class Advert {
        public String name;
        public String pic;
        public String url;
    }

    public static class VideoGroup {
        public String name;
        public List<VideoTag> tags;
    }

    public static class VideoTag {
        public int id;
        public String name;
        public String pcid;
    }

    public static class LivePost {
        public String content;
        public int minutes_ago;
    }

    public static class IntroRow {
        public String author;
        public String content;
    }

    public static class ChatSeed {
        public String uid;
        public String username;
        public String header_img;
        public String content;
        public int minutes_ago;
    }

    /** A shop item; shop_type 1 video course, 2 news/strategy subscription. */
    public static class ShopItem {
        public String id;
        public String eid;
        public int shop_type;
        public String title;
        public String introduce;
        public String cover;
        public String coverimage;
        public String dial;
        public String price;
        public String discountprice;
        public String discount;
        public String hongbi_num;
        public String discount_hongbi;
        public String ishongbi;
        public String tname;
        public String tintr;
        /** News ids the item unlocks (shop_details_list.php). */
        public List<String> contents;
    }

    /**
     * A monthly magazine issue, dated months_ago months before the server's current month; "{year}"
     * and "{month}" in its title become that date.
     */
    public static class Issue {
        public String id;
        public int months_ago;
        public String title;
        public String cover;
        /** Price in coins. */
        public String price;
        public String pdf;
        public List<Section> sections;
        /** Set by {@link #load}: the issue's year and month. */
        public transient int year;
        public transient int month;
    }

    public static class Section {
        public String name;
        public List<String> articles;
    }

    /** A magazine subscription plan: scope "year" (this year's issues) or "half" (this half-year's). */
    public static class Plan {
        public String id;
        /** "u" or "d": its slot in the shop page's item3.sale. */
        public String key;
        public String title;
        public String img;
        public String price;
        public String scope;
        public String detail;
    }

    public static class StockIssue {
        /** "YYYYII". */
        public String issue;
        public List<StockPick> picks;
    }

    public static class StockPick {
        public String agency;
        public String recommender;
        public String code;
        public String name;
        public String netchange;
        public String bigchange;
        public String average_change;
        public String totlescore;
        public String num;
        public List<StockDetail> details;
    }

    public static class StockDetail {
        public String time;
        public String content;
        public List<String> images;
    }

    public static class MedalGroup {
        public String type_name;
        public List<Medal> medals;
    }

    /**
     * A medal, earned when the user's count for rule reaches target. Rules: sign (days signed),
     * share (shares recorded), comment (comments posted), online (minutes online), purchase
     * (items bought).
     */
    public static class Medal {
        public String id;
        public String name;
        public String img;
        public String rule;
        public int target;
        /** E-book ids offered as the medal's award (sign_get_ebook.php). */
        public List<String> awards;
        /** Text of the award button. */
        public String award_intr;
    }

    public static class Ebook {
        public String id;
        public String name;
        public String cover;
        public String content;
        public String pdf;
        public String publish_time;
    }

    public static class CoinPackage {
        public int id;
        public int num;
        public int price;
    }

    public static class Contact {
        public String name;
        public String contact;
        public String method;
    }

    public static class UpdateInfo {
        public int versionid;
        public String isneed;
        public String tip;
        public String downloadurl;
    }

    public static class MessageTemplate {
        public String title;
        public String content;
        public String img;
    }

    public static class WebPage {
        public String title;
        public String body;
    }

    /**
     * Reads the seed. URLs in it may be written relative ("/files/...", "/web/...") or with the
     * placeholder "{host}"; both are turned into absolute URLs on baseUrl (no trailing '/').
     */
    public static Content load(InputStream in, String baseUrl, long now) throws IOException {
        String text = new String(Request.readAll(in), "UTF-8");
        text = text.replace("{host}", baseUrl)
                .replace("\"/files/", "\"" + baseUrl + "/files/")
                .replace("\"/web/", "\"" + baseUrl + "/web/")
                .replace("=\\\"/files/", "=\\\"" + baseUrl + "/files/");
        Content c = new Gson().fromJson(text, Content.class);
        if (c == null) {
            c = new Content();
        }
        c.fill(now);
        return c;
    }

    private void fill(long now) {
        if (news == null) news = new ArrayList<>();
        if (tabs == null) tabs = new ArrayList<>();
        if (home == null) home = new Home();
        if (home.turn == null) home.turn = new ArrayList<>();
        if (home.nav == null) home.nav = new ArrayList<>();
        if (home.hot_video == null) home.hot_video = new ArrayList<>();
        if (home.zk == null) home.zk = new ArrayList<>();
        if (home.news1 == null) home.news1 = new ArrayList<>();
        if (home.news2 == null) home.news2 = new ArrayList<>();
        if (adverts == null) adverts = new LinkedHashMap<>();
        if (video_groups == null) video_groups = new ArrayList<>();
        if (live_posts == null) live_posts = new ArrayList<>();
        if (live_intro == null) live_intro = new ArrayList<>();
        if (live_discussion == null) live_discussion = new ArrayList<>();
        if (shop == null) shop = new ArrayList<>();
        if (magazines == null) magazines = new ArrayList<>();
        if (magazine_plans == null) magazine_plans = new ArrayList<>();
        if (stock_issues == null) stock_issues = new ArrayList<>();
        if (medal_groups == null) medal_groups = new ArrayList<>();
        if (ebooks == null) ebooks = new ArrayList<>();
        if (coin_packages == null) coin_packages = new ArrayList<>();
        if (contacts == null) contacts = new ArrayList<>();
        if (welcome_messages == null) welcome_messages = new ArrayList<>();
        if (pages == null) pages = new LinkedHashMap<>();
        if (update == null) {
            update = new UpdateInfo();
            update.versionid = 1;
            update.isneed = "0";
            update.tip = "";
            update.downloadurl = "";
        }
        for (News n : news) {
            if (n.images == null) n.images = new ArrayList<>();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int nowIndex = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
        for (Issue issue : magazines) {
            int idx = nowIndex - Math.max(0, issue.months_ago);
            issue.year = idx / 12;
            issue.month = idx % 12 + 1;
            if (issue.title != null) {
                issue.title = issue.title.replace("{year}", String.valueOf(issue.year))
                        .replace("{month}", String.valueOf(issue.month));
            }
            if (issue.sections == null) issue.sections = new ArrayList<>();
        }
        // newest issue first
        Collections.sort(magazines, (a, b) -> Integer.compare(a.months_ago, b.months_ago));
        for (ShopItem s : shop) {
            if (s.contents == null) s.contents = new ArrayList<>();
        }
        for (MedalGroup g : medal_groups) {
            if (g.medals == null) g.medals = new ArrayList<>();
            for (Medal m : g.medals) {
                if (m.awards == null) m.awards = new ArrayList<>();
            }
        }
    }

    public News news(String id) {
        for (News n : news) {
            if (n.id.equals(id)) return n;
        }
        return null;
    }

    public ShopItem shopItem(String id) {
        for (ShopItem s : shop) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    public Issue issue(String id) {
        for (Issue i : magazines) {
            if (i.id.equals(id)) return i;
        }
        return null;
    }

    public Plan plan(String id) {
        for (Plan p : magazine_plans) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    public Medal medal(String id) {
        for (MedalGroup g : medal_groups) {
            for (Medal m : g.medals) {
                if (m.id.equals(id)) return m;
            }
        }
        return null;
    }

    public Ebook ebook(String id) {
        for (Ebook e : ebooks) {
            if (e.id.equals(id)) return e;
        }
        return null;
    }

    public CoinPackage coinPackage(int id) {
        for (CoinPackage p : coin_packages) {
            if (p.id == id) return p;
        }
        return null;
    }

    /** The tab whose interface URL has this path (after the app's prefix is removed), or null. */
    public Tab tabForPath(String path) {
        for (Tab t : tabs) {
            if (t.interfaceUrl == null || t.interfaceUrl.isEmpty()) continue;
            String p = t.interfaceUrl;
            int scheme = p.indexOf("://");
            if (scheme >= 0) {
                int slash = p.indexOf('/', scheme + 3);
                p = slash < 0 ? "" : p.substring(slash + 1);
            }
            int q = p.indexOf('?');
            if (q >= 0) p = p.substring(0, q);
            while (p.startsWith("/")) p = p.substring(1);
            if (p.equals(path)) return t;
        }
        return null;
    }
}
