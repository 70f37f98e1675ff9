// Stand-in for the app's server: the enterprise endpoints /EBM/mobi/… (ENDPOINTS.md §2.11), in the
// envelope {repCode, repMsg, data}; the caller is known by the plain fields user_id / org_id.
// Lists come from the data tables (classrooms, courses, distributions, learners, plans, notices, …),
// filtered and paged by pageNo/pageRow; writes change the tables. Nothing is ever paid or recharged.
package com.callemex.training.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        new EbmApi(s).routes();
    }

    private static final String P = "/EBM/mobi/";
    private final StandInServer s;

    private EbmApi(StandInServer s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- helpers

    private void on(String path, StandInServer.Handler h) {
        s.on(P + path, h);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String txt(Object o) {
        return JSON.toJSONString(o);
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v.trim());
    }

    static Reply err(String msg) {
        return Reply.ebmError(msg);
    }

    /** Pairs of (field, message): the first missing field's message as an EBM error, or null. */
    static Reply need(Req r, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (blank(r.param(pairs[i]))) return err(pairs[i + 1]);
        }
        return null;
    }

    List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table(table)) out.add((JSONObject) o);
        return out;
    }

    /** Rows whose fields equal the values (pairs field, value); a null value matches anything. */
    List<JSONObject> where(String table, String... kv) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] != null && !kv[i + 1].equals(row.getString(kv[i]))) ok = false;
            }
            if (ok) out.add(row);
        }
        return out;
    }

    JSONObject one(String table, String... kv) {
        List<JSONObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    String nextId(String table, String field) {
        long max = 0;
        for (JSONObject row : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.getString(field)));
            } catch (RuntimeException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static JSONArray arr(List<JSONObject> l) {
        return new JSONArray(new ArrayList<Object>(l));
    }

    static int num(String v) {
        try {
            return (int) Math.round(Double.parseDouble(v.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String pct(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / whole));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static void sortBy(List<JSONObject> l, final String field, final boolean desc) {
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                String x = a.getString(field), y = b.getString(field);
                int c = (x == null ? "" : x).compareTo(y == null ? "" : y);
                return desc ? -c : c;
            }
        });
    }

    static void sortNum(List<JSONObject> l, final String field, final boolean desc) {
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                double x = a.getDoubleValue(field), y = b.getDoubleValue(field);
                return desc ? Double.compare(y, x) : Double.compare(x, y);
            }
        });
    }

    /** The data.list reply: {totalRow, list} with the page asked for (list as JSON text). */
    static Reply list(Req r, List<JSONObject> all) {
        return Reply.ebm(pageObj(r, all));
    }

    static JSONObject pageObj(Req r, List<JSONObject> all) {
        return obj("totalRow", String.valueOf(all.size()), "list", txt(r.pageNo(arr(all))));
    }

    static boolean contains(String text, String search) {
        return blank(search) || (text != null && text.contains(search.trim()));
    }

    JSONObject member(String org, String uid) {
        return one("members", "org_id", org, "user_id", uid);
    }

    JSONObject anyMember(String uid) {
        return one("members", "user_id", uid);
    }

    String realname(String uid) {
        JSONObject m = anyMember(uid);
        if (m != null) return m.getString("realname");
        JSONObject u = s.find("users", "userId", uid);
        return u == null ? "" : u.getString("name");
    }

    String departName(String uid) {
        JSONObject m = anyMember(uid);
        JSONObject d = m == null ? null : s.find("departs", "id", m.getString("depart_id"));
        return d == null ? "" : d.getString("name");
    }

    String head(String uid) {
        JSONObject u = s.find("users", "userId", uid);
        if (u != null && !blank(u.getString("headImage"))) return u.getString("headImage");
        JSONObject m = anyMember(uid);
        return m == null ? "" : m.getString("headphoto");
    }

    boolean isAdmin(String org, String uid) {
        JSONObject m = member(org, uid);
        return m != null && m.getIntValue("is_admin") == 1;
    }

    JSONObject course(String id) {
        return s.find("courses", "id", id);
    }

    JSONObject classroom(String id) {
        return s.find("classrooms", "id", id);
    }

    JSONObject dist(String id) {
        return s.find("distributions", "id", id);
    }

    String teacherName(JSONObject course) {
        JSONObject t = course == null ? null : s.find("teachers", "id", course.getString("teacher_id"));
        return t == null ? "" : t.getString("realname");
    }

    String courseName(JSONObject dist) {
        JSONObject c = dist == null ? null : course(dist.getString("course_id"));
        return c == null ? "" : c.getString("coursename");
    }

    /** The classroom of a distribution's course. */
    JSONObject distClassroom(JSONObject d) {
        JSONObject c = course(d.getString("course_id"));
        return c == null ? null : classroom(c.getString("classroom_id"));
    }

    JSONObject plan(String did, String uid) {
        return one("plans", "distribution_id", did, "user_id", uid);
    }

    /** The user's course assignments (learner rows) in the enterprise; org null = any. */
    List<JSONObject> myLearning(String org, String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject l : where("learners", "user_id", uid)) {
            JSONObject d = dist(l.getString("distribution_id"));
            if (d != null && (org == null || org.equals(d.getString("org_id")))) out.add(l);
        }
        return out;
    }

    /** The enterprise's departments with the one given and all below it; "" = every one. */
    Set<String> departTree(String org, String departId) {
        Set<String> out = new HashSet<String>();
        if (blank(departId)) {
            for (JSONObject d : where("departs", "org_id", org)) out.add(d.getString("id"));
            return out;
        }
        out.add(departId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject d : where("departs", "org_id", org)) {
                if (out.contains(d.getString("pId")) && out.add(d.getString("id"))) grew = true;
            }
        }
        return out;
    }

    boolean inDeparts(String org, String uid, Set<String> departs) {
        JSONObject m = member(org, uid);
        return m != null && departs.contains(m.getString("depart_id"));
    }

    /** A notice in the user's own list (E63). */
    void notifyUser(String org, String uid, String title, String content) {
        s.table("user_notices").add(obj("id", nextId("user_notices", "id"), "org_id", org, "user_id", uid, "title", title,
                "content", content, "create_time", now(), "watch_status", "0"));
    }

    JSONArray departList(String org) {
        JSONArray out = new JSONArray();
        for (JSONObject d : where("departs", "org_id", org)) {
            out.add(obj("id", d.getString("id"), "pId", d.getString("pId"), "name", d.getString("name"), "isParent", d.getString("isParent")));
        }
        return out;
    }

    JSONArray classroomSearch(String org) {
        JSONArray out = new JSONArray();
        for (JSONObject c : where("classrooms", "org_id", org)) {
            out.add(obj("id", c.getString("id"), "name", c.getString("className"), "mytype", c.getString("type")));
        }
        return out;
    }

    /** The root department id the department picker starts from. */
    String rootDepart(String org) {
        for (JSONObject d : where("departs", "org_id", org)) {
            if ("0".equals(d.getString("pId"))) return d.getString("pId");
        }
        return "0";
    }

    /** A learner's row of the monitor lists (KeChengJinDuUserModel, LearnInfoModel). */
    JSONObject learnerRow(JSONObject l) {
        String uid = l.getString("user_id");
        JSONObject d = dist(l.getString("distribution_id"));
        JSONObject c = d == null ? null : course(d.getString("course_id"));
        return obj("user_id", uid, "distribution_id", l.getString("distribution_id"), "course_id", d == null ? "" : d.getString("course_id"),
                "realname", realname(uid), "name", departName(uid), "headphotosmall", head(uid), "headphoto", head(uid),
                "process", l.getIntValue("process"), "score", l.getString("score"), "ispass", l.getString("ispass"),
                "finish_time", l.getString("finish_time"), "hastest", c == null ? "0" : c.getString("hastest"),
                "coursename", c == null ? "" : c.getString("coursename"));
    }

    /** A learner's row of the plan monitor lists (LuoJiJinDuModel). */
    JSONObject planUserRow(JSONObject l) {
        String uid = l.getString("user_id");
        JSONObject d = dist(l.getString("distribution_id"));
        JSONObject p = plan(l.getString("distribution_id"), uid);
        return obj("user_id", uid, "distribution_id", l.getString("distribution_id"), "course_id", d == null ? "" : d.getString("course_id"),
                "realname", realname(uid), "name", departName(uid), "headphotosmall", head(uid),
                "plan_score", p == null ? "" : p.getString("plan_score"), "summarize_score", p == null ? "" : p.getString("summarize_score"),
                "write_plan_time", p == null ? "" : p.getString("write_plan_time"),
                "write_summary_time", p == null ? "" : p.getString("write_summary_time"));
    }

    /** A course assignment of the manager's lists (PeiXunListModel): completion, plan and summary rates. */
    JSONObject distRow(JSONObject d) {
        List<JSONObject> ls = where("learners", "distribution_id", d.getString("id"));
        int done = 0, plans = 0, sums = 0;
        for (JSONObject l : ls) {
            if (l.getIntValue("process") >= 100) done++;
            JSONObject p = plan(d.getString("id"), l.getString("user_id"));
            if (p != null) plans++;
            if (p != null && !blank(p.getString("summary"))) sums++;
        }
        return obj("id", d.getString("course_id"), "distribution_id", d.getString("id"), "course_id", d.getString("course_id"),
                "coursename", courseName(d), "create_time", d.getString("create_time"), "special_attention", d.getString("special_attention"),
                "user_id", d.getString("user_id"), "has_plan", plans > 0 ? "1" : "0", "percent", pct(done, ls.size()),
                "planpercent", pct(plans, ls.size()), "summarypercent", pct(sums, ls.size()));
    }

    /** The enterprise's classrooms of a type ("0" resource, "1" enterprise) as [{id, classname, className, type}]. */
    List<JSONObject> classrooms(String org, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : where("classrooms", "org_id", org, "type", type)) {
            out.add(obj("id", c.getString("id"), "classname", c.getString("className"), "className", c.getString("className"), "type", c.getString("type")));
        }
        return out;
    }

    /** Distributions of the enterprise, filtered by course name, newest first. */
    List<JSONObject> dists(String org, String courseName) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : where("distributions", "org_id", org)) {
            if (contains(courseName(d), courseName)) out.add(d);
        }
        sortBy(out, "create_time", true);
        return out;
    }

    /** The PeiXunJianKongModel / PeiXunLuoDiJiHuaModel reply around a list of distributions. */
    JSONObject monitorData(Req r, String org, List<JSONObject> ds) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : ds) out.add(distRow(d));
        return obj("specialAttention", txt(pageObj(r, out)), "classRoomZY", txt(classrooms(org, "0")), "classRoomQY", txt(classrooms(org, "1")));
    }

    /** Learner stage of a plan: "plan" = no plan yet, "summary" = plan but no summary, "complete" = summary written. */
    String stage(JSONObject l) {
        JSONObject p = plan(l.getString("distribution_id"), l.getString("user_id"));
        if (p == null) return "plan";
        return blank(p.getString("summary")) ? "summary" : "complete";
    }

    /** The learner's own plan lists (PlanWaitFeiLeiModel) for one stage. */
    Reply myPlans(Req r, String stage) {
        Reply e = need(r, "user_id", "请先登录", "org_id", "您还不是企业成员");
        if (e != null) return e;
        String org = r.param("org_id"), uid = r.param("user_id");
        List<JSONObject> rowsOut = new ArrayList<JSONObject>();
        Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        for (JSONObject l : myLearning(org, uid)) {
            if (!stage.equals(stage(l))) continue;
            rowsOut.add(planRow(l));
            JSONObject c = distClassroom(dist(l.getString("distribution_id")));
            if (c != null) count.put(c.getString("id"), count.containsKey(c.getString("id")) ? count.get(c.getString("id")) + 1 : 1);
        }
        sortBy(rowsOut, "finish_time", false);
        JSONArray zy = new JSONArray(), qy = new JSONArray();
        for (Map.Entry<String, Integer> en : count.entrySet()) {
            JSONObject c = classroom(en.getKey());
            JSONObject row = obj("id", c.getString("id"), "classname", c.getString("className"), "className", c.getString("className"), "amount", String.valueOf(en.getValue()));
            ("1".equals(c.getString("type")) ? qy : zy).add(row);
        }
        return Reply.ebm(obj("classRoomZY", txt(zy), "classRoomQY", txt(qy), "planList", txt(pageObj(r, rowsOut))));
    }

    JSONObject planRow(JSONObject l) {
        JSONObject d = dist(l.getString("distribution_id"));
        JSONObject p = plan(l.getString("distribution_id"), l.getString("user_id"));
        return obj("coursename", courseName(d), "distribution_id", l.getString("distribution_id"), "finish_time", d.getString("finish_time"),
                "write_plan_time", p == null ? "" : p.getString("write_plan_time"), "write_summary_time", p == null ? "" : p.getString("write_summary_time"),
                "process", l.getString("process"));
    }

    /** The learner's plan rows of one stage in one classroom (E82–E84). */
    Reply myPlansByType(Req r, String stage) {
        Reply e = need(r, "user_id", "请先登录", "classroom_id", "请选择课堂");
        if (e != null) return e;
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject l : myLearning(r.param("org_id"), r.param("user_id"))) {
            JSONObject c = distClassroom(dist(l.getString("distribution_id")));
            if (c != null && c.getString("id").equals(r.param("classroom_id")) && stage.equals(stage(l))) out.add(planRow(l));
        }
        return list(r, out);
    }

    /** The research's expected people: members of the enterprise in its departments. */
    List<JSONObject> researchPeople(JSONObject research) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray ds = research.getJSONArray("depart_ids");
        for (JSONObject m : where("members", "org_id", research.getString("org_id"))) {
            if (ds.contains(m.getString("depart_id"))) out.add(m);
        }
        return out;
    }

    JSONObject answerOf(String researchId, String uid) {
        return one("research_answers", "research_id", researchId, "user_id", uid);
    }

    JSONObject problem(String problemId) {
        for (JSONObject res : rows("researches")) {
            for (Object o : res.getJSONArray("problems")) {
                if (problemId != null && problemId.equals(((JSONObject) o).getString("problem_id"))) return (JSONObject) o;
            }
        }
        return null;
    }

    static final String[] OPTS = {"a", "b", "c", "d", "e", "f"};

    static JSONArray answerArray(JSONObject p) {
        JSONArray out = new JSONArray();
        if ("3".equals(p.getString("type"))) return out;
        for (String o : OPTS) {
            if (!blank(p.getString("option" + o))) out.add(obj("choice", "option" + o, "value", p.getString("option" + o)));
        }
        return out;
    }

    String answerText(JSONObject answer, String problemId) {
        if (answer == null) return "";
        for (Object o : answer.getJSONArray("answers")) {
            JSONObject a = (JSONObject) o;
            if (problemId.equals(a.getString("id"))) return a.getString("answer");
        }
        return "";
    }

    /** Percentages as [{name, value}] (numeric text, one decimal). */
    static JSONArray shares(String[] names, int[] counts) {
        int total = 0;
        for (int c : counts) total += c;
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            out.add(obj("name", names[i], "value", total == 0 ? "0" : String.format("%.1f", counts[i] * 100.0 / total)));
        }
        return out;
    }

    /** Learner rows of the enterprise's distributions, filtered by classroom, department and time. */
    List<JSONObject> reportLearners(Req r, String org) {
        String classId = r.param("bigType", r.param("class_id", ""));
        Set<String> departs = departTree(org, r.param("depart_id", ""));
        String from = r.param("start_time", ""), to = r.param("end_time", "");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : where("distributions", "org_id", org)) {
            JSONObject c = distClassroom(d);
            if (!blank(classId) && (c == null || !classId.equals(c.getString("id")))) continue;
            String t = d.getString("create_time");
            if (!blank(from) && t.compareTo(from) < 0) continue;
            if (!blank(to) && t.substring(0, Math.min(t.length(), to.length())).compareTo(to) > 0) continue;
            for (JSONObject l : where("learners", "distribution_id", d.getString("id"))) {
                if (inDeparts(org, l.getString("user_id"), departs)) out.add(l);
            }
        }
        return out;
    }

    /** Shared checks of the manager's screens: the caller must be an admin of the enterprise. */
    Reply admin(Req r, String userField) {
        Reply e = need(r, "org_id", "您还不是企业成员", userField, "请先登录");
        if (e != null) return e;
        if (s.find("orgs", "org_id", r.param("org_id")) == null) return err("企业不存在");
        if (!isAdmin(r.param("org_id"), r.param(userField))) return err("您没有管理权限");
        return null;
    }

    Reply orgCheck(Req r) {
        Reply e = need(r, "org_id", "您还不是企业成员");
        if (e != null) return e;
        if (s.find("orgs", "org_id", r.param("org_id")) == null) return err("企业不存在");
        return null;
    }

    /** The time some days before the enterprise's newest login (the data's "now"); "" when nobody logged in. */
    String since(String org, int days) {
        String end = "";
        for (JSONObject l : where("logins", "org_id", org)) if (l.getString("login_time").compareTo(end) > 0) end = l.getString("login_time");
        return end.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date(java.sql.Timestamp.valueOf(end).getTime() - days * 86400000L));
    }

    /** The enterprise's members by their logins in the last days, most first (E58's students, E60). */
    List<JSONObject> loginRanking(String org, int days) {
        String start = since(org, days);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : where("members", "org_id", org)) {
            int n = 0;
            for (JSONObject l : where("logins", "org_id", org, "user_id", m.getString("user_id"))) {
                if (l.getString("login_time").compareTo(start) > 0) n++;
            }
            String uid = m.getString("user_id");
            out.add(obj("id", uid, "realname", m.getString("realname"), "headphoto", head(uid), "amount", String.valueOf(n), "depart_name", departName(uid)));
        }
        sortNum(out, "amount", true);
        return out;
    }

    static String html(String title, String body) {
        return "<h3>" + title + "</h3><p>" + body + "</p>";
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        index();
        classroom();
        my();
        research();
        goods();
        messages();
        monitor();
        reports();
        people();
    }

    /** MobiIndexAction, MobiSelfdomPictureAction: the enterprise's home page. */
    private void index() {
        // E57: ask to join an enterprise
        on("MobiIndexAction/addJoinApply", r -> {
            Reply e = need(r, "org_id", "请选择企业", "user_id", "请先登录");
            if (e != null) return e;
            String org = r.param("org_id"), uid = r.param("user_id");
            if (s.find("orgs", "org_id", org) == null) return err("企业不存在");
            if (s.find("users", "userId", uid) == null) return err("用户不存在");
            if (member(org, uid) != null) return err("您已是该企业成员");
            if (one("join_applies", "org_id", org, "user_id", uid) != null) return err("您已提交过申请，请等待企业审核");
            s.table("join_applies").add(obj("org_id", org, "user_id", uid, "create_time", now(), "status", "0"));
            return Reply.ebm("申请已提交，请等待企业审核", null);
        });
        // E58: the enterprise university's first page
        on("MobiIndexAction/getIndexList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String org = r.param("org_id"), uid = r.param("user_id", "");
            JSONObject o = s.find("orgs", "org_id", org);
            JSONArray pics = new JSONArray();
            for (JSONObject p : where("pictures", "org_id", org)) pics.add(obj("id", p.getIntValue("id"), "imagename", p.getString("imagename")));
            List<JSONObject> latest = new ArrayList<JSONObject>();
            for (JSONObject l : myLearning(org, uid)) {
                JSONObject d = dist(l.getString("distribution_id"));
                JSONObject c = course(d.getString("course_id"));
                latest.add(obj("id", d.getString("course_id"), "distribution_id", d.getString("id"), "coursename", c.getString("coursename"),
                        "coverimg", c.getString("coverimg"), "finish_time", d.getString("finish_time"), "realname", teacherName(c),
                        "typename", c.getString("typename"), "create_time", d.getString("create_time")));
            }
            sortBy(latest, "create_time", true);
            List<JSONObject> students = loginRanking(org, 30);
            List<JSONObject> notices = where("notices", "org_id", org);
            sortBy(notices, "create_time", true);
            JSONObject d = obj("pictureList", pics, "studentList", students.subList(0, Math.min(4, students.size())),
                    "latestCourse", latest.subList(0, Math.min(4, latest.size())),
                    "orgInfo", obj("orgName", o.getString("orgName"), "orgLogo", o.getString("orgLogo")));
            if (!notices.isEmpty()) {
                JSONObject n = notices.get(0);
                d.put("notice", obj("id", n.getString("id"), "title", n.getString("title"), "create_time", n.getString("create_time"), "head_img", n.getString("head_img")));
            }
            return Reply.ebm(d);
        });
        // E59: the enterprise's notice board, newest first, with the user's read mark
        on("MobiIndexAction/getNoticeList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String uid = r.param("user_id", ""), type = r.param("type");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject n : where("notices", "org_id", r.param("org_id"), "type", blank(type) ? null : type)) {
                out.add(obj("id", n.getString("id"), "title", n.getString("title"), "create_time", n.getString("create_time"), "head_img", n.getString("head_img"),
                        "watch_status", n.getJSONArray("readers").contains(uid) ? "1" : "0"));
            }
            sortBy(out, "create_time", true);
            return list(r, out);
        });
        // E60: members ranked by logins in the last week (type 1), month (2) or year (3) of the data
        on("MobiIndexAction/getLoginMostStudent", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            int days = "1".equals(r.param("type")) ? 7 : "3".equals(r.param("type")) ? 365 : 30;
            return list(r, loginRanking(r.param("org_id"), days));
        });
        // E61: teachers of the enterprise's courses, by clicks (type 1 or ""), or by the score of their courses
        // published in the last month (2) or year (3)
        on("MobiIndexAction/getTeacherList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String type = r.param("type", "");
            String from = "2".equals(type) ? since(r.param("org_id"), 30) : "3".equals(type) ? since(r.param("org_id"), 365) : "";
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject t : rows("teachers")) {
                int clicks = 0, n = 0;
                double grade = 0;
                for (JSONObject c : where("courses", "teacher_id", t.getString("id"))) {
                    JSONObject cls = classroom(c.getString("classroom_id"));
                    if (cls == null || !r.param("org_id").equals(cls.getString("org_id")) || c.getString("createtime").compareTo(from) < 0) continue;
                    clicks += c.getIntValue("clicks");
                    grade += c.getDoubleValue("gradeavg");
                    n++;
                }
                if (n == 0) continue;
                out.add(obj("id", t.getString("id"), "realname", t.getString("realname"), "teachertype", t.getString("teachertype"),
                        "headimage", t.getString("headimage"), "amount", String.valueOf(clicks), "score", String.format("%.1f", grade / n)));
            }
            sortNum(out, "1".equals(type) || "".equals(type) ? "amount" : "score", true);
            return Reply.ebm(obj("type", type, "teacher", txt(pageObj(r, out))));
        });
        // E62: a teacher and the teacher's courses (iswatch 1 where the user has the course assigned)
        on("MobiIndexAction/getTeacherById", r -> {
            Reply e = need(r, "id", "请选择讲师");
            if (e != null) return e;
            JSONObject t = s.find("teachers", "id", r.param("id"));
            if (t == null) return err("讲师不存在");
            String uid = r.param("user_id", "");
            JSONArray courses = new JSONArray();
            int clicks = 0, good = 0, n = 0;
            for (JSONObject c : where("courses", "teacher_id", t.getString("id"))) {
                clicks += c.getIntValue("clicks");
                n++;
                if (c.getDoubleValue("gradeavg") >= 4) good++;
                String did = "";
                for (JSONObject l : where("learners", "user_id", uid)) {
                    JSONObject d = dist(l.getString("distribution_id"));
                    if (d != null && c.getString("id").equals(d.getString("course_id"))) did = d.getString("id");
                }
                courses.add(obj("id", c.getString("id"), "distribution_id", did, "iswatch", did.isEmpty() ? "0" : "1", "coverimg", c.getString("coverimg"),
                        "coursename", c.getString("coursename"), "createtime", c.getString("createtime"), "gradeavg", c.getString("gradeavg"),
                        "realname", t.getString("realname")));
            }
            JSONObject teacher = obj("headimage", t.getString("headimage"), "haop", pct(good, n), "realname", t.getString("realname"),
                    "professionaltitles", t.getString("professionaltitles"), "profile", t.getString("profile"), "amount", String.valueOf(clicks));
            return Reply.ebm(obj("teacher", teacher, "coursenew", courses));
        });
        // E63: the user's own notices (reminders, replies, notices sent to the user)
        on("MobiIndexAction/getMyNoticeList", r -> {
            Reply e = need(r, "user_id", "请先登录");
            if (e != null) return e;
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject n : where("user_notices", "user_id", r.param("user_id"), "org_id", blank(r.param("org_id")) ? null : r.param("org_id"))) {
                out.add(obj("id", n.getString("id"), "title", n.getString("title"), "create_time", n.getString("create_time"), "watch_status", n.getString("watch_status")));
            }
            sortBy(out, "create_time", true);
            return Reply.ebm(obj("totalRow", String.valueOf(out.size()), "list", r.pageNo(arr(out))));
        });
        // E64: empty the user's own notices
        on("MobiIndexAction/clearNotice", r -> {
            Reply e = need(r, "user_id", "请先登录");
            if (e != null) return e;
            List<JSONObject> mine = where("user_notices", "user_id", r.param("user_id"), "org_id", blank(r.param("org_id")) ? null : r.param("org_id"));
            if (mine.isEmpty()) return err("暂无可清空的通知");
            s.table("user_notices").removeAll(mine);
            return Reply.ebm("清空成功", null);
        });
        // E65: one of the user's notices; marks it read
        on("MobiIndexAction/getMyNoticeInfo", r -> {
            Reply e = need(r, "notice_id", "请选择通知");
            if (e != null) return e;
            JSONObject n = s.find("user_notices", "id", r.param("notice_id"));
            if (n == null || (!blank(r.param("user_id")) && !r.param("user_id").equals(n.getString("user_id")))) return err("通知不存在");
            n.put("watch_status", "1");
            return Reply.ebm(obj("title", n.getString("title"), "content", n.getString("content"), "create_time", n.getString("create_time")));
        });
        // E66: a banner's page
        on("MobiIndexAction/getPictureInfo", r -> {
            JSONObject p = s.find("pictures", "id", r.param("picture_id"));
            if (p == null || blank(p.getString("title"))) return Reply.html(html("提示", "内容不存在"));
            return Reply.html(html(p.getString("title"), p.getString("content")));
        });
        // E67: a board notice's page; marks it read for the user
        on("MobiIndexAction/getNoticeInfo", r -> {
            JSONObject n = s.find("notices", "id", r.param("notice_id"));
            if (n == null) return Reply.html(html("提示", "公告不存在"));
            String uid = r.param("user_id", "");
            if (!blank(uid) && !n.getJSONArray("readers").contains(uid)) n.getJSONArray("readers").add(uid);
            return Reply.html(html(n.getString("title"), n.getString("content")) + "<p>" + n.getString("create_time") + "</p>");
        });
        // E68: the management centre: its picture and the menus the user may open (admins all, members none)
        on("MobiSelfdomPictureAction/getSelfdomPicture", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            JSONObject o = s.find("orgs", "org_id", r.param("org_id"));
            boolean admin = isAdmin(r.param("org_id"), r.param("user_id", ""));
            JSONArray menus = new JSONArray();
            for (JSONObject m : rows("menus")) {
                if (admin || m.getIntValue("admin_only") == 0) menus.add(obj("name", m.getString("name")));
            }
            return Reply.ebm(obj("picture", obj("imagename", o.getString("enterpriseImage")), "menuList", menus));
        });
    }

    /** MobiClassRoomAction: classrooms and their courses. */
    private void classroom() {
        // E69: the user's classrooms with watched / unwatched course counts (searchable by name)
        on("MobiClassRoomAction/getClassRoomList", r -> {
            Reply e = need(r, "user_id", "请先登录", "org_id", "您还不是企业成员");
            if (e != null) return e;
            Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
            for (JSONObject l : myLearning(r.param("org_id"), r.param("user_id"))) {
                JSONObject c = distClassroom(dist(l.getString("distribution_id")));
                if (c == null || !contains(c.getString("className"), r.param("class_name"))) continue;
                int[] n = counts.get(c.getString("id"));
                if (n == null) counts.put(c.getString("id"), n = new int[2]);
                n[l.getIntValue("process") >= 100 ? 0 : 1]++;
            }
            JSONArray qy = new JSONArray(), zl = new JSONArray();
            for (Map.Entry<String, int[]> en : counts.entrySet()) {
                JSONObject c = classroom(en.getKey());
                JSONObject row = obj("id", c.getString("id"), "type", c.getString("type"), "className", c.getString("className"),
                        "wachNumber", String.valueOf(en.getValue()[0]), "noWachNumber", String.valueOf(en.getValue()[1]));
                ("1".equals(c.getString("type")) ? qy : zl).add(row);
            }
            // CorMyCourseActivity and SearchCouseActivity read this shape
            return Reply.ebm(obj("ClassRoomQY", txt(qy), "ClassRoomZL", txt(zl)));
        });
        // E70: the user's courses of a classroom: unfinished / finished, newest, most played or best rated
        on("MobiClassRoomAction/getCourseList", r -> {
            Reply e = need(r, "user_id", "请先登录", "class_id", "请选择课堂");
            if (e != null) return e;
            if (classroom(r.param("class_id")) == null) return err("课堂不存在");
            String finish = r.param("finish", "");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject l : myLearning(r.param("org_id"), r.param("user_id"))) {
                JSONObject d = dist(l.getString("distribution_id"));
                JSONObject c = course(d.getString("course_id"));
                if (!r.param("class_id").equals(c.getString("classroom_id"))) continue;
                boolean done = l.getIntValue("process") >= 100;
                if ("1".equals(finish) && !done || "0".equals(finish) && done) continue;
                out.add(obj("id", c.getString("id"), "course_id", d.getString("id"), "coverimg", c.getString("coverimg"), "realname", teacherName(c),
                        "rb", c.getString("gradeavg"), "coursename", c.getString("coursename"), "clicks", c.getIntValue("clicks"),
                        "create_time", d.getString("create_time")));
            }
            String rank = r.param("rank_id", "");
            if ("0".equals(rank)) sortNum(out, "clicks", true);
            else if ("1".equals(rank)) sortNum(out, "rb", true);
            else sortBy(out, "create_time", true);
            return list(r, out);
        });
        // E71: the enterprise's classrooms to assign from, with their course counts
        on("MobiClassRoomAction/getAllotClassRoomList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            JSONArray zl = new JSONArray(), qy = new JSONArray();
            for (JSONObject c : where("classrooms", "org_id", r.param("org_id"))) {
                if (!contains(c.getString("className"), r.param("class_name"))) continue;
                JSONObject row = obj("id", c.getString("id"), "className", c.getString("className"), "classname", c.getString("className"),
                        "type", c.getString("type"), "amount", String.valueOf(where("courses", "classroom_id", c.getString("id")).size()));
                ("1".equals(c.getString("type")) ? qy : zl).add(row);
            }
            return Reply.ebm(obj("ClassRoomZL", txt(zl), "ClassRoomQY", txt(qy)));
        });
        // E72: the courses of a classroom to assign (searchable)
        on("MobiClassRoomAction/getCourseLists", r -> {
            Reply e = need(r, "class_id", "请选择课堂");
            if (e != null) return e;
            JSONObject cls = classroom(r.param("class_id"));
            if (cls == null || !blank(r.param("org_id")) && !r.param("org_id").equals(cls.getString("org_id"))) return err("课堂不存在");
            List<JSONObject> out = new ArrayList<JSONObject>();
            // type: "1" the enterprise classrooms, "0" the others (a classroom's own type)
            if (!blank(r.param("type")) && !r.param("type").equals(cls.getString("type"))) return list(r, out);
            for (JSONObject c : where("courses", "classroom_id", cls.getString("id"))) {
                if (contains(c.getString("coursename"), r.param("coursename"))) {
                    out.add(obj("id", c.getString("id"), "coursename", c.getString("coursename"), "coverimg", c.getString("coverimg")));
                }
            }
            return list(r, out);
        });
        // E73: one more play of a course
        on("MobiClassRoomAction/addClick", r -> {
            JSONObject c = course(r.param("course_id"));
            if (c == null) return err("课程不存在");
            c.put("clicks", c.getIntValue("clicks") + 1);
            return Reply.ebm(obj("clicks", c.getIntValue("clicks")));
        });
    }

    /** MobiMyAction, MobiEvaluatingAction: the learner's study, plans, summaries and tests. */
    private void my() {
        // E74: the learner starts an assigned course
        on("MobiMyAction/recordBeginLearn", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在", "user_id", "请先登录");
            if (e != null) return e;
            JSONObject l = one("learners", "distribution_id", r.param("distribution_id"), "user_id", r.param("user_id"));
            if (l == null) return err("您未被分配该课程");
            if (blank(l.getString("begin_time"))) l.put("begin_time", now());
            if (l.getIntValue("process") == 0) l.put("process", 10);
            return Reply.ebm("开始学习", null);
        });
        // E75: the learner finished the course's video
        on("MobiMyAction/recordFinishLearn", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在", "user_id", "请先登录");
            if (e != null) return e;
            JSONObject l = one("learners", "distribution_id", r.param("distribution_id"), "user_id", r.param("user_id"));
            if (l == null) return err("您未被分配该课程");
            if (l.getIntValue("process") < 100) {
                l.put("process", 100);
                l.put("finish_time", now());
            }
            return Reply.ebm("学习完成", null);
        });
        // E76: the learner writes the plan of an assigned course
        on("MobiMyAction/addPlan", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在", "user_id", "请先登录", "plan_name", "请填写计划名称",
                    "purpose", "请填写计划目的", "description", "请填写计划内容", "complete_time", "请选择完成时间");
            if (e != null) return e;
            String did = r.param("distribution_id"), uid = r.param("user_id");
            if (one("learners", "distribution_id", did, "user_id", uid) == null) return err("您未被分配该课程");
            if (plan(did, uid) != null) return err("该课程已填写过落地计划");
            s.table("plans").add(obj("plan_id", nextId("plans", "plan_id"), "distribution_id", did, "user_id", uid,
                    "plan_name", r.param("plan_name"), "purpose", r.param("purpose"), "description", r.param("description"),
                    "complete_time", r.param("complete_time"), "write_plan_time", now(), "summary", "", "write_summary_time", "",
                    "plan_score", "", "plan_comment", "", "summarize_score", "", "summarize_comment", ""));
            return Reply.ebm("计划提交成功", null);
        });
        // E77: the learner's plan of a course, with its summary and the manager's scores
        on("MobiMyAction/getPlanInfo", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在", "user_id", "请先登录");
            if (e != null) return e;
            JSONObject p = plan(r.param("distribution_id"), r.param("user_id"));
            if (p == null) return err("尚未填写落地计划");
            JSONObject d = (JSONObject) p.clone();
            d.put("has_plan_score", blank(p.getString("plan_score")) ? "0" : "1");
            d.put("has_summary_score", blank(p.getString("summarize_score")) ? "0" : "1");
            d.put("coursename", courseName(dist(p.getString("distribution_id"))));
            return Reply.ebm(d);
        });
        // E78: the learner's summary of a planned course
        on("MobiMyAction/addSummary", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在", "user_id", "请先登录", "summary", "请填写总结内容");
            if (e != null) return e;
            JSONObject p = plan(r.param("distribution_id"), r.param("user_id"));
            if (p == null) return err("请先填写落地计划");
            if (!blank(p.getString("summary"))) return err("该课程已提交过总结");
            p.put("summary", r.param("summary"));
            p.put("write_summary_time", now());
            return Reply.ebm("总结提交成功", null);
        });
        // E79–E81: the learner's courses waiting for a plan / a summary / complete, by classroom
        on("MobiMyAction/getPlan", r -> myPlans(r, "plan"));
        on("MobiMyAction/getSummary", r -> myPlans(r, "summary"));
        on("MobiMyAction/getComplete", r -> myPlans(r, "complete"));
        // E82–E84: the same, in one classroom
        on("MobiMyAction/getPlanByType", r -> myPlansByType(r, "plan"));
        on("MobiMyAction/getSummaryByType", r -> myPlansByType(r, "summary"));
        on("MobiMyAction/getCompleteByType", r -> myPlansByType(r, "complete"));
        // E99, E100: the learner's passed / failed tests
        on("MobiEvaluatingAction/getPassList", r -> tests(r, "1"));
        on("MobiEvaluatingAction/getNotPassList", r -> tests(r, "0"));
    }

    Reply tests(Req r, String pass) {
        Reply e = need(r, "user_id", "请先登录");
        if (e != null) return e;
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject l : myLearning(blank(r.param("org_id")) ? null : r.param("org_id"), r.param("user_id"))) {
            if (blank(l.getString("score")) || !pass.equals(l.getString("ispass"))) continue;
            JSONObject d = dist(l.getString("distribution_id"));
            out.add(obj("id", d.getString("course_id"), "coursename", courseName(d), "distribution_id", d.getString("id"),
                    "testpaperscore", l.getString("score"), "finish_time", l.getString("finish_time")));
        }
        sortBy(out, "finish_time", true);
        return list(r, out);
    }

    /** MobiResearchAction (learner), MobiResearchActionAction (manager): surveys and requirements. */
    private void research() {
        // E85: the surveys sent to the learner's department, with isdo 1 when answered
        on("MobiResearchAction/getResearch", r -> {
            Reply e = need(r, "user_id", "请先登录", "org_id", "您还不是企业成员");
            if (e != null) return e;
            String uid = r.param("user_id");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject res : where("researches", "org_id", r.param("org_id"))) {
                if (!researchPeople(res).contains(member(r.param("org_id"), uid))) continue;
                out.add(obj("id", res.getString("id"), "title", res.getString("title"), "start_time", res.getString("start_time"),
                        "end_time", res.getString("end_time"), "status", res.getString("status"), "isdo", answerOf(res.getString("id"), uid) == null ? "0" : "1"));
            }
            sortBy(out, "start_time", true);
            return list(r, out);
        });
        // E86: the learner's own requirements and their replies
        on("MobiResearchAction/getRequirement", r -> {
            Reply e = need(r, "user_id", "请先登录");
            if (e != null) return e;
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject q : where("requirements", "user_id", r.param("user_id"), "org_id", blank(r.param("org_id")) ? null : r.param("org_id"))) {
                out.add(obj("id", q.getString("id"), "text", q.getString("text"), "create_time", q.getString("create_time"),
                        "is_reply", q.getString("is_reply"), "reply_text", q.getString("reply_text"), "reply_time", q.getString("reply_time")));
            }
            sortBy(out, "create_time", true);
            return list(r, out);
        });
        // E87: the learner sends a training requirement
        on("MobiResearchAction/addRequirement", r -> {
            Reply e = need(r, "org_id", "您还不是企业成员", "user_id", "请先登录", "text", "请填写需求内容");
            if (e != null) return e;
            if (member(r.param("org_id"), r.param("user_id")) == null) return err("您还不是该企业成员");
            s.table("requirements").add(obj("id", nextId("requirements", "id"), "org_id", r.param("org_id"), "user_id", r.param("user_id"),
                    "text", r.param("text").trim(), "create_time", now(), "is_reply", 0, "reply_text", "", "reply_time", ""));
            return Reply.ebm("需求提交成功", null);
        });
        // E88: a survey's questions (bare array)
        on("MobiResearchAction/getResearchProblems", r -> {
            JSONObject res = s.find("researches", "id", r.param("research_id"));
            if (res == null) return err("调研不存在");
            JSONArray out = new JSONArray();
            for (Object o : res.getJSONArray("problems")) {
                JSONObject p = (JSONObject) o;
                out.add(obj("problem_id", p.getString("problem_id"), "type", p.getString("type"), "title", p.getString("title"), "answerarray", answerArray(p)));
            }
            return Reply.ebm(out);
        });
        // E89: the learner's answers to a running survey: jsonStr {"list":[{id, answer}]}
        on("MobiResearchAction/submitResearch", r -> {
            Reply e = need(r, "research_id", "调研不存在", "user_id", "请先登录", "jsonStr", "请作答后提交");
            if (e != null) return e;
            JSONObject res = s.find("researches", "id", r.param("research_id"));
            if (res == null) return err("调研不存在");
            if (!"1".equals(res.getString("status"))) return err("该调研不在进行中");
            if (answerOf(res.getString("id"), r.param("user_id")) != null) return err("您已提交过该调研");
            JSONArray given;
            try {
                given = JSON.parseObject(r.param("jsonStr")).getJSONArray("list");
            } catch (RuntimeException ex) {
                return err("答案格式有误");
            }
            JSONArray answers = new JSONArray();
            JSONArray problems = res.getJSONArray("problems");
            for (int i = 0; i < problems.size(); i++) {
                String pid = problems.getJSONObject(i).getString("problem_id");
                String a = "";
                for (int j = 0; given != null && j < given.size(); j++) {
                    if (pid.equals(given.getJSONObject(j).getString("id"))) a = given.getJSONObject(j).getString("answer");
                }
                if (!blank(a)) answers.add(obj("id", pid, "answer", a.trim()));
            }
            // the app lets a survey go with questions left open, but not an empty one
            if (answers.isEmpty()) return err("请至少回答一题");
            s.table("research_answers").add(obj("research_id", res.getString("id"), "user_id", r.param("user_id"), "create_time", now(), "answers", answers));
            return Reply.ebm("提交成功", null);
        });
        // E90: the learner's answers to a survey (bare array)
        on("MobiResearchAction/getPaperAnswer", r -> {
            JSONObject res = s.find("researches", "id", r.param("research_id"));
            if (res == null) return err("调研不存在");
            JSONObject a = answerOf(res.getString("id"), r.param("user_id"));
            if (a == null) return err("您尚未提交该调研");
            JSONArray out = new JSONArray();
            for (Object o : res.getJSONArray("problems")) {
                JSONObject p = (JSONObject) o;
                out.add(obj("type", p.getIntValue("type"), "title", p.getString("title"), "answer", answerText(a, p.getString("problem_id")), "answerarray", answerArray(p)));
            }
            return Reply.ebm(out);
        });
        // E91: the enterprise's surveys by status, with their departments
        on("MobiResearchActionAction/getResearchList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String status = r.param("status");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject res : where("researches", "org_id", r.param("org_id"), "status", blank(status) ? null : status)) {
                out.add(obj("id", res.getString("id"), "title", res.getString("title"), "start_time", res.getString("start_time"),
                        "end_time", res.getString("end_time"), "send_range", sendRange(res), "status", res.getString("status")));
            }
            sortBy(out, "start_time", true);
            return list(r, out);
        });
        // E92: the enterprise's requirements, newest first
        on("MobiResearchActionAction/getDemandList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject q : where("requirements", "org_id", r.param("org_id"))) {
                out.add(obj("id", q.getString("id"), "text", q.getString("text"), "create_time", q.getString("create_time"),
                        "realname", realname(q.getString("user_id")), "dept_name", departName(q.getString("user_id")),
                        "is_reply", q.getIntValue("is_reply"), "reply_text", q.getString("reply_text"), "reply_time", q.getString("reply_time")));
            }
            sortBy(out, "create_time", true);
            return list(r, out);
        });
        // E93: the manager replies to a requirement; its author is notified
        on("MobiResearchActionAction/back", r -> {
            Reply e = need(r, "id", "需求不存在", "text", "请填写回复内容");
            if (e != null) return e;
            JSONObject q = s.find("requirements", "id", r.param("id"));
            if (q == null) return err("需求不存在");
            if (!blank(r.param("user_id")) && !isAdmin(q.getString("org_id"), r.param("user_id"))) return err("您没有管理权限");
            q.put("is_reply", 1);
            q.put("reply_text", r.param("text").trim());
            q.put("reply_time", now());
            notifyUser(q.getString("org_id"), q.getString("user_id"), "需求回复", "您提交的需求“" + q.getString("text") + "”已回复：" + r.param("text").trim());
            return Reply.ebm("回复成功", null);
        });
        // E94: a survey's report: its questions and the answered / unanswered counts
        on("MobiResearchActionAction/getResearchById", r -> {
            JSONObject res = s.find("researches", "id", r.param("id"));
            if (res == null) return err("调研不存在");
            List<JSONObject> people = researchPeople(res);
            int yes = 0;
            for (JSONObject m : people) if (answerOf(res.getString("id"), m.getString("user_id")) != null) yes++;
            JSONArray qs = new JSONArray();
            for (Object o : res.getJSONArray("problems")) {
                JSONObject p = (JSONObject) o;
                qs.add(obj("question_id", p.getString("problem_id"), "question", p.getString("title"), "type", p.getString("type")));
            }
            return Reply.ebm(obj("title", res.getString("title"), "status", res.getString("status"), "start_time", res.getString("start_time"),
                    "end_time", res.getString("end_time"), "send_range", sendRange(res), "problem", String.valueOf(qs.size()),
                    "number", String.valueOf(people.size()), "ye_number", String.valueOf(yes), "no_number", String.valueOf(people.size() - yes),
                    "researchproblem", qs));
        });
        // E95: a survey's people: 1 expected, 2 answered, 3 not answered (bare array)
        on("MobiResearchActionAction/getResearchUserList", r -> {
            JSONObject res = s.find("researches", "id", r.param("id"));
            if (res == null) return err("调研不存在");
            String type = r.param("type", "1");
            JSONArray out = new JSONArray();
            for (JSONObject m : researchPeople(res)) {
                boolean done = answerOf(res.getString("id"), m.getString("user_id")) != null;
                if ("2".equals(type) && !done || "3".equals(type) && done) continue;
                String uid = m.getString("user_id");
                out.add(obj("user_id", uid, "realname", m.getString("realname"), "name", departName(uid), "headphotosmall", head(uid)));
            }
            return Reply.ebm(out);
        });
        // E96: remind those who have not answered a survey
        on("MobiResearchActionAction/remind", r -> {
            Reply e = need(r, "id", "调研不存在", "text", "请填写提醒内容");
            if (e != null) return e;
            JSONObject res = s.find("researches", "id", r.param("id"));
            if (res == null) return err("调研不存在");
            if (!blank(r.param("user_id")) && !isAdmin(res.getString("org_id"), r.param("user_id"))) return err("您没有管理权限");
            int n = 0;
            for (JSONObject m : researchPeople(res)) {
                if (answerOf(res.getString("id"), m.getString("user_id")) != null) continue;
                notifyUser(res.getString("org_id"), m.getString("user_id"), "调研提醒", "《" + res.getString("title") + "》：" + r.param("text").trim());
                n++;
            }
            if (n == 0) return err("所有人员均已提交该调研");
            return Reply.ebm("已提醒" + n + "人", null);
        });
        // E97: a choice question with the share (percent, the screen adds "%") of answers choosing each option
        on("MobiResearchActionAction/getQuestion", r -> {
            JSONObject p = problem(r.param("question_id"));
            if (p == null) return err("题目不存在");
            JSONObject d = obj("question", p.getString("title"));
            int[] sum = new int[6];
            List<JSONObject> answered = where("research_answers", "research_id", researchOf(p.getString("problem_id")));
            for (JSONObject a : answered) {
                String ans = answerText(a, p.getString("problem_id"));
                for (int i = 0; i < 6; i++) if (Arrays.asList(ans.split(",")).contains(String.valueOf((char) ('A' + i)))) sum[i]++;
            }
            for (int i = 0; i < 6; i++) {
                d.put("option" + OPTS[i], p.getString("option" + OPTS[i]));
                d.put(OPTS[i] + "sum", pct(sum[i], answered.size()));
            }
            return Reply.ebm(d);
        });
        // E98: the answers given to an essay question
        on("MobiResearchActionAction/getShortQuestionList", r -> {
            JSONObject p = problem(r.param("question_id"));
            if (p == null) return err("题目不存在");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject a : where("research_answers", "research_id", researchOf(p.getString("problem_id")))) {
                String t = answerText(a, p.getString("problem_id"));
                if (!blank(t)) out.add(obj("answer_text", t, "create_time", a.getString("create_time")));
            }
            sortBy(out, "create_time", true);
            return list(r, out);
        });
    }

    JSONArray sendRange(JSONObject res) {
        JSONArray names = new JSONArray();
        for (Object id : res.getJSONArray("depart_ids")) {
            JSONObject d = s.find("departs", "id", id);
            if (d != null) names.add(d.getString("name"));
        }
        return names;
    }

    String researchOf(String problemId) {
        for (JSONObject res : rows("researches")) {
            for (Object o : res.getJSONArray("problems")) {
                if (problemId.equals(((JSONObject) o).getString("problem_id"))) return res.getString("id");
            }
        }
        return "";
    }

    /** MobiGoodAction: the enterprise's balance and orders. Nothing is ever recharged or paid. */
    private void goods() {
        // E101: the balance and its history
        on("MobiGoodAction/getAccountBalance", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            JSONObject o = s.find("orgs", "org_id", r.param("org_id"));
            List<JSONObject> deals = where("deal_records", "org_id", o.getString("org_id"));
            sortBy(deals, "create_time", true);
            return Reply.ebm(obj("organizationAdd", obj("organizationname", o.getString("orgName"), "account_balance", o.getString("account_balance"),
                    "end_time", o.getString("end_time")), "dealRecord", obj("totalRow", String.valueOf(deals.size()), "list", r.pageNo(arr(deals)))));
        });
        // E102: a card key: none is valid, nothing is added
        on("MobiGoodAction/recharge", r -> {
            Reply e = need(r, "org_id", "您还不是企业成员", "card_num", "请输入充值卡密");
            if (e != null) return e;
            return err("充值卡无效");
        });
        // E103: the order of a cart; it stays unpaid
        on("MobiGoodAction/payment", r -> {
            Reply e = admin(r, "user_id");
            if (e != null) return e;
            e = need(r, "goodsId", "请选择商品", "goodsNum", "请选择购买数量", "all_price", "订单金额有误", "orderName", "请选择商品");
            if (e != null) return e;
            if (num(r.param("goodsNum")) <= 0) return err("请选择购买数量");
            JSONObject o = s.find("orgs", "org_id", r.param("org_id"));
            String id = nextId("goods_orders", "id");
            s.table("goods_orders").add(obj("id", id, "org_id", r.param("org_id"), "user_id", r.param("user_id"), "goodsId", r.param("goodsId"),
                    "ordername", r.param("orderName"), "price", r.param("price", ""), "goodsPrice", r.param("goodsPrice", ""),
                    "goodsnum", r.param("goodsNum"), "all_price", r.param("all_price"), "time", r.param("time", ""), "createtime", now(), "status", "0"));
            return Reply.ebm("订单已生成", obj("orderId", id, "account_balance", o.getString("account_balance")));
        });
        // E104: paying an order from the balance is refused; the order stays unpaid
        on("MobiGoodAction/pay", r -> {
            Reply e = need(r, "org_id", "您还不是企业成员", "orderId", "订单不存在");
            if (e != null) return e;
            JSONObject order = s.find("goods_orders", "id", r.param("orderId"));
            if (order == null || !r.param("org_id").equals(order.getString("org_id"))) return err("订单不存在");
            JSONObject o = s.find("orgs", "org_id", r.param("org_id"));
            if (o.getDoubleValue("account_balance") < order.getDoubleValue("all_price")) return err("余额不足，订单未支付");
            return err("企业账户暂未开通余额支付，订单未支付");
        });
        // FragmentPayOrder: the enterprise's orders, status 0 unpaid / 1 paid (the data holds no paid order)
        on("MobiGoodAction/getOrderList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject g : where("goods_orders", "org_id", r.param("org_id"), "status", r.param("status", "0"))) {
                out.add(obj("id", g.getString("id"), "ordername", g.getString("ordername"), "price", g.getString("all_price"),
                        "createtime", g.getString("createtime"), "goodsnum", g.getString("goodsnum")));
            }
            sortBy(out, "createtime", true);
            return list(r, out);
        });
    }

    /** MobiMessageNoticeAction, MobiTrainWarningAction: notices the manager sends, and training warnings. */
    private void messages() {
        // E105: the notices the enterprise sent, with their receivers' names as JSON-array text
        on("MobiMessageNoticeAction/getMessageNoticeList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject n : where("message_notices", "org_id", r.param("org_id"))) out.add(messageNotice(n));
            sortBy(out, "create_time", true);
            return list(r, out);
        });
        // E106: one sent notice
        on("MobiMessageNoticeAction/getMessageNoticeById", r -> {
            JSONObject n = s.find("message_notices", "id", r.param("id"));
            if (n == null) return err("通知不存在");
            return Reply.ebm(messageNotice(n));
        });
        // E107: the manager sends a notice to the people picked (by_user_id, comma list)
        on("MobiMessageNoticeAction/putMessageNotice", r -> {
            Reply e = admin(r, "user_id");
            if (e != null) return e;
            e = need(r, "title", "请填写通知标题", "content", "请填写通知内容", "by_user_id", "请选择发送范围");
            if (e != null) return e;
            String org = r.param("org_id");
            JSONArray to = new JSONArray();
            for (String id : r.param("by_user_id").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (member(org, id.trim()) == null) return err("接收人不存在");
                if (!to.contains(id.trim())) to.add(id.trim());
            }
            if (to.isEmpty()) return err("请选择发送范围");
            s.table("message_notices").add(obj("id", nextId("message_notices", "id"), "org_id", org, "user_id", r.param("user_id"),
                    "title", r.param("title").trim(), "content", r.param("content").trim(), "create_time", now(), "by_user_ids", to));
            for (Object id : to) notifyUser(org, (String) id, r.param("title").trim(), r.param("content").trim());
            return Reply.ebm("发送成功", null);
        });
        // E108: the enterprise's training warnings
        on("MobiTrainWarningAction/getTrainWarningList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject w : where("warnings", "org_id", r.param("org_id"))) {
                out.add(obj("id", w.getString("id"), "content", w.getString("content"), "create_time", w.getString("create_time"), "status", w.getString("status")));
            }
            sortBy(out, "create_time", true);
            return list(r, out);
        });
        // E109: the manager reminds (status 1) or praises (status 2) the learner of a warning
        on("MobiTrainWarningAction/warn", r -> {
            Reply e = admin(r, "user_id");
            if (e != null) return e;
            e = need(r, "id", "预警不存在", "text", "内容不能为空");
            if (e != null) return e;
            JSONObject w = s.find("warnings", "id", r.param("id"));
            if (w == null || !r.param("org_id").equals(w.getString("org_id"))) return err("预警不存在");
            w.getJSONArray("replies").add(obj("user_id", r.param("user_id"), "text", r.param("text").trim(), "create_time", now()));
            notifyUser(w.getString("org_id"), w.getString("user_id"), "2".equals(w.getString("status")) ? "点赞" : "学习提醒", r.param("text").trim());
            return Reply.ebm("2".equals(w.getString("status")) ? "点赞成功" : "提醒成功", null);
        });
    }

    JSONObject messageNotice(JSONObject n) {
        JSONArray names = new JSONArray();
        for (Object id : n.getJSONArray("by_user_ids")) names.add(realname((String) id));
        return obj("id", n.getString("id"), "title", n.getString("title"), "content", n.getString("content"), "create_time", n.getString("create_time"),
                "realname", txt(names));
    }

    /** MobiTrainMonitorAction: the manager follows the assigned courses, the learners, their plans. */
    private void monitor() {
        // E110: a learner's study record, counted from the data
        on("MobiTrainMonitorAction/getStudyRecord", r -> {
            Reply e = need(r, "user_id", "请先登录");
            if (e != null) return e;
            String uid = r.param("user_id");
            JSONObject m = anyMember(uid);
            if (m == null && s.find("users", "userId", uid) == null) return err("用户不存在");
            List<JSONObject> ls = myLearning(null, uid);
            int done = 0, plans = 0, passed = 0, researches = 0;
            for (JSONObject l : ls) {
                if (l.getIntValue("process") >= 100) done++;
                if (plan(l.getString("distribution_id"), uid) != null) plans++;
                if ("1".equals(l.getString("ispass"))) passed++;
            }
            researches = where("research_answers", "user_id", uid).size();
            Set<String> dates = new HashSet<String>();
            for (JSONObject l : where("logins", "user_id", uid)) dates.add(l.getString("login_time").substring(0, 10));
            return Reply.ebm(obj("need", where("requirements", "user_id", uid).size(), "plan", plans, "days", m == null ? -1 : dates.size(), "learnedCourse", done, "mycert", passed,
                    "teamTrain", ls.size(), "research", researches, "exam", passed, "username", realname(uid)));
        });
        // E111: an assigned course's learners: doing / finished / not started (by department and end time)
        on("MobiTrainMonitorAction/getAllTypeLearner", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在");
            if (e != null) return e;
            JSONObject d = dist(r.param("distribution_id"));
            if (d == null) return err("课程安排不存在");
            String org = d.getString("org_id"), end = r.param("end_time", "");
            Set<String> departs = departTree(org, r.param("depart_id", ""));
            JSONArray doing = new JSONArray(), finished = new JSONArray(), notStart = new JSONArray();
            for (JSONObject l : where("learners", "distribution_id", d.getString("id"))) {
                if (!inDeparts(org, l.getString("user_id"), departs)) continue;
                boolean fin = l.getIntValue("process") >= 100 && (blank(end) || l.getString("finish_time").compareTo(end) <= 0);
                (fin ? finished : l.getIntValue("process") > 0 ? doing : notStart).add(learnerRow(l));
            }
            return Reply.ebm(obj("pid", rootDepart(org), "search", txt(obj("depart", txt(departList(org)), "classroom", txt(classroomSearch(org)))),
                    "doing", txt(doing), "finished", txt(finished), "notStart", txt(notStart)));
        });
        // E112: the learners of one state (0 not started, 1 learning, 2 finished), searchable and sorted
        on("MobiTrainMonitorAction/getLearner", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在");
            if (e != null) return e;
            JSONObject d = dist(r.param("distribution_id"));
            if (d == null) return err("课程安排不存在");
            String type = r.param("type", "");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject l : where("learners", "distribution_id", d.getString("id"))) {
                int p = l.getIntValue("process");
                String st = p >= 100 ? "2" : p > 0 ? "1" : "0";
                if (!blank(type) && !type.equals(st)) continue;
                JSONObject row = learnerRow(l);
                if (contains(row.getString("realname"), r.param("search_name"))) out.add(row);
            }
            sortLearners(out, r.param("sort", ""), "score", "finish_time");
            return list(r, out);
        });
        // E113: remind learners to finish a course (type 1), write its plan (2) or complete their plans (3)
        on("MobiTrainMonitorAction/remindToFinishPlanOrCourse", r -> {
            Reply e = admin(r, "manager_user_id");
            if (e != null) return e;
            e = need(r, "user_ids", "请选择要提醒的学员");
            if (e != null) return e;
            String org = r.param("org_id"), type = r.param("type", "1");
            JSONObject c = course(r.param("course_id"));
            String name = c == null ? "" : "《" + c.getString("coursename") + "》";
            List<String> ids = new ArrayList<String>();
            for (String id : r.param("user_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (member(org, id.trim()) == null) return err("学员不存在");
                ids.add(id.trim());
            }
            if (ids.isEmpty()) return err("请选择要提醒的学员");
            for (String id : ids) {
                if ("1".equals(type)) notifyUser(org, id, "课程学习提醒", "请尽快完成课程" + name + "的学习。");
                else if ("2".equals(type)) notifyUser(org, id, "落地计划提醒", "请尽快填写课程" + name + "的落地计划。");
                else notifyUser(org, id, "落地计划提醒", "请尽快完善您的落地计划和总结。");
            }
            return Reply.ebm("提醒成功", null);
        });
        // E114: one learner's study of an assigned course
        on("MobiTrainMonitorAction/getUserInfo", r -> {
            Reply e = need(r, "user_id", "学员不存在", "distribution_id", "课程安排不存在");
            if (e != null) return e;
            JSONObject l = one("learners", "distribution_id", r.param("distribution_id"), "user_id", r.param("user_id"));
            if (l == null) return err("该学员未被分配此课程");
            JSONObject row = learnerRow(l);
            row.put("create_time", dist(l.getString("distribution_id")).getString("create_time"));
            row.put("score", num(l.getString("score")));
            row.put("ispass", num(l.getString("ispass")));
            row.put("distribution_id", num(l.getString("distribution_id")));
            row.put("comment", l.getString("comment"));
            return Reply.ebm(row);
        });
        // E115: an assigned course's learners by plan state (finishSuammary: summary written; finishPlan: plan only; notStart: no plan)
        on("MobiTrainMonitorAction/getAllTypePlanUser", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在");
            if (e != null) return e;
            JSONObject d = dist(r.param("distribution_id"));
            if (d == null) return err("课程安排不存在");
            String org = d.getString("org_id"), end = r.param("end_time", "");
            Set<String> departs = departTree(org, r.param("depart_id", ""));
            JSONArray sum = new JSONArray(), planned = new JSONArray(), none = new JSONArray();
            for (JSONObject l : where("learners", "distribution_id", d.getString("id"))) {
                if (!inDeparts(org, l.getString("user_id"), departs)) continue;
                JSONObject p = plan(d.getString("id"), l.getString("user_id"));
                boolean hasPlan = p != null && (blank(end) || p.getString("write_plan_time").compareTo(end) <= 0);
                boolean hasSum = hasPlan && !blank(p.getString("summary")) && (blank(end) || p.getString("write_summary_time").compareTo(end) <= 0);
                (hasSum ? sum : hasPlan ? planned : none).add(planUserRow(l));
            }
            return Reply.ebm(obj("pid", rootDepart(org), "search", txt(obj("depart", txt(departList(org)), "classroom", txt(classroomSearch(org)))),
                    "finishSuammary", txt(sum), "notStart", txt(none), "finishPlan", txt(planned)));
        });
        // E116: plans (type 1) or summaries (type 2) waiting for the manager's review
        on("MobiTrainMonitorAction/getPlanList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            boolean sums = "2".equals(r.param("type"));
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject p : unreviewed(r.param("org_id"), sums)) out.add(planMsg(p, sums));
            sortBy(out, "time", true);
            return list(r, out);
        });
        // E117: one learner's plan for the manager
        on("MobiTrainMonitorAction/getPlanInfo", r -> {
            Reply e = need(r, "user_id", "学员不存在", "distribution_id", "课程安排不存在");
            if (e != null) return e;
            JSONObject p = plan(r.param("distribution_id"), r.param("user_id"));
            if (p == null) return err("该学员尚未填写落地计划");
            return Reply.ebm(planMsg(p, false));
        });
        // E118, E119: the manager scores and comments a plan / a summary
        on("MobiTrainMonitorAction/commentPlan", r -> comment(r, false));
        on("MobiTrainMonitorAction/commentSummary", r -> comment(r, true));
        // E120: learners with a plan but no summary (type 1) or without a plan (type 2), searchable
        on("MobiTrainMonitorAction/getPlanUser", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在");
            if (e != null) return e;
            JSONObject d = dist(r.param("distribution_id"));
            if (d == null) return err("课程安排不存在");
            String type = r.param("type", "1");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject l : where("learners", "distribution_id", d.getString("id"))) {
                String st = stage(l);
                if ("1".equals(type) ? !"summary".equals(st) : !"plan".equals(st)) continue;
                JSONObject row = planUserRow(l);
                if (contains(row.getString("realname"), r.param("search_name"))) out.add(row);
            }
            sortLearners(out, r.param("sort", ""), "plan_score", "write_plan_time");
            return list(r, out);
        });
        // E121: the comment labels of the learner's enterprise (bare array)
        on("MobiTrainMonitorAction/getCommentLabel", r -> {
            JSONObject m = anyMember(r.param("user_id"));
            if (m == null) return err("学员不存在");
            JSONArray out = new JSONArray();
            for (JSONObject l : where("comment_labels", "org_id", m.getString("org_id"))) out.add(obj("id", l.getIntValue("id"), "label_name", l.getString("label_name")));
            return Reply.ebm(out);
        });
        // E122: the manager's review of a learner's study (score, labels "3,7,", text)
        on("MobiTrainMonitorAction/addStudyComment", r -> {
            Reply e = need(r, "distribution_id", "课程安排不存在", "user_id", "学员不存在", "score", "请为学员评分", "content", "请填写点评内容");
            if (e != null) return e;
            JSONObject l = one("learners", "distribution_id", r.param("distribution_id"), "user_id", r.param("user_id"));
            if (l == null) return err("该学员未被分配此课程");
            JSONObject d = dist(l.getString("distribution_id"));
            Set<String> known = new HashSet<String>();
            for (JSONObject lb : where("comment_labels", "org_id", d.getString("org_id"))) known.add(lb.getString("id"));
            for (String id : r.param("labels", "").split(",")) {
                if (!id.trim().isEmpty() && !known.contains(id.trim())) return err("标签不存在");
            }
            s.table("study_comments").add(obj("distribution_id", d.getString("id"), "user_id", r.param("user_id"), "by_user_id", d.getString("user_id"),
                    "score", r.param("score"), "labels", r.param("labels", ""), "content", r.param("content").trim(), "create_time", now()));
            l.put("comment", r.param("content").trim());
            notifyUser(d.getString("org_id"), r.param("user_id"), "学习点评", "您在课程《" + courseName(d) + "》的学习收到了点评：" + r.param("content").trim());
            return Reply.ebm("点评成功", null);
        });
        // E123: the followed assigned courses; E124: all assigned courses, newest first
        on("MobiTrainMonitorAction/getSpecialAttention", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            List<JSONObject> ds = new ArrayList<JSONObject>();
            for (JSONObject d : dists(r.param("org_id"), r.param("course_name"))) if ("1".equals(d.getString("special_attention"))) ds.add(d);
            return Reply.ebm(monitorData(r, r.param("org_id"), ds));
        });
        on("MobiTrainMonitorAction/getNewDistributionCourse", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            return Reply.ebm(monitorData(r, r.param("org_id"), dists(r.param("org_id"), r.param("course_name"))));
        });
        // E125: the followed assigned courses of the plan side, with the count of plans and summaries not yet reviewed
        on("MobiTrainMonitorAction/getSpecialAttentionPlan", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            List<JSONObject> ds = new ArrayList<JSONObject>();
            for (JSONObject d : dists(r.param("org_id"), r.param("course_name"))) if ("1".equals(d.getString("special_attention"))) ds.add(d);
            JSONObject data = monitorData(r, r.param("org_id"), ds);
            data.put("unapproved", String.valueOf(unreviewed(r.param("org_id"), false).size() + unreviewed(r.param("org_id"), true).size()));
            return Reply.ebm(data);
        });
        // E126: stop following assigned courses (ids, comma list)
        on("MobiTrainMonitorAction/cancelSpecialAttention", r -> follow(r, r.param("ids"), "0"));
        // E127: follow an assigned course (its id under an empty field name, as JiHuaAdapter sends it)
        on("MobiTrainMonitorAction/addSpecialAttention", r -> follow(r, r.param(""), "1"));
        // E128: the assigned courses of a classroom (type_id), searchable by course name
        on("MobiTrainMonitorAction/getPlanQY", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String cls = r.param("type_id", "");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject d : dists(r.param("org_id"), r.param("course_name"))) {
                JSONObject c = distClassroom(d);
                if (blank(cls) || c != null && cls.equals(c.getString("id"))) out.add(distRow(d));
            }
            return list(r, out);
        });
        // E129: a learner's courses by classroom with plans written / not written, and the courses still without a plan
        on("MobiTrainMonitorAction/getUserPlan", r -> {
            Reply e = need(r, "user_id", "学员不存在");
            if (e != null) return e;
            String uid = r.param("user_id");
            String org = blank(r.param("org_id")) ? null : r.param("org_id");
            if (anyMember(uid) == null) return err("学员不存在");
            Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
            List<JSONObject> todo = new ArrayList<JSONObject>();
            for (JSONObject l : myLearning(org, uid)) {
                JSONObject d = dist(l.getString("distribution_id"));
                JSONObject c = distClassroom(d);
                boolean has = plan(d.getString("id"), uid) != null;
                if (c != null) {
                    int[] n = counts.get(c.getString("id"));
                    if (n == null) counts.put(c.getString("id"), n = new int[2]);
                    n[has ? 0 : 1]++;
                }
                if (!has) {
                    JSONObject row = distRow(d);
                    row.put("user_id", uid);
                    todo.add(row);
                }
            }
            JSONArray zy = new JSONArray(), qy = new JSONArray();
            for (Map.Entry<String, int[]> en : counts.entrySet()) {
                JSONObject c = classroom(en.getKey());
                ("1".equals(c.getString("type")) ? qy : zy).add(obj("id", c.getString("id"), "classname", c.getString("className"),
                        "do_amount", String.valueOf(en.getValue()[0]), "undo_amount", String.valueOf(en.getValue()[1])));
            }
            return Reply.ebm(obj("classRoomZY", txt(zy), "classRoomQY", txt(qy), "planList", txt(pageObj(r, todo))));
        });
    }

    /** Sort "1"/"2": score high→low / low→high; "3"/"4": time new→old / old→new; "" leaves the order. */
    static void sortLearners(List<JSONObject> l, String sort, String scoreField, String timeField) {
        if ("1".equals(sort)) sortNum(l, scoreField, true);
        else if ("2".equals(sort)) sortNum(l, scoreField, false);
        else if ("3".equals(sort)) sortBy(l, timeField, true);
        else if ("4".equals(sort)) sortBy(l, timeField, false);
    }

    /** The enterprise's plans (or summaries) written and not yet scored. */
    List<JSONObject> unreviewed(String org, boolean summaries) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : rows("plans")) {
            JSONObject d = dist(p.getString("distribution_id"));
            if (d == null || !org.equals(d.getString("org_id"))) continue;
            if (summaries ? !blank(p.getString("summary")) && blank(p.getString("summarize_score")) : blank(p.getString("plan_score"))) out.add(p);
        }
        return out;
    }

    /** A plan for the manager (LuoDiMsgModel). */
    JSONObject planMsg(JSONObject p, boolean summary) {
        JSONObject d = dist(p.getString("distribution_id"));
        return obj("id", p.getString("plan_id"), "plan_id", p.getString("plan_id"), "user_id", p.getString("user_id"), "distribution_id", p.getString("distribution_id"),
                "course_id", d.getString("course_id"), "coursename", courseName(d), "realname", realname(p.getString("user_id")),
                "time", summary ? p.getString("write_summary_time") : p.getString("write_plan_time"), "plan_name", p.getString("plan_name"),
                "purpose", p.getString("purpose"), "description", p.getString("description"), "complete_time", p.getString("complete_time"),
                "summary", p.getString("summary"));
    }

    Reply comment(Req r, boolean summary) {
        Reply e = need(r, "plan_id", "计划不存在");
        if (e != null) return e;
        JSONObject p = s.find("plans", "plan_id", r.param("plan_id"));
        if (p == null) return err("计划不存在");
        if (summary && blank(p.getString("summary"))) return err("学员尚未提交总结");
        double score;
        try {
            score = Double.parseDouble(r.param("score"));
        } catch (RuntimeException ex) {
            return err("请先打分");
        }
        if (score <= 0 || score > 5) return err("请先打分");
        p.put(summary ? "summarize_score" : "plan_score", String.format("%.1f", score));
        p.put(summary ? "summarize_comment" : "plan_comment", r.param("content", "").trim());
        JSONObject d = dist(p.getString("distribution_id"));
        notifyUser(d.getString("org_id"), p.getString("user_id"), summary ? "总结点评通知" : "计划点评通知",
                "您的" + (summary ? "总结" : "落地计划") + "《" + p.getString("plan_name") + "》已被点评。");
        return Reply.ebm("点评成功", null);
    }

    Reply follow(Req r, String ids, String value) {
        if (blank(ids)) return err("请选择课程");
        List<JSONObject> ds = new ArrayList<JSONObject>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JSONObject d = dist(id.trim());
            if (d == null) return err("课程安排不存在");
            ds.add(d);
        }
        for (JSONObject d : ds) d.put("special_attention", value);
        return Reply.ebm("1".equals(value) ? "关注成功" : "已取消关注", null);
    }

    /** MobiTrainReportAction, MobiReportTeacherAction, MobiTrainReportForDepartAction: reports counted from the data. */
    private void reports() {
        // E130: study, plan and learner shares of the assigned courses (by classroom, department, time)
        on("MobiTrainReportAction/getTrainResult", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String org = r.param("org_id");
            List<JSONObject> ls = reportLearners(r, org);
            Map<String, int[]> perCourse = new LinkedHashMap<String, int[]>();
            int[] study = new int[3], plans = new int[3];
            for (JSONObject l : ls) {
                JSONObject d = dist(l.getString("distribution_id"));
                int p = l.getIntValue("process");
                int[] c = perCourse.get(courseName(d));
                if (c == null) perCourse.put(courseName(d), c = new int[2]);
                c[1]++;
                if (p >= 100) c[0]++;
                study[p >= 100 ? 0 : p > 0 ? 1 : 2]++;
                String st = stage(l);
                plans["complete".equals(st) ? 0 : "summary".equals(st) ? 1 : 2]++;
            }
            JSONArray bars = new JSONArray();
            for (Map.Entry<String, int[]> en : perCourse.entrySet()) bars.add(obj("name", en.getKey(), "value", pct(en.getValue()[0], en.getValue()[1])));
            JSONObject pic = obj("picture1", txt(bars), "picture2", txt(shares(new String[]{"已写总结", "已写计划", "未写计划"}, plans)),
                    "picture3", txt(shares(new String[]{"已完成", "学习中", "未开始"}, study)));
            return Reply.ebm(obj("pid", rootDepart(org), "picture", txt(pic),
                    "search", txt(obj("classroom", txt(classroomSearch(org)), "depart", txt(departList(org))))));
        });
        // E131: teachers of a classroom's courses: praise rate and number of courses
        on("MobiReportTeacherAction/getReportTeacher", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String org = r.param("org_id"), cls = r.param("class_id", "");
            Map<String, double[]> per = new LinkedHashMap<String, double[]>();
            for (JSONObject c : rows("courses")) {
                JSONObject room = classroom(c.getString("classroom_id"));
                if (room == null || !org.equals(room.getString("org_id")) || !blank(cls) && !cls.equals(room.getString("id"))) continue;
                double[] t = per.get(c.getString("teacher_id"));
                if (t == null) per.put(c.getString("teacher_id"), t = new double[2]);
                t[0]++;
                if (c.getDoubleValue("gradeavg") >= 4) t[1]++;
            }
            JSONArray teachers = new JSONArray();
            for (Map.Entry<String, double[]> en : per.entrySet()) {
                JSONObject t = s.find("teachers", "id", en.getKey());
                teachers.add(obj("realname", t == null ? "" : t.getString("realname"), "haop", pct((int) en.getValue()[1], (int) en.getValue()[0]),
                        "kec", String.valueOf((int) en.getValue()[0])));
            }
            return Reply.ebm(obj("teacher", txt(teachers), "classroom", txt(classroomSearch(org))));
        });
        // E132: per department: joined, passed, planned and summarised shares
        on("MobiTrainReportForDepartAction/getDepartCompare", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String org = r.param("org_id");
            List<JSONObject> ls = reportLearners(r, org);
            Set<String> chosen = departTree(org, r.param("depart_id", ""));
            JSONArray pic = new JSONArray();
            for (JSONObject dep : where("departs", "org_id", org)) {
                if (!chosen.contains(dep.getString("id"))) continue;
                int all = 0, joined = 0, tested = 0, passed = 0, planned = 0, summed = 0;
                for (JSONObject l : ls) {
                    JSONObject m = member(org, l.getString("user_id"));
                    if (m == null || !dep.getString("id").equals(m.getString("depart_id"))) continue;
                    all++;
                    if (l.getIntValue("process") > 0) joined++;
                    if (!blank(l.getString("score"))) tested++;
                    if ("1".equals(l.getString("ispass"))) passed++;
                    String st = stage(l);
                    if (!"plan".equals(st)) planned++;
                    if ("complete".equals(st)) summed++;
                }
                if (all == 0) continue;
                pic.add(obj("name", dep.getString("name"), "joinPercent", pct(joined, all), "passPercent", pct(passed, tested),
                        "planPercent", pct(planned, all), "summaryPercent", pct(summed, all)));
            }
            return Reply.ebm(obj("pid", rootDepart(org), "picture", txt(pic),
                    "search", txt(obj("depart", txt(departList(org)), "classroom", txt(classroomSearch(org))))));
        });
    }

    /** The people picker and the course assignment (PersonActivity). */
    private void people() {
        // PersonActivity: the enterprise's people by department (bare array of groups; people have level -1)
        on("MobiPersonAction/getPersonList", r -> {
            Reply e = orgCheck(r);
            if (e != null) return e;
            String org = r.param("org_id");
            Set<String> tree = departTree(org, r.param("dept_id", ""));
            Set<String> all = departTree(org, "");
            JSONArray out = new JSONArray();
            for (JSONObject d : where("departs", "org_id", org)) {
                if (!tree.contains(d.getString("id"))) continue;
                JSONArray people = new JSONArray();
                for (JSONObject m : where("members", "org_id", org, "depart_id", d.getString("id"))) {
                    people.add(person(m));
                }
                if (people.isEmpty()) continue;
                int level = 0;
                for (JSONObject up = s.find("departs", "id", d.getString("pId")); up != null && level < 10; up = s.find("departs", "id", up.getString("pId"))) level++;
                out.add(obj("id", d.getString("id"), "name", d.getString("name"), "level", level, "number", String.valueOf(people.size()),
                        "headPhotoSmall", "", "select", false, "list", people));
            }
            if (blank(r.param("dept_id"))) {
                for (JSONObject m : where("members", "org_id", org)) {
                    if (!all.contains(m.getString("depart_id"))) out.add(person(m));
                }
            }
            return Reply.ebm(out);
        });
        // PersonActivity: assign a classroom's courses ("ketang") or the chosen courses ("kecheng") to the people picked
        on("MobiClassRoomAction/allotCourse", r -> {
            Reply e = admin(r, "user_id");
            if (e != null) return e;
            e = need(r, "user_ids", "请选择人员", "time_id", "请选择完成时间");
            if (e != null) return e;
            String org = r.param("org_id"), time = r.param("time_id").trim();
            if (!time.matches("\\d{4}-\\d{2}-\\d{2}.*")) return err("请选择完成时间");
            if (time.length() == 10) time += " 23:59:59";
            else if (time.length() == 16) time += ":00";
            List<JSONObject> courses = new ArrayList<JSONObject>();
            if (!blank(r.param("course_id"))) {
                for (String id : r.param("course_id").split(",")) {
                    if (id.trim().isEmpty()) continue;
                    JSONObject c = course(id.trim());
                    JSONObject cls = c == null ? null : classroom(c.getString("classroom_id"));
                    if (cls == null || !org.equals(cls.getString("org_id"))) return err("课程不存在");
                    courses.add(c);
                }
            } else {
                JSONObject cls = classroom(r.param("class_id"));
                if (cls == null || !org.equals(cls.getString("org_id"))) return err("请选择课堂或课程");
                courses = where("courses", "classroom_id", cls.getString("id"));
            }
            if (courses.isEmpty()) return err("没有可分配的课程");
            List<String> users = new ArrayList<String>();
            for (String id : r.param("user_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (member(org, id.trim()) == null) return err("人员不存在");
                if (!users.contains(id.trim())) users.add(id.trim());
            }
            if (users.isEmpty()) return err("请选择人员");
            int added = 0;
            for (JSONObject c : courses) {
                List<String> todo = new ArrayList<String>();
                for (String uid : users) {
                    boolean has = false;
                    for (JSONObject l : myLearning(org, uid)) {
                        if (c.getString("id").equals(dist(l.getString("distribution_id")).getString("course_id"))) has = true;
                    }
                    if (!has) todo.add(uid);
                }
                if (todo.isEmpty()) continue;
                String did = nextId("distributions", "id");
                s.table("distributions").add(obj("id", did, "org_id", org, "course_id", c.getString("id"), "user_id", r.param("user_id"),
                        "create_time", now(), "finish_time", time, "special_attention", "0", "gz_id", r.param("gz_id", ""),
                        "zg_id", r.param("zg_id", ""), "peixun_id", r.param("peixun_id", ""), "type_id", r.param("type_id", "")));
                for (String uid : todo) {
                    s.table("learners").add(obj("distribution_id", did, "user_id", uid, "process", 0, "score", "", "ispass", "",
                            "begin_time", "", "finish_time", "", "comment", ""));
                    notifyUser(org, uid, "课程分配通知", "您有新的课程《" + c.getString("coursename") + "》，请在" + time.substring(0, 10) + "前完成学习。");
                    added++;
                }
            }
            if (added == 0) return err("所选人员已分配过这些课程");
            return Reply.ebm("分配成功", null);
        });
    }

    JSONObject person(JSONObject m) {
        String uid = m.getString("user_id");
        return obj("id", uid, "name", m.getString("realname"), "level", -1, "number", "1", "headPhotoSmall", head(uid), "select", false);
    }
}
