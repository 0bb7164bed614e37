// Stands in for the laundry's backend server (/ewasher/*), which can't be had here: same contract, state kept in memory.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class Backend {
    private static Backend instance;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> byPhone = new HashMap<String, User>();
    private final List<Order> orders = new ArrayList<Order>();
    // Not reset by reset(), so ids and order numbers never repeat within a JVM.
    private long seq;
    // Set by tests alone: while not 0, every call is answered with this HTTP error and no body.
    private volatile int httpError;

    private static class User {
        String id, name, phone, status = "1", info = "";
        BigDecimal cash = BigDecimal.ZERO, historyCash = BigDecimal.ZERO;
    }

    private static class Order {
        String id, userId, number, time, status = "0", name, address, phone, info;
        BigDecimal price = BigDecimal.ZERO;
    }

    private static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    private Backend() {}

    public static synchronized Backend start() {
        if (instance == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8085), 0);
                Backend b = new Backend();
                server.createContext("/ewasher/", b::serve);
                server.setExecutor(Executors.newFixedThreadPool(4));
                server.start();
                instance = b;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public synchronized void reset() {
        codes.clear();
        users.clear();
        byPhone.clear();
        orders.clear();
        httpError = 0;
    }

    public void answerHttpErrorForTest(int code) {
        httpError = code;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void setOrderStatus(String orderId, String status) {
        for (Order o : orders) if (o.id.equals(orderId)) { o.status = status; return; }
        throw new IllegalArgumentException("no order " + orderId);
    }

    public synchronized String cash(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.cash.toPlainString();
    }

    private void serve(HttpExchange ex) throws IOException {
        int error = httpError;
        if (error != 0) {
            ex.sendResponseHeaders(error, -1);
            ex.close();
            return;
        }
        JSONObject out;
        try {
            Map<String, String> p = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
            String name = ex.getRequestURI().getPath().substring("/ewasher/".length()).replaceAll("/+$", "");
            out = call(name, p);
        } catch (Fail f) {
            out = result("1001", f.getMessage());
        } catch (Exception e) {
            out = result("9999", "请求错误");
        }
        byte[] body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private synchronized JSONObject call(String name, Map<String, String> p) {
        if (name.equals("getcode")) {
            String phone = need(p, "phone");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            // No SMS is sent: the code only goes to standard output, and tests read it back
            // through lastCode.
            System.out.println("SMS to " + phone + ": code " + code);
            return ok();
        }
        if (name.equals("login")) {
            String phone = need(p, "phone");
            if (!need(p, "code").equals(codes.get(phone))) throw new Fail("验证码错误");
            User u = byPhone.get(phone);
            if (u == null) {
                u = new User();
                u.id = String.valueOf(++seq);
                u.name = phone;
                u.phone = phone;
                users.put(u.id, u);
                byPhone.put(phone, u);
            }
            return userJson(u);
        }
        if (name.equals("getuser")) return userJson(user(p));
        if (name.equals("order")) {
            User u = user(p);
            String t = need(p, "time");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d == null || pos.getIndex() != t.length()) throw new Fail("时间格式错误");
            Order o = new Order();
            o.id = String.valueOf(++seq);
            o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq);
            o.userId = u.id;
            o.time = String.valueOf(d.getTime());
            o.name = opt(p, "name");
            o.address = opt(p, "address");
            o.phone = opt(p, "phone");
            o.info = opt(p, "info");
            orders.add(o);
            return ok();
        }
        if (name.equals("orderlist")) {
            User u = user(p);
            String type = need(p, "type");
            List<String> states = type.equals("0") ? Arrays.asList("0", "1", "2") : type.equals("1") ? Arrays.asList("4") : null;
            if (states == null) throw new Fail("订单类型错误");
            int page = positive(p, "pageindex"), size = positive(p, "pagesize");
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.userId.equals(u.id) && states.contains(o.status)) all.add(orderJson(o));
            }
            int n = all.size();
            long from = Math.min((long) (page - 1) * size, n);
            JSONObject r = ok();
            r.put("currentPageNo", page);
            r.put("pageSize", size);
            r.put("totalCount", n);
            r.put("totalPage", (int) ((n + (long) size - 1) / size));
            r.put("nextPage", page + 1);
            r.put("datas", all.subList((int) from, (int) Math.min(from + size, n)));
            return r;
        }
        if (name.equals("ordercancel")) {
            Order o = order(user(p), p);
            if (!o.status.equals("0") && !o.status.equals("1")) throw new Fail("订单当前状态不能取消");
            o.status = "5";
            return ok();
        }
        if (name.equals("orderpay")) {
            User u = user(p);
            Order o = order(u, p);
            BigDecimal price = money(p, "price");
            if (!o.status.equals("1")) throw new Fail("订单当前状态不能支付");
            if (u.cash.compareTo(price) < 0) throw new Fail("余额不足");
            u.cash = u.cash.subtract(price);
            o.price = price;
            o.status = "2";
            return ok();
        }
        if (name.equals("chargealipay")) {
            User u = user(p);
            BigDecimal money = money(p, "money");
            u.cash = u.cash.add(money);
            u.historyCash = u.historyCash.add(money);
            return ok();
        }
        throw new Fail("接口不存在");
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数 " + key);
        return v.trim();
    }

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int positive(Map<String, String> p, String key) {
        int v;
        try {
            v = Integer.parseInt(need(p, key));
        } catch (NumberFormatException e) {
            v = 0;
        }
        if (v <= 0) throw new Fail("参数错误 " + key);
        return v;
    }

    private static BigDecimal money(Map<String, String> p, String key) {
        BigDecimal v;
        try {
            v = new BigDecimal(need(p, key));
        } catch (NumberFormatException e) {
            v = BigDecimal.ZERO;
        }
        if (v.signum() <= 0) throw new Fail("金额错误");
        return v;
    }

    private User user(Map<String, String> p) {
        User u = users.get(need(p, "userid"));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Order order(User u, Map<String, String> p) {
        String id = need(p, "orderid");
        for (Order o : orders) if (o.id.equals(id) && o.userId.equals(u.id)) return o;
        throw new Fail("订单不存在");
    }

    private static JSONObject result(String code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("message", message);
        return r;
    }

    private static JSONObject ok() {
        return result("0000", "成功");
    }

    private JSONObject userJson(User u) {
        int count = 0;
        for (Order o : orders) if (o.userId.equals(u.id)) count++;
        JSONObject r = ok();
        r.put("id", u.id);
        r.put("name", u.name);
        r.put("phone", u.phone);
        r.put("status", u.status);
        r.put("ordercount", String.valueOf(count));
        r.put("info", u.info);
        r.put("cash", u.cash.toPlainString());
        r.put("historyCash", u.historyCash.toPlainString());
        return r;
    }

    private static JSONObject orderJson(Order o) {
        JSONObject r = new JSONObject(true);
        r.put("id", o.id);
        r.put("number", o.number);
        r.put("price", o.price.toPlainString());
        r.put("time", o.time);
        r.put("status", o.status);
        r.put("name", o.name);
        r.put("address", o.address);
        r.put("phone", o.phone);
        r.put("info", o.info);
        return r;
    }
}
