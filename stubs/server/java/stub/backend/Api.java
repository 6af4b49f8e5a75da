/*
 * Part of the stand-in for the app's backend (see BackendStub): the records and every endpoint, each answer
 * computed from the records. Envelope {"status":"1"|"0","msg":"...","data":...}; every scalar is a string.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {
    static final String SITE = "http://www.repair.example/";
    static final String UPLOADS = SITE + "server/Uploads/";
    private static final List<String> STEPS = Arrays.asList("16", "21", "17", "11", "13", "110");
    private static final String[] AMOUNTS = {"djje", "zqdje", "wkje"};
    private static final String[] AMOUNT_NAMES = {"订金", "中期款", "尾款"};
    private static final String[][] PIC_KINDS = {{"agreement", "agreement"}, {"sheet", "sheet"}, {"service", "service"}, {"parimg", "par"}};

    final JSONObject db;
    final Map<String, byte[]> files = new HashMap<>();
    /** mobile -> {code, expiry (Unix s), used "0"/"1"} */
    final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private int uploadSeq;

    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final class Req {
        final Map<String, String> p;
        final List<Upload> files;
        String msg = "操作成功";

        Req(Map<String, String> p, List<Upload> files) {
            this.p = p;
            this.files = files;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String get(String k, String def) {
            String v = get(k);
            return v.isEmpty() ? def : v;
        }

        boolean has(String k) {
            return p.containsKey(k);
        }
    }

    Api(String seed) {
        db = JSON.parseObject(seed, Feature.OrderedField);
        fill("users", "user_defaults");
        fill("orders", "order_defaults");
        fill("logs", "log_defaults");
        shiftSeedDates();
        JSONObject seedFiles = (JSONObject) db.remove("files");
        for (String name : seedFiles.keySet()) files.put(name, Base64.getDecoder().decode(seedFiles.getString(name)));
        db.put("uploads", new JSONArray());
        route();
    }

    private void route() {
        routes.put("index/version", r -> copy(db.getJSONObject("version")));
        routes.put("home/user/login", this::login);
        routes.put("home/user/getPassword", this::smsCode);
        routes.put("order/userinfo", r -> userView(user(r)));
        routes.put("order/upregister", this::setPushId);
        routes.put("home/user/editPassword", this::editPassword);
        routes.put("home/user/editperg", this::editUser);
        routes.put("order/index", this::orderList);
        routes.put("order/orderinfo", r -> {
            user(r);
            return orderView(order(r, "id"));
        });
        routes.put("order/acceptorder", this::accept);
        routes.put("order/refuse", this::refuse);
        routes.put("order/arrangeorder", this::arrange);
        routes.put("order/cancleorder", this::cancel);
        routes.put("order/editorder", this::edit);
        routes.put("order/uploadimage", this::uploadOrderImage);
        routes.put("order/cuserver", this::afterSales);
        routes.put("order/operationlist", this::history);
        routes.put("order/paylist", r -> {
            user(r);
            return copyAll(rows("payways"), "id", "name");
        });
        routes.put("home/order/ordercount", this::orderCount);
        routes.put("order/totalorder", this::total);
        routes.put("home/user/groupcategory", this::groupCategory);
        routes.put("home/user/getGroupList", this::groupList);
        routes.put("home/user/getTeamMember", this::team);
        routes.put("home/user/getTeamMemberList", this::team);
        routes.put("home/user/attendInfo", r -> {
            optUser(r);
            return days(worker(r.get("brand_id")).getString("brand_id"));
        });
        routes.put("order/addwzhi", this::addLocation);
        routes.put("home/user/settleMsg", this::accounts);
        routes.put("home/user/addAccountMent", this::addAccount);
        routes.put("home/user/updateImg", this::uploadQr);
        routes.put("home/user/deleteAccountMent", this::deleteAccount);
        routes.put("home/user/message", this::messages);
        routes.put("home/user/train", this::trainings);
        for (String[] k : new String[][]{{"guide", "category", "guidelist", "guidedetail"},
                {"teach", "teachcategory", "teachlist", "teachdetail"}, {"notice", "noticegory", "noticelist", "noticedetail"}}) {
            routes.put("home/guide/" + k[1], r -> categories(r, k[0]));
            routes.put("home/guide/" + k[2], r -> articles(r, k[0]));
            routes.put("home/guide/" + k[3], r -> article(r, k[0]));
        }
    }

    synchronized String call(String endpoint, Map<String, String> params, List<Upload> uploads) {
        JSONObject env = new JSONObject(true);
        Function<Req, Object> f = routes.get(endpoint);
        try {
            if (f == null) throw new Fail("接口不存在：" + endpoint);
            Req r = new Req(params, uploads);
            Object data = f.apply(r);
            env.put("status", "1");
            env.put("msg", r.msg);
            env.put("data", data == null ? "" : data);
        } catch (Fail e) {
            env.put("status", "0");
            env.put("msg", e.getMessage());
            env.put("data", "");
        }
        return JSON.toJSONString(env);
    }

    synchronized byte[] file(String path) {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        if (files.containsKey(rel)) return files.get(rel);
        for (String base : new String[]{"server/Uploads/", "data/brandlogo/"}) {
            if (rel.startsWith(base)) return files.get(rel.substring(base.length()));
        }
        return null;
    }

    synchronized String trainPage(String id) {
        JSONObject t = one("trainings", "article_id", id);
        if (t == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t.getString("title") + "</title></head><body><h3>"
                + t.getString("title") + "</h3><p>" + t.getString("add_time") + "</p><img src=\"" + SITE + t.getString("img")
                + "\" style=\"max-width:100%\"/>" + t.getString("content") + "</body></html>";
    }

    // ---------------------------------------------------------------- session and user

    private Object login(Req r) {
        String mobile = r.get("username");
        JSONObject u = one("users", "mobile", mobile);
        if (u == null) throw new Fail("账号不存在");
        if (!r.get("password").isEmpty()) {
            if (!r.get("password").equals(u.getString("password"))) throw new Fail("密码错误");
        } else {
            String[] code = sms.get(mobile);
            if (r.get("code").isEmpty()) throw new Fail("请输入密码或验证码");
            if (code == null || "1".equals(code[2]) || !code[0].equals(r.get("code"))) throw new Fail("验证码错误");
            if (now() > Long.parseLong(code[1])) throw new Fail("验证码已过期，请重新获取");
            code[2] = "1";
        }
        if (u.getString("code").isEmpty()) u.put("code", "tk" + u.getString("brand_id") + "_" + Long.toHexString(random.nextLong()));
        r.msg = "登录成功";
        return userView(u);
    }

    private Object smsCode(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        if (one("users", "mobile", mobile) == null) throw new Fail("该手机号未注册");
        int len = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(random.nextInt(10));
        sms.put(mobile, new String[]{code.toString(), s(now() + 600), "0"});
        System.out.println("[BackendStub] 短信验证码 " + mobile + " : " + code);
        r.msg = "验证码已发送，请注意查收";
        return "";
    }

    private Object setPushId(Req r) {
        user(r).put("register_id", r.get("register_id"));
        r.msg = "设置成功";
        return "";
    }

    private Object editPassword(Req r) {
        JSONObject u = user(r);
        if (!r.get("password").equals(u.getString("password"))) throw new Fail("原密码错误");
        if (r.get("newpassword").isEmpty()) throw new Fail("新密码不能为空");
        u.put("password", r.get("newpassword"));
        r.msg = "修改成功";
        return "";
    }

    private Object editUser(Req r) {
        JSONObject u = user(r);
        for (String k : new String[]{"site_dianhua", "site_gongzhong", "scjn", "fwqy", "xingbie"}) {
            if (r.has(k)) u.put(k, r.get(k));
        }
        r.msg = "修改成功";
        return userView(u);
    }

    // ---------------------------------------------------------------- orders

    private Object orderList(Req r) {
        JSONObject u = user(r);
        String status = r.get("status", "0");
        String kw = r.get("keywords");
        List<JSONObject> list = "1".equals(r.get("type")) ? byWorker(r.get("brand_id"))
                : scope(u, r.get("role", u.getString("isboss")), r.get("brand_id"));
        list.removeIf(o -> !statusMatches(o, status));
        if (!kw.isEmpty()) {
            list.removeIf(o -> !(o.getString("order_sn") + "|" + o.getString("consignee") + "|" + o.getString("tel") + "|"
                    + o.getString("province") + o.getString("city") + o.getString("district") + o.getString("address")).contains(kw));
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> num(o.getString("created_at")))
                .thenComparingLong(o -> num(o.getString("order_id"))).reversed());
        return copyAll(page(r, list), "order_id", "order_sn", "consignee", "tel", "province", "city", "district", "address",
                "order_status", "best_time", "brand_id", "group", "isopen", "cgyf");
    }

    private Object accept(Req r) {
        JSONObject u = user(r);
        JSONObject o = order(r, "order_id");
        String b = o.getString("brand_id");
        if (!b.equals("0") && !b.equals(u.getString("brand_id"))) throw new Fail("该订单已被其他师傅接走");
        if (!isNew(o)) throw new Fail("该订单已接单，不能重复接单");
        o.put("brand_id", u.getString("brand_id"));
        o.put("group", u.getString("brand_name"));
        o.put("order_status", "110");
        log(o, u, "op", "接单", "师傅已接单，待安排上门", null);
        r.msg = "接单成功";
        return "";
    }

    private Object refuse(Req r) {
        JSONObject u = user(r);
        JSONObject o = order(r, "order_id");
        String b = o.getString("brand_id");
        if (!isNew(o)) throw new Fail("只能拒绝新订单");
        if (!b.equals("0") && !b.equals(u.getString("brand_id"))) throw new Fail("该订单没有派给您");
        if (r.get("reason").isEmpty()) throw new Fail("请填写拒绝原因");
        o.put("brand_id", "0");
        o.put("group", "");
        log(o, u, "op", "拒绝订单", r.get("reason"), null);
        r.msg = "拒绝订单成功";
        return "";
    }

    private Object arrange(Req r) {
        JSONObject u = user(r);
        JSONObject o = order(r, "order_id");
        if (!"1".equals(u.getString("isboss"))) throw new Fail("只有组长可以安排订单");
        JSONObject w = worker(r.get("brand_id"));
        if (!w.getString("site_fenzu").equals(u.getString("site_fenzu"))) throw new Fail("该师傅不在您的小组");
        if (!mayTouch(u, o)) throw new Fail("该订单不属于您的小组");
        if ("1".equals(o.getString("isopen"))) throw new Fail("该订单已经安排过了");
        if (closed(o)) throw new Fail("订单已完成或已取消");
        o.put("brand_id", w.getString("brand_id"));
        o.put("group", w.getString("brand_name"));
        o.put("isopen", "1");
        if (isNew(o)) o.put("order_status", "110");
        log(o, u, "op", "安排订单", "安排给" + w.getString("brand_name"), null);
        r.msg = "安排成功";
        return "";
    }

    private Object cancel(Req r) {
        JSONObject u = user(r);
        JSONObject o = order(r, "order_id");
        String type = r.get("type");
        if (!type.equals("0") && !type.equals("1")) throw new Fail("操作类型不正确");
        if (r.get("reason").isEmpty()) throw new Fail("请填写原因");
        if (!mayTouch(u, o)) throw new Fail("这不是您的订单");
        if ("1".equals(o.getString("isopen"))) throw new Fail("订单已安排，不能取消或退回");
        if (closed(o)) throw new Fail("订单已完成或已取消");
        if (type.equals("0")) {
            o.put("order_status", "3");
            log(o, u, "op", "取消订单", r.get("reason"), null);
            r.msg = "取消订单成功";
        } else {
            o.put("brand_id", "0");
            o.put("group", "");
            o.put("isopen", "0");
            o.put("order_status", "1");
            log(o, u, "op", "退回订单", r.get("reason"), null);
            r.msg = "退回订单成功";
        }
        return "";
    }

    private Object edit(Req r) {
        JSONObject u = user(r);
        JSONObject o = order(r, "order_id");
        if ("2".equals(u.getString("isboss"))) throw new Fail("管理员不能修改订单");
        if (!o.getString("brand_id").equals("0") && !mayTouch(u, o)) throw new Fail("这不是您的订单");
        if (closed(o)) throw new Fail("订单已完成或已取消，不能修改");
        String step = r.get("order_status");
        if (!STEPS.contains(step)) throw new Fail("请选择正确的操作步骤");
        for (String a : AMOUNTS) {
            if (!r.has(a)) continue;
            if ("2".equals(o.getString(a + "_status"))) throw new Fail("已审核的金额不能修改");
            if (!r.get(a).isEmpty() && !r.get(a).matches("\\d+(\\.\\d+)?")) throw new Fail("金额格式不正确");
            String way = r.get(a + "_way", "0");
            if (!way.equals("0") && one("payways", "id", way) == null) throw new Fail("付款方式不存在");
        }
        Map<String, List<String>> pics = new HashMap<>();
        for (String[] k : PIC_KINDS) {
            if (!r.has(k[0])) continue;
            List<String> ids = new ArrayList<>();
            for (String id : r.get(k[0]).split(",")) {
                if (id.trim().isEmpty()) continue;
                JSONObject pic = one("pictures", "id", id.trim());
                if (pic == null || !(pic.getString("order_id").isEmpty() || pic.getString("order_id").equals(o.getString("order_id")))) {
                    throw new Fail("图片不存在：" + id.trim());
                }
                ids.add(id.trim());
            }
            pics.put(k[1], ids);
        }
        o.put("order_status", step);
        for (String k : new String[]{"jgxq", "best_time", "cgyf"}) {
            if (r.has(k)) o.put(k, r.get(k));
        }
        for (String a : AMOUNTS) {
            if (!r.has(a)) continue;
            o.put(a, r.get(a));
            o.put(a + "_way", r.get(a + "_way", "0"));
            o.put(a + "_status", "0");
            o.put(a + "_statusname", "待审核");
            o.put(a + "_checktime", "");
        }
        for (Map.Entry<String, List<String>> e : pics.entrySet()) {
            for (JSONObject pic : rows("pictures")) {
                boolean listed = e.getValue().contains(pic.getString("id"));
                if (listed) {
                    pic.put("order_id", o.getString("order_id"));
                    pic.put("kind", e.getKey());
                } else if (pic.getString("order_id").equals(o.getString("order_id")) && pic.getString("kind").equals(e.getKey())) {
                    pic.put("order_id", "");
                    pic.put("kind", "");
                }
            }
        }
        log(o, u, "op", statusName(step), r.get("note"), r);
        r.msg = "保存成功";
        return "";
    }

    private Object uploadOrderImage(Req r) {
        JSONObject u = user(r);
        if (r.files.isEmpty()) throw new Fail("请选择要上传的图片");
        JSONArray ids = new JSONArray();
        for (Upload f : r.files) {
            String id = nextId("pictures", "id");
            db.getJSONArray("pictures").add(obj("id", id, "order_id", "", "kind", "", "file", store(f, u),
                    "uploader", u.getString("brand_id"), "time", s(now())));
            ids.add(id);
        }
        r.msg = "上传成功";
        return ids;
    }

    private Object afterSales(Req r) {
        JSONObject u = user(r);
        JSONObject o = order(r, "order_id");
        String type = r.get("type");
        String[] names = {"", "售后报备", "售后跟踪", "售后完成"};
        if (!Arrays.asList("1", "2", "3").contains(type)) throw new Fail("售后类型不正确");
        if (r.get("note").isEmpty()) throw new Fail("请填写售后说明");
        String status = o.getString("order_status");
        if (!type.equals("3") && !status.equals("111")) {
            o.put("sh_prev_status", status);
            o.put("order_status", "111");
        } else if (type.equals("3") && status.equals("111")) {
            o.put("order_status", o.getString("sh_prev_status").isEmpty() ? "13" : o.getString("sh_prev_status"));
        }
        JSONObject entry = log(o, u, "sh", names[Integer.parseInt(type)], r.get("note"), null);
        entry.put("sh_type", type);
        r.msg = "提交成功";
        return "";
    }

    private Object history(Req r) {
        user(r);
        JSONObject o = order(r, "order_id");
        JSONObject h = new JSONObject(true);
        for (String kind : new String[]{"op", "sh"}) {
            List<JSONObject> list = filter(rows("logs"), l -> l.getString("order_id").equals(o.getString("order_id")) && l.getString("kind").equals(kind));
            list.sort(Comparator.comparingLong((JSONObject l) -> num(l.getString("log_time"))).thenComparingLong(l -> num(l.getString("action_id"))));
            JSONArray out = copyAll(list, "action_id", "order_id", "action_user", "zhuangtai", "action_note", "log_time");
            for (Object e : out) ((JSONObject) e).put("time", format(num(((JSONObject) e).getString("log_time")), "yyyy-MM-dd HH:mm:ss"));
            h.put(kind.equals("op") ? "list" : "shlist", out);
        }
        return h;
    }

    // ---------------------------------------------------------------- statistics

    private Object orderCount(Req r) {
        JSONObject u = user(r);
        String b = r.get("brand_id");
        List<JSONObject> l = b.isEmpty() || b.equals("0") ? scope(u, u.getString("isboss"), "") : byWorker(worker(b).getString("brand_id"));
        JSONObject c = new JSONObject(true);
        c.put("order_count", s(l.size()));
        c.put("order_new", s(count(l, this::isNew)));
        String[][] byStatus = {{"order_dp_count", "110"}, {"order_needlook", "16"}, {"order_qxy_count", "21"}, {"order_mid_count", "17"},
                {"order_wg_count", "11"}, {"order_dz_count", "12"}, {"order_finish_count", "13"}, {"order_sh_count", "111"}, {"order_cancel_count", "3"}};
        for (String[] k : byStatus) c.put(k[0], s(count(l, o -> o.getString("order_status").equals(k[1]))));
        c.put("order_paymoney_count", s(count(l, this::deal)));
        c.put("order_nopaymoney_count", s(l.size() - count(l, this::deal)));
        List<JSONObject> m30 = recent(l, 30), d90 = recent(l, 90);
        c.put("month_total", s(m30.size()));
        c.put("month_finish_total", s(count(m30, this::deal)));
        c.put("month_finish_rat", ratio(count(m30, this::deal), m30.size()));
        c.put("d90_total", s(d90.size()));
        c.put("d90_finish_total", s(count(d90, this::afterSold)));
        c.put("d90_finish_rat", ratio(count(d90, this::afterSold), d90.size()));
        return c;
    }

    /** Sums the approved amounts (by check date) of the chosen workers' orders. */
    private Object total(Req r) {
        JSONObject u = user(r);
        LocalDate from = date(r.get("date")), to = date(r.get("endate"));
        String type = r.get("type", "0"), pay = r.get("pay", "0");
        List<String> who = new ArrayList<>();
        for (JSONObject w : countedWorkers(u, r.get("role", u.getString("isboss")), r.get("group"), r.get("brand_id"))) {
            who.add(w.getString("brand_id"));
        }
        JSONArray list = new JSONArray();
        double sum = 0;
        for (JSONObject o : rows("orders")) {
            if (!who.contains(o.getString("brand_id"))) continue;
            for (int i = 0; i < AMOUNTS.length; i++) {
                String a = AMOUNTS[i];
                if (!type.equals("0") && !type.equals(s(i + 1))) continue;
                if (!"2".equals(o.getString(a + "_status")) || dec(o.getString(a)) <= 0) continue;
                if (!pay.equals("0") && !pay.equals(o.getString(a + "_way"))) continue;
                String checked = o.getString(a + "_checktime");
                if (checked.length() < 10) continue;
                LocalDate day = LocalDate.parse(checked.substring(0, 10));
                if (day.isBefore(from) || day.isAfter(to)) continue;
                sum += dec(o.getString(a));
                JSONObject way = one("payways", "id", o.getString(a + "_way"));
                JSONObject w = one("users", "brand_id", o.getString("brand_id"));
                list.add(obj("order_id", o.getString("order_id"), "order_sn", o.getString("order_sn"), "brand_name", w.getString("brand_name"),
                        "consignee", o.getString("consignee"), "type", s(i + 1), "typename", AMOUNT_NAMES[i],
                        "money", String.format("%.2f", dec(o.getString(a))), "payname", way == null ? "" : way.getString("name"), "time", checked));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", String.format("%.2f", sum));
        data.put("list", list);
        return data;
    }

    private List<JSONObject> countedWorkers(JSONObject u, String role, String group, String brand) {
        if (role.equals("0")) {
            if (!brand.isEmpty() && !brand.equals(u.getString("brand_id"))) throw new Fail("无权查看其他师傅的产值");
            return new ArrayList<>(Arrays.asList(u));
        }
        if (role.equals("1") && group.isEmpty()) group = u.getString("site_fenzu");
        if (!brand.isEmpty() && !brand.equals("0")) return new ArrayList<>(Arrays.asList(worker(brand)));
        if (group.isEmpty()) return rows("users");
        group(group);
        return members(group);
    }

    // ---------------------------------------------------------------- teams and groups

    private Object groupCategory(Req r) {
        JSONArray out = new JSONArray();
        for (Map.Entry<JSONObject, List<JSONObject>> e : visibleGroups(user(r)).entrySet()) {
            JSONObject c = copy(e.getKey(), "cat_id", "cat_name");
            c.put("sub_category", copyAll(e.getValue(), "cat_id", "cat_name"));
            out.add(c);
        }
        return out;
    }

    private Object groupList(Req r) {
        JSONObject u = user(r);
        if (!r.get("cat_id").isEmpty()) {
            String id = group(r.get("cat_id")).getString("cat_id");
            return copyAll(filter(rows("groups"), g -> g.getString("parent_id").equals(id)), "cat_id", "cat_name", "parent_id");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<JSONObject, List<JSONObject>> e : visibleGroups(u).entrySet()) {
            out.add(e.getKey());
            out.addAll(e.getValue());
        }
        return copyAll(out, "cat_id", "cat_name", "parent_id");
    }

    /** Top-level groups the caller sees with their sub-groups: all for a boss, else only his own group. */
    private Map<JSONObject, List<JSONObject>> visibleGroups(JSONObject u) {
        boolean boss = "2".equals(u.getString("isboss"));
        JSONObject own = one("groups", "cat_id", u.getString("site_fenzu"));
        Map<JSONObject, List<JSONObject>> out = new LinkedHashMap<>();
        for (JSONObject top : filter(rows("groups"), g -> g.getString("parent_id").equals("0"))) {
            List<JSONObject> subs = filter(rows("groups"), g -> g.getString("parent_id").equals(top.getString("cat_id")) && (boss || g == own));
            if (boss || top == own || !subs.isEmpty()) out.put(top, subs);
        }
        return out;
    }

    private Object team(Req r) {
        optUser(r);
        List<JSONObject> list = members(group(r.get("cat_id")).getString("cat_id"));
        JSONArray out = new JSONArray();
        for (JSONObject w : page(r, list)) out.add(workerView(w));
        return out;
    }

    private JSONObject workerView(JSONObject w) {
        JSONObject v = copy(w, "brand_id", "brand_name", "register_id", "status", "brand_logo", "xingbie", "site_gongzhong", "site_dianhua");
        List<JSONObject> mine = byWorker(w.getString("brand_id"));
        List<JSONObject> m30 = recent(mine, 30), d90 = recent(mine, 90);
        long last = 0;
        for (JSONObject l : rows("locations")) {
            if (l.getString("brand_id").equals(w.getString("brand_id"))) last = Math.max(last, num(l.getString("create_time")));
        }
        v.put("isonline", now() - last <= 600 && now() >= last ? "在线" : "离线");
        v.put("thr_dayorder", s(m30.size()));
        v.put("cgyfcount30", s(count(m30, this::deal)));
        v.put("cgyfcountbl30", ratio(count(m30, this::deal), m30.size()));
        v.put("sellerorder90", s(d90.size()));
        v.put("readyseller90", s(count(d90, this::afterSold)));
        v.put("sellerbl90", ratio(count(d90, this::afterSold), d90.size()));
        return v;
    }

    /** A worker's location records by day (newest day first, at most 3 days), each day in time order. */
    private JSONObject days(String brandId) {
        List<JSONObject> list = filter(rows("locations"), l -> l.getString("brand_id").equals(brandId));
        list.sort(Comparator.comparingLong(l -> num(l.getString("create_time"))));
        JSONObject byDay = new JSONObject(true);
        for (int i = list.size() - 1; i >= 0; i--) {
            String day = format(num(list.get(i).getString("create_time")), "yyyy-MM-dd");
            if (!byDay.containsKey(day)) {
                if (byDay.size() == 3) break;
                byDay.put(day, new JSONArray());
            }
            byDay.getJSONArray(day).add(0, copy(list.get(i), "id", "brand_id", "latitude", "longitude", "create_time"));
        }
        return byDay;
    }

    private Object addLocation(Req r) {
        JSONObject u = user(r);
        double lat, lng;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lng = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            throw new Fail("位置信息不正确");
        }
        if (lat == 0 && lng == 0) throw new Fail("未获取到位置");
        db.getJSONArray("locations").add(obj("id", nextId("locations", "id"), "brand_id", u.getString("brand_id"),
                "latitude", s(lat), "longitude", s(lng), "create_time", s(now())));
        r.msg = "上传成功";
        return "";
    }

    // ---------------------------------------------------------------- settlement accounts

    private Object accounts(Req r) {
        JSONObject u = user(r);
        JSONArray out = new JSONArray();
        for (JSONObject a : filter(rows("accounts"), a -> a.getString("brand_id").equals(u.getString("brand_id")))) {
            JSONObject v = copy(a, "id", "type", "name", "account");
            v.put("img", UPLOADS + a.getString("img"));
            out.add(v);
        }
        return out;
    }

    private Object addAccount(Req r) {
        JSONObject u = user(r);
        if (r.get("name").isEmpty() || r.get("account").isEmpty()) throw new Fail("姓名和账号不能为空");
        if (!r.get("type").equals("0") && !r.get("type").equals("1")) throw new Fail("账户类型不正确");
        if (!r.get("img").isEmpty() && !files.containsKey(r.get("img"))) throw new Fail("二维码图片不存在");
        db.getJSONArray("accounts").add(obj("id", nextId("accounts", "id"), "brand_id", u.getString("brand_id"), "type", r.get("type"),
                "name", r.get("name"), "account", r.get("account"), "img", r.get("img")));
        r.msg = "添加成功";
        return new JSONObject();
    }

    private Object uploadQr(Req r) {
        JSONObject u = optUser(r);
        String name = store(firstUpload(r), u);
        r.msg = "上传成功";
        return name;
    }

    private Object deleteAccount(Req r) {
        JSONObject a = one("accounts", "id", r.get("id"));
        if (a == null) throw new Fail("账户不存在");
        JSONObject u = optUser(r);
        if (u != null && !u.getString("brand_id").equals(a.getString("brand_id"))) throw new Fail("无权删除该账户");
        db.getJSONArray("accounts").remove(a);
        r.msg = "删除成功";
        return new JSONObject();
    }

    // ---------------------------------------------------------------- messages, articles, training, version

    private Object messages(Req r) {
        JSONObject u = user(r);
        List<JSONObject> list = myMessages(u);
        list.sort(Comparator.comparingLong((JSONObject m) -> num(m.getString("add_time"))).thenComparingLong(m -> num(m.getString("id"))).reversed());
        return copyAll(page(r, list), "id", "title", "content", "add_time");
    }

    private List<JSONObject> myMessages(JSONObject u) {
        return filter(rows("messages"), m -> m.getString("brand_id").equals("0") || m.getString("brand_id").equals(u.getString("brand_id")));
    }

    private Object categories(Req r, String kind) {
        optUser(r);
        return copyAll(filter(rows("categories"), c -> c.getString("kind").equals(kind)), "cat_id", "cat_name");
    }

    private Object articles(Req r, String kind) {
        optUser(r);
        List<JSONObject> list = filter(rows("articles"), a -> a.getString("kind").equals(kind) && a.getString("cat_id").equals(r.get("cat_id")));
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("add_time")).thenComparingLong(a -> num(a.getString("article_id"))).reversed());
        return copyAll(page(r, list), "article_id", "cat_id", "title", "add_time", "click_count");
    }

    private Object article(Req r, String kind) {
        optUser(r);
        JSONObject a = one("articles", "article_id", r.get("article_id"));
        if (a == null || !a.getString("kind").equals(kind)) throw new Fail("文章不存在");
        a.put("click_count", s(num(a.getString("click_count")) + 1));
        return copy(a, "article_id", "cat_id", "title", "add_time", "click_count", "content", "file_url");
    }

    private Object trainings(Req r) {
        optUser(r);
        List<JSONObject> list = rows("trainings");
        list.sort(Comparator.comparing((JSONObject t) -> t.getString("add_time")).thenComparingLong(t -> num(t.getString("article_id"))).reversed());
        return copyAll(page(r, list), "article_id", "title", "img", "add_time");
    }

    // ---------------------------------------------------------------- shared helpers

    private JSONObject user(Req r) {
        String token = r.get("code");
        if (token.isEmpty()) throw new Fail("请先登录");
        JSONObject u = one("users", "code", token);
        if (u == null) throw new Fail("登录已失效，请重新登录");
        return u;
    }

    /** For endpoints the app calls without a token: checks one when it is sent. */
    private JSONObject optUser(Req r) {
        return r.get("code").isEmpty() ? null : user(r);
    }

    private JSONObject userView(JSONObject u) {
        JSONObject v = copy(u);
        v.put("password", "");
        return v;
    }

    private JSONObject order(Req r, String key) {
        JSONObject o = one("orders", "order_id", r.get(key));
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject v = copy(o);
        for (String kind : new String[]{"agreement", "sheet", "service", "par"}) {
            JSONArray pics = new JSONArray();
            for (JSONObject p : rows("pictures")) {
                if (p.getString("order_id").equals(o.getString("order_id")) && p.getString("kind").equals(kind)) {
                    pics.add(obj("id", p.getString("id"), "path", UPLOADS + p.getString("file")));
                }
            }
            v.put(kind, pics);
        }
        return v;
    }

    private JSONObject worker(String id) {
        JSONObject w = one("users", "brand_id", id);
        if (w == null) throw new Fail("师傅不存在");
        return w;
    }

    private JSONObject group(String id) {
        JSONObject g = one("groups", "cat_id", id);
        if (g == null) throw new Fail("分组不存在");
        return g;
    }

    /** Workers of a group, or of a top-level group and its sub-groups. */
    private List<JSONObject> members(String catId) {
        return filter(rows("users"), w -> {
            JSONObject g = one("groups", "cat_id", w.getString("site_fenzu"));
            return w.getString("site_fenzu").equals(catId) || (g != null && g.getString("parent_id").equals(catId));
        });
    }

    private List<JSONObject> byWorker(String brandId) {
        return filter(rows("orders"), o -> o.getString("brand_id").equals(brandId));
    }

    /** Orders a caller sees: role 2 all, role 1 those of his group's workers, role 0 his own (or brandId's). */
    private List<JSONObject> scope(JSONObject u, String role, String brandId) {
        if (role.equals("2")) return rows("orders");
        if (role.equals("1")) {
            List<String> ids = new ArrayList<>();
            for (JSONObject w : filter(rows("users"), w -> w.getString("site_fenzu").equals(u.getString("site_fenzu")))) ids.add(w.getString("brand_id"));
            return filter(rows("orders"), o -> ids.contains(o.getString("brand_id")));
        }
        return byWorker(brandId.isEmpty() || brandId.equals("0") ? u.getString("brand_id") : brandId);
    }

    private boolean mayTouch(JSONObject u, JSONObject o) {
        String b = o.getString("brand_id");
        if ("2".equals(u.getString("isboss")) || b.equals(u.getString("brand_id"))) return true;
        JSONObject w = one("users", "brand_id", b);
        return "1".equals(u.getString("isboss")) && (b.equals("0") || (w != null && w.getString("site_fenzu").equals(u.getString("site_fenzu"))));
    }

    private boolean statusMatches(JSONObject o, String status) {
        switch (status) {
            case "0": return true;
            case "1": return isNew(o);
            case "1001": return deal(o);
            case "1002": return !deal(o);
            default: return o.getString("order_status").equals(status);
        }
    }

    private boolean isNew(JSONObject o) {
        return o.getString("order_status").equals("1") || o.getString("order_status").equals("100");
    }

    private boolean closed(JSONObject o) {
        return o.getString("order_status").equals("13") || o.getString("order_status").equals("3");
    }

    private boolean deal(JSONObject o) {
        return "是".equals(o.getString("cgyf"));
    }

    private boolean afterSold(JSONObject o) {
        return o.getString("order_status").equals("111")
                || !filter(rows("logs"), l -> l.getString("order_id").equals(o.getString("order_id")) && l.getString("kind").equals("sh")).isEmpty();
    }

    private List<JSONObject> recent(List<JSONObject> orders, int days) {
        return filter(orders, o -> num(o.getString("created_at")) >= now() - days * 86400L);
    }

    /** The log name of a step of STEPS. */
    private static String statusName(String code) {
        switch (code) {
            case "110": return "待安排";
            case "16": return "看现场";
            case "21": return "签协议";
            case "17": return "中期验收";
            case "11": return "完工";
            default: return "完成"; // "13"
        }
    }

    private JSONObject log(JSONObject o, JSONObject u, String kind, String state, String note, Req where) {
        long t = now();
        JSONObject l = obj("action_id", nextId("logs", "action_id"), "order_id", o.getString("order_id"), "kind", kind,
                "brand_id", u.getString("brand_id"), "action_user", u.getString("brand_name"), "zhuangtai", state, "action_note", note,
                "log_time", s(t), "sh_type", "",
                "longitude", where == null ? "" : where.get("longitude"), "latitude", where == null ? "" : where.get("latitude"));
        db.getJSONArray("logs").add(l);
        return l;
    }

    private Upload firstUpload(Req r) {
        if (r.files.isEmpty()) throw new Fail("请选择要上传的图片");
        return r.files.get(0);
    }

    /** Keeps the bytes under a new name (served under Uploads/ and brandlogo/) and records the upload. */
    private String store(Upload f, JSONObject u) {
        String ext = f.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String name = "up" + format(now(), "yyyyMMddHHmmss") + "_" + (++uploadSeq) + "." + ext;
        files.put(name, f.bytes);
        db.getJSONArray("uploads").add(obj("name", name, "size", s(f.bytes.length), "time", s(now()),
                "uploader", u == null ? "" : u.getString("brand_id")));
        return name;
    }

    private List<JSONObject> page(Req r, List<JSONObject> list) {
        int page = (int) Math.max(1, num(r.get("page", "1")));
        int size = (int) Math.max(1, num(r.get("pagesize", "10")));
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) out.add((JSONObject) o);
        return out;
    }

    private JSONObject one(String table, String key, String value) {
        for (JSONObject o : rows(table)) {
            if (o.getString(key) != null && o.getString(key).equals(value)) return o;
        }
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) if (keep.test(o)) out.add(o);
        return out;
    }

    private static int count(List<JSONObject> list, Predicate<JSONObject> p) {
        return filter(list, p).size();
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (JSONObject o : rows(table)) max = Math.max(max, num(o.getString(key)));
        return s(max + 1);
    }

    /** A copy with the given keys, every value as a string ("" when absent); arrays and objects as they are. */
    private static JSONObject copy(JSONObject src, String... keys) {
        if (keys.length == 0) keys = src.keySet().toArray(new String[0]);
        JSONObject v = new JSONObject(true);
        for (String k : keys) {
            Object o = src.get(k);
            v.put(k, o instanceof JSONArray || o instanceof JSONObject ? o : s(o));
        }
        return v;
    }

    private static JSONArray copyAll(List<JSONObject> list, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.add(copy(o, keys));
        return out;
    }

    private static JSONObject obj(String... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }

    private static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double dec(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String ratio(int part, int whole) {
        return whole == 0 ? "0%" : Math.round(part * 100.0 / whole) + "%";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String format(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    /** A y-m-d date in any separators (2024-05-03, 2024-5-3, 2024年05月03日). */
    private static LocalDate date(String text) {
        String[] f = text.split("\\D+");
        try {
            return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } catch (RuntimeException e) {
            throw new Fail("日期格式不正确：" + text);
        }
    }

    // ---------------------------------------------------------------- seed loading

    private void fill(String table, String defaultsKey) {
        JSONObject defaults = (JSONObject) db.remove(defaultsKey);
        for (JSONObject o : rows(table)) {
            for (String k : defaults.keySet()) {
                if (!o.containsKey(k)) o.put(k, defaults.get(k));
            }
        }
    }

    /**
     * The seed is written as of its seed_time; every date in it moves forward by the whole days since then,
     * so the 30/90-day windows, the attendance days and the statistics ranges stay current.
     */
    private void shiftSeedDates() {
        long seedTime = num(db.getString("seed_time"));
        ZoneId zone = ZoneId.systemDefault();
        long days = ChronoUnit.DAYS.between(Instant.ofEpochSecond(seedTime).atZone(zone).toLocalDate(), LocalDate.now(zone));
        String[][] fields = {{"orders", "created_at", "best_time", "djje_checktime", "zqdje_checktime", "wkje_checktime"},
                {"logs", "log_time"}, {"messages", "add_time"}, {"locations", "create_time"}, {"pictures", "time"}};
        for (String[] f : fields) {
            for (JSONObject o : rows(f[0])) {
                for (int i = 1; i < f.length; i++) {
                    String v = o.getString(f[i]);
                    if (v == null || v.isEmpty()) continue;
                    if (v.matches("\\d+")) {
                        o.put(f[i], s(num(v) + days * 86400));
                    } else {
                        String pattern = v.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
                        DateTimeFormatter fmt = DateTimeFormatter.ofPattern(pattern);
                        o.put(f[i], LocalDateTime.parse(v, fmt).plusDays(days).format(fmt));
                    }
                }
            }
        }
        db.put("seed_time", s(seedTime + days * 86400));
    }
}
