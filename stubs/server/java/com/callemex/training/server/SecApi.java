// Stand-in for the app's server: the Volley endpoints (ENDPOINTS.md §2.1–2.10), 3DES where the caller decodes.
package com.callemex.training.server;

import com.alibaba.fastjson.JSONObject;

public class SecApi {

    static void register(final StandInServer s) {
        // E1: account login; the account and password come 3DES-encrypted
        s.on("/secApi/api/login", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject user = s.find("users", "userAccount", r.secret("userAccount"));
                if (user == null || !user.getString("userPsw").equals(r.secret("userPsw"))) {
                    JSONObject err = new JSONObject();
                    err.put("userId", "");
                    err.put("errorMsg", "账号或密码错误");
                    return Reply.enc(r, err);
                }
                user.put("lastDeviceId", Crypto.md5Hex(r.deviceUid()));
                return Reply.enc(r, publicUser(user, r.param("enterpriseId")));
            }
        });
        // E2: the device of the last login, compared by the app with md5(deviceUid)
        s.on("/secApi/api/getLDID", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject user = s.find("users", "userId", r.userId());
                JSONObject o = new JSONObject();
                o.put("lastDeviceId", user == null ? "" : user.getString("lastDeviceId"));
                return Reply.enc(r, o);
            }
        });
    }

    /** The user as the app sees it: no password; an enterpriseId given at login overrides the stored one. */
    static JSONObject publicUser(JSONObject user, String enterpriseId) {
        JSONObject o = (JSONObject) user.clone();
        o.remove("userPsw");
        o.remove("lastDeviceId");
        if (enterpriseId != null && !enterpriseId.isEmpty()) o.put("enterpriseId", enterpriseId);
        return o;
    }
}
