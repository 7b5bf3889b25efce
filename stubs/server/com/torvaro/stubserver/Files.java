/*
 * Replacement backend for local runs and tests: the small files the seed's image, audio, video,
 * PDF and update URLs point at, generated in code (placeholder PNG, silent WAV, one-page PDF,
 * empty APK archive, plain HTML pages).
 */
package com.torvaro.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Generators for the files served under /files/ and /web/. */
public final class Files {
    private Files() {
    }

    /**
     * A plain placeholder PNG (RGB, 160 x 100) in one light colour picked from the name, so
     * different images look different.
     */
    public static byte[] png(String name) {
        int w = 160;
        int h = 100;
        int hash = name == null ? 0 : name.hashCode();
        int r = 150 + ((hash >>> 16) & 0x5f);
        int g = 150 + ((hash >>> 8) & 0x5f);
        int b = 150 + (hash & 0x5f);
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                boolean border = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
                raw[p++] = (byte) (border ? r - 60 : r);
                raw[p++] = (byte) (border ? g - 60 : g);
                raw[p++] = (byte) (border ? b - 60 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            z.write(buf, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(8);  // bit depth
        ihdr.write(2);  // colour type RGB
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    private static void le32(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 24) & 0xff);
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    /** A short silent WAV: PCM, 8000 Hz, 16 bit, mono, the given number of seconds. */
    public static byte[] wav(int seconds) {
        int rate = 8000;
        int dataLen = rate * 2 * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R');
        out.write('I');
        out.write('F');
        out.write('F');
        le32(out, 36 + dataLen);
        out.write('W');
        out.write('A');
        out.write('V');
        out.write('E');
        out.write('f');
        out.write('m');
        out.write('t');
        out.write(' ');
        le32(out, 16);
        le16(out, 1);          // PCM
        le16(out, 1);          // mono
        le32(out, rate);
        le32(out, rate * 2);   // byte rate
        le16(out, 2);          // block align
        le16(out, 16);         // bits per sample
        out.write('d');
        out.write('a');
        out.write('t');
        out.write('a');
        le32(out, dataLen);
        byte[] silence = new byte[dataLen];
        out.write(silence, 0, silence.length);
        return out.toByteArray();
    }

    /** A small valid three-page PDF showing the given line of text (ASCII; other characters become '?'). */
    public static byte[] pdf(String text) {
        String safe = asciiPdfText(text);
        int pages = 3;
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String stream = "BT /F1 18 Tf 60 760 Td (" + safe + ") Tj ET\n"
                    + "BT /F1 11 Tf 60 730 Td (Page " + (i + 1) + " of a sample document served by the local"
                    + " replacement backend.) Tj ET\n";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                    + "/Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "endstream");
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String asciiPdfText(String s) {
        StringBuilder sb = new StringBuilder();
        String in = s == null ? "" : s;
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                sb.append(c);
            } else {
                sb.append('?');
            }
        }
        return sb.toString();
    }

    /** The update download: an empty but valid ZIP archive (an APK is a ZIP), 22 bytes. */
    public static byte[] emptyZip() {
        byte[] b = new byte[22];
        b[0] = 0x50;
        b[1] = 0x4b;
        b[2] = 0x05;
        b[3] = 0x06;
        return b;
    }

    /** A plain HTML page. */
    public static byte[] html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2>"
                + (bodyHtml == null ? "" : bodyHtml) + "</body></html>";
        try {
            return page.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
