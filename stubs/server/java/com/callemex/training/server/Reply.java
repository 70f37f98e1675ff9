// Stand-in for the app's server: the reply forms of ENDPOINTS.md §1 (plain UTF-8 JSON, 3DES, the EBM envelope).
package com.callemex.training.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Reply {
    public final int status;
    public final String contentType;
    public final String body;

    private Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    private static String text(Object json) {
        return json instanceof String ? (String) json : JSON.toJSONString(json);
    }

    /** Plain JSON (or text), UTF-8. */
    public static Reply plain(Object json) {
        return new Reply(200, "application/json;charset=UTF-8", text(json));
    }

    /** The JSON 3DES-encrypted with the caller's key and Base64-encoded, sent bare. */
    public static Reply enc(Req req, Object json) {
        return new Reply(200, "text/plain;charset=UTF-8", Crypto.encrypt(text(json), req.key()));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", "<html><body>" + html + "</body></html>");
    }

    /** The EBM envelope: repCode "000000", data as JSON text (null stays null). */
    public static Reply ebm(Object data) {
        return envelope("000000", "成功", data);
    }

    public static Reply ebm(String repMsg, Object data) {
        return envelope("000000", repMsg, data);
    }

    /** The EBM error the callers handle: repCode "999999", repMsg toasted. */
    public static Reply ebmError(String repMsg) {
        return envelope("999999", repMsg, null);
    }

    private static Reply envelope(String code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("repCode", code);
        o.put("repMsg", msg);
        o.put("data", data == null ? null : text(data));
        return plain(o);
    }

    public static Reply notFound() {
        return status(404, "not found");
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text);
    }
}
