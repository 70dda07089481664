// Stands in for the SDK's server: keeps users, codes and orders in memory and answers each request from them.
package stub;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    private static final List<String> PUBLIC =
            List.of("userId", "userName", "account", "phone", "nickname", "openId", "accessToken", "name", "age");
    private final HttpServer http;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Boolean> orders = new HashMap<>();
    private final Random random = new SecureRandom();
    private Map<String, String> in;
    private int nextUser = 1, nextOrder = 1;

    public SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }
    public synchronized String codeFor(String phone) { return codes.get(phone); }
    public synchronized void markPaid(String orderNo) { orders.replace(orderNo, true); }

    public static void main(String[] args) throws IOException {
        System.out.println("SDK server at http://127.0.0.1:" + new SdkServer(Integer.parseInt(args[0])).port() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String type = "application/json", body, path = ex.getRequestURI().getRawPath();
        try {
            if (ex.getRequestMethod().equals("GET")) {
                String no = form(ex.getRequestURI().getRawQuery()).get("order");
                Boolean paid = orders.get(no);
                type = "text/html";
                body = "<html><meta charset=\"utf-8\"><p>" + path + "</p>" + (!path.equals("/pay") ? ""
                        : paid == null ? "<p>订单不存在</p>" : "<p>订单 " + no + "：" + (paid ? "已支付" : "待支付") + "</p>");
            } else {
                in = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                body = json(0, "成功", answer("http://" + ex.getRequestHeaders().getFirst("Host") + "/"));
            }
        } catch (Refused r) {
            body = json(r.code, r.getMessage(), Map.of());
        }
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private Map<String, String> answer(String base) {
        String phone = arg("phone"), code = arg("code");
        Map<String, String> u;
        switch (arg("s")) {
            case "User.agreement": return data("title", "用户协议", "url", base + "agreement.html");
            case "User.privacy": return data("title", "隐私政策", "url", base + "privacy.html");
            case "User.sendCode":
                if (!phone.matches("\\d{11}")) throw new Refused(1001, "手机号格式不正确");
                codes.put(phone, code = String.format("%06d", random.nextInt(1_000_000)));
                System.out.println("验证码 " + phone + ": " + code);
                return data("phone", phone);
            case "User.codeLogin":
                if (!code.equals(codes.get(phone))) throw new Refused(1002, "验证码错误");
                if ((u = find("phone", phone)) == null) u = add("用户", "phone", phone, "account", phone);
                return view(u);
            case "User.accountLogin":
                String account = arg("account"), password = arg("password");
                if (account.isEmpty() || password.isEmpty()) throw new Refused(1001, "账号或密码不能为空");
                if ((u = find("account", account)) == null) u = add("用户", "account", account, "password", password);
                if (!password.equals(u.get("password"))) throw new Refused(1003, "密码错误");
                return view(u);
            case "User.visitorLogin": return view(add("游客"));
            case "User.thirdLogin":
                if (code.isEmpty()) throw new Refused(1007, "授权码无效");
                String openId = arg("provider") + "_" + code;
                if ((u = find("openId", openId)) == null) u = add(arg("provider") + "用户", "openId", openId);
                return view(u);
            case "User.realName":
                u = user();
                if (arg("name").isEmpty()) throw new Refused(1005, "姓名不能为空");
                LocalDate birth = birth(arg("idNumber"));
                if (birth == null) throw new Refused(1006, "身份证号码不正确");
                u.putAll(data("verified", "1", "name", arg("name"),
                        "age", "" + Period.between(birth, LocalDate.now()).getYears()));
                return view(u);
            case "Pay.info":
                return data("payUrl", base + "pay", "param", user().get("userId") + "_" + arg("orderId"),
                        "price", arg("price"), "appId", arg("package"));
            case "Pay.create":
                if (!user().containsKey("verified")) throw new Refused(8002, "根据国家规定，支付前请先完成实名认证");
                String no = "SV" + nextOrder++;
                orders.put(no, false);
                boolean page = List.of("alipay", "wxpay").contains(arg("payType"));
                return data("orderNo", no, "payUrl", page ? base + "pay?order=" + no : "");
            case "Pay.status":
                Boolean paid = orders.get(arg("orderNo"));
                if (paid == null) throw new Refused(1008, "订单不存在");
                return data("status", paid ? "2" : "1");
            default: throw new Refused(1000, "不支持的服务");
        }
    }

    private Map<String, String> add(String prefix, String... fields) {
        String id = "" + nextUser++;
        Map<String, String> u = data(fields);
        u.putAll(data("userId", id, "userName", prefix + id, "nickname", prefix + id,
                "accessToken", UUID.randomUUID().toString().replace("-", "")));
        users.add(u);
        return u;
    }

    private Map<String, String> find(String field, String value) {
        return users.stream().filter(u -> value.equals(u.get(field))).findFirst().orElse(null);
    }

    private Map<String, String> user() {
        Map<String, String> u = find("accessToken", arg("token"));
        if (u == null) throw new Refused(1004, "登录已失效，请重新登录");
        return u;
    }

    private static LocalDate birth(String id) {
        try {
            LocalDate d = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return id.length() != 18 || d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> view(Map<String, String> u) {
        Map<String, String> m = new LinkedHashMap<>();
        PUBLIC.forEach(k -> m.put(k, u.getOrDefault(k, "")));
        return m;
    }

    private static Map<String, String> data(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private String arg(String key) { return in.getOrDefault(key, ""); }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return m;
    }

    private static String json(int code, String msg, Map<String, String> data) {
        StringJoiner d = new StringJoiner(",", "{", "}");
        data.forEach((k, v) -> d.add(quote(k) + ":" + quote(v)));
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + d + "}";
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    private static class Refused extends RuntimeException {
        final int code;
        Refused(int code, String msg) { super(msg); this.code = code; }
    }
}
