package com.CytaVio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Plain stand-in for the SDK's backend (a game's sign-in and billing server, not to be had
 * here): an HTTP server on 127.0.0.1 that answers the SDK's calls from the state it keeps, the
 * registered apps and products, accounts per device, orders, saved cards, role data, real-name
 * records and bound phones. Each call is a signed form post; each reply is
 * {"status":1,"msg":..,"data":..} or {"status":0,"msg":reason}. An order stays unpaid until a
 * test's own call to markPaid.
 */
public class SdkBackend {
    private final HttpServer server;
    private final String secretToken;
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> products = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> roles = new LinkedHashMap<>();
    private int lastUser = 10000;
    private int lastOrder = 0;

    /**
     * @param secretToken the SDK's fixed token, which signs init and the fusion login
     */
    public SdkBackend(String secretToken) throws IOException {
        this.secretToken = secretToken;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addApp(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    public synchronized void addProduct(String productId, String subject, String amount) {
        JsonObject product = new JsonObject();
        product.addProperty("subject", subject);
        product.addProperty("amount", amount);
        products.put(productId, product);
    }

    /** For a test only: the player paid this order. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).addProperty("status", 0);
    }

    public synchronized void bindPhone(String userCode, String phone) {
        users.get(userCode).addProperty("phone", phone);
    }

    /** The role data last reported for a user's role, with "online" false after roleOut; or null. */
    public synchronized JsonObject role(String userCode, String roleId) {
        return roles.get(userCode + "/" + roleId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        String type = "application/json";
        if ("GET".equals(exchange.getRequestMethod())) {
            reply = "<html><body><h3>支付</h3><p>" + path + "?" + exchange.getRequestURI().getQuery() + "</p></body></html>";
            type = "text/html";
        } else {
            Map<String, String> params = new TreeMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JsonObject answer;
            try {
                answer = answer(path, params);
            } catch (IllegalArgumentException e) {
                answer = new JsonObject();
                answer.addProperty("status", 0);
                answer.addProperty("msg", e.getMessage());
            }
            reply = answer.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> p) {
        String appId = p.getOrDefault("appId", "");
        check(!appId.isEmpty(), "appId不能为空");
        String appKey = apps.get(appId);
        check(appKey != null, "应用不存在");
        String sign = p.remove("sign");
        check(sign != null && (sign.equals(sign(p, secretToken + appKey))
                || tokens.containsKey(appId) && sign.equals(sign(p, tokens.get(appId) + appKey))), "签名错误");
        switch (path) {
            case "/Api/Init/Index": {
                if (!tokens.containsKey(appId)) {
                    tokens.put(appId, UUID.randomUUID().toString());
                }
                JsonObject data = new JsonObject();
                data.addProperty("encryptToken", tokens.get(appId));
                data.addProperty("changePay", "0");
                return ok(data);
            }
            case "/Api/User/Login":
                check(!p.getOrDefault("deviceId", "").isEmpty(), "设备信息缺失");
                return ok(login("device/" + p.get("deviceId"), null));
            case "/Api/User/FuseLogin":
                check(!p.getOrDefault("uid", "").isEmpty() && !p.getOrDefault("token", "").isEmpty(), "渠道账号无效");
                return ok(login(p.get("extra") + "/" + p.get("uid"), p.get("userName")));
            default:
                break;
        }
        String userCode = p.getOrDefault("userCode", "");
        JsonObject user = users.get(userCode);
        check(user != null, "用户不存在");
        switch (path) {
            case "/Api/Pay/Order": {
                JsonObject product = products.get(p.get("productId"));
                check(product != null, "商品不存在");
                JsonObject order = product.deepCopy();
                String orderId = String.format("LS%08d", ++lastOrder);
                order.addProperty("orderId", orderId);
                order.addProperty("billNo", p.get("billNo"));
                order.addProperty("userCode", userCode);
                order.addProperty("status", 1);
                order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                orders.put(orderId, order);
                JsonObject data = product.deepCopy();
                data.addProperty("orderId", orderId);
                data.addProperty("change", false);
                JsonArray payTypes = new JsonArray();
                String[] names = {"支付宝", "微信", "银联", "其他支付"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject payType = new JsonObject();
                    payType.addProperty("id", i + 1);
                    payType.addProperty("value", names[i]);
                    payType.addProperty("close", 1);
                    payTypes.add(payType);
                }
                data.add("payType", payTypes);
                return ok(data);
            }
            case "/Api/Pay/Alipay":
            case "/Api/Pay/Wechat":
            case "/Api/Pay/Spare": {
                JsonObject order = order(userCode, p.get("orderId"));
                JsonObject data = new JsonObject();
                data.addProperty("orderId", order.get("orderId").getAsString());
                data.addProperty("codeUrl", url() + "/Api/Pay/Page?type=" + path.substring(9).toLowerCase()
                        + "&orderId=" + order.get("orderId").getAsString());
                return ok(data);
            }
            case "/Api/Pay/OrderState":
                return ok(order(userCode, p.get("orderId")));
            case "/Api/Pay/OrderLog": {
                JsonArray records = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (userCode.equals(order.get("userCode").getAsString())) {
                        records.add(order);
                    }
                }
                return ok(records);
            }
            case "/Api/Union/Add": {
                String card = p.getOrDefault("card", "");
                check(card.matches("\\d{12,19}"), "银行卡号有误");
                check(p.getOrDefault("IDCard", "").matches("\\d{17}[\\dXx]"), "身份证号码有误");
                check(p.getOrDefault("mobile", "").matches("1\\d{10}"), "手机号码有误");
                JsonArray cards = user.getAsJsonArray("cards");
                for (JsonElement saved : cards) {
                    check(!card.equals(saved.getAsJsonObject().get("card").getAsString()), "该银行卡已添加");
                }
                JsonObject saved = new JsonObject();
                saved.addProperty("card", card);
                saved.addProperty("name", p.get("name"));
                saved.addProperty("type", Integer.parseInt(p.getOrDefault("type", "1")));
                cards.add(saved);
                return ok("添加成功");
            }
            case "/Api/Union/Info": {
                JsonObject data = new JsonObject();
                data.add("card", user.getAsJsonArray("cards"));
                return ok(data);
            }
            case "/Api/Union/Delete": {
                JsonArray cards = user.getAsJsonArray("cards");
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getAsJsonObject().get("card").getAsString().equals(p.get("card"))) {
                        cards.remove(i);
                        return ok("删除成功");
                    }
                }
                throw new IllegalArgumentException("银行卡不存在");
            }
            case "/Api/Role/Data": {
                JsonObject role = new Gson().toJsonTree(p).getAsJsonObject();
                role.addProperty("online", true);
                roles.put(userCode + "/" + p.get("roleId"), role);
                return ok("ok");
            }
            case "/Api/Role/Out": {
                JsonObject role = roles.get(userCode + "/" + p.get("roleId"));
                check(role != null, "角色不存在");
                role.addProperty("online", false);
                return ok("ok");
            }
            case "/Api/User/RealNameInfo": {
                JsonObject data = new JsonObject();
                data.addProperty("isReal", user.has("idCard"));
                data.addProperty("isAdult", user.has("idCard") && isAdult(user.get("idCard").getAsString()) ? 0 : 1);
                return ok(data);
            }
            case "/Api/User/RealName":
                check(!p.getOrDefault("name", "").isEmpty(), "姓名不能为空");
                check(p.getOrDefault("idCard", "").matches("\\d{17}[\\dXx]"), "身份证号码有误");
                user.addProperty("realName", p.get("name"));
                user.addProperty("idCard", p.get("idCard"));
                return ok("实名认证成功");
            case "/Api/User/BindPhone": {
                JsonObject data = new JsonObject();
                data.addProperty("isBind", user.has("phone"));
                return ok(data);
            }
            default:
                throw new IllegalArgumentException("接口不存在");
        }
    }

    /** The account of this device or channel account, made on its first login. */
    private JsonObject login(String account, String userName) {
        String userCode = accounts.get(account);
        if (userCode == null) {
            userCode = String.valueOf(++lastUser);
            accounts.put(account, userCode);
            JsonObject user = new JsonObject();
            user.addProperty("userName", userName != null ? userName : "ls" + userCode);
            user.add("cards", new JsonArray());
            users.put(userCode, user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("userCode", userCode);
        data.addProperty("userName", users.get(userCode).get("userName").getAsString());
        data.addProperty("token", UUID.randomUUID().toString());
        return data;
    }

    private JsonObject order(String userCode, String orderId) {
        JsonObject order = orders.get(orderId);
        check(order != null && userCode.equals(order.get("userCode").getAsString()), "订单不存在");
        return order;
    }

    /** 18 or older by the birth date in the ID number. */
    private static boolean isAdult(String idCard) {
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        return idCard.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd").format(adult.getTime())) <= 0;
    }

    private static String sign(Map<String, String> params, String key) {
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            raw.append(raw.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((raw + key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void check(boolean ok, String reason) {
        if (!ok) {
            throw new IllegalArgumentException(reason);
        }
    }

    private static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "ok");
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }
}
