// Stands in for the app's server, the one network/API talks to: an HTTP server on 127.0.0.1 in this
// JVM that answers every endpoint from the state it keeps while the JVM runs. Accounts are keyed by
// the Firebase uid and made on first sight; calls under users/{accountId} need an x-userIdToken
// whose uid is that account (else API100003) and whose exp, if any, is not past (else API100004);
// a token sent for lesson messages must be valid the same way.
// Lesson messages come from lessons.json beside this file: courses of chapters of lessons, in the
// order of the shipped course assets, so a posted (course, chapter, content) index finds its lesson
// id. Other error codes: API100001 for a bad or unknown request, API300001 for a purchase the
// billing stand-in has not been paid for, API300002 for a purchase kept for another account and
// API300003 for a new purchase while the account's subscription is still active.
package kr.sysalin.server;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerStandIn {

    private static final String RUNNING = "kr.sysalin.server.running";
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'").withZone(ZoneOffset.UTC);
    private static final Gson GSON = new Gson();
    private static final JsonArray COURSES = JsonParser.parseReader(new InputStreamReader(
            ServerStandIn.class.getResourceAsStream("lessons.json"), StandardCharsets.UTF_8)).getAsJsonArray();
    private static final Map<String, String> CONFIGURATIONS = Map.of(
            "subscription12MonthId", "subs_year",
            "subscription6MonthId", "subs_6month_1q_2017",
            "subscriptionMonthId", "subs_month",
            "subscriptionDc12MonthId", "subs_year_early");

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static Headers lastHeaders;

    private static final class Account {
        final int idx = accounts.size() + 1;
        final Instant joined = Instant.now();
        boolean infoRead;
        final Map<String, JsonObject> progress = new LinkedHashMap<>();
        final Map<String, Integer> finishes = new HashMap<>();
        final List<Purchase> purchases = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
        JsonObject game = GSON.fromJson("{win:0,lose:0,wrong:0,correct:0,time:0}", JsonObject.class);

        Instant expires() {
            return purchases.isEmpty() ? joined : purchases.get(purchases.size() - 1).expires;
        }
    }

    private static final class Purchase {
        String transaction_id, product_id, expire_date;
        transient Instant expires;
    }

    private static final class Fail extends RuntimeException {
        final int http;
        final String errorCode, error;

        Fail(int http, String errorCode, String error, String description) {
            super(description);
            this.http = http;
            this.errorCode = errorCode;
            this.error = error;
        }
    }

    /**
     * Starts the server once per JVM on the port of the eggconvo.baseUrl setting, which must point
     * at 127.0.0.1 before the app starts (the app reads it once).
     */
    public static synchronized void start() {
        if (System.getProperties().containsKey(RUNNING)) return;
        URI base = URI.create(System.getProperty("eggconvo.baseUrl", ""));
        if (!"127.0.0.1".equals(base.getHost()))
            throw new IllegalStateException("eggconvo.baseUrl must point at 127.0.0.1, not at " + base);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
            server.createContext("/", ServerStandIn::handle);
            server.start();
            System.setProperty(RUNNING, "true");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The headers of the last request received. */
    public static synchronized Headers lastHeaders() {
        return lastHeaders;
    }

    /** The feedback an account has sent, as posted. */
    public static synchronized List<JsonObject> feedback(String accountId) {
        return account(accountId).feedback;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> response = new LinkedHashMap<>();
        int http = 200;
        try {
            synchronized (ServerStandIn.class) {
                lastHeaders = exchange.getRequestHeaders();
                Object data = answer(exchange);
                response.put("code", http);
                response.put("status", "success");
                response.put("message", "OK");
                response.put("data", data);
            }
        } catch (RuntimeException e) {
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(400, "API100001", "bad_request", String.valueOf(e));
            http = fail.http;
            response.put("code", http);
            response.put("status", "fail");
            response.put("message", fail.getMessage());
            response.put("errors", List.of(Map.of("errorCode", fail.errorCode, "error", fail.error, "errorDescription", fail.getMessage())));
        }
        byte[] body = GSON.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(http, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Object answer(HttpExchange exchange) {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        String[] p = path.split("/");
        JsonObject in = method.equals("POST") ? JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        String token = exchange.getRequestHeaders().getFirst("x-userIdToken");
        Account account = p.length > 3 && p[2].equals("users") ? signedIn(p[3], token) : null;
        if (p.length > 2 && p[2].equals("lessons") && token != null) signedIn(null, token);
        String route = method + " " + path.replaceFirst("^/(v[0-9.]+/(users|lessons))/[^/]+", "/$1/*")
                .replaceFirst("/statistics/events/[^/]+$", "/statistics/events/*");

        switch (route) {
            case "POST /v1/auth/tokens": {
                String uid = in.get("uid").getAsString();
                account(uid);
                return Map.of("access_token", base64("{\"alg\":\"none\"}") + "." + base64(GSON.toJson(Map.of("uid", uid))) + ".",
                        "sysalin_auth_role", "user");
            }
            case "GET /v2/users/*": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("user_idx", account.idx);
                info.put("is_signup", !account.infoRead);
                info.put("is_expired", !account.expires().isAfter(Instant.now()));
                info.put("join_date", DATE.format(account.joined));
                info.put("expire_date", DATE.format(account.expires()));
                info.put("game_record", account.game.toString());
                account.infoRead = true;
                return info;
            }
            case "GET /v1.1/users/*/events/contents-progress":
                return Map.of("list", account.progress.values());
            case "POST /v1.1/users/*/events/contents-progress": {
                JsonObject state = new JsonObject();
                for (String key : new String[]{"courseId", "chapterId", "contentId"})
                    state.addProperty(key, Integer.parseInt(in.get(key).getAsString()));
                state.add("finishedAt", in.get("finishedAt"));
                String key = state.get("courseId") + "/" + state.get("chapterId") + "/" + state.get("contentId");
                account.progress.put(key, state);
                String lesson = lessonIdAt(state.get("courseId").getAsInt(), state.get("chapterId").getAsInt(), state.get("contentId").getAsInt());
                if (lesson != null) account.finishes.merge(lesson, 1, Integer::sum);
                return null;
            }
            case "GET /v1/configurations":
                return CONFIGURATIONS;
            case "POST /v1/users/*/feedback":
                account.feedback.add(in);
                return null;
            case "POST /v2/users/*/events/purchases":
                verify(account, in.get("transaction_id").getAsString(), in.get("receipt").getAsString());
                return null;
            case "GET /v1/users/*/events/purchases":
                return Map.of("list", account.purchases);
            case "POST /v1/users/*/events/game-records":
                account.game = in;
                return null;
            case "GET /v1/lessons/*/messages":
                return Map.of("list", messages(p[3]));
            case "GET /v1/users/*/statistics/events/*":
            case "GET /v1/statistics/events/*":
                return statistics(account, p[p.length - 1], exchange.getRequestURI().getQuery());
            default:
                throw new Fail(404, "API100001", "not_found", "No such endpoint: " + route);
        }
    }

    private static Account account(String uid) {
        return accounts.computeIfAbsent(uid, key -> new Account());
    }

    private static Account signedIn(String accountId, String token) {
        JsonObject claims;
        try {
            // Takes the uid straight from the decoded payload and checks no signature, unlike
            // Firebase's ID-token verification, which also checks the signature, issuer and
            // audience.
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            claims = new JsonObject();
        }
        String uid = claims.has("uid") ? claims.get("uid").getAsString() : null;
        if (uid == null || accountId != null && !uid.equals(accountId))
            throw new Fail(401, "API100003", "invalid_session", "No valid session for this account");
        if (claims.has("exp") && claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis())
            throw new Fail(401, "API100004", "token_expired", "The ID token has expired");
        return accountId == null ? null : account(accountId);
    }

    /**
     * Keeps a purchase that the billing stand-in says was paid; the app posts its token and product id.
     * Posting a kept purchase again for its own account changes nothing.
     */
    private static void verify(Account account, String token, String product) {
        if (!InAppBillingService.isPaid(product, token))
            throw new Fail(400, "API300001", "invalid_purchase", "The store has no paid purchase for this receipt");
        for (Account owner : accounts.values())
            for (Purchase kept : owner.purchases)
                if (kept.transaction_id.equals(token)) {
                    if (owner == account) return;
                    throw new Fail(400, "API300002", "purchase_of_other_account", "This purchase is kept for another account");
                }
        if (account.expires().isAfter(Instant.now()))
            throw new Fail(400, "API300003", "already_subscribed", "The account's subscription is still active");
        Purchase purchase = new Purchase();
        purchase.transaction_id = token;
        purchase.product_id = product;
        purchase.expires = Instant.now().atZone(ZoneOffset.UTC).plusMonths(
                product.contains("year") || product.contains("12month") ? 12 : product.contains("6month") ? 6 : 1).toInstant();
        purchase.expire_date = DATE.format(purchase.expires);
        account.purchases.add(purchase);
    }

    private static JsonArray messages(String lessonId) {
        for (JsonElement course : COURSES)
            for (JsonElement chapter : course.getAsJsonArray())
                for (JsonElement lesson : chapter.getAsJsonArray()) {
                    if (!lesson.getAsJsonObject().get("id").getAsString().equals(lessonId)) continue;
                    JsonArray messages = lesson.getAsJsonObject().getAsJsonArray("messages").deepCopy();
                    for (int seq = 0; seq < messages.size(); seq++) {
                        JsonObject message = messages.get(seq).getAsJsonObject();
                        message.addProperty("id", String.format("%s%02d", lessonId, seq));
                        message.addProperty("seq", seq);
                        message.addProperty("profileName", "Lanny");
                        message.addProperty("profileImageUrl", "11");
                    }
                    return messages;
                }
        throw new Fail(404, "API100001", "not_found", "No such lesson: " + lessonId);
    }

    private static String lessonIdAt(int course, int chapter, int content) {
        try {
            return COURSES.get(course).getAsJsonArray().get(chapter).getAsJsonArray().get(content).getAsJsonObject().get("id").getAsString();
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Lesson finishes (event EVT100002) per lesson id, over the one account or over every account
     * that finished the lesson. The actions: type total sums the counts, type avg averages them,
     * and scope top with unit N keeps only the N highest counts.
     */
    private static Map<String, Map<String, Long>> statistics(Account account, String event, String query) {
        if (!event.equals("EVT100002")) throw new Fail(404, "API100001", "not_found", "No such event: " + event);
        Map<String, String> actions = new HashMap<>();
        for (String action : query.replaceFirst("^actions=", "").split(","))
            actions.put(action.split(":")[0], action.substring(action.indexOf(':') + 1));
        Map<String, Map<String, Long>> data = new LinkedHashMap<>();
        for (JsonElement course : COURSES)
            for (JsonElement chapter : course.getAsJsonArray())
                for (JsonElement lesson : chapter.getAsJsonArray()) {
                    String id = lesson.getAsJsonObject().get("id").getAsString();
                    List<Integer> counts = new ArrayList<>();
                    for (Account each : account != null ? List.of(account) : accounts.values())
                        if (account != null || each.finishes.containsKey(id)) counts.add(each.finishes.getOrDefault(id, 0));
                    counts.sort(Collections.reverseOrder());
                    if ("top".equals(actions.get("scope")))
                        counts = counts.subList(0, Math.min(counts.size(), Integer.parseInt(actions.get("unit"))));
                    long sum = 0;
                    for (int count : counts) sum += count;
                    long count = !"avg".equals(actions.get("type")) ? sum : counts.isEmpty() ? 0 : Math.round(sum / (double) counts.size());
                    data.put(id, Map.of("count", count));
                }
        return data;
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
