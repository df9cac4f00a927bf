// Stand-in for the SDK's login server, a sign-in and billing service that can't be had here.
// Accounts live in memory; each answer is the JSON that RyLoginPresenter and ZSwanCore read.
// SMS codes are "sent" by writing them to the log; payments stay unpaid unless a test calls setPaid.
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request's form body is split on & and = and URL-decoded into a map, with the URL path minus
 * its leading slash stored under "path" (overwriting any form field of that name), then added to
 * requests and routed by answer. Any exception while answering becomes a status-false JSON whose
 * info is the exception's simple class name, still sent with HTTP 200. Lookups match a name
 * against both the account and phone fields. Login and findTemp compare the password as sent and
 * issue a fresh token, while register RSA-decrypts the password first. Unknown paths answer status
 * true with "ok".
 */
public class LoginServer implements HttpHandler {
    /** The private half of the key whose public half the SDK encrypts passwords with. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgSNDjNQRNmctXbCgoLGlS/+KuxoxSM+BAAWZKKSyOf5/+qE4tZzkSDcEO1jpFQAGYNtLB+qkckQ4ZbrxMEiJCneYIa7Ldf9UpcZYddTDZi/Ij+Bmq2PQnI1IrZSfhGDwnXWWPPmzXH2IbefzgtCVjhThPdxeCV8VWgjFmlit6nR3TRQzc3CFeXBRMTGxJXuKj/c+897mcs15l/VULSBOypq+hs2X3ZnDOjIEGOAP/sctu0tNQbuo/breOfWdtZ/VfXdqclXIauSyPzv1i/HEBQph//kl2UV6qeYX2UFhqkeDcGJIi81Nf6QSVJVK+5wlD+XxLrjd2ellOLSVhFXy/kJPhZvhW50T0R2nCIbRGXHTH49BN0bWNvrpJhgrftMhW9MI8qN+Q7SuflHUJRmTqBv8PRpYsSWJ93UD3dUrN4Hh5SPGOoV7HBv6rirv0QNwCXPZAFWwCbPsK8f0E0jJM21RidReuXSoTTxrXet5Ac5maSnGYbO3P5891NSZ6B/CkSLkCoOLAdKRnEbmR6c88RdL/DYGfSA5jZNmak4Gkpm7BYIT0OrLpg10euo9MQdRA2h29G+3Ydsr3Vh68GoT+MqGhtCda5zqA5Vk7kBgeROP3LBer6qwFXITjJdT8Tch+z+FmA8Ebxolat9ZAkIjfO1DySYGa9ydPPEpgkZJKgGInw3ujJvUjux0ioX/8d7QcZ60tFXiHLmRCFPUJp/a99IqyGzf18DgWyWzYCW+rNDzsMznUND3sOP7akkfT8Bi4a7rThYOx6xEgX1AMnepkNkHxLgwFyFdRTbHEA=";
    private final HttpServer server;
    private final List<Map<String, String>> accounts = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUid = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();
    private volatile boolean paid;
    /** phone → the last SMS code sent to it */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** every request, its form fields and its path under "path" */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    public LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        p.put("path", exchange.getRequestURI().getPath().substring(1));
        requests.add(p);
        String answer;
        try {
            answer = answer(p.get("path"), p).toString();
        } catch (Exception e) {
            answer = "{\"status\":false,\"info\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        Map<String, String> account = find(p.get("name"));
        switch (path) {
            case "auto":
                return ok(create("ry" + (nextUid.get() + 1), "", Integer.toString(100000 + random.nextInt(900000))));
            case "register":
                String phone = "";
                if (p.containsKey("code")) {
                    if (!p.get("code").equals(codes.get(p.get("name")))) {
                        return result(false, "验证码错误");
                    }
                    phone = p.get("name");
                }
                if (account != null) {
                    return result(false, "该账号已被注册");
                }
                return ok(create(p.get("name"), phone, decrypt(p.get("password"))));
            case "login":
            case "findTemp":
                if (account == null) {
                    return result(false, "账号不存在");
                }
                if (!account.get("password").equals(p.get("password"))) {
                    return result(false, "密码错误");
                }
                account.put("token", UUID.randomUUID().toString());
                return ok(account);
            case "sms":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("phone"), code);
                System.out.println("login server stand-in: SMS code for " + p.get("phone") + " is " + code);
                return result(true, "验证码已发送");
            case "findPwd":
                account = find(p.get("phone"));
                if (account == null || !p.get("code").equals(codes.get(p.get("phone")))) {
                    return result(false, "验证码错误");
                }
                account.put("password", p.get("password"));
                return result(true, "密码修改成功");
            case "pay":
                return result(paid, paid ? "支付成功" : "未支付");
            default:
                return result(true, "ok");
        }
    }

    /** The account with this name, or with this phone. */
    private Map<String, String> find(String name) {
        for (Map<String, String> account : accounts) {
            if (account.get("account").equals(name) || account.get("phone").equals(name)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, String> create(String name, String phone, String password) {
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("uid", "" + nextUid.incrementAndGet());
        account.put("account", name);
        account.put("phone", phone);
        account.put("password", password);
        account.put("token", UUID.randomUUID().toString());
        accounts.add(account);
        return account;
    }

    private static String decrypt(String password) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(password)), StandardCharsets.UTF_8);
    }

    private static JSONObject ok(Map<String, String> account) throws JSONException {
        return result(true, null).put("info", new JSONObject(account));
    }

    private static JSONObject result(boolean status, String info) throws JSONException {
        return new JSONObject().put("status", status).put("flag", status ? 1 : 0).put("url", "").put("info", info);
    }
}
