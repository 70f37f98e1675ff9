// Stand-in for the app's server: one request, its form fields (urlencoded or multipart) and the caller's key.
package com.callemex.training.server;

import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final StandInServer server;
    public final String path;
    public final String method;
    public final Map<String, String> params = new HashMap<String, String>();
    /** Names of the uploaded files' fields (multipart). */
    public final Map<String, Integer> files = new HashMap<String, Integer>();
    private final String deviceUid;
    private final String userIdHeader;

    Req(StandInServer server, HttpExchange ex) throws IOException {
        this.server = server;
        path = ex.getRequestURI().getPath();
        method = ex.getRequestMethod();
        deviceUid = ex.getRequestHeaders().getFirst("deviceUid");
        userIdHeader = ex.getRequestHeaders().getFirst("userId");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (part.substring(0, head).contains("filename=")) {
                files.put(field, value.length());
            } else {
                params.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A form or query field, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The caller's 3DES key, from its deviceUid header (ENDPOINTS.md §1a). */
    public String key() {
        return Crypto.key(deviceUid == null ? "" : deviceUid);
    }

    public String deviceUid() {
        return deviceUid == null ? "" : deviceUid;
    }

    /** A 3DES-encrypted form field, decrypted; null when missing or undecodable. */
    public String secret(String name) {
        String v = params.get(name);
        return v == null ? null : Crypto.decrypt(v, key());
    }

    /** The logged-in user's id from the encrypted userId header of SecureRequest ("" when logged out). */
    public String userId() {
        if (userIdHeader == null || userIdHeader.isEmpty()) return "";
        String id = Crypto.decrypt(userIdHeader, key());
        return id == null ? "" : id;
    }

    /** Volley paging: rows from..to, both inclusive (ENDPOINTS.md §1c); the end may come under an empty key. */
    public JSONArray page(JSONArray rows) {
        int from = intParam("from", 0);
        int to = intParam("to", intParam("", from + 19));
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i <= to && i < rows.size(); i++) out.add(rows.get(i));
        return out;
    }

    /** EBM paging: pageNo from 1, pageRow rows a page; both empty or missing = everything. */
    public JSONArray pageNo(JSONArray rows) {
        int row = intParam("pageRow", 0);
        if (row <= 0) return rows;
        int no = Math.max(1, intParam("pageNo", 1));
        JSONArray out = new JSONArray();
        for (int i = (no - 1) * row; i < no * row && i < rows.size(); i++) out.add(rows.get(i));
        return out;
    }
}
