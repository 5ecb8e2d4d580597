// Stand-in for the app's backend server (which can't be had): serves shared/API.md's calls from memory, seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class FumesServer implements HttpHandler {
    static final long H = 3600000L, D = 24 * H;

    public static class Item { double daysAgo; long minutesAgo; public long time; }
    public static class User { public String id, loginName, password, name, phone, img, cardNumber, agencyId, state; public int role; }
    public static class Cuisine { public String id, name; }
    public static class Shop extends Item {
        public String id, agencyId, shopName, name, phone, cardNumber, address, img, img1, img2, img3, img4, img5, num, cuisineId, cjrs, remark;
        public int type; public double lat, lon;
    }
    public static class Reading extends Item { public String mn; public double value; }
    static class Series extends Item { String mn; int step, count; double[] values; }
    public static class Task extends Item {
        public String id, taskId, shopId, userId, fromId, remark, result, img1, img2, img3, img4, img5; public boolean finish;
    }
    public static class Clear extends Item { public String shopId, mn, clearUnit, clearPhone, result, img1, img2; }
    public static class Sign extends Item { public String userId, address; public double lat, lon; }
    public static class Place { public double lon, lat; public String address; }
    static class Err extends RuntimeException { int code; Err(int c, String m) { super(m); code = c; } }

    public Map<String, String> agencies, devices; // devices: mn -> shop id
    public List<User> users;
    public List<Cuisine> cuisines;
    public List<Shop> shops;
    public List<Task> tasks;
    public List<Clear> clears;
    List<Series> series;
    List<String> seedImgs; // served as /api/img/1, 2, ... before any upload
    public List<Reading> readings = new ArrayList<>();
    public List<Sign> signs = new ArrayList<>();
    public List<String> sms = new ArrayList<>();
    public Map<String, Place> places = new HashMap<>(); // inspector's user id -> last place
    public Map<String, User> sessions = new HashMap<>();
    public List<byte[]> imgs = new ArrayList<>();
    transient HttpServer http;
    transient Map<String, String> q;
    transient Map<String, List<byte[]>> parts;
    transient User me;
    transient long now;

    private FumesServer() {
    }

    public static FumesServer start() {
        FumesServer s = new Gson().fromJson(new InputStreamReader(FumesServer.class.getResourceAsStream("/server/seed.json"), UTF_8), FumesServer.class);
        long now = System.currentTimeMillis();
        List<Item> all = new ArrayList<Item>(s.shops);
        all.addAll(s.tasks);
        all.addAll(s.clears);
        all.addAll(s.series);
        for (Item i : all) i.time = now - (long) (i.daysAgo * D) - i.minutesAgo * 60000;
        for (Series r : s.series) {
            for (int i = 0; i < r.count; i++) {
                Reading g = new Reading();
                g.mn = r.mn;
                g.time = r.time - i * r.step * 60000L;
                g.value = r.values[i % r.values.length];
                s.readings.add(g);
            }
        }
        for (Task t : s.tasks) t.taskId = taskNo(t);
        try {
            for (String f : s.seedImgs) s.imgs.add(read(FumesServer.class.getResourceAsStream("/server/" + f)));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.http.createContext("/api/", s);
        s.http.start();
        System.setProperty("fumes.server", s.base());
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath().substring(5);
        if (p.startsWith("img/")) {
            send(ex, "image/jpeg", imgs.get(Integer.parseInt(p.substring(4)) - 1));
            return;
        }
        if (p.startsWith("qita/view/")) {
            String t = new String[]{"关于我们", "意见反馈", "用户协议"}[p.charAt(10) - '1'];
            send(ex, "text/html;charset=utf-8", ("<html><meta charset=\"utf-8\"><title>" + t + "</title><h3>" + t + "</h3></html>").getBytes(UTF_8));
            return;
        }
        q = new HashMap<>();
        parts = new HashMap<>();
        byte[] body = read(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        else for (String kv : new String(body, UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String sid = String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).replaceAll(".*SID=([^;]+).*", "$1");
        me = sessions.get(sid);
        now = System.currentTimeMillis();
        Map<String, Object> res = m("code", 200, "msg", "ok");
        try {
            if (p.equals("login")) {
                sid = UUID.randomUUID().toString();
                ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
            } else if (me == null) throw new Err(401, "请先登录");
            res.put("data", call(p, sid));
        } catch (Exception e) {
            res.put("code", e instanceof Err ? ((Err) e).code : 500);
            res.put("msg", e instanceof Err ? e.getMessage() : "服务器错误：" + e);
        }
        send(ex, "application/json;charset=utf-8", new Gson().toJson(res).getBytes(UTF_8));
    }

    Object call(String p, String sid) throws Exception {
        List<Object> out = new ArrayList<>();
        switch (p) {
            case "login":
                for (User u : users) {
                    String n = u.loginName == null || u.loginName.isEmpty() ? u.phone : u.loginName;
                    if (n != null && n.equals(q.get("loginName")) && u.password.equals(q.get("password"))) {
                        if ("2".equals(u.state)) throw err("该账号已禁用");
                        sessions.put(sid, u);
                        return pick(u, "name,phone,img,role", "agencyName", agencies.get(u.agencyId), "sysId", u.agencyId);
                    }
                }
                throw err("用户名或密码错误");
            case "logout":
                sessions.remove(sid);
                return "ok";
            case "updatePassword":
                if (!me.password.equals(q.get("oldPassword"))) throw err("原密码错误");
                if (!Objects.equals(q.get("newPassword1"), q.get("newPassword2"))) throw err("两次密码不一致");
                me.password = q.get("newPassword1");
                return "ok";
            case "addUser": {
                for (User u : users) if (u.phone != null && u.phone.equals(q.get("phone"))) throw err("手机号已存在");
                User u = new User();
                u.id = String.valueOf(users.size() + 1);
                fill(u, "name,loginName,password,img,cardNumber,phone,state");
                u.role = 4;
                u.agencyId = me.agencyId;
                users.add(u);
                return "ok";
            }
            case "addSheBei": {
                Shop s = shop(q.get("id"));
                String id = s == null ? String.valueOf(shops.size() + 1) : s.id;
                List<String> mns = new ArrayList<>();
                for (String mn : opt("mns").split(",")) {
                    if ((mn = mn.trim()).isEmpty()) continue;
                    if (devices.containsKey(mn) && !devices.get(mn).equals(id)) throw err("设备编号已存在");
                    mns.add(mn);
                }
                if (s == null) {
                    shops.add(s = new Shop());
                    s.id = id;
                    s.agencyId = me.agencyId;
                    s.time = now;
                }
                fill(s, "agencyId,shopName,address,img,img1,img2,img3,img4,img5,num,name,phone,cardNumber,cuisineId,cjrs,remark");
                s.type = (int) num("type", s.type);
                s.lat = num("lat", s.lat);
                s.lon = num("lon", s.lon);
                if (q.containsKey("mns")) devices.values().removeAll(Collections.singleton(s.id));
                for (String mn : mns) devices.put(mn, s.id);
                return "ok";
            }
            case "getCuisine":
                return cuisines;
            case "addEquipment":
            case "deleteEquipment":
            case "updateEquipment": {
                String id = shop().id, old = p.startsWith("add") ? null : q.get(p.startsWith("update") ? "oldmn" : "mn");
                String mn = p.startsWith("delete") ? null : q.get(p.startsWith("update") ? "newmn" : "mn");
                if (old != null && !id.equals(devices.get(old))) throw err("设备不存在");
                if (mn != null && devices.containsKey(mn)) throw err("设备编号已存在");
                if (old != null) devices.remove(old);
                if (mn != null) devices.put(mn, id);
                return "ok";
            }
            case "chart": {
                int[] n = new int[4];
                for (String mn : devices.keySet()) n[state(mn)]++;
                return m("B", devices.size(), "B1", n[3], "B2", n[1] + n[2], "B4", n[1], "B5", n[2]);
            }
            case "shopchart": {
                int ex = 0;
                for (Shop s : shops) ex += shopState(s) - 1;
                return m("normal", shops.size() - ex, "exceeding", ex, "total", shops.size());
            }
            case "statistics": {
                int nw = 0, open = 0;
                for (Shop s : shops) if (s.time >= now - 7 * D) nw++;
                List<Task> ts = tasks(-1);
                for (Task t : ts) if (!t.finish) open++;
                return m("newNum", nw, "day1", exceeded(1).size(), "day7", exceeded(7).size(), "day30", exceeded(30).size(),
                        "taskNum", ts.size(), "openNum", open, "doneNum", ts.size() - open);
            }
            case "mapdata":
                for (Shop s : shops) {
                    int ex = 0, sb = 0;
                    long t = s.time;
                    float max = -1;
                    for (String mn : mns(s.id)) {
                        sb++;
                        if (state(mn) == 2) ex++;
                        Reading r = latest(mn);
                        if (r == null) continue;
                        t = max < 0 ? r.time : Math.max(t, r.time);
                        max = Math.max(max, (float) r.value);
                    }
                    out.add(pick(s, "id,shopName,name,address", "cuisineName", cuisine(s), "typeStr", s.type == 2 ? "单位食堂" : "餐饮店",
                            "lat", "" + s.lat, "lon", "" + s.lon, "num", s.num == null || !s.num.matches("\\d+") ? 0 : Integer.parseInt(s.num),
                            "exceedNum", ex, "sbnum", sb, "createTime", t, "maxOverproof", max));
                }
                return out;
            case "uploadImg":
                return img(parts.get("file").get(0));
            case "uploadImgs":
                for (byte[] b : parts.get("mfile")) out.add(img(b));
                return out;
            case "updateXcLocation": {
                Place l = new Place();
                l.lon = num("lon", 0);
                l.lat = num("lat", 0);
                l.address = q.get("address");
                places.put(me.id, l);
                return "ok";
            }
            case "getNowShopMn":
                for (String mn : mns(shop().id)) {
                    Reading r = latest(mn);
                    out.add(m("mn", mn, "time", r == null ? 0 : r.time, "value", r == null ? 0 : r.value, "state", state(mn)));
                }
                return page(out);
            case "getEquipmentInfo":
                for (String mn : mns(shop().id)) out.add(m("mn", mn));
                return out;
            case "getShopMn": {
                String mn = opt("mn"), st = opt("state");
                List<String> mns = mns(q.get("shopId"));
                for (Reading r : sorted(readings))
                    if ((mn.isEmpty() ? mns.contains(r.mn) : mn.equals(r.mn)) && in(r, "beginTime", "endTime")
                            && (st.isEmpty() || st.equals(r.value > 2 ? "2" : "1")))
                        out.add(pick(r, "mn,time,value", "state", r.value > 2 ? 2 : 1));
                return page(out);
            }
            case "getTaskByShopId":
                for (Task t : sorted(tasks))
                    if (t.shopId.equals(q.get("shopId")) && in(t, "beginTime", "endTime")) out.add(taskBean(t));
                return page(out);
            case "getAllClearLog":
                for (Clear c : sorted(clears))
                    if (c.shopId.equals(q.get("shopId")) && in(c, "beginTime", "endTime"))
                        out.add(pick(c, "mn,clearUnit,clearPhone,result", "clearTime", c.time));
                return page(out);
            case "addClear": {
                shop();
                Clear c = new Clear();
                fill(c, "shopId,mn,clearUnit,clearPhone,result,img1,img2");
                c.time = opt("clearTime").isEmpty() ? now : time(q.get("clearTime"), false);
                clears.add(c);
                return "ok";
            }
            case "sendSms":
                sms.add(q.get("phoneNum"));
                return "ok";
            case "getXc":
                for (User u : users) if (u.role == 4 && u.agencyId.equals(me.agencyId)) out.add(pick(u, "id,name"));
                return out;
            case "distribute": {
                shop();
                if (user(q.get("userId")) == null) throw err("巡查员不存在");
                Task t = new Task();
                t.id = String.valueOf(tasks.size() + 1);
                fill(t, "shopId,userId,remark");
                t.fromId = me.id;
                t.time = now;
                t.taskId = taskNo(t);
                tasks.add(t);
                return "ok";
            }
            case "getList": {
                final double lat = num("lat", 0), lon = num("lon", 0);
                List<Shop> l = new ArrayList<>();
                for (Shop s : shops) if (q.get("state").equals("" + shopState(s))) l.add(s);
                Collections.sort(l, new Comparator<Shop>() {
                    public int compare(Shop a, Shop b) {
                        return Double.compare(Math.hypot(a.lat - lat, a.lon - lon), Math.hypot(b.lat - lat, b.lon - lon));
                    }
                });
                for (Shop s : l) out.add(shopInfo(s));
                return page(out);
            }
            case "getListNew":
            case "getListStat": {
                int i = p.endsWith("New") ? -1 : Arrays.asList("3", "4", "5").indexOf(q.get("type"));
                if (i == -1 && p.endsWith("Stat")) throw err("类型错误");
                Map<Shop, Integer> ex = exceeded(i < 0 ? 0 : new int[]{1, 7, 30}[i]);
                for (Shop s : sorted(shops))
                    if (i < 0 ? s.time >= now - 7 * D : ex.containsKey(s))
                        out.add(pick(s, "id,shopName,address", "createTime", s.time, "exceedNum", i < 0 ? 0 : ex.get(s)));
                return page(out);
            }
            case "getDetail":
                return shopInfo(shop());
            case "getSign":
                for (Sign s : signs) if (s.userId.equals(me.id) && in(s, "startDate", "endDate")) out.add(signInfo(s));
                return out;
            case "getNowSign":
            case "sign": {
                long day = time(opt("date").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)) : q.get("date"), false);
                for (Sign s : signs)
                    if (s.userId.equals(me.id) && s.time >= day && s.time < day + D) {
                        if (p.equals("sign")) throw err("今日已签到");
                        return signInfo(s);
                    }
                if (p.equals("getNowSign")) return null;
                Sign s = new Sign();
                s.userId = me.id;
                s.time = now;
                s.lat = num("lat", 0);
                s.lon = num("lon", 0);
                s.address = q.get("address");
                signs.add(s);
                return signInfo(s);
            }
            case "getAllUseShop":
                for (Shop s : shops) out.add(m("id", s.id, "name", s.shopName));
                return out;
            case "getTask":
                for (Task t : sorted(tasks(Integer.parseInt(q.get("state"))))) out.add(taskBean(t));
                return page(out);
            case "updateTask":
                for (Task t : tasks)
                    if (t.taskId.equals(q.get("taskId"))) {
                        fill(t, "result,img1,img2,img3,img4,img5");
                        t.finish = true;
                        return "ok";
                    }
                throw err("任务不存在");
        }
        throw new Err(404, "接口不存在");
    }

    static Err err(String msg) {
        return new Err(500, msg);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> pick(Object o, String keys, Object... more) throws Exception {
        Map<String, Object> r = m(more);
        for (String k : keys.split(",")) r.put(k, o.getClass().getField(k).get(o));
        return r;
    }

    void fill(Object o, String keys) throws Exception {
        for (String k : keys.split(",")) if (q.containsKey(k)) o.getClass().getField(k).set(o, q.get(k));
    }

    String opt(String k) {
        return q.containsKey(k) ? q.get(k) : "";
    }

    double num(String k, double def) {
        return opt(k).isEmpty() ? def : Double.parseDouble(q.get(k));
    }

    Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    Shop shop() {
        Shop s = shop(q.get("shopId"));
        if (s == null) throw err("店铺不存在");
        return s;
    }

    User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    List<String> mns(String shopId) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, String> e : devices.entrySet()) if (e.getValue().equals(shopId)) l.add(e.getKey());
        return l;
    }

    Reading latest(String mn) {
        Reading r = null;
        for (Reading g : readings) if (g.mn.equals(mn) && (r == null || g.time > r.time)) r = g;
        return r;
    }

    int state(String mn) {
        Reading r = latest(mn);
        return r == null || r.time < now - 2 * H ? 3 : r.value > 2 ? 2 : 1;
    }

    int shopState(Shop s) {
        for (String mn : mns(s.id)) if (state(mn) == 2) return 2;
        return 1;
    }

    Map<Shop, Integer> exceeded(int days) {
        Map<Shop, Integer> r = new HashMap<>();
        for (Reading g : readings) {
            Shop s = shop(devices.get(g.mn));
            if (s != null && g.value > 2 && g.time >= now - days * D) r.put(s, r.containsKey(s) ? r.get(s) + 1 : 1);
        }
        return r;
    }

    List<Task> tasks(int state) {
        List<Task> l = new ArrayList<>();
        for (Task t : tasks) if ((me.role != 4 || me.id.equals(t.userId)) && (state < 0 || t.finish == (state == 1))) l.add(t);
        return l;
    }

    static <T extends Item> List<T> sorted(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.sort(r, new Comparator<T>() {
            public int compare(T a, T b) {
                return Long.compare(b.time, a.time);
            }
        });
        return r;
    }

    boolean in(Item i, String begin, String end) throws Exception {
        return (opt(begin).isEmpty() || i.time >= time(q.get(begin), false)) && (opt(end).isEmpty() || i.time <= time(q.get(end), true));
    }

    static long time(String s, boolean end) throws Exception {
        if (s.length() > 10) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime() + (end ? D - 1 : 0);
    }

    List<Object> page(List<Object> l) {
        if (opt("rows").isEmpty()) return l;
        int r = Integer.parseInt(q.get("rows")), from = (int) num("page", 0) * r;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + r, l.size())));
    }

    static String taskNo(Task t) {
        return String.format("RW%tY%<tm%<td%03d", t.time, Integer.parseInt(t.id));
    }

    String cuisine(Shop s) {
        for (Cuisine c : cuisines) if (c.id.equals(s.cuisineId)) return c.name;
        return null;
    }

    Object shopInfo(Shop s) throws Exception {
        int n = 0;
        for (String i : new String[]{s.img1, s.img2, s.img3, s.img4, s.img5}) if (i != null && !i.isEmpty()) n++;
        return pick(s, "id,shopName,name,phone,cjrs,remark,address,img,img1,img2,img3,img4,img5,lat,lon",
                "agencyName", agencies.get(s.agencyId), "cuisineName", cuisine(s), "imgSize", n);
    }

    Object taskBean(Task t) throws Exception {
        Shop s = shop(t.shopId);
        User u = user(t.userId), f = user(t.fromId);
        int n = 0;
        for (Task o : tasks) if (o.shopId.equals(t.shopId) && o.time <= t.time) n++;
        return pick(t, "id,taskId,finish", "shopName", s.shopName, "shopBoss", s.name, "phone", s.phone, "address", s.address,
                "executor", u.name, "describe", t.remark, "pUserName", f.name, "sendnum", n, "createTime", t.time);
    }

    Object signInfo(Sign s) {
        return m("signTime", s.time, "signAddress", s.address, "signed", true);
    }

    String img(byte[] b) {
        imgs.add(b);
        return base() + "/api/img/" + imgs.size();
    }

    void multipart(byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(ISO_8859_1);
        for (int i = indexOf(b, d, 0), j; i >= 0 && (j = indexOf(b, d, i + d.length)) >= 0; i = j) {
            int h = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), i);
            String name = new String(b, i, h - i, UTF_8).replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (!parts.containsKey(name)) parts.put(name, new ArrayList<byte[]>());
            parts.get(name).add(Arrays.copyOfRange(b, h + 4, j - 2));
        }
    }

    static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int k = 0; k < d.length; k++) if (b[i + k] != d[k]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
