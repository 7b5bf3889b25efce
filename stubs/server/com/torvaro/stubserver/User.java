/*
 * Replacement backend for local runs and tests: one account and everything the server keeps for
 * it (profile, password digest, coins and their ledger, purchases, signed days, favourites,
 * messages, shares, online time, medal awards). Plain public fields so a test can inspect them.
 */
package com.torvaro.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * An account. The server never adds coins: every account starts with 0 and only pays out.
 * Test code may give coins with {@link #addCoins(int, String)} (or by setting {@link #coins}).
 */
public class User {
    public String uid;
    /** The phone number the account was registered with (also a log-in name). */
    public String phone;
    /** MD5 hex of the password, as util/CodeUtil.stringencrypt sends it at log-in. */
    public String passwordDigest;
    public String nickname;
    /** Avatar URL ("" until one is uploaded). */
    public String icon = "";
    /** "0" unknown, "1" male, "2" female. */
    public String sex = "0";
    public String birthday = "";
    public String address = "";
    public String company = "";
    public String profession = "";
    public String mail = "";
    /** Signature line. */
    public String heart = "";
    /** Nickname of the bound QQ account ("" when none). */
    public String qq = "";
    /** Nickname of the bound WeChat account ("" when none). */
    public String wxid = "";
    public String qqOpenid = "";
    public String wxOpenid = "";
    /** Last device id reported by app_open.php. */
    public String deviceId = "";
    public long created;
    public long lastOpen;

    /** Coin balance. */
    public int coins;
    /** Income and payout records, oldest first. */
    public final List<LedgerEntry> ledger = new ArrayList<>();
    /** Things bought with coins, oldest first. */
    public final List<Purchase> purchases = new ArrayList<>();
    /** Days signed in, "yyyy-MM-dd". */
    public final TreeSet<String> signedDays = new TreeSet<>();
    /** Favourite news ids with the time they were added, in the order added. */
    public final LinkedHashMap<String, Long> favourites = new LinkedHashMap<>();
    /** The message centre, oldest first. */
    public final List<Message> messages = new ArrayList<>();
    /** Times (ms) of recorded shares. */
    public final List<Long> shares = new ArrayList<>();
    /** Seconds online, from medal_mission.php onlinetime reports. */
    public long onlineSeconds;
    /** Time (ms) of the last online report, 0 before the first. */
    public long lastOnlineReport;
    /** Medal id -> e-book id taken as that medal's award. */
    public final Map<String, String> awardsTaken = new LinkedHashMap<>();
    /** E-book ids the user owns (from medal awards), in the order received. */
    public final List<String> ebooks = new ArrayList<>();
    /** Coin recharge orders opened (never paid). */
    public final List<String> orderIds = new ArrayList<>();

    /** A ledger row: income (positive amount) or payout (negative amount). */
    public static class LedgerEntry {
        public long time;
        public int amount;
        /** What it was for, shown as get_type (income) or pay (payout). */
        public String reason;

        public LedgerEntry(long time, int amount, String reason) {
            this.time = time;
            this.amount = amount;
            this.reason = reason;
        }
    }

    /**
     * A purchase. kind: "shop" (ref = shop item id), "issue" (ref = magazine issue id) or "plan"
     * (ref = plan id; year and the month range say which issues it covers).
     */
    public static class Purchase {
        public String kind;
        public String ref;
        public String title;
        public int price;
        public long time;
        public int year;
        public int fromMonth;
        public int toMonth;
    }

    public static class Message {
        public String id;
        public String title;
        public String content;
        public String img;
        public long time;
        public boolean read;
    }

    /**
     * Test hook: gives coins and records them as income. The server itself never calls this.
     */
    public synchronized void addCoins(int amount, String reason) {
        coins += amount;
        ledger.add(new LedgerEntry(System.currentTimeMillis(), amount, reason == null ? "赠送" : reason));
    }

    /** True when the user bought this shop item. */
    public boolean ownsShopItem(String shopId) {
        for (Purchase p : purchases) {
            if ("shop".equals(p.kind) && p.ref.equals(shopId)) return true;
        }
        return false;
    }

    /** True when the user bought the issue, or a plan covering its year and month. */
    public boolean ownsIssue(Content.Issue issue) {
        if (issue == null) return false;
        for (Purchase p : purchases) {
            if ("issue".equals(p.kind) && p.ref.equals(issue.id)) return true;
            if ("plan".equals(p.kind) && p.year == issue.year
                    && issue.month >= p.fromMonth && issue.month <= p.toMonth) return true;
        }
        return false;
    }

    public int unreadCount() {
        int n = 0;
        for (Message m : messages) {
            if (!m.read) n++;
        }
        return n;
    }
}
