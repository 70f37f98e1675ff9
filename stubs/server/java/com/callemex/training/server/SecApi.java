// Stand-in for the app's server: the Volley endpoints (ENDPOINTS.md §2.1–2.10), 3DES where the caller decodes.
// The current user comes from the userId header; lists are filtered and paged by the fields sent; writes change
// the tables in memory. Nothing is ever paid: purchase endpoints make unpaid orders only.
package com.callemex.training.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SecApi {

    /** The version the app is told is current: the manifest's versionName, so no update is offered. */
    static final String APP_VERSION = "1.0";
    /** The code every phone gets from getPhoneCode unless phoneCodes.json names another. */
    static final String DEFAULT_CODE = "123456";

    static void register(final StandInServer s) {
        // E1: account login; the account and password come 3DES-encrypted
        s.on("/secApi/api/login", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject user;
                if (r.intParam("type", 0) != 0) {
                    // third-party login: only an account bound to that third-party id
                    user = empty(r.param("thirdUserId")) ? null : s.find("users", "thirdUserId", r.param("thirdUserId"));
                    if (user == null) return Reply.enc(r, loginError("该第三方账号未绑定"));
                } else {
                    String account = r.secret("userAccount");
                    String psw = r.secret("userPsw");
                    if (empty(account) || empty(psw)) return Reply.enc(r, loginError("账号或密码不能为空"));
                    user = s.find("users", "userAccount", account);
                    if (user == null || !user.getString("userPsw").equals(psw)) {
                        return Reply.enc(r, loginError("账号或密码错误"));
                    }
                }
                user.put("lastDeviceId", Crypto.md5Hex(r.deviceUid()));
                return Reply.enc(r, publicUser(s, user, r.param("enterpriseId")));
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
        // E3: the chat friends of the current user
        s.on("/secApi/api/myFriendsInfo", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject f : rows(s, "friends", "userId", r.userId())) {
                    JSONObject u = s.find("users", "userId", f.getString("friendId"));
                    if (u != null) out.add(hxUser(u));
                }
                return Reply.enc(r, out);
            }
        });
        // E4: the chat user(s) of a chat name
        s.on("/secApi/api/searchUserHXInfo", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject u : rows(s, "users", "huanxinUserName", r.param("huanxinUserName"))) out.add(hxUser(u));
                return Reply.enc(r, out);
            }
        });
        // E5: sends the phone's code (kept in phoneCodes, checked by register / resetPassword)
        s.on("/secApi/api/getPhoneCode", new StandInServer.Handler() {
            public Reply handle(Req r) {
                String phone = r.param("phone", "").trim();
                JSONObject o = new JSONObject();
                o.put("code", "0");
                boolean registered = s.find("users", "userAccount", phone) != null;
                if (!phone.matches("1\\d{10}")) {
                    o.put("errorMsg", "请输入正确的手机号");
                } else if ("1".equals(r.param("type")) && !registered) {
                    o.put("errorMsg", "该手机号未注册");
                } else if (!"1".equals(r.param("type")) && registered) {
                    o.put("errorMsg", "该手机号已注册");
                } else {
                    JSONObject code = s.find("phoneCodes", "phone", phone);
                    if (code == null) {
                        code = new JSONObject();
                        code.put("phone", phone);
                        code.put("code", DEFAULT_CODE);
                        s.table("phoneCodes").add(code);
                    }
                    code.put("sent", true);
                    o.put("code", "1");
                    o.put("errorMsg", "发送成功");
                }
                return Reply.enc(r, o);
            }
        });
        // E6: registers a phone account with the code sent to it
        s.on("/secApi/api/register", new StandInServer.Handler() {
            public Reply handle(Req r) {
                String account = r.secret("userAccount");
                String psw = r.secret("userPsw");
                String error = checkCode(s, account, psw, r.param("code"));
                if (error == null && s.find("users", "userAccount", account) != null) error = "该手机号已注册";
                if (error != null) return Reply.enc(r, loginError(error));
                JSONObject user = new JSONObject();
                String id = nextId(s, "users", "userId", 1001);
                user.put("userId", id);
                user.put("userAccount", account);
                user.put("userPsw", psw);
                user.put("name", "");
                user.put("nickName", "学员" + account.substring(account.length() - 4));
                user.put("phone", account);
                user.put("userType", 0);
                user.put("gender", 0);
                user.put("enterpriseId", "");
                user.put("enterpriseName", "");
                user.put("headImage", "");
                user.put("email", "");
                user.put("idnum", "");
                user.put("huanxinUserName", "hx" + id);
                user.put("huanxinPassword", "hx" + id);
                s.table("users").add(user);
                s.find("phoneCodes", "phone", account).put("sent", false);
                return Reply.enc(r, publicUser(s, user, null));
            }
        });
        // E7: sets a new password with the code sent to the phone
        s.on("/secApi/api/resetPassword", new StandInServer.Handler() {
            public Reply handle(Req r) {
                String account = r.secret("userAccount");
                String psw = r.secret("userPsw");
                String error = checkCode(s, account, psw, r.param("code"));
                JSONObject user = error == null ? s.find("users", "userAccount", account) : null;
                if (error == null && user == null) error = "该手机号未注册";
                if (error != null) return Reply.enc(r, status(0, error));
                user.put("userPsw", psw);
                s.find("phoneCodes", "phone", account).put("sent", false);
                return Reply.enc(r, status(1, ""));
            }
        });
        // E8: the user agreement page
        s.on("/secApi/api/userGgreement", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.html("<h3>用户协议</h3><p>欢迎使用本培训平台。注册即表示您同意遵守平台的学习与使用规范，"
                        + "妥善保管账号密码，不传播课程内容。</p><p>平台依法保护您的个人信息，仅用于提供学习服务。</p>");
            }
        });
        // E9: retail lectures; type 1 = free only; sortList = chosen label ids
        s.on("/secApi/api/retailList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.enc(r, r.page(lectureItems(s, r, lectures(s, "retail", r.intParam("type", 0) == 1, r.param("sortList")))));
            }
        });
        // E10 / E25: the filters of the retail and position lists
        s.on("/secApi/api/retailScreening", screening(s, "retail"));
        s.on("/trainingApi/api/postitionScreening", screening(s, "position"));
        // E11: live lectures
        s.on("/secApi/api/livingList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.enc(r, r.page(lectureItems(s, r, lectures(s, "living", false, null))));
            }
        });
        // E12: one lecture with its videos and related lectures
        s.on("/secApi/api/lectureDetail", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject l = s.find("lectures", "lectureId", r.param("lectureId"));
                if (l == null) {
                    JSONObject o = new JSONObject();
                    o.put("errorMsg", "课程不存在");
                    o.put("videoList", new JSONArray());
                    o.put("recoVideo", new JSONArray());
                    return Reply.enc(r, o);
                }
                JSONObject o = pick(l, "lectureId", "title", "lecturer", "duration", "summary", "livingUrl", "videoImage",
                        "adImage", "lecturerPosition", "lecturerIntro", "lecturerImage", "livingStatus", "livingStatusString", "videoList");
                o.put("star", star(s, l));
                o.put("count", l.getIntValue("count"));
                o.put("isFree", l.getIntValue("isFree"));
                o.put("hasTest", questions(s, l.getString("lectureId")).isEmpty() ? 0 : 1);
                o.put("inCollect", collect(s, r.userId(), l.getString("lectureId")) == null ? 0 : 1);
                o.put("canPlay", canPlay(s, r.userId(), l) ? 1 : 0);
                o.put("commentCount", rows(s, "lectureComments", "lectureId", l.getString("lectureId")).size());
                JSONObject learn = learning(s, r.userId(), l.getString("lectureId"));
                o.put("playTime", learn == null ? "0" : learn.getString("playTime"));
                JSONArray reco = new JSONArray();
                for (JSONObject other : lectures(s, l.getString("kind"), false, null)) {
                    if (other == l || reco.size() >= 4) continue;
                    JSONObject v = pick(other, "lectureId", "videoImage", "title", "lecturer");
                    v.put("type", "living".equals(other.getString("kind")) ? 1 : 0);
                    reco.add(v);
                }
                o.put("recoVideo", reco);
                return Reply.enc(r, o);
            }
        });
        // E13 / E36: adds (action 1) or removes (action 0) a collected lecture
        StandInServer.Handler changeCollect = new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject l = s.find("lectures", "lectureId", r.param("lectureId"));
                if (l == null) return Reply.enc(r, status(0, "课程不存在"));
                if (user(s, r) == null) return Reply.enc(r, status(0, "请先登录"));
                JSONObject c = collect(s, r.userId(), l.getString("lectureId"));
                if ("1".equals(r.param("action")) && c == null) {
                    c = new JSONObject();
                    c.put("userId", r.userId());
                    c.put("lectureId", l.getString("lectureId"));
                    c.put("type", "living".equals(l.getString("kind")) ? "1" : "0");
                    s.table("collects").add(c);
                } else if ("0".equals(r.param("action")) && c != null) {
                    s.table("collects").remove(c);
                }
                return Reply.enc(r, status(1, ""));
            }
        };
        s.on("/secApi/api/changeCollect", changeCollect);
        s.on("/trainingApi/api/changeCollect", changeCollect);
        // E14: replies to a comment (action 1) or to a reply (action 2, targetId may be the reply's id)
        s.on("/secApi/api/replyComment", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                if (u == null) return Reply.enc(r, status(0, "请先登录"));
                String text = r.param("context", "").trim();
                if (text.isEmpty()) return Reply.enc(r, status(0, "回复内容不能为空"));
                if (text.length() > 200) return Reply.enc(r, status(0, "回复内容不能超过200字"));
                JSONObject c = s.find("lectureComments", "commentId", r.param("targetId"));
                if (c == null) {
                    for (Object o : s.table("lectureComments")) {
                        for (Object rep : ((JSONObject) o).getJSONArray("replyList")) {
                            if (((JSONObject) rep).getString("replyId").equals(r.param("targetId"))) c = (JSONObject) o;
                        }
                    }
                }
                if (c == null) return Reply.enc(r, status(0, "评论不存在"));
                JSONObject rep = new JSONObject();
                rep.put("replyId", c.getString("commentId") + (c.getJSONArray("replyList").size() + 1));
                rep.put("userId", u.getString("userId"));
                rep.put("replyAuthor", displayName(u));
                rep.put("headImage", u.getString("headImage"));
                rep.put("replyContext", text);
                rep.put("replyTime", now("yyyy-MM-dd HH:mm"));
                c.getJSONArray("replyList").add(rep);
                if (!u.getString("userId").equals(c.getString("userId"))) c.put("count", c.getIntValue("count") + 1);
                return Reply.enc(r, status(1, ""));
            }
        });
        // E15: comments on a lecture with a star rating
        s.on("/secApi/api/commentLecture", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                if (u == null) return Reply.enc(r, status(0, "请先登录"));
                JSONObject l = s.find("lectures", "lectureId", r.param("lectureId"));
                if (l == null) return Reply.enc(r, status(0, "课程不存在"));
                String text = r.param("context", "").trim();
                if (text.isEmpty()) return Reply.enc(r, status(0, "评论内容不能为空"));
                JSONObject c = new JSONObject();
                c.put("commentId", nextId(s, "lectureComments", "commentId", 701));
                c.put("lectureId", l.getString("lectureId"));
                c.put("userId", u.getString("userId"));
                c.put("author", displayName(u));
                c.put("headImage", u.getString("headImage"));
                c.put("context", text);
                c.put("star", Math.max(0, Math.min(5, r.intParam("star", 0))));
                c.put("time", now("yyyy-MM-dd HH:mm"));
                c.put("count", 0);
                c.put("replyList", new JSONArray());
                s.table("lectureComments").add(c);
                return Reply.enc(r, status(1, ""));
            }
        });
        // E16 / E33: opens the lecture's test (canTest 1), its report once submitted (canTest -1), else canTest 0
        StandInServer.Handler positionTest = new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject o = new JSONObject();
                o.put("canTest", 0);
                JSONObject l = s.find("lectures", "lectureId", r.param("lectureId"));
                List<JSONObject> qs = l == null ? new ArrayList<JSONObject>() : questions(s, l.getString("lectureId"));
                if (user(s, r) == null) {
                    o.put("errorMsg", "请先登录");
                } else if (l == null) {
                    o.put("errorMsg", "课程不存在");
                } else if (qs.isEmpty()) {
                    o.put("errorMsg", "该课程暂无试题");
                } else {
                    JSONObject paper = paper(s, r.userId(), l.getString("lectureId"));
                    if (paper == null || paper.getIntValue("isEnd") != 1) {
                        if (!canPlay(s, r.userId(), l)) {
                            o.put("errorMsg", "购买课程后才能参加考试");
                            return Reply.enc(r, o);
                        }
                        if (paper == null) {
                            paper = new JSONObject();
                            paper.put("paperId", nextId(s, "testPapers", "paperId", 9001));
                            paper.put("userId", r.userId());
                            paper.put("lectureId", l.getString("lectureId"));
                            paper.put("answers", new JSONObject());
                            paper.put("leftTime", 30.0);
                            paper.put("isEnd", 0);
                            s.table("testPapers").add(paper);
                        }
                        o.put("canTest", 1);
                        o.put("errorMsg", "");
                    } else {
                        o.put("canTest", -1);
                        o.put("errorMsg", "您已完成本课程考试");
                    }
                    o.put("paperId", paper.getString("paperId"));
                    o.put("leftTime", paper.getDoubleValue("leftTime"));
                    JSONArray list = new JSONArray();
                    for (JSONObject q : qs) {
                        JSONObject item = pick(q, "id", "title", "type", "analysis", "list", "rightOption");
                        JSONArray mine = paper.getJSONObject("answers").getJSONArray(q.getString("id"));
                        item.put("userOption", mine == null ? new JSONArray() : mine);
                        list.add(item);
                    }
                    o.put("questions", list);
                }
                return Reply.enc(r, o);
            }
        };
        s.on("/secApi/api/positionTest", positionTest);
        s.on("/trainingApi/api/positionTest", positionTest);
        // E17: a lecture's comments with their replies, newest first
        s.on("/secApi/api/getCommentList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                List<JSONObject> cs = rows(s, "lectureComments", "lectureId", r.param("lectureId"));
                sortDesc(cs, "time");
                JSONArray out = new JSONArray();
                for (JSONObject c : cs) {
                    JSONObject o = pick(c, "author", "commentId", "context", "headImage", "time");
                    JSONArray reps = new JSONArray();
                    for (Object rep : c.getJSONArray("replyList")) {
                        reps.add(pick((JSONObject) rep, "replyAuthor", "replyId", "replyContext", "headImage", "replyTime"));
                    }
                    o.put("replyList", reps);
                    out.add(o);
                }
                return Reply.enc(r, r.page(out));
            }
        });
        // E18: the lectures of a course whose test is to take (type 0) or whose report is ready (type 1)
        s.on("/secApi/api/myLectureTest", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                JSONArray out = new JSONArray();
                boolean report = "1".equals(r.param("type"));
                for (JSONObject l : courseLectures(s, u, r.param("productId"))) {
                    if (questions(s, l.getString("lectureId")).isEmpty()) continue;
                    JSONObject p = paper(s, u.getString("userId"), l.getString("lectureId"));
                    boolean done = p != null && p.getIntValue("isEnd") == 1;
                    if (done == report) out.add(pick(l, "title", "lectureId"));
                }
                return Reply.enc(r, r.page(out));
            }
        });
        // E19 / E39: the current user's certificates
        StandInServer.Handler myCert = new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject c : rows(s, "certificates", "userId", r.userId())) {
                    out.add(pick(c, "status", "certImage", "rewardTitle", "hasBuy", "price", "certIntro", "certId"));
                }
                return Reply.enc(r, out);
            }
        };
        s.on("/secApi/api/myLectureCert", myCert);
        s.on("/serviceApi/api/myLectureCert", myCert);
        // E20: the orders of the seller's clients; "1" when the page is empty
        s.on("/secApi/api/myClientIndent", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject order : rows(s, "shopOrders", "sellerId", r.userId())) {
                    JSONObject client = s.find("sellerClients", "clientId", order.getString("clientId"));
                    JSONObject[] type = priceType(s, order.getString("productId"));
                    JSONObject o = new JSONObject();
                    o.put("shoppingIconUrl", type == null ? "" : type[0].getString("image"));
                    o.put("shoppingName", order.getString("orderName"));
                    o.put("shoppingPrice", order.getString("price"));
                    o.put("unitprice", type == null ? order.getString("price") : money(type[1].getDoubleValue("price")));
                    o.put("shoppingTime", order.getString("time"));
                    o.put("shoppingState", order.getIntValue("paid") == 1 ? "1" : "0");
                    o.put("userAccount", client == null ? "" : client.getString("userAccount"));
                    o.put("userPhone", client == null ? "" : client.getString("phoneNumber"));
                    o.put("validity", type == null ? "" : type[1].getString("typeString"));
                    o.put("shoppingID", order.getString("orderId"));
                    o.put("clientName", client == null ? "" : client.getString("clientName"));
                    o.put("userWeiXin", client == null ? "" : client.getString("userWeiXin"));
                    out.add(o);
                }
                JSONArray page = r.page(out);
                return Reply.enc(r, page.isEmpty() ? "1" : page);
            }
        });
        // E21: every product that has a price
        s.on("/secApi/api/getAllProduct", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (Object o : s.table("products")) {
                    if (!((JSONObject) o).getJSONArray("typeList").isEmpty()) out.add(priceList((JSONObject) o));
                }
                return Reply.enc(r, out);
            }
        });
        // E22: the products that hold a lecture
        s.on("/secApi/api/getPriceList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (Object o : s.table("products")) {
                    JSONObject p = (JSONObject) o;
                    if (!p.getJSONArray("typeList").isEmpty() && p.getJSONArray("lectureIds").contains(r.param("lectureId"))) {
                        out.add(priceList(p));
                    }
                }
                return Reply.enc(r, out);
            }
        });
        // E23 / E48: makes an unpaid order for the price; the pay SDK stand-ins never complete it
        StandInServer.Handler purchase = new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                JSONObject[] type = priceType(s, r.param("productId"));
                if (type == null) type = paperCert(s, r.userId(), r.param("productId"));
                int payType = r.intParam("type", 0);
                if (u == null) return Reply.enc(r, status(0, "请先登录"));
                if (type == null) return Reply.enc(r, status(0, "商品不存在"));
                if (payType < 1 || payType > 3) return Reply.enc(r, status(0, "请选择支付方式"));
                // paying again for a product the user has an unpaid order of pays that order
                for (JSONObject old : rows(s, "shopOrders", "userId", u.getString("userId"))) {
                    if (old.getIntValue("paid") == 0 && old.getString("productId").equals(type[1].getString("productId"))) {
                        return Reply.enc(r, purchaseReply(old, payType));
                    }
                }
                JSONObject order = new JSONObject();
                order.put("orderId", now("yyyyMMddHHmmss") + String.format("%04d", s.table("shopOrders").size() + 1));
                order.put("userId", u.getString("userId"));
                order.put("productId", type[1].getString("productId"));
                order.put("orderName", type[0].getString("title") + "（" + type[1].getString("typeString") + "）");
                order.put("price", money(type[1].getDoubleValue("price")));
                order.put("paid", 0);
                order.put("time", now("yyyy-MM-dd HH:mm"));
                order.put("sellerId", "");
                order.put("clientId", "");
                s.table("shopOrders").add(order);
                return Reply.enc(r, purchaseReply(order, payType));
            }
        };
        s.on("/secApi/api/purchaseProduct", purchase);
        s.on("/shopApi/api/purchaseProduct", purchase);
        // E24: position lectures; type 1 = trial (free) only
        s.on("/trainingApi/api/positionList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.enc(r, r.page(lectureItems(s, r, lectures(s, "position", r.intParam("type", 0) == 1, r.param("sortList")))));
            }
        });
        // E26 / E40: the user's courses, and "-1" for the enterprise's lectures when the user has an enterprise
        StandInServer.Handler mainList = new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                JSONArray out = new JSONArray();
                if (u == null) return Reply.enc(r, out);
                JSONObject org = s.find("orgs", "org_id", u.getString("enterpriseId"));
                if (org != null) {
                    JSONObject o = new JSONObject();
                    o.put("productId", "-1");
                    o.put("title", org.getString("orgName") + "企业课程");
                    o.put("image", org.getString("orgLogo"));
                    o.put("endTime", "");
                    out.add(o);
                }
                for (JSONObject e : rows(s, "enrollments", "userId", u.getString("userId"))) {
                    JSONObject p = s.find("products", "goodId", e.getString("productId"));
                    if (p == null) continue;
                    JSONObject o = pick(p, "title", "image");
                    o.put("productId", p.getString("goodId"));
                    o.put("endTime", e.getString("endTime"));
                    out.add(o);
                }
                return Reply.enc(r, out);
            }
        };
        s.on("/trainingApi/api/myLectureMainList", mainList);
        s.on("/serviceApi/api/myLectureMainList", mainList);
        // E27 / E28: the lectures of one of the user's courses (or of the enterprise); type 1 = finished only
        StandInServer.Handler subList = new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                String id = r.path.endsWith("enterpriseLectureList") ? "-1" : r.param("productId");
                if (r.path.endsWith("enterpriseLectureList") && u != null && !u.getString("enterpriseId").equals(r.param("enterpriseId"))) {
                    return Reply.enc(r, new JSONArray());
                }
                boolean finished = r.intParam("type", 0) == 1;
                JSONArray out = new JSONArray();
                for (JSONObject l : courseLectures(s, u, id)) {
                    if (!sortsMatch(l, r.param("sortList"))) continue;
                    JSONObject learn = learning(s, u.getString("userId"), l.getString("lectureId"));
                    int state = learn == null ? 0 : learn.getIntValue("learnState");
                    if (finished && state != 1) continue;
                    JSONObject o = pick(l, "lectureId", "title", "videoImage", "lecturer");
                    o.put("star", star(s, l));
                    o.put("learnState", state);
                    o.put("lastccVideoId", learn == null ? l.getJSONArray("videoList").getJSONObject(0).getString("ccVideoId")
                            : learn.getString("lastccVideoId"));
                    o.put("testStatus", testStatus(s, u.getString("userId"), l.getString("lectureId")));
                    out.add(o);
                }
                return Reply.enc(r, r.page(out));
            }
        };
        s.on("/trainingApi/api/myLectureSubList", subList);
        s.on("/trainingApi/api/enterpriseLectureList", subList);
        // E29 / E30: the filters of a course's (or the enterprise's) lecture list
        s.on("/trainingApi/api/myLectureScreening", new StandInServer.Handler() {
            public Reply handle(Req r) {
                boolean known = s.find("products", "goodId", r.param("productId")) != null;
                return Reply.enc(r, known ? screeningRows(s, "product") : new JSONArray());
            }
        });
        s.on("/trainingApi/api/enterpriseLecScreening", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.enc(r, screeningRows(s, "enterprise:" + r.param("enterpriseId")));
            }
        });
        // E31: the user's own comments, with the count of new replies
        s.on("/trainingApi/api/getMyComment", new StandInServer.Handler() {
            public Reply handle(Req r) {
                List<JSONObject> cs = rows(s, "lectureComments", "userId", r.userId());
                sortDesc(cs, "time");
                JSONArray out = new JSONArray();
                for (JSONObject c : cs) {
                    JSONObject o = pick(c, "lectureId", "commentId", "context", "time", "count");
                    JSONObject l = s.find("lectures", "lectureId", c.getString("lectureId"));
                    o.put("title", l == null ? "" : l.getString("title"));
                    out.add(o);
                }
                return Reply.enc(r, r.page(out));
            }
        });
        // E32: marks the replies of one of the user's comments as read
        s.on("/trainingApi/api/clearReplyCount", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject c = s.find("lectureComments", "commentId", r.param("commentId"));
                if (c == null || !c.getString("userId").equals(r.userId())) return Reply.enc(r, status(0, "评论不存在"));
                c.put("count", 0);
                return Reply.enc(r, status(1, ""));
            }
        });
        // E34: saves the answers (isEnd 0) or submits and scores the paper (isEnd 1)
        s.on("/trainingApi/api/sendTestResult", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject paper = s.find("testPapers", "paperId", r.param("paperId"));
                if (paper == null || !paper.getString("userId").equals(r.userId())) return Reply.enc(r, status(0, "试卷不存在"));
                if (paper.getIntValue("isEnd") == 1) return Reply.enc(r, status(0, "考试已提交"));
                JSONArray answers;
                try {
                    answers = JSON.parseArray(r.param("list", "[]"));
                } catch (RuntimeException e) {
                    return Reply.enc(r, status(0, "答案格式错误"));
                }
                for (Object o : answers) {
                    JSONObject a = (JSONObject) o;
                    paper.getJSONObject("answers").put(a.getString("questionNum"), a.getJSONArray("answer"));
                }
                try {
                    paper.put("leftTime", Math.max(0, Double.parseDouble(r.param("leftTime", ""))));
                } catch (RuntimeException ignored) {
                    // keeps the stored time
                }
                if (!"1".equals(r.param("isEnd"))) return Reply.enc(r, status(1, ""));
                String lectureId = paper.getString("lectureId");
                List<JSONObject> qs = questions(s, lectureId);
                int right = 0;
                for (JSONObject q : qs) {
                    JSONArray mine = paper.getJSONObject("answers").getJSONArray(q.getString("id"));
                    if (mine != null && letters(mine).equals(letters(q.getJSONArray("rightOption")))) right++;
                }
                int score = qs.isEmpty() ? 0 : Math.round(right * 100f / qs.size());
                paper.put("score", score);
                paper.put("ispass", score >= 60 ? 1 : 0);
                paper.put("isEnd", 1);
                paper.put("time", now("yyyy-MM-dd HH:mm"));
                JSONObject l = s.find("lectures", "lectureId", lectureId);
                if (score >= 60) {
                    for (JSONObject c : rows(s, "certificates", "userId", r.userId())) {
                        if (lectureId.equals(c.getString("lectureId")) && c.getIntValue("status") != 1) c.put("status", 2);
                    }
                }
                JSONObject msg = new JSONObject();
                msg.put("userId", r.userId());
                msg.put("title", "考试成绩通知");
                msg.put("time", now("yyyy-MM-dd HH:mm"));
                msg.put("context", "您的" + l.getString("title") + "考试成绩为" + score + "分，" + (score >= 60 ? "已通过。" : "未通过。"));
                s.table("notifyMessages").add(msg);
                JSONObject o = status(1, "");
                o.put("title", l.getString("title"));
                o.put("score", score);
                o.put("ispass", score >= 60 ? 1 : 0);
                o.put("leftCount", 0);
                o.put("isFinishAll", finishedAll(s, r.userId(), lectureId) ? 1 : 0);
                return Reply.enc(r, o);
            }
        });
        // E35: the user's collected lectures (type 0) or live lectures (type 1)
        s.on("/trainingApi/api/myCollectList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                List<JSONObject> ls = new ArrayList<JSONObject>();
                for (JSONObject c : rows(s, "collects", "userId", r.userId())) {
                    JSONObject l = s.find("lectures", "lectureId", c.getString("lectureId"));
                    if (l != null && c.getString("type").equals(r.param("type", "0"))) ls.add(l);
                }
                return Reply.enc(r, r.page(lectureItems(s, r, ls)));
            }
        });
        // E37: the user's orders, type 0 unpaid, 1 paid
        s.on("/trainingApi/api/myOrder", new StandInServer.Handler() {
            public Reply handle(Req r) {
                int paid = r.intParam("type", 0) == 1 ? 1 : 0;
                List<JSONObject> os = rows(s, "shopOrders", "userId", r.userId());
                sortDesc(os, "time");
                JSONArray out = new JSONArray();
                for (JSONObject o : os) {
                    if (o.getIntValue("paid") == paid) out.add(pick(o, "orderName", "price", "productId"));
                }
                return Reply.enc(r, r.page(out));
            }
        });
        // E38: the play position of a lecture's video; reaching the end marks the lecture learnt
        s.on("/trainingApi/api/sendPlayTime", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject l = s.find("lectures", "lectureId", r.param("courseId"));
                if (l == null || user(s, r) == null) return Reply.enc(r, status(0, "课程不存在"));
                JSONObject learn = learning(s, r.userId(), l.getString("lectureId"));
                if (learn == null) {
                    learn = new JSONObject();
                    learn.put("userId", r.userId());
                    learn.put("lectureId", l.getString("lectureId"));
                    learn.put("learnState", 0);
                    s.table("learnings").add(learn);
                }
                int current = r.intParam("currentTime", 0);
                int all = r.intParam("allTime", 0);
                learn.put("playTime", current);
                learn.put("lastccVideoId", r.param("ccVideoId", ""));
                if (all > 0 && current >= all) learn.put("learnState", 1);
                return Reply.enc(r, status(1, ""));
            }
        });
        // E41: recommended lectures for the search screen, most viewed first
        s.on("/trainApi/api/searchReco", new StandInServer.Handler() {
            public Reply handle(Req r) {
                List<JSONObject> ls = lectures(s, "retail", false, null);
                ls.addAll(lectures(s, "position", false, null));
                Collections.sort(ls, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getIntValue("count") - a.getIntValue("count");
                    }
                });
                return Reply.enc(r, r.page(lectureItems(s, r, ls)));
            }
        });
        // E42: lectures whose title or lecturer holds the keyword
        s.on("/trainApi/api/searchLecture", new StandInServer.Handler() {
            public Reply handle(Req r) {
                String key = r.param("keyword", "").trim();
                List<JSONObject> ls = new ArrayList<JSONObject>();
                for (Object o : s.table("lectures")) {
                    JSONObject l = (JSONObject) o;
                    if (!key.isEmpty() && !"enterprise".equals(l.getString("kind"))
                            && (l.getString("title").contains(key) || l.getString("lecturer").contains(key))) ls.add(l);
                }
                return Reply.enc(r, lectureItems(s, r, ls));
            }
        });
        // E43: the home page: banners, recommended lectures of each kind, enterprises, ads
        s.on("/appApi/api/homeRecoData", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject o = new JSONObject(true);
                JSONArray banners = new JSONArray();
                banners.addAll(s.table("homeBanners"));
                o.put("banner", banners);
                o.put("ratailReco", reco(s, "retail"));
                o.put("livingReco", reco(s, "living"));
                o.put("positionReco", reco(s, "position"));
                JSONArray ents = new JSONArray();
                for (Object org : s.table("orgs")) {
                    JSONObject e = enterprise((JSONObject) org);
                    if (e.getString("enterpriseId").equals(r.param("enterpriseId"))) ents.add(0, e);
                    else ents.add(e);
                }
                o.put("enterpriseReco", ents);
                for (String slot : new String[] {"retailAd", "livingAd", "positionAd"}) {
                    JSONObject ad = s.find("homeAds", "slot", slot);
                    o.put(slot, ad == null ? new JSONObject() : pick(ad, "padImageUrl", "imageUrl", "lectureId", "type", "linkUrl"));
                }
                return Reply.enc(r, o);
            }
        });
        // E44: the enterprises
        s.on("/appApi/api/enterpriseList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray out = new JSONArray();
                for (Object org : s.table("orgs")) out.add(enterprise((JSONObject) org));
                return Reply.enc(r, r.page(out));
            }
        });
        // E45: the messages for everyone and for the current user, newest first
        s.on("/appApi/api/getNotifyMessage", new StandInServer.Handler() {
            public Reply handle(Req r) {
                List<JSONObject> ms = new ArrayList<JSONObject>();
                for (Object o : s.table("notifyMessages")) {
                    String to = ((JSONObject) o).getString("userId");
                    if (to.isEmpty() || to.equals(r.userId())) ms.add((JSONObject) o);
                }
                sortDesc(ms, "time");
                JSONArray out = new JSONArray();
                for (JSONObject m : ms) out.add(pick(m, "title", "time", "context"));
                return Reply.enc(r, r.page(out));
            }
        });
        // E46: duties, categories, provinces, cities and districts for the profile form
        s.on("/appApi/api/getCityList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject o = new JSONObject(true);
                o.put("duty", idNames(s, "duties"));
                o.put("category", idNames(s, "categories"));
                o.put("prov", s.table("provinces"));
                o.put("city", s.table("cities"));
                o.put("county", s.table("counties"));
                return Reply.enc(r, o);
            }
        });
        // E47: updates the profile (form, or multipart with a head photo)
        s.on("/appApi/api/updateUserInfo", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject u = user(s, r);
                JSONObject o = new JSONObject();
                o.put("status", "0");
                if (u == null) {
                    o.put("errorMsg", "请先登录");
                    return Reply.enc(r, o);
                }
                if (r.param("name", "").trim().isEmpty()) {
                    o.put("errorMsg", "姓名不能为空");
                    return Reply.enc(r, o);
                }
                String email = r.param("email", "").trim();
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    o.put("errorMsg", "邮箱格式不正确");
                    return Reply.enc(r, o);
                }
                for (String f : new String[] {"name", "phone", "idnum", "email", "nickName", "addressDetail", "birthday", "enterpriseName"}) {
                    if (r.param(f) != null) u.put(f, r.param(f).trim());
                }
                if (r.param("gender") != null) u.put("gender", r.intParam("gender", u.getIntValue("gender")));
                setAddress(s, u, r.param("address"));
                setIdName(s, u, "duties", "duty", r.param("duty"));
                setIdName(s, u, "categories", "category", r.param("category"));
                if (r.files.containsKey("head")) {
                    u.put("headImage", "http://img.training.example/head/" + u.getString("userId") + "_" + System.currentTimeMillis() + ".jpg");
                }
                o.put("status", "1");
                o.put("errorMsg", "");
                o.put("headImage", u.getString("headImage"));
                return Reply.enc(r, o);
            }
        });
        // E49: the current version (plain), from appVersions; equal to the app's, so no update is offered
        s.on("/demoApi/api/appversion/android", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject v = s.find("appVersions", "platform", "android");
                JSONObject o = new JSONObject();
                o.put("version", v == null ? APP_VERSION : v.getString("version"));
                return Reply.plain(o);
            }
        });
        // E50: the offline courses a phone is signed up for (plain)
        s.on("/sign/findUserCourseInfo", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray list = new JSONArray();
                for (JSONObject c : rows(s, "signCourses", "phone", r.param("phone", "").trim())) {
                    list.add(pick(c, "courseName", "courseStartTime", "signState", "signUrl", "surveyUrl"));
                }
                JSONObject o = new JSONObject();
                o.put("courseInfo", list);
                return Reply.plain(o);
            }
        });
        // E51: a shop's goods, filtered by its labels, with the shop's banner and filters (plain)
        s.on("/app/goods/GoodsTypeAction/shopList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject shop = s.find("shops", "shopId", r.param("shopId"));
                JSONArray goods = new JSONArray();
                for (JSONObject g : rows(s, "shopGoods", "shopId", r.param("shopId"))) {
                    if (!sortsMatch(g, r.param("sortList"))) continue;
                    JSONObject o = pick(g, "title", "goodId", "priceId", "price", "validity", "goodImage");
                    o.put("buyNum", String.valueOf(paidOrders(s, g.getString("priceId"), null).size()));
                    goods.add(o);
                }
                JSONObject o = new JSONObject(true);
                o.put("banner", shop == null ? "" : shop.getString("banner"));
                o.put("screening", shop == null ? new JSONArray() : screeningRows(s, "shop"));
                o.put("goodList", r.page(goods));
                return Reply.plain(o);
            }
        });
        // E52: the goods the seller shows, with the seller's paid sales of each; "1" when the page is empty
        s.on("/app/goods/OrderAction/myShowCase", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray cases = new JSONArray();
                for (JSONObject c : rows(s, "showcases", "userId", r.userId())) {
                    JSONObject g = s.find("shopGoods", "goodId", c.getString("goodId"));
                    if (g == null) continue;
                    List<JSONObject> sold = paidOrders(s, g.getString("priceId"), r.userId());
                    JSONObject o = new JSONObject();
                    o.put("shoppingIcon", g.getString("goodImage"));
                    o.put("shoppingIconUrl", g.getString("goodImage"));
                    o.put("shoppingName", g.getString("title"));
                    o.put("shoppingPrice", g.getString("price"));
                    o.put("sccceedNumber", String.valueOf(sold.size()));
                    o.put("priceAll", money(sum(sold)));
                    cases.add(o);
                }
                JSONArray page = r.page(cases);
                if (page.isEmpty()) return Reply.plain("1");
                JSONObject o = new JSONObject();
                o.put("myShowCases", page);
                return Reply.plain(o);
            }
        });
        // E53: the seller's clients with their order counts and paid amounts; "1" when the page is empty
        s.on("/app/goods/OrderAction/myClient", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONArray clients = new JSONArray();
                int succeeded = 0;
                for (JSONObject c : rows(s, "sellerClients", "sellerId", r.userId())) {
                    List<JSONObject> orders = rows(s, "shopOrders", "clientId", c.getString("clientId"));
                    List<JSONObject> paid = new ArrayList<JSONObject>();
                    for (JSONObject order : orders) if (order.getIntValue("paid") == 1) paid.add(order);
                    if (!paid.isEmpty()) succeeded++;
                    JSONObject o = pick(c, "clientIcon", "clientName", "phoneNumber");
                    o.put("indentNumber", String.valueOf(orders.size()));
                    o.put("succeedMoney", money(sum(paid)));
                    clients.add(o);
                }
                JSONArray page = r.page(clients);
                if (page.isEmpty()) return Reply.plain("1");
                JSONObject o = new JSONObject();
                o.put("errorMsg", "");
                o.put("succeedNumber", String.valueOf(succeeded));
                o.put("succeedClients", page);
                return Reply.plain(o);
            }
        });
        // E54: one good with its courses (plain)
        s.on("/TRAIN/goods/GoodsTypeAction/shopDetail", new StandInServer.Handler() {
            public Reply handle(Req r) {
                JSONObject g = s.find("shopGoods", "goodId", r.param("goodId"));
                JSONObject p = s.find("products", "goodId", r.param("goodId"));
                if (g == null && p != null && !p.getJSONArray("typeList").isEmpty()) {
                    // a product of getAllProduct / getPriceList: the good of its first price
                    g = s.find("shopGoods", "priceId", p.getJSONArray("typeList").getJSONObject(0).getString("productId"));
                }
                // an empty body: the caller finds no detail and says so
                if (g == null) return Reply.plain("");
                return Reply.plain(pick(g, "banner", "price", "validity", "desUrl", "courseArrange", "priceId"));
            }
        });
        // E55: the seller's earnings (from paid orders) and rankings among sellers (plain)
        s.on("/TRAIN/goods/OrderAction/myDistribution", new StandInServer.Handler() {
            public Reply handle(Req r) {
                String today = now("yyyy-MM-dd");
                List<JSONObject> sellers = rows(s, "users", "userType", "1");
                final List<Double> total = new ArrayList<Double>();
                final List<Double> daily = new ArrayList<Double>();
                for (JSONObject seller : sellers) {
                    List<JSONObject> paid = paidOrders(s, null, seller.getString("userId"));
                    List<JSONObject> todays = new ArrayList<JSONObject>();
                    for (JSONObject order : paid) if (order.getString("time").startsWith(today)) todays.add(order);
                    total.add(sum(paid));
                    daily.add(sum(todays));
                }
                int me = -1;
                int champion = 0;
                for (int i = 0; i < sellers.size(); i++) {
                    if (sellers.get(i).getString("userId").equals(r.userId())) me = i;
                    if (total.get(i) > total.get(champion)) champion = i;
                }
                JSONObject o = new JSONObject();
                double mine = me < 0 ? 0 : total.get(me);
                o.put("spotMoney", money(me < 0 ? 0 : daily.get(me)));
                o.put("onlineMoney", money(mine));
                o.put("moneyAll", money(mine));
                o.put("todayRanking", me < 0 ? "-" : String.valueOf(rank(daily, me)));
                o.put("addupRanking", me < 0 ? "-" : String.valueOf(rank(total, me)));
                JSONObject c = sellers.isEmpty() ? null : sellers.get(champion);
                o.put("championName", c == null ? "" : c.getString("name"));
                o.put("championIcon", c == null ? "" : c.getString("headImage"));
                o.put("championDate", today);
                return Reply.plain(o);
            }
        });
    }

    // ---- the user -------------------------------------------------------------------------------------------

    /** The user as the app sees it: no password; an enterpriseId given at login overrides the stored one. */
    static JSONObject publicUser(StandInServer s, JSONObject user, String enterpriseId) {
        JSONObject o = (JSONObject) user.clone();
        o.remove("userPsw");
        o.remove("lastDeviceId");
        o.remove("thirdUserId");
        if (enterpriseId != null && !enterpriseId.isEmpty()) o.put("enterpriseId", enterpriseId);
        JSONObject org = s.find("orgs", "org_id", o.getString("enterpriseId"));
        if (org != null) {
            o.put("enterpriseName", org.getString("orgName"));
            o.put("enterpriseLogo", org.getString("orgLogo"));
            o.put("enterpriseColor", org.getString("color"));
        }
        o.put("errorMsg", "");
        return o;
    }

    static JSONObject user(StandInServer s, Req r) {
        return s.find("users", "userId", r.userId());
    }

    static JSONObject loginError(String msg) {
        JSONObject err = new JSONObject();
        err.put("userId", "");
        err.put("errorMsg", msg);
        return err;
    }

    /** What the pay SDKs need of an order: Alipay and UnionPay the order, WeChat also a prepay block. */
    static JSONObject purchaseReply(JSONObject order, int payType) {
        JSONObject o = pick(order, "orderId", "orderName", "price");
        o.put("alipayNotifyUrl", "alipayNotify");
        if (payType == 3) {
            // The prepay block has an empty partnerid and sign, and it makes its prepayid from the
            // order id. With WeChat Pay, the prepay id comes from the unified-order call, and an
            // app payment request carries the merchant id and a signature.
            JSONObject wx = new JSONObject();
            wx.put("partnerid", "");
            wx.put("prepayid", "wx" + order.getString("orderId"));
            wx.put("noncestr", Crypto.md5Hex(order.getString("orderId")).substring(0, 16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "");
            wx.put("package", "Sign=WXPay");
            o.put("weixin", wx);
        }
        return o;
    }

    static JSONObject status(int status, String msg) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("errorMsg", msg);
        return o;
    }

    /** Checks the phone, the password and the code sent to the phone; the error text, or null. */
    static String checkCode(StandInServer s, String phone, String psw, String code) {
        if (phone == null || !phone.matches("1\\d{10}")) return "请输入正确的手机号";
        if (empty(psw)) return "密码不能为空";
        if (empty(code)) return "请输入验证码";
        JSONObject sent = s.find("phoneCodes", "phone", phone);
        if (sent == null || !sent.getBooleanValue("sent") || !sent.getString("code").equals(code.trim())) return "验证码错误";
        return null;
    }

    static JSONObject hxUser(JSONObject u) {
        JSONObject o = pick(u, "huanxinUserName", "headImage");
        o.put("name", displayName(u));
        return o;
    }

    static String displayName(JSONObject u) {
        return empty(u.getString("nickName")) ? u.getString("name") : u.getString("nickName");
    }

    /** address: a district id (UserInfoActivity) becomes "province city district"; other text is kept as given. */
    static void setAddress(StandInServer s, JSONObject u, String address) {
        if (address == null) return;
        JSONObject county = s.find("counties", "Id", address.trim());
        if (county == null) {
            u.put("address", address.trim());
            return;
        }
        JSONObject city = s.find("cities", "CityID", county.getString("CityID"));
        JSONObject prov = city == null ? null : s.find("provinces", "ProID", city.getString("ProID"));
        u.put("addressId", county.getString("Id"));
        u.put("cityId", county.getString("Id")); // UserInfoActivity sends cityId back as the region
        u.put("address", (prov == null ? "" : prov.getString("name") + " ") + (city == null ? "" : city.getString("name") + " ")
                + county.getString("DisName"));
    }

    /** duty / category: sent as an id or as a name; both stored. */
    static void setIdName(StandInServer s, JSONObject u, String table, String field, String value) {
        if (value == null) return;
        JSONObject row = s.find(table, "id", value.trim());
        if (row == null) row = s.find(table, "name", value.trim());
        u.put(field, row == null ? value.trim() : row.getString("name"));
        u.put(field + "Id", row == null ? "" : row.getString("id"));
    }

    static JSONArray idNames(StandInServer s, String table) {
        JSONArray out = new JSONArray();
        for (Object o : s.table(table)) {
            JSONObject one = new JSONObject();
            one.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("name"));
            out.add(one);
        }
        return out;
    }

    // ---- lectures -------------------------------------------------------------------------------------------

    /** The lectures of a kind (retail, living, position, enterprise), free ones only if asked, matching the labels. */
    static List<JSONObject> lectures(StandInServer s, String kind, boolean freeOnly, String sortList) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("lectures")) {
            JSONObject l = (JSONObject) o;
            if (l.getString("kind").equals(kind) && (!freeOnly || "1".equals(l.getString("isFree"))) && sortsMatch(l, sortList)) {
                out.add(l);
            }
        }
        return out;
    }

    /** sortList is a JSON array of label ids; a row matches when it carries every one of them. */
    static boolean sortsMatch(JSONObject row, String sortList) {
        if (empty(sortList)) return true;
        JSONArray wanted;
        try {
            wanted = JSON.parseArray(sortList);
        } catch (RuntimeException e) {
            return true;
        }
        JSONArray has = row.getJSONArray("sorts");
        for (Object id : wanted) {
            if (has == null || !has.contains(String.valueOf(id))) return false;
        }
        return true;
    }

    /** The list row of a lecture (RetailList_ItemEntity / LivingList_ItemEntity). */
    static JSONArray lectureItems(StandInServer s, Req r, List<JSONObject> ls) {
        JSONArray out = new JSONArray();
        for (JSONObject l : ls) {
            JSONObject o = pick(l, "lectureId", "title", "videoImage", "duration", "lecturer", "createDate", "isFree", "status", "preShow");
            o.put("star", star(s, l));
            o.put("count", l.getString("count"));
            JSONObject learn = learning(s, r.userId(), l.getString("lectureId"));
            o.put("playTime", learn == null ? 0 : learn.getIntValue("playTime"));
            out.add(o);
        }
        return out;
    }

    /** The mean of the comments' stars, or the lecture's own when nobody rated it. */
    static float star(StandInServer s, JSONObject l) {
        int n = 0;
        int sum = 0;
        for (JSONObject c : rows(s, "lectureComments", "lectureId", l.getString("lectureId"))) {
            if (c.getIntValue("star") > 0) {
                n++;
                sum += c.getIntValue("star");
            }
        }
        return n == 0 ? l.getFloatValue("star") : Math.round(sum * 10f / n) / 10f;
    }

    /** Only a free lecture plays (enterprise lectures only for the enterprise's users); nothing is bought here. */
    static boolean canPlay(StandInServer s, String userId, JSONObject l) {
        if (!"1".equals(l.getString("isFree"))) return false;
        if (empty(l.getString("enterpriseId"))) return true;
        JSONObject u = s.find("users", "userId", userId);
        return u != null && l.getString("enterpriseId").equals(u.getString("enterpriseId"));
    }

    static JSONArray reco(StandInServer s, String kind) {
        JSONArray out = new JSONArray();
        for (JSONObject l : lectures(s, kind, false, null)) {
            if (out.size() >= 4) break;
            JSONObject o = pick(l, "lectureId", "videoImage", "title", "lecturer", "status", "duration");
            o.put("type", "living".equals(kind) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    static JSONObject enterprise(JSONObject org) {
        JSONObject o = new JSONObject();
        o.put("enterpriseId", org.getString("org_id"));
        o.put("enterpriseImage", empty(org.getString("enterpriseImage")) ? org.getString("orgLogo") : org.getString("enterpriseImage"));
        o.put("enterpriseName", org.getString("orgName"));
        return o;
    }

    /** The lectures of one of the user's courses: an enrolled product, or "-1" = the user's enterprise. */
    static List<JSONObject> courseLectures(StandInServer s, JSONObject u, String productId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (u == null || productId == null) return out;
        if ("-1".equals(productId)) {
            for (JSONObject l : lectures(s, "enterprise", false, null)) {
                if (l.getString("enterpriseId").equals(u.getString("enterpriseId"))) out.add(l);
            }
            return out;
        }
        boolean enrolled = false;
        for (JSONObject e : rows(s, "enrollments", "userId", u.getString("userId"))) enrolled |= productId.equals(e.getString("productId"));
        JSONObject p = s.find("products", "goodId", productId);
        if (!enrolled || p == null) return out;
        for (Object id : p.getJSONArray("lectureIds")) {
            JSONObject l = s.find("lectures", "lectureId", id);
            if (l != null) out.add(l);
        }
        return out;
    }

    static JSONObject learning(StandInServer s, String userId, String lectureId) {
        for (JSONObject l : rows(s, "learnings", "userId", userId)) if (lectureId.equals(l.getString("lectureId"))) return l;
        return null;
    }

    static JSONObject collect(StandInServer s, String userId, String lectureId) {
        for (JSONObject c : rows(s, "collects", "userId", userId)) if (lectureId.equals(c.getString("lectureId"))) return c;
        return null;
    }

    static StandInServer.Handler screening(final StandInServer s, final String scope) {
        return new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.enc(r, screeningRows(s, scope));
            }
        };
    }

    static JSONArray screeningRows(StandInServer s, String scope) {
        JSONArray out = new JSONArray();
        for (JSONObject g : rows(s, "screenings", "scope", scope)) out.add(pick(g, "sortId", "title", "list"));
        return out;
    }

    // ---- tests ----------------------------------------------------------------------------------------------

    static List<JSONObject> questions(StandInServer s, String lectureId) {
        return rows(s, "testQuestions", "lectureId", lectureId);
    }

    static JSONObject paper(StandInServer s, String userId, String lectureId) {
        for (JSONObject p : rows(s, "testPapers", "userId", userId)) if (lectureId.equals(p.getString("lectureId"))) return p;
        return null;
    }

    /** 0 no test, 1 to take, 2 failed, 3 passed. */
    static int testStatus(StandInServer s, String userId, String lectureId) {
        if (questions(s, lectureId).isEmpty()) return 0;
        JSONObject p = paper(s, userId, lectureId);
        if (p == null || p.getIntValue("isEnd") != 1) return 1;
        return p.getIntValue("ispass") == 1 ? 3 : 2;
    }

    /** Whether every test of the courses holding this lecture is submitted. */
    static boolean finishedAll(StandInServer s, String userId, String lectureId) {
        for (Object o : s.table("products")) {
            JSONArray ids = ((JSONObject) o).getJSONArray("lectureIds");
            if (!ids.contains(lectureId)) continue;
            for (Object id : ids) {
                if (testStatus(s, userId, String.valueOf(id)) == 1) return false;
            }
        }
        return true;
    }

    static String letters(JSONArray a) {
        List<String> l = new ArrayList<String>();
        for (Object o : a) l.add(String.valueOf(o).trim().toUpperCase());
        Collections.sort(l);
        return l.toString();
    }

    // ---- products and orders --------------------------------------------------------------------------------

    static JSONObject priceList(JSONObject p) {
        JSONObject o = pick(p, "title", "image", "goodId", "typeList");
        o.put("selectedTypeIndex", 0);
        return o;
    }

    /** {product, price type} of a price's productId, or null. */
    /** A paper copy of one of the user's certificates (J31: productId = certId), as a product and its price. */
    static JSONObject[] paperCert(StandInServer s, String userId, String certId) {
        JSONObject c = s.find("certificates", "certId", certId);
        if (c == null || !c.getString("userId").equals(userId) || c.getIntValue("hasBuy") == 1) return null;
        JSONObject p = new JSONObject();
        p.put("title", c.getString("rewardTitle"));
        p.put("image", c.getString("certImage"));
        JSONObject t = new JSONObject();
        t.put("productId", certId);
        t.put("typeString", "纸质证书");
        t.put("price", c.getDoubleValue("price"));
        return new JSONObject[] {p, t};
    }

    static JSONObject[] priceType(StandInServer s, String productId) {
        for (Object o : s.table("products")) {
            for (Object t : ((JSONObject) o).getJSONArray("typeList")) {
                if (((JSONObject) t).getString("productId").equals(productId)) return new JSONObject[] {(JSONObject) o, (JSONObject) t};
            }
        }
        return null;
    }

    /** The paid orders of a price (null = any), sold by a seller (null = anyone). */
    static List<JSONObject> paidOrders(StandInServer s, String productId, String sellerId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("shopOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("paid") == 1 && (productId == null || productId.equals(order.getString("productId")))
                    && (sellerId == null || sellerId.equals(order.getString("sellerId")))) out.add(order);
        }
        return out;
    }

    static double sum(List<JSONObject> orders) {
        double total = 0;
        for (JSONObject o : orders) total += o.getDoubleValue("price");
        return total;
    }

    static int rank(List<Double> values, int index) {
        int rank = 1;
        for (int i = 0; i < values.size(); i++) if (values.get(i) > values.get(index)) rank++;
        return rank;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    // ---- tables ---------------------------------------------------------------------------------------------

    /** The rows of a table whose field equals the value (as text). */
    static List<JSONObject> rows(StandInServer s, String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) out.add(row);
        }
        return out;
    }

    /** A copy holding only the given fields (those present). */
    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (row.containsKey(k)) o.put(k, row.get(k));
        return o;
    }

    static void sortDesc(List<JSONObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getString(field).compareTo(a.getString(field));
            }
        });
    }

    /** One more than the largest numeric id of the table (at least start). */
    static String nextId(StandInServer s, String table, String field, long start) {
        long next = start;
        for (Object o : s.table(table)) {
            try {
                next = Math.max(next, Long.parseLong(((JSONObject) o).getString(field)) + 1);
            } catch (RuntimeException ignored) {
                // not numeric
            }
        }
        return String.valueOf(next);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
