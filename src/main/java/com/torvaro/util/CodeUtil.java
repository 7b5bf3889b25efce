package com.torvaro.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the "sign" values of requests and the digest sent in place of the password.
 * Every scheme here has to match the server's check exactly.
 */
public class CodeUtil {

    /** Secret mixed into getCode signatures; the same placeholder RegistActivity sends as "key". */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Signs a request whose map carries no key (comment posts).
     * Scheme: copy the map, add "key" = APP_KEY, sort the keys (String natural order), join
     * "k=v" with "&" (a null value counts as ""), MD5 of the UTF-8 bytes, upper-case hex.
     * The map itself is not changed, so "key" is not sent; the result is used as "sign" as is.
     */
    public String getCode(HashMap<String, String> map) {
        Map<String, String> signed = new HashMap<>();
        if (map != null) {
            signed.putAll(map);
        }
        signed.put("key", APP_KEY);
        return MD5.encrypt(joinSorted(signed)).toUpperCase();
    }

    /**
     * Signs a request whose map already carries its own "key" entry (SMS code requests).
     * Scheme: sort all keys of the map as given (String natural order), join "k=v" with "&"
     * (a null value counts as ""), MD5 of the UTF-8 bytes, lower-case hex. Callers upper-case
     * it before putting it as "sign", and "key" is sent along with the other fields.
     */
    public String getCodeKey(HashMap<String, String> map) {
        return MD5.encrypt(joinSorted(map));
    }

    /**
     * One-way digest of a password: MD5 of its UTF-8 bytes as 32 lower-case hex characters
     * (null counts as ""). The plain password never leaves the device.
     */
    public String stringencrypt(String str) {
        return MD5.encrypt(str);
    }

    /** "k1=v1&k2=v2..." with the keys in ascending order; null values become "". */
    static String joinSorted(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String value = map.get(keys.get(i));
            if (i > 0) {
                sb.append('&');
            }
            sb.append(keys.get(i)).append('=').append(value == null ? "" : value);
        }
        return sb.toString();
    }
}
