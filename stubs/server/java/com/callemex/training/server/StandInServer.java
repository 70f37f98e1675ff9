// Stand-in for the app's server (it can't be had): a small working replacement on 127.0.0.1, built on the
// JDK's com.sun.net.httpserver. It answers the endpoints of shared/ENDPOINTS.md from the data in
// stubs/server/data, kept in memory so that writes show in later reads. Compiled with the tests; started by
// the tests and by the start (README). Never grants a purchase. At load every date of the data moves by one
// offset of days, so that the newest login (the data's "now") falls on the day before today.
package com.callemex.training.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One endpoint: answers a request from the data. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final HttpServer http;
    /** The data: one JSON array per file of stubs/server/data (users.json → "users"), changed by writes. */
    public final Map<String, JSONArray> data = new HashMap<String, JSONArray>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private StandInServer(File dataDir) throws IOException {
        File[] files = dataDir.listFiles();
        if (files == null) throw new IOException("no data in " + dataDir.getAbsolutePath());
        Map<String, String> texts = new HashMap<String, String>();
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                String name = f.getName().substring(0, f.getName().length() - 5);
                texts.put(name, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        // the data's "now" is its newest login: every date moves so that it falls on the day before today
        String newest = "";
        for (Matcher m = DATE.matcher(String.valueOf(texts.get("logins"))); m.find(); ) {
            if (m.group(1).compareTo(newest) > 0) newest = m.group(1);
        }
        long days = newest.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(newest), LocalDate.now()) - 1;
        for (Map.Entry<String, String> t : texts.entrySet()) data.put(t.getKey(), JSON.parseArray(shift(t.getValue(), days)));
        SecApi.register(this);
        EbmApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** A date at the start of a JSON string: "yyyy-MM-dd", maybe followed by " HH:mm" or " HH:mm:ss". */
    private static final Pattern DATE = Pattern.compile("\"(\\d{4}-\\d{2}-\\d{2})");

    /** The JSON text with each date moved by the days given (times of day stay). */
    private static String shift(String text, long days) {
        Matcher m = DATE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, "\"" + LocalDate.parse(m.group(1)).plusDays(days));
        return m.appendTail(out).toString();
    }

    /** Starts on a free port with the data of stubs/server/data (or the system property training.server.data). */
    public static StandInServer start() throws IOException {
        return new StandInServer(new File(System.getProperty("training.server.data", "stubs/server/data")));
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler of a path (the path alone: the host and port the app names don't matter). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public JSONArray table(String name) {
        JSONArray t = data.get(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) return row;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Handler h = handlers.get(ex.getRequestURI().getPath());
            reply = h == null ? Reply.notFound() : h.handle(new Req(this, ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "error: " + e);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
