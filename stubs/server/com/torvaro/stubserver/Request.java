/*
 * Replacement backend for local runs and tests: one parsed HTTP request (path, query and form
 * parameters) as the handlers of StubServer see it. Written from the app's ApiService calls.
 */
package com.torvaro.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the handlers see it. Query and form parameters are kept apart, because the
 * signatures the app computes cover only the form fields; {@link #param(String)} looks in the
 * form first and then in the query.
 */
public class Request {
    /** "GET" or "POST". */
    public final String method;
    /** Decoded path without the leading '/', e.g. "hzk_app/app_login.php". */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;

    public Request(String method, String path, Map<String, String> query, Map<String, String> form) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.form = form;
    }

    /** The parameter from the form or, if absent there, from the query; "" when missing. */
    public String param(String key) {
        String v = form.get(key);
        if (v == null) {
            v = query.get(key);
        }
        return v == null ? "" : v;
    }

    /** True when the form or the query carries the key (even with an empty value). */
    public boolean has(String key) {
        return form.containsKey(key) || query.containsKey(key);
    }

    /** The parameter parsed as an int, or def when missing or not a number. */
    public int intParam(String key, int def) {
        String v = param(key).trim();
        if (v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Parses "a=1&b=2" (URL-encoded, UTF-8) into an ordered map; a later key wins. */
    public static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
