/*
 * Replacement backend for local runs and tests: the server side of the request signatures and
 * digests the app computes (util/CodeUtil, util/MD5, FeedbackActivity, IsShareSuccessUtil,
 * TimerOnLineUtil). Each method rebuilds the value from the received fields and compares.
 */
package com.torvaro.stubserver;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Same algorithms as the app's CodeUtil and MD5. */
public final class Signatures {
    /** Secret the app mixes into CodeUtil.getCode (comment posts). */
    public static final String APP_KEY = "YOUR_APP_KEY";
    /** The "key" values the app sends with SMS code requests (RegistActivity, ForgetPassActivity). */
    public static final String[] SMS_KEYS = {"YOUR_APP_KEY", "hzk"};
    /** Token FeedbackActivity signs with but does not send. */
    public static final String FEEDBACK_TOKEN = "YOUR_SIGN_TOKEN";

    private Signatures() {
    }

    /** MD5 of the UTF-8 bytes as 32 lower-case hex characters; null counts as "". */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest((s == null ? "" : s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "k1=v1&k2=v2" with the keys in ascending String order; null values become "". */
    public static String joinSorted(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            String v = map.get(keys.get(i));
            sb.append(keys.get(i)).append('=').append(v == null ? "" : v);
        }
        return sb.toString();
    }

    /** The fields without "sign". */
    static Map<String, String> withoutSign(Map<String, String> fields) {
        Map<String, String> m = new HashMap<>(fields);
        m.remove("sign");
        return m;
    }

    /** CodeUtil.getCode: fields + key=APP_KEY, sorted, MD5, upper case. */
    public static String getCode(Map<String, String> fields) {
        Map<String, String> m = withoutSign(fields);
        m.put("key", APP_KEY);
        return md5(joinSorted(m)).toUpperCase();
    }

    /** CodeUtil.getCodeKey as the app sends it: the fields (with their own key), sorted, MD5, upper case. */
    public static String getCodeKey(Map<String, String> fields) {
        return md5(joinSorted(withoutSign(fields))).toUpperCase();
    }

    /** FeedbackActivity's sign: fields + token=FEEDBACK_TOKEN, sorted, MD5, upper case. */
    public static String feedbackSign(Map<String, String> fields) {
        Map<String, String> m = withoutSign(fields);
        m.put("token", FEEDBACK_TOKEN);
        return md5(joinSorted(m)).toUpperCase();
    }

    /** IsShareSuccessUtil / TimerOnLineUtil token: MD5("uid=..&optime=..&type=..") lower case. */
    public static String eventToken(String uid, String optime, String type) {
        return md5("uid=" + uid + "&optime=" + optime + "&type=" + type);
    }

    static boolean checkGetCode(Map<String, String> form) {
        return getCode(form).equalsIgnoreCase(nz(form.get("sign")));
    }

    static boolean checkGetCodeKey(Map<String, String> form) {
        String key = nz(form.get("key"));
        boolean known = false;
        for (String k : SMS_KEYS) {
            known |= k.equals(key);
        }
        return known && getCodeKey(form).equalsIgnoreCase(nz(form.get("sign")));
    }

    static boolean checkFeedback(Map<String, String> form) {
        return feedbackSign(form).equalsIgnoreCase(nz(form.get("sign")));
    }

    static boolean checkEventToken(Request r) {
        String expected = eventToken(r.param("uid"), r.param("optime"), r.param("type"));
        return expected.equalsIgnoreCase(r.param("token"));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
