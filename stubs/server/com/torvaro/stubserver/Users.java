/*
 * Replacement backend for local runs and tests: the account table, the SMS codes issued per
 * phone and the password-reset tickets. Plain public state so a test can read and set it.
 */
package com.torvaro.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All accounts, keyed by uid, plus the SMS codes and reset tickets. */
public class Users {
    /** uid -> account, in creation order. */
    public final Map<String, User> byUid = new LinkedHashMap<>();
    /** phone -> the last SMS code issued for it. */
    public final Map<String, SmsCode> codes = new LinkedHashMap<>();
    /** Open password-reset tickets (get_pass.php getrand -> uppass). */
    public final List<ResetTicket> resets = new ArrayList<>();
    /** Next uid to hand out. */
    public int nextUid = 10001;

    /** A code sent "by SMS": purpose "1" register, "2" password reset / phone binding. */
    public static class SmsCode {
        public String phone;
        public String code;
        public String purpose;
        public long issued;
        public boolean used;
    }

    public static class ResetTicket {
        public String upid;
        public String token;
        public long issued;
        public boolean used;
    }

    /** Codes stay valid this long (ms). */
    public static final long CODE_LIFETIME = 10 * 60 * 1000L;
    /** Reset tickets stay valid this long (ms). */
    public static final long RESET_LIFETIME = 30 * 60 * 1000L;

    public User get(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    public User byPhone(String phone) {
        for (User u : byUid.values()) {
            if (u.phone != null && u.phone.equals(phone)) return u;
        }
        return null;
    }

    /** The account whose phone or nickname is name. */
    public User byLoginName(String name) {
        User u = byPhone(name);
        if (u != null) return u;
        for (User x : byUid.values()) {
            if (x.nickname != null && x.nickname.equals(name)) return x;
        }
        return null;
    }

    public User byQqOpenid(String openid) {
        for (User u : byUid.values()) {
            if (!openid.isEmpty() && openid.equals(u.qqOpenid)) return u;
        }
        return null;
    }

    public User byWxOpenid(String openid) {
        for (User u : byUid.values()) {
            if (!openid.isEmpty() && openid.equals(u.wxOpenid)) return u;
        }
        return null;
    }

    /** Makes an account with 0 coins. passwordDigest is the MD5 hex of the password. */
    public User create(String phone, String passwordDigest, long now) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.passwordDigest = passwordDigest;
        u.nickname = phone != null && phone.length() >= 4
                ? "用户" + phone.substring(phone.length() - 4) : "用户" + u.uid;
        u.created = now;
        u.coins = 0;
        byUid.put(u.uid, u);
        return u;
    }

    /** The last code issued for the phone, or null. */
    public String codeFor(String phone) {
        SmsCode c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /**
     * Consumes the phone's code when it matches, is unused, not expired and (if purpose is not
     * null) was issued for that purpose.
     */
    public boolean useCode(String phone, String code, String purpose, long now) {
        SmsCode c = codes.get(phone);
        if (c == null || c.used || code == null || !c.code.equals(code.trim())) return false;
        if (now - c.issued > CODE_LIFETIME) return false;
        if (purpose != null && !purpose.equals(c.purpose)) return false;
        c.used = true;
        return true;
    }
}
