package com.torvaro.util;

/**
 * Base64 (RFC 2045 alphabet, "=" padding) encoder used for image uploads.
 */
public class Base64Coder {

    private static final char[] MAP =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** Characters per output line, as in MIME. */
    private static final int LINE_LENGTH = 76;

    private static final String LINE_SEPARATOR = "\r\n";

    /**
     * Encodes bytes as Base64 split into lines of at most 76 characters, each line followed by
     * "\r\n". Decoders that skip whitespace read it back unchanged.
     */
    public static String encodeLines(byte[] in) {
        if (in == null) {
            return "";
        }
        int blockLen = LINE_LENGTH * 3 / 4;
        StringBuilder sb = new StringBuilder((in.length + 2) / 3 * 4 + in.length / blockLen * 2 + 2);
        int ip = 0;
        while (ip < in.length) {
            int l = Math.min(in.length - ip, blockLen);
            sb.append(encode(in, ip, l));
            sb.append(LINE_SEPARATOR);
            ip += l;
        }
        return sb.toString();
    }

    /** Encodes len bytes of in starting at off, without line breaks. */
    public static char[] encode(byte[] in, int off, int len) {
        int oDataLen = (len * 4 + 2) / 3;
        int oLen = ((len + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = off;
        int iEnd = off + len;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out[op++] = MAP[o0];
            out[op++] = MAP[o1];
            out[op] = op < oDataLen ? MAP[o2] : '=';
            op++;
            out[op] = op < oDataLen ? MAP[o3] : '=';
            op++;
        }
        return out;
    }
}
