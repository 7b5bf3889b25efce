/*
 * Replacement backend for local runs and tests: the shop. Shop lists and items with the user's
 * opened flags, the shop home page, paying with coins (pay_score.php: only when the balance
 * covers the price), bought items, magazines by year with their articles, e-books, the coin
 * balance and ledger, coin packages and recharge orders (wx_app_pay/pay.php answers an order;
 * no payment ever arrives, so no coins are ever added).
 */
package com.torvaro.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Shop, magazine and coin endpoints. */
class ShopApi extends BaseApi {
    static final int PAGE_SIZE = 10;
    private final SecureRandom random = new SecureRandom();

    ShopApi(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("hzk_app/shopListApi.php", this::shopList);
        server.route("hzk_app/shop_details_list.php", this::shopDetails);
        server.route("hzk_app/shopInfoApi.php", this::shopInfo);
        server.route("hzk_app/indexShopApi.php", this::shopHome);
        server.route("hzk_app/purchasedGoodsApi.php", this::purchased);
        server.route("hzk_app/pay_score.php", this::pay);
        server.route("hzk_app/zk_book_list.php", this::magazines);
        server.route("hzk_app/zk_ezine_news_list.php", this::issueArticles);
        server.route("hzk_app/user_usable_role.php", this::balance);
        server.route("hzk_app/user_get_ebook.php", this::ebooks);
        server.route("hzk_app/buy_hb_list.php", this::coinPackages);
        server.route("hzk_app/wx_app_pay/pay.php", this::wxOrder);
        server.route("hzk_app/hb_score_detaile.php", this::ledger);
    }

    /** The coin price of a shop item: the discount price when there is one, else the full one. */
    static int shopPrice(Content.ShopItem s) {
        int d = toInt(s.discount_hongbi);
        return d != 0 ? d : toInt(s.hongbi_num);
    }

    static int toInt(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s == null ? "" : s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, Object> shopRow(Content.ShopItem s, User u) {
        return obj("id", s.id, "eid", nz(s.eid), "title", nz(s.title), "introduce", nz(s.introduce),
                "cover", nz(s.cover), "coverimage", nz(s.coverimage), "dial", nz(s.dial),
                "price", nz(s.price), "discountprice", nz(s.discountprice), "discount", nz(s.discount),
                "hongbi_num", nz(s.hongbi_num), "discount_hongbi", s.discount_hongbi == null ? "0" : s.discount_hongbi,
                "ishongbi", s.ishongbi == null ? "0" : s.ishongbi,
                "opened", u != null && u.ownsShopItem(s.id) ? "1" : "0");
    }

    // ---- shopListApi.php: shop_type (1 video, 2 news), uid, page (MarketVideoMessageBean)

    private Object shopList(Request r) {
        int type = r.intParam("shop_type", 0);
        List<Content.ShopItem> all = new ArrayList<>();
        for (Content.ShopItem s : content.shop) {
            if (s.shop_type == type) all.add(s);
        }
        int page = r.intParam("page", 1);
        List<Content.ShopItem> items = page(all, page, PAGE_SIZE);
        User u = user(r);
        List<Object> rows = new ArrayList<>();
        for (Content.ShopItem s : items) {
            rows.add(shopRow(s, u));
        }
        return obj("value", 1, "page", nextPage(page, items.size()), "item", rows);
    }

    // ---- shop_details_list.php: action=sp, v, classid (shop id), uid, page (MarketgoodsInfoBean)

    private Object shopDetails(Request r) {
        Content.ShopItem s = content.shopItem(r.param("classid"));
        int page = r.intParam("page", 1);
        if (s == null) {
            return obj("code", 0, "msg", "商品不存在", "title", "", "page", String.valueOf(Math.max(1, page)),
                    "item", new ArrayList<>());
        }
        User u = user(r);
        if (u == null || !u.ownsShopItem(s.id)) {
            return obj("code", 0, "msg", "购买后可查看", "title", nz(s.title),
                    "page", String.valueOf(Math.max(1, page)), "item", new ArrayList<>());
        }
        List<Content.News> items = page(newsList(s.contents), page, PAGE_SIZE);
        List<Object> rows = new ArrayList<>();
        for (Content.News n : items) {
            rows.add(obj("id", n.id, "title", nz(n.title), "titleimage", nz(n.titleimage),
                    "introduce", nz(n.summary), "createdate", nz(n.createdate), "news_type", n.type));
        }
        return obj("code", 1, "title", nz(s.title), "page", String.valueOf(nextPage(page, items.size())),
                "item", rows);
    }

    // ---- shopInfoApi.php: id, uid (ShopInfoBean)

    private Object shopInfo(Request r) {
        Content.ShopItem s = content.shopItem(r.param("id"));
        if (s == null) {
            return obj("value", 0, "state", "商品不存在");
        }
        User u = user(r);
        return obj("value", 1, "state", "",
                "item1", obj("title", nz(s.title), "tname", nz(s.tname), "eid", nz(s.eid), "dial", nz(s.dial),
                        "price", nz(s.price), "discountprice", toInt(s.discountprice),
                        "hongbi_num", nz(s.hongbi_num), "discount_hongbi", toInt(s.discount_hongbi),
                        "ishongbi", toInt(s.ishongbi)),
                "item2", obj("title", nz(s.title), "introduce", nz(s.introduce), "coverimage", nz(s.coverimage)),
                "item3", obj("tname", nz(s.tname), "tintr", nz(s.tintr),
                        "opened", u != null && u.ownsShopItem(s.id) ? 1 : 0));
    }

    // ---- indexShopApi.php: action=get, uid (MainMarketBean)

    private Object shopHome(Request r) {
        User u = user(r);
        Map<String, Object> videos = obj();
        Map<String, Object> news = obj();
        for (Content.ShopItem s : content.shop) {
            if (s.shop_type == 1 && videos.size() < 4) {
                videos.put(String.valueOf(videos.size() + 1), shopRow(s, u));
            } else if (s.shop_type == 2 && news.size() < 3) {
                news.put(String.valueOf(news.size() + 1), shopRow(s, u));
            }
        }
        Content.Issue latest = content.magazines.isEmpty() ? null : content.magazines.get(0);
        Map<String, Object> cover = latest == null
                ? obj("id", "", "title", "", "cover", "", "createtime", "")
                : obj("id", latest.id, "title", nz(latest.title), "cover", nz(latest.cover),
                "createtime", issueDate(latest));
        Map<String, Object> sale = obj();
        for (Content.Plan p : content.magazine_plans) {
            if (p.key == null || sale.containsKey(p.key)) continue;
            sale.put(p.key, obj("title", nz(p.title), "img", nz(p.img),
                    "sale_de", obj("title", nz(p.detail), "price", nz(p.price))));
        }
        for (String k : new String[]{"d", "u"}) {
            if (!sale.containsKey(k)) {
                sale.put(k, obj("title", "", "img", "", "sale_de", obj("title", "", "price", "0")));
            }
        }
        return obj("code", 1, "item", videos, "item2", news, "item3", obj("cover", cover, "sale", sale));
    }

    static String issueDate(Content.Issue i) {
        return String.format("%04d-%02d", i.year, i.month);
    }

    // ---- purchasedGoodsApi.php: aa, action=get, uid, page, shop_type (AlreadyBuyVideoBean / AlreadyBuyInformBean)

    private Object purchased(Request r) {
        User u = user(r);
        int page = r.intParam("page", 1);
        if (u == null) {
            return obj("value", 0, "page", Math.max(1, page), "item", new ArrayList<>());
        }
        int type = r.intParam("shop_type", 0);
        List<Content.ShopItem> bought = new ArrayList<>();
        for (int i = u.purchases.size() - 1; i >= 0; i--) {
            User.Purchase p = u.purchases.get(i);
            if (!"shop".equals(p.kind)) continue;
            Content.ShopItem s = content.shopItem(p.ref);
            if (s != null && s.shop_type == type) bought.add(s);
        }
        List<Content.ShopItem> items = page(bought, page, PAGE_SIZE);
        List<Object> rows = new ArrayList<>();
        for (Content.ShopItem s : items) {
            rows.add(obj("id", s.id, "title", nz(s.title), "introduce", nz(s.introduce),
                    "coverimage", nz(s.coverimage)));
        }
        return obj("value", 1, "page", nextPage(page, items.size()), "item", rows);
    }

    // ---- pay_score.php: action=pay, long, uid, t (video|news|weekly|zk), price, eid, sid, nid, k (PayScoreBean)

    private Object pay(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "state", "请先登录");
        }
        String t = r.param("t");
        String kind;
        String ref;
        String title;
        int price;
        int year = 0;
        int fromMonth = 0;
        int toMonth = 0;
        if ("video".equals(t) || "news".equals(t)) {
            Content.ShopItem s = content.shopItem(r.param("sid"));
            if (s == null || s.shop_type != ("video".equals(t) ? 1 : 2)) {
                return obj("code", 0, "state", "商品不存在");
            }
            if (!"1".equals(s.ishongbi)) {
                return obj("code", 0, "state", "该商品不支持红币购买，请联系客服");
            }
            if (u.ownsShopItem(s.id)) {
                return obj("code", 0, "state", "您已购买过该商品");
            }
            kind = "shop";
            ref = s.id;
            title = nz(s.title);
            price = shopPrice(s);
        } else if ("weekly".equals(t)) {
            Content.Issue issue = content.issue(r.param("nid"));
            if (issue == null) {
                return obj("code", 0, "state", "该期杂志不存在");
            }
            if (u.ownsIssue(issue)) {
                return obj("code", 0, "state", "您已拥有该期杂志");
            }
            kind = "issue";
            ref = issue.id;
            title = nz(issue.title);
            price = toInt(issue.price);
        } else if ("zk".equals(t)) {
            Content.Plan plan = content.plan(r.param("k"));
            if (plan == null) {
                return obj("code", 0, "state", "订阅套餐不存在");
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now());
            year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            if ("half".equals(plan.scope)) {
                fromMonth = month <= 6 ? 1 : 7;
                toMonth = month <= 6 ? 6 : 12;
            } else {
                fromMonth = 1;
                toMonth = 12;
            }
            for (User.Purchase p : u.purchases) {
                if ("plan".equals(p.kind) && p.year == year && p.fromMonth <= fromMonth && p.toMonth >= toMonth) {
                    return obj("code", 0, "state", "您已订阅过该套餐");
                }
            }
            kind = "plan";
            ref = plan.id;
            title = nz(plan.title);
            price = toInt(plan.price);
        } else {
            return obj("code", 0, "state", "未知的商品类型");
        }
        if (r.has("price") && !r.param("price").trim().isEmpty() && toInt(r.param("price")) != price) {
            return obj("code", 0, "state", "价格已变更，请刷新后重试");
        }
        if (u.coins < price) {
            return obj("code", 0, "state", "红币余额不足，请先充值");
        }
        u.coins -= price;
        u.ledger.add(new User.LedgerEntry(now(), -price, "购买《" + title + "》"));
        User.Purchase p = new User.Purchase();
        p.kind = kind;
        p.ref = ref;
        p.title = title;
        p.price = price;
        p.time = now();
        p.year = year;
        p.fromMonth = fromMonth;
        p.toMonth = toMonth;
        u.purchases.add(p);
        addMessage(u, "购买成功", "您已成功购买《" + title + "》，消费" + price + "红币。", "");
        StubServer.log("uid " + u.uid + " bought " + kind + " " + ref + " for " + price + " coins");
        return obj("code", 1, "state", "购买成功");
    }

    // ---- zk_book_list.php: action=zk, v, uid, year (MagazineCoverBean)

    private Object magazines(Request r) {
        User u = user(r);
        int year = r.intParam("year", -1);
        TreeSet<Integer> years = new TreeSet<>(Collections.reverseOrder());
        for (Content.Issue i : content.magazines) {
            years.add(i.year);
        }
        if (year < 0 && !years.isEmpty()) {
            year = years.first();
        }
        List<Object> items = new ArrayList<>();
        for (Content.Issue i : content.magazines) {
            if (i.year != year) continue;
            items.add(obj("id", i.id, "title", nz(i.title), "cover", nz(i.cover), "createtime", issueDate(i),
                    "scroe", String.valueOf(toInt(i.price)), "openid", u != null && u.ownsIssue(i) ? 1 : 0));
        }
        List<Object> plans = new ArrayList<>();
        for (Content.Plan p : content.magazine_plans) {
            plans.add(obj("id", p.id, "title", nz(p.title), "price", nz(p.price)));
        }
        return obj("code", 1, "year_arr", new ArrayList<>(years), "item", items, "sale_de", plans);
    }

    // ---- zk_ezine_news_list.php: action=newslist, v, uid, idnumber (MagazinePreviewBean)

    private Object issueArticles(Request r) {
        Content.Issue issue = content.issue(r.param("idnumber"));
        if (issue == null) {
            return obj("open", 0, "data", new ArrayList<>());
        }
        User u = user(r);
        List<Object> data = new ArrayList<>();
        for (Content.Section s : issue.sections) {
            List<Object> rows = new ArrayList<>();
            for (Content.News n : newsList(s.articles)) {
                rows.add(obj("id", n.id, "title", nz(n.title), "introduce", nz(n.summary)));
            }
            data.add(obj("name", nz(s.name), "item", rows));
        }
        return obj("open", u != null && u.ownsIssue(issue) ? 1 : 0, "data", data);
    }

    // ---- user_usable_role.php: action=hb (balance) | check (year subscription note), v, type, uid (MagazineExtralDateBean)

    private Object balance(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录", "score", "0");
        }
        if ("check".equals(r.param("action"))) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now());
            int year = cal.get(Calendar.YEAR);
            int published = 0;
            int owned = 0;
            for (Content.Issue i : content.magazines) {
                if (i.year == year) {
                    published++;
                    if (u.ownsIssue(i)) owned++;
                }
            }
            String msg = year + "年已出版" + published + "期"
                    + (owned > 0 ? "（您已拥有" + owned + "期）" : "")
                    + "，订阅后已出版各期将一并补订，之后每期出版即可阅读。";
            return obj("code", 1, "msg", msg, "score", String.valueOf(u.coins));
        }
        return obj("code", 1, "msg", "", "score", String.valueOf(u.coins));
    }

    // ---- user_get_ebook.php: action=user_ebook, uid (AlreadyBuyBookBean)

    private Object ebooks(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录", "bookarr", new ArrayList<>());
        }
        List<Object> books = new ArrayList<>();
        for (String id : u.ebooks) {
            Content.Ebook e = content.ebook(id);
            if (e == null) continue;
            books.add(obj("item", obj("pdf", nz(e.pdf), "cover", nz(e.cover), "name", nz(e.name),
                    "publish_time", nz(e.publish_time))));
        }
        return obj("code", 1, "bookarr", books);
    }

    // ---- buy_hb_list.php: action=buy, uid (HongBiRechargeBean)

    private Object coinPackages(Request r) {
        List<Object> items = new ArrayList<>();
        for (Content.CoinPackage p : content.coin_packages) {
            items.add(obj("id", p.id, "num", p.num, "price", p.price));
        }
        return obj("code", items.isEmpty() ? 0 : 1, "item", items);
    }

    // ---- wx_app_pay/pay.php: uid, price, score, v (WeiXinFanHuiZhiBean). An order is opened and
    // answered like any order; nothing is ever paid, so no coins follow.

    private Object wxOrder(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录");
        }
        int price = toInt(r.param("price"));
        int coins = toInt(r.param("score"));
        Content.CoinPackage pack = null;
        for (Content.CoinPackage p : content.coin_packages) {
            if (p.price == price && p.num == coins) pack = p;
        }
        if (pack == null) {
            return obj("code", 0, "msg", "充值套餐不存在");
        }
        Board.Order o = new Board.Order();
        o.id = fmt("yyyyMMddHHmmss", now()) + String.format("%06d", random.nextInt(1000000));
        o.uid = u.uid;
        o.packageId = pack.id;
        o.price = pack.price;
        o.coins = pack.num;
        // The prepay id is built here from "wx" plus the first 28 hex characters of the MD5 of the
        // order id, and no request is sent to WeChat; with WeChat Pay the prepay id is instead
        // issued by WeChat's unified order call.
        o.prepayid = "wx" + Signatures.md5(o.id).substring(0, 28);
        o.time = now();
        board.orders.put(o.id, o);
        u.orderIds.add(o.id);
        String nonce = Signatures.md5(o.id + random.nextLong()).substring(0, 16);
        String timestamp = String.valueOf(now() / 1000);
        Map<String, String> signed = new java.util.HashMap<>();
        signed.put("appid", "YOUR_WECHAT_APP_ID");
        signed.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
        signed.put("prepayid", o.prepayid);
        signed.put("package", "Sign=WXPay");
        signed.put("noncestr", nonce);
        signed.put("timestamp", timestamp);
        String sign = Signatures.md5(Signatures.joinSorted(signed) + "&key=YOUR_WECHAT_API_KEY").toUpperCase();
        StubServer.log("recharge order " + o.id + " for uid " + u.uid + ": " + pack.num + " coins, "
                + pack.price + " yuan (never paid)");
        return obj("code", 1, "orderid", o.id, "prepayid", o.prepayid, "noncestr", nonce,
                "timestamp", timestamp, "packageValue", "Sign=WXPay", "sign", sign);
    }

    // ---- hb_score_detaile.php: action=score, v, uid (HongbiPayAndComBean)

    private Object ledger(Request r) {
        User u = user(r);
        List<Object> get = new ArrayList<>();
        List<Object> pay = new ArrayList<>();
        if (u != null) {
            for (int i = u.ledger.size() - 1; i >= 0; i--) {
                User.LedgerEntry e = u.ledger.get(i);
                String time = fmt("yyyy-MM-dd HH:mm", e.time);
                if (e.amount >= 0) {
                    get.add(obj("createtime", time, "get_type", nz(e.reason), "score", String.valueOf(e.amount)));
                } else {
                    pay.add(obj("createtime", time, "pay", nz(e.reason), "score", String.valueOf(-e.amount)));
                }
            }
        }
        return obj("code", u == null ? 0 : 1, "get", get, "pay", pay);
    }
}
