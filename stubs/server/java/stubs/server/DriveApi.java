// Stand-in for the app's cloud server: the API's state and rules (accounts, one file tree per user, quotas, plans and orders, feedback).
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Each path of unnamed/CloudApi.kt; the user is found by the token the client sends. */
final class DriveApi {
    static final String BUCKET = "toolsapp-oss";
    static final long GB = 1024L * 1024 * 1024;
    static final long FREE_QUOTA = GB;
    static final long VIDEO_BONUS = GB;
    private static final long DAY = 24L * 3600 * 1000;
    // id, title, type (vipType), price, fake_price, storage_size (GB), days
    private static final String[][] PLANS = {
            {"1", "月度会员", "1", "15.00", "30.00", "100", "30"},
            {"2", "季度会员", "2", "39.00", "90.00", "500", "90"},
            {"3", "年度会员", "3", "99.00", "360.00", "2048", "365"},
    };

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id;
        String deviceId = "", mobile = "", openid = "";
        boolean tourist;
        long bonus;
        String[] plan;
        long vipStart, vipExpire;
    }

    static final class Node {
        int id, parentId, userId, type;
        String name, objectKey, url;
        long size, time;
    }

    static final class Order {
        String id;
        int userId;
        String[] plan;
        boolean paid;
    }

    private final CloudServer server;
    private final Random random = new Random();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<Integer, Node> nodes = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneClick = new HashMap<>();
    private final Map<String, String> wechat = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUser = 10001, nextNode = 1, nextOrder = 1;
    private String lastOrder;

    DriveApi(CloudServer server) {
        this.server = server;
    }

    String cname() {
        return "http://127.0.0.1:" + server.port + "/" + BUCKET;
    }

    synchronized Object call(String path, Map<String, String> p, String token) {
        switch (path) {
            case "login/sendMobileCode": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty()) throw new ApiError(400, "手机号不能为空");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[CloudServer] SMS code for " + mobile + ": " + code);
                return Map.of();
            }
            case "login/mobileCodeLogin": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty() || !p.getOrDefault("code", "").equals(smsCodes.get(mobile)))
                    throw new ApiError(400, "验证码错误");
                smsCodes.remove(mobile);
                return login(find(u -> u.mobile.equals(mobile), u -> u.mobile = mobile));
            }
            case "login/aliMobileLogin": {
                String mobile = oneClick.remove(p.getOrDefault("accessToken", ""));
                if (mobile == null) throw new ApiError(400, "一键登录失败");
                return login(find(u -> u.mobile.equals(mobile), u -> u.mobile = mobile));
            }
            case "login/wechatLogin": {
                String openid = wechat.remove(p.getOrDefault("code", ""));
                if (openid == null) throw new ApiError(400, "微信授权失败");
                return login(find(u -> u.openid.equals(openid), u -> u.openid = openid));
            }
            case "login/fakeTouristLogin": {
                String device = p.getOrDefault("deviceId", "");
                if (device.isEmpty()) throw new ApiError(400, "缺少设备号");
                return login(find(u -> u.tourist && u.deviceId.equals(device), u -> {
                    u.tourist = true;
                    u.deviceId = device;
                }));
            }
            case "vip/configList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] plan : PLANS) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", plan[0]);
                    m.put("title", plan[1]);
                    m.put("type", plan[2]);
                    m.put("tips", plan[6] + "天");
                    m.put("coupon_name", "");
                    m.put("coupon_remark", "");
                    m.put("fake_price", plan[4]);
                    m.put("price", plan[3]);
                    m.put("limit_time_price", plan[3]);
                    m.put("isSelected", plan == PLANS[0]);
                    m.put("storage_size", Integer.parseInt(plan[5]));
                    list.add(m);
                }
                return Map.of("list", list);
            }
            default:
        }
        User user = token == null ? null : tokens.get(token);
        if (user == null) throw new ApiError(401, "请先登录");
        switch (path) {
            case "user/centerInfo":
                return centerInfo(user);
            case "user/isAllowUpload": {
                long free = quota(user) - used(user);
                long size = number(p, "fileSize");
                return Map.of("result", size <= free ? "yes" : "no", "remainingSize", free);
            }
            case "user/unregister":
                nodes.values().removeIf(n -> n.userId == user.id);
                tokens.values().removeIf(u -> u == user);
                users.remove(user);
                return Map.of();
            case "feedback/submit":
                feedback.add(Map.of("userId", String.valueOf(user.id),
                        "content", p.getOrDefault("content", ""), "contact", p.getOrDefault("contact", "")));
                return Map.of();
            case "disk/getFileList":
                return Map.of("list", list(user, p));
            case "disk/addFile": {
                String name = p.getOrDefault("fileName", "").trim();
                if (name.isEmpty()) throw new ApiError(400, "文件名不能为空");
                int parent = folder(user, (int) number(p, "parentId"));
                Node n = new Node();
                n.type = p.getOrDefault("fileType", "2").equals("1") ? 1 : 2;
                n.size = n.type == 1 ? 0 : number(p, "fileSize");
                if (n.size > quota(user) - used(user)) throw new ApiError(400, "存储空间不足");
                n.id = nextNode++;
                n.parentId = parent;
                n.userId = user.id;
                n.name = name;
                n.objectKey = p.getOrDefault("objectKey", "");
                n.url = p.getOrDefault("url", "");
                if (n.url.isEmpty() && !n.objectKey.isEmpty()) n.url = cname() + "/" + n.objectKey;
                n.time = System.currentTimeMillis();
                nodes.put(n.id, n);
                return bean(n);
            }
            case "disk/delFile":
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    if (!id.isBlank()) delete(node(user, (int) number(id, "ids")));
                }
                return Map.of();
            case "disk/delFileDir": {
                Node n = node(user, (int) number(p, "id"));
                if (n.type != 1) throw new ApiError(400, "不是文件夹");
                delete(n);
                return Map.of();
            }
            case "disk/renameFile":
            case "disk/moveFile": {
                Node n = node(user, (int) number(p, "id"));
                if (p.containsKey("dirId")) {
                    int dir = folder(user, (int) number(p, "dirId"));
                    for (int d = dir; d != 0; d = nodes.get(d).parentId) {
                        if (d == n.id) throw new ApiError(400, "不能移动到自身或其子文件夹");
                    }
                    n.parentId = dir;
                }
                if (p.containsKey("fileName")) {
                    String name = p.get("fileName").trim();
                    if (name.isEmpty()) throw new ApiError(400, "文件名不能为空");
                    n.name = name;
                }
                return bean(n);
            }
            case "disk/getFreeSizeByVideo":
                user.bonus += VIDEO_BONUS;
                return Map.of("addSize", VIDEO_BONUS, "storage_size", quota(user));
            case "upload/getOssStsToken": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
                m.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
                m.put("securityToken", UUID.randomUUID().toString());
                m.put("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                        .format(new Date(System.currentTimeMillis() + 3600_000L)));
                m.put("endpoint", "http://127.0.0.1:" + server.port);
                m.put("cname", cname());
                return m;
            }
            case "vip/wechatPay":
            case "vip/alipay": {
                Order o = new Order();
                o.id = (path.equals("vip/alipay") ? "ZFB" : "WX") + System.currentTimeMillis() + nextOrder++;
                o.userId = user.id;
                o.plan = plan(p.getOrDefault("id", ""));
                orders.put(o.id, o);
                lastOrder = o.id;
                if (path.equals("vip/alipay")) {
                    return Map.of("orderString", "app_id=local&out_trade_no=" + o.id + "&total_amount="
                            + o.plan[3] + "&subject=" + o.plan[1]);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appid", "wx-local");
                m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                m.put("package", "Sign=WXPay");
                m.put("partnerid", "local");
                m.put("prepayid", o.id);
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("sign", Integer.toHexString(m.hashCode()).toUpperCase());
                return m;
            }
            default:
                throw new ApiError(404, "未知接口: " + path);
        }
    }

    // ---- accounts ----

    private User find(java.util.function.Predicate<User> match, java.util.function.Consumer<User> init) {
        for (User u : users) {
            if (match.test(u)) return u;
        }
        User u = new User();
        u.id = nextUser++;
        init.accept(u);
        users.add(u);
        return u;
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        boolean vip = isVip(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("valid", "1");
        m.put("id", String.valueOf(u.id));
        m.put("nickname", "");
        m.put("headImgUrl", "");
        m.put("token", token);
        m.put("mobile", u.mobile);
        m.put("point", "0");
        m.put("money", "0");
        m.put("openid", u.openid);
        m.put("isBindWechat", !u.openid.isEmpty());
        m.put("isTourist", u.tourist);
        m.put("userId", u.id);
        m.put("vipStartTime", vip ? date(u.vipStart) : "");
        m.put("vipExpireTime", vip ? date(u.vipExpire) : "");
        m.put("isForeverVip", false);
        m.put("isVip", vip);
        m.put("inviteCode", Integer.toString(u.id, 36).toUpperCase());
        return m;
    }

    private Map<String, Object> centerInfo(User u) {
        boolean vip = isVip(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("storage_size", quota(u));
        m.put("use_storage_size", used(u));
        m.put("headImgUrl", "");
        m.put("isVip", vip);
        m.put("vip", vip ? 1 : 0);
        m.put("vipType", vip ? Integer.parseInt(u.plan[2]) : 0);
        m.put("isForeverVip", false);
        m.put("vipStartTime", vip ? date(u.vipStart) : "");
        m.put("vipExpireTime", vip ? date(u.vipExpire) : "");
        return m;
    }

    private static boolean isVip(User u) {
        return u.plan != null && u.vipExpire > System.currentTimeMillis();
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private long quota(User u) {
        return (isVip(u) ? Long.parseLong(u.plan[5]) * GB : FREE_QUOTA) + u.bonus;
    }

    private long used(User u) {
        return nodes.values().stream().filter(n -> n.userId == u.id).mapToLong(n -> n.size).sum();
    }

    // ---- file tree ----

    private static long number(Map<String, String> p, String key) {
        return number(p.getOrDefault(key, ""), key);
    }

    private static long number(String v, String key) {
        v = v.trim();
        if (v.isEmpty()) return 0;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + key);
        }
    }

    private Node node(User u, int id) {
        Node n = nodes.get(id);
        if (n == null || n.userId != u.id) throw new ApiError(400, "文件不存在");
        return n;
    }

    /** 0 (the root) or one of the user's folders. */
    private int folder(User u, int id) {
        if (id != 0 && node(u, id).type != 1) throw new ApiError(400, "文件夹不存在");
        return id;
    }

    private void delete(Node n) {
        nodes.remove(n.id);
        for (Node c : new ArrayList<>(nodes.values())) {
            if (c.parentId == n.id && c.userId == n.userId) delete(c);
        }
    }

    private boolean under(Node n, int dir) {
        for (int d = n.parentId; ; d = nodes.get(d).parentId) {
            if (d == dir) return true;
            if (d == 0) return false;
        }
    }

    /** Children of parentId; with a keyword, the matching items anywhere below it. */
    private List<Map<String, Object>> list(User u, Map<String, String> p) {
        int parent = folder(u, (int) number(p, "parentId"));
        String keyword = p.get("keyword");
        String type = p.getOrDefault("fileType", "");
        List<Node> found = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n.userId != u.id) continue;
            if (keyword == null ? n.parentId != parent
                    : !under(n, parent) || !n.name.toLowerCase().contains(keyword.toLowerCase())) continue;
            if (!type.isEmpty() && !type.equals(String.valueOf(n.type))) continue;
            found.add(n);
        }
        Comparator<Node> order = null;
        if (p.containsKey("fileNameSort")) order = Comparator.comparing(n -> n.name);
        else if (p.containsKey("fileSizeSort")) order = Comparator.comparingLong(n -> n.size);
        else if (p.containsKey("timeSort")) order = Comparator.comparingLong(n -> n.time);
        String dir = p.getOrDefault("fileNameSort", p.getOrDefault("fileSizeSort", p.getOrDefault("timeSort", "")));
        if (order != null) found.sort("desc".equals(dir) ? order.reversed().thenComparing(n -> -n.id) : order.thenComparing(n -> n.id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Node n : found) list.add(bean(n));
        return list;
    }

    private Map<String, Object> bean(Node n) {
        StringBuilder path = new StringBuilder();
        for (int d = n.parentId; d != 0; d = nodes.get(d).parentId) path.insert(0, "/" + nodes.get(d).name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("parentId", n.parentId);
        m.put("name", n.name);
        m.put("file_type", n.type);
        m.put("file_size", String.valueOf(n.size));
        m.put("objectKey", n.objectKey);
        m.put("url", n.url);
        m.put("filePath", path.length() == 0 ? "/" : path.toString());
        m.put("create_time", date(n.time));
        return m;
    }

    // ---- plans and orders ----

    private static String[] plan(String id) {
        for (String[] plan : PLANS) {
            if (plan[0].equals(id)) return plan;
        }
        throw new ApiError(400, "套餐不存在");
    }

    synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.paid) return;
        o.paid = true;
        for (User u : users) {
            if (u.id != o.userId) continue;
            long now = System.currentTimeMillis();
            if (!isVip(u)) u.vipStart = now;
            u.vipExpire = Math.max(now, u.vipExpire) + Long.parseLong(o.plan[6]) * DAY;
            u.plan = o.plan;
        }
    }

    synchronized String lastOrderId() {
        return lastOrder;
    }

    synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized void registerOneClickToken(String token, String mobile) {
        oneClick.put(token, mobile);
    }

    synchronized void registerWechatCode(String code, String openid) {
        wechat.put(code, openid);
    }

    synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }
}
