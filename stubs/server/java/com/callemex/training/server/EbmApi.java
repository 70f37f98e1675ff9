// Stand-in for the app's server: the enterprise endpoints /EBM/mobi/… (ENDPOINTS.md §2.11), in the
// envelope {repCode, repMsg, data}; the caller is known by the plain fields user_id / org_id.
package com.callemex.training.server;

import com.alibaba.fastjson.JSONObject;

public class EbmApi {

    static void register(final StandInServer s) {
        // E56: is the user a member of the enterprise, an admin, and is the account usable
        s.on("/EBM/mobi/MobiIndexAction/getUserOrganization", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject org = s.find("orgs", "org_id", r.param("org_id"));
                if (org == null) return Reply.ebmError("企业不存在");
                JSONObject member = null;
                for (Object o : s.table("members")) {
                    JSONObject m = (JSONObject) o;
                    if (m.getString("org_id").equals(r.param("org_id")) && m.getString("user_id").equals(r.param("user_id"))) member = m;
                }
                JSONObject d = new JSONObject();
                d.put("org_id", org.getIntValue("org_id"));
                d.put("is_user", member == null ? 0 : 1);
                d.put("is_admin", member == null ? 0 : member.getIntValue("is_admin"));
                d.put("is_ok", member == null ? 0 : member.getIntValue("is_ok"));
                return Reply.ebm(d);
            }
        });
    }
}
