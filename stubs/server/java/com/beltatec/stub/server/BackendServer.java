/*
 * Stands in for the app's backend (which can't be had here): an in-memory HTTP server on this machine that
 * serves every endpoint the app calls, doing the real work: accounts with their keypair and SRP verifier,
 * the SRP-6a login (ServerCrypto, matching the native stand-in), sessions, the /encrypted transport
 * (AES-256-GCM under the SRP transport key), /batch, groups and vaults, vault items with revisions, dateSynced
 * and deletes, achievements, analytics and log events, feedback, secret messages, login tokens, payment
 * information (a trial; purchases are never verified: it answers unpaid), and the small files the app fetches
 * at start (favicons zip, public suffix list, training data). The app reaches it through the system property
 * beltatec.api.url. Run alone: java ... com.beltatec.stub.server.BackendServer [port]
 */
package com.beltatec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds accounts, sessions and logged events in memory and answers HTTP requests from them. Each
 * request goes through handle, which sends /encrypted to encrypted and any other path straight to
 * dispatch. Encrypted finds the session by device id, decrypts the inner headers and body,
 * dispatches them, and encrypts the reply. Dispatch first answers the open routes, then answers
 * 401 unless the device has a session whose login finished. Logging in takes three calls in order:
 * /user/create stores the verifier, initialise opens an SRP session under a new device id, and
 * evidence checks M1 and sets the transport key and cookie. Batch runs each sub-request back
 * through dispatch with the same session.
 */
public final class BackendServer {
    static final long TRIAL_MS = 14L * 24 * 60 * 60 * 1000;
    static final String COOKIE = "BELTATEC_SESSION_KEY";
    static final String PUBLIC_SUFFIXES = "// small public suffix list served by the backend stand-in\n"
            + "com\nnet\norg\nio\nexample\nuk\nco.uk\norg.uk\ngithub.io\n*.ck\n!www.ck\n";

    /** One account: what /user/create stored, its vaults, items and achievements. */
    public static final class Account {
        public String email;
        public JsonObject keypair;
        public JsonObject srpParameters;
        /** when the account was made; its trial runs TRIAL_MS from then */
        public long created = System.currentTimeMillis();
        public int credentialsVersion;
        public final Map<String, JsonObject> groups = new LinkedHashMap<>();
        /** vault uuid -> item uuid -> the item's newest revision */
        public final Map<String, Map<String, JsonObject>> items = new ConcurrentHashMap<>();
        public final Map<String, List<JsonObject>> deleted = new ConcurrentHashMap<>();
        public final Map<String, JsonObject> achievements = new LinkedHashMap<>();
    }

    static final class Session {
        String email;
        String transportKey;
        String cookie;
        int credentialsVersion;
        ServerCrypto.SrpSession srp;
    }

    static final class Reply {
        int status;
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status) {
            this.status = status;
        }

        Reply json(JsonElement element) {
            body = element.toString().getBytes(StandardCharsets.UTF_8);
            headers.put("Content-Type", "application/json");
            return this;
        }

        Reply text(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
            headers.put("Content-Type", "text/plain");
            return this;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final Map<String, String> secretMessages = new ConcurrentHashMap<>();
    public final Map<String, String> loginTokens = new ConcurrentHashMap<>();
    public final List<String> downloadLinkRequests = new CopyOnWriteArrayList<>();
    /** how many achievements earn the discount */
    public int discountThreshold = 3;
    private final Map<String, Session> sessionsByDevice = new ConcurrentHashMap<>();
    private final HttpServer http;

    private BackendServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at the port given, 0 for a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String uri = exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
            if (uri.equals("/encrypted")) {
                reply = encrypted(headers, body);
            } else {
                reply = dispatch(exchange.getRequestMethod(), uri, headers, body, null);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500).text(String.valueOf(e));
        }
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** The transport: headers and body come encrypted under the device's session key, and go back so. */
    private Reply encrypted(Map<String, String> outer, byte[] body) {
        Session session = sessionsByDevice.get(outer.getOrDefault("device-id", ""));
        if (session == null || session.transportKey == null) {
            return new Reply(401);
        }
        try {
            JsonObject inner = JsonParser.parseString(new String(ServerCrypto.decryptTransport(session.transportKey,
                    outer.getOrDefault("encrypted-headers", ""), "header"), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] plain = body.length == 0 ? body
                    : ServerCrypto.decryptTransport(session.transportKey, new String(body, StandardCharsets.UTF_8), "body");
            Map<String, String> headers = new LinkedHashMap<>();
            inner.entrySet().forEach(e -> headers.put(e.getKey().toLowerCase(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            String cookie = headers.getOrDefault("beltatec-cookie", "");
            if (!cookie.isEmpty() && !cookie.contains(session.cookie)) {
                return new Reply(401);
            }
            Reply reply = dispatch(headers.getOrDefault("method", "GET"), headers.getOrDefault("uri", "/"), headers, plain, session);
            JsonObject replyHeaders = new JsonObject();
            replyHeaders.addProperty("status", reply.status);
            reply.headers.forEach(replyHeaders::addProperty);
            Reply wrapped = new Reply(200);
            wrapped.headers.put("encrypted-headers",
                    ServerCrypto.encryptTransport(session.transportKey, replyHeaders.toString().getBytes(StandardCharsets.UTF_8), "header"));
            wrapped.body = ServerCrypto.encryptTransport(session.transportKey, reply.body, "body").getBytes(StandardCharsets.UTF_8);
            return wrapped;
        } catch (java.security.GeneralSecurityException | RuntimeException e) {
            return new Reply(400).text("transport: " + e);
        }
    }

    private Reply dispatch(String method, String uri, Map<String, String> headers, byte[] body, Session session) {
        int q = uri.indexOf('?');
        String path = q < 0 ? uri : uri.substring(0, q);
        Map<String, String> query = parseQuery(q < 0 ? "" : uri.substring(q + 1));
        String text = new String(body, StandardCharsets.UTF_8);
        if (session == null) {
            session = sessionsByDevice.get(headers.getOrDefault("beltatec-device-id", headers.getOrDefault("device-id", "")));
            if (session != null && session.transportKey == null) {
                session = null;
            }
        }
        switch (method + " " + path) {
            case "POST /user/create":
                return createAccount(json(text));
            case "POST /user/login/initialise":
                return initialise(json(text));
            case "POST /user/login/evidence":
                return evidence(headers.getOrDefault("beltatec-device-id", ""), json(text));
            case "POST /events/add":
            case "POST /events/add_unauth":
            case "POST /analytics/noauth":
                events.add(json(text));
                return new Reply(200);
            case "POST /payment/androidReceivedPayment":
                // purchases can't be verified here: the stand-in answers unpaid
                return new Reply(200).json(object("result", "INVALID", "details", "purchase verification unavailable"));
            case "GET /payment/android/getInAppPurchases":
                return new Reply(200).json(products());
            case "POST /secretmessage": {
                String id = UUID.randomUUID().toString();
                secretMessages.put(id, json(text).get("encryptedContent").getAsString());
                return new Reply(201).text(id);
            }
            case "GET /favicons/v1.4/favicons.zip":
                return favicons();
            case "GET /list/public_suffix_list.dat":
                return new Reply(200).text(PUBLIC_SUFFIXES);
            case "GET /training/production/exceptions":
                return new Reply(200).text("[]");
            case "GET /training/production/weights":
                return new Reply(200).text("{}");
            default:
                break;
        }
        if (session == null) {
            return new Reply(401);
        }
        Account account = accounts.get(session.email);
        switch (method + " " + path) {
            case "GET /user/keypair":
                return new Reply(200).json(account.keypair);
            case "GET /user/loginChanged":
                return new Reply(account.credentialsVersion != session.credentialsVersion ? 201 : 200);
            case "GET /user/authenticated":
                return new Reply(200).json(object("email", account.email));
            case "POST /user/update":
                return update(session, account, json(text));
            case "POST /user/logout":
                sessionsByDevice.values().remove(session);
                return new Reply(200);
            case "GET /groups": {
                JsonArray groups = new JsonArray();
                account.groups.values().forEach(groups::add);
                return new Reply(200).json(groups);
            }
            case "GET /vault/sync":
                return syncList(account, query.getOrDefault("vaultUuid", ""));
            case "GET /vaultitem":
                return item(account, query.get("vaultUuid"), query.get("uuid"));
            case "POST /vaultitem":
                return saveItem(account, json(text));
            case "POST /vaultitem/batch": {
                JsonObject request = json(text);
                return item(account, string(request, "vaultUuid"), string(request, "uuid"));
            }
            case "POST /vaultitem/delete":
                return deleteItem(account, json(text));
            case "POST /batch":
                return batch(session, JsonParser.parseString(text).getAsJsonArray());
            case "POST /feedback":
                feedback.add(string(json(text), "feedback"));
                return new Reply(200);
            case "POST /analytics": {
                JsonObject event = json(text);
                event.addProperty("account", account.email);
                events.add(event);
                return new Reply(200);
            }
            case "GET /achievements": {
                JsonArray list = new JsonArray();
                account.achievements.values().forEach(list::add);
                return new Reply(200).json(list);
            }
            case "POST /achievements/update":
                achievement(account, query.get("id")).addProperty("completed", true);
                return new Reply(200);
            case "POST /achievements/seen":
                achievement(account, query.get("id")).addProperty("seen", true);
                return new Reply(200);
            case "GET /achievements/discountThreshold":
                return discountThreshold < 0 ? new Reply(204) : new Reply(200).text(String.valueOf(discountThreshold));
            case "GET /account/paymentInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("product", "trial");
                info.addProperty("fullVersionUntil", account.created + TRIAL_MS);
                info.addProperty("isTrial", System.currentTimeMillis() < account.created + TRIAL_MS);
                info.addProperty("paymentProfileId", 0);
                return new Reply(200).json(info);
            }
            case "GET /account/loginToken": {
                String token = UUID.randomUUID().toString().replace("-", "");
                loginTokens.put(token, account.email);
                return new Reply(200).text(token);
            }
            case "GET /onboarding/sendDownloadABear":
                downloadLinkRequests.add(account.email);
                return new Reply(200);
            default:
                return new Reply(404);
        }
    }

    private Reply createAccount(JsonObject request) {
        String email = string(request, "email").toLowerCase();
        JsonObject srp = request.getAsJsonObject("srp_parameters");
        if (email.isEmpty() || srp == null || !request.has("keypair")
                || !ServerCrypto.isValidVerifier(string(srp, "salt_srp"), string(srp, "verifier"))) {
            return new Reply(400);
        }
        Account account = new Account();
        account.email = email;
        account.keypair = request.getAsJsonObject("keypair");
        account.srpParameters = srp;
        if (accounts.putIfAbsent(email, account) != null) {
            return new Reply(409);
        }
        JsonObject vault = object("uuid", UUID.randomUUID().toString(), "name", "Personal");
        vault.addProperty("dateSynced", System.currentTimeMillis());
        JsonObject group = object("uuid", UUID.randomUUID().toString(), "name", email);
        JsonArray vaults = new JsonArray();
        vaults.add(vault);
        group.add("vaults", vaults);
        account.groups.put(group.get("uuid").getAsString(), group);
        return new Reply(201);
    }

    private Reply initialise(JsonObject request) {
        Account account = accounts.get(string(request, "email").toLowerCase());
        if (account == null) {
            return new Reply(404);
        }
        Session session = new Session();
        session.email = account.email;
        session.srp = new ServerCrypto.SrpSession(string(request, "email"), string(account.srpParameters, "salt_srp"),
                string(account.srpParameters, "verifier"), string(request, "A"));
        String deviceId = UUID.randomUUID().toString();
        sessionsByDevice.put(deviceId, session);
        JsonObject response = object("B", session.srp.getB(), "device_id", deviceId);
        response.addProperty("salt_slow_hash", string(account.srpParameters, "salt_slow_hash"));
        response.addProperty("salt_srp", string(account.srpParameters, "salt_srp"));
        response.add("work_factors", account.srpParameters.get("work_factors"));
        return new Reply(200).json(response);
    }

    private Reply evidence(String deviceId, JsonObject request) {
        Session session = sessionsByDevice.get(deviceId);
        String m2 = session == null || session.srp == null ? null : session.srp.verifyM1(string(request, "m1"));
        if (m2 == null) {
            return new Reply(401);
        }
        session.transportKey = session.srp.getTransportKey();
        session.srp = null;
        session.cookie = UUID.randomUUID().toString().replace("-", "");
        session.credentialsVersion = accounts.get(session.email).credentialsVersion;
        Reply reply = new Reply(200).json(object("m2", m2));
        reply.headers.put("Set-Beltatec-Cookie", COOKIE + "=" + session.cookie + "; Path=/");
        return reply;
    }

    private Reply update(Session session, Account account, JsonObject request) {
        String email = string(request, "email").toLowerCase();
        JsonObject srp = request.getAsJsonObject("srp_parameters");
        if (srp == null || !ServerCrypto.isValidVerifier(string(srp, "salt_srp"), string(srp, "verifier"))) {
            return new Reply(400);
        }
        if (!email.isEmpty() && !email.equals(account.email)) {
            if (accounts.putIfAbsent(email, account) != null) {
                return new Reply(409);
            }
            accounts.remove(account.email);
            account.email = email;
            session.email = email;
        }
        account.keypair = request.getAsJsonObject("keypair");
        account.srpParameters = srp;
        account.credentialsVersion++;
        session.credentialsVersion = account.credentialsVersion;
        return new Reply(201);
    }

    private Reply syncList(Account account, String vaultUuid) {
        JsonObject response = new JsonObject();
        JsonArray items = new JsonArray();
        account.items.getOrDefault(vaultUuid, Map.of()).values().forEach(item -> {
            JsonObject info = object("uuid", string(item, "uuid"), "itemUuid", string(item, "itemUuid"));
            info.addProperty("shouldBeRevealed", true);
            items.add(info);
        });
        JsonArray deleted = new JsonArray();
        account.deleted.getOrDefault(vaultUuid, List.of()).forEach(deleted::add);
        response.add("vaultItems", items);
        response.add("deletedVaultItems", deleted);
        return new Reply(200).json(response);
    }

    /** An item by its revision uuid or its item uuid. */
    private Reply item(Account account, String vaultUuid, String uuid) {
        for (JsonObject item : account.items.getOrDefault(vaultUuid == null ? "" : vaultUuid, Map.of()).values()) {
            if (string(item, "uuid").equals(uuid) || string(item, "itemUuid").equals(uuid)) {
                return new Reply(200).json(item);
            }
        }
        return new Reply(404);
    }

    /** A new revision: it gets its own uuid and dateSynced; the item keeps its itemUuid. */
    private Reply saveItem(Account account, JsonObject request) {
        String vaultUuid = string(request, "vaultUuid");
        if (!ownsVault(account, vaultUuid)) {
            return new Reply(403);
        }
        JsonObject item = request.deepCopy();
        item.remove("versionMinimum");
        String itemUuid = string(request, "itemUuid").isEmpty() ? UUID.randomUUID().toString() : string(request, "itemUuid");
        Map<String, JsonObject> vault = account.items.computeIfAbsent(vaultUuid, k -> new ConcurrentHashMap<>());
        JsonObject previous = vault.get(itemUuid);
        item.addProperty("itemUuid", itemUuid);
        item.addProperty("previousUuid", previous == null ? string(request, "previousUuid") : string(previous, "uuid"));
        item.addProperty("uuid", UUID.randomUUID().toString());
        item.addProperty("dateSynced", System.currentTimeMillis());
        vault.put(itemUuid, item);
        return new Reply(201).json(item);
    }

    private Reply deleteItem(Account account, JsonObject request) {
        String vaultUuid = string(request, "vaultUuid");
        String uuid = string(request, "uuid");
        Map<String, JsonObject> vault = account.items.getOrDefault(vaultUuid, Map.of());
        for (Map.Entry<String, JsonObject> entry : vault.entrySet()) {
            JsonObject item = entry.getValue();
            if (string(item, "uuid").equals(uuid) || entry.getKey().equals(uuid)) {
                vault.remove(entry.getKey());
                JsonObject info = object("uuid", string(item, "uuid"), "itemUuid", entry.getKey());
                account.deleted.computeIfAbsent(vaultUuid, k -> new CopyOnWriteArrayList<>()).add(info);
                return new Reply(200);
            }
        }
        return new Reply(404);
    }

    private Reply batch(Session session, JsonArray requests) {
        JsonArray responses = new JsonArray();
        for (JsonElement element : requests) {
            JsonObject request = element.getAsJsonObject();
            JsonElement body = request.get("body");
            String bodyText = body == null || body.isJsonNull() ? ""
                    : body.isJsonPrimitive() ? body.getAsString() : body.toString();
            Reply reply = dispatch(string(request, "method").toUpperCase(), string(request, "to"), Map.of(),
                    bodyText.getBytes(StandardCharsets.UTF_8), session);
            JsonObject response = object("id", string(request, "id"), "from", string(request, "to"));
            response.addProperty("status", reply.status);
            String replyText = new String(reply.body, StandardCharsets.UTF_8);
            response.add("body", replyText.isEmpty() ? JsonNull.INSTANCE
                    : "application/json".equals(reply.headers.get("Content-Type")) ? JsonParser.parseString(replyText)
                    : new JsonPrimitive(replyText));
            responses.add(response);
        }
        return new Reply(200).json(responses);
    }

    private static boolean ownsVault(Account account, String vaultUuid) {
        for (JsonObject group : account.groups.values()) {
            for (JsonElement vault : group.getAsJsonArray("vaults")) {
                if (string(vault.getAsJsonObject(), "uuid").equals(vaultUuid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject achievement(Account account, String id) {
        return account.achievements.computeIfAbsent(String.valueOf(id), key -> {
            JsonObject achievement = object("achievementId", key, "groupId", "");
            achievement.addProperty("completed", false);
            achievement.addProperty("seen", false);
            achievement.addProperty("timestamp", System.currentTimeMillis());
            return achievement;
        });
    }

    private static JsonObject products() {
        JsonArray purchases = new JsonArray();
        String[][] offers = {{"beltatec_premium_monthly", "Monthly", "1", "2.99", ""}, {"beltatec_premium_yearly", "Yearly", "12", "29.99", "Save 16%"}};
        for (String[] offer : offers) {
            JsonObject product = object("productId", offer[0], "name", offer[1]);
            product.addProperty("active", true);
            product.addProperty("months", Integer.parseInt(offer[2]));
            product.addProperty("priceRaw", offer[3]);
            product.addProperty("price", "$" + offer[3]);
            product.addProperty("savingText", offer[4]);
            purchases.add(product);
        }
        JsonObject response = new JsonObject();
        response.add("purchases", purchases);
        return response;
    }

    /** A zip of favicons/<host>.png, one small square icon per well-known host, and their catalogue. */
    private static Reply favicons() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[] hosts = {"example.com", "example.org"};
            JsonArray catalogue = new JsonArray();
            for (int i = 0; i < hosts.length; i++) {
                zip.putNextEntry(new ZipEntry("favicons/" + hosts[i] + ".png"));
                zip.write(Base64.getDecoder().decode(i == 0 ? PNG_BLUE : PNG_ORANGE));
                zip.closeEntry();
                JsonObject source = object("name", hosts[i].substring(0, hosts[i].indexOf('.')), "category", "Web");
                source.addProperty("url", "https://" + hosts[i] + "/");
                source.addProperty("icon", hosts[i] + ".png");
                catalogue.add(source);
            }
            // the catalogue of known sites that the app reads from the zip
            zip.putNextEntry(new ZipEntry("favicons/sources.json"));
            zip.write(catalogue.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Reply reply = new Reply(200);
        reply.body = bytes.toByteArray();
        reply.headers.put("Content-Type", "application/zip");
        return reply;
    }

    // 8x8 solid squares
    private static final String PNG_BLUE =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mOQ63j6Hx9mGBkKAG/looE3I/QaAAAAAElFTkSuQmCC";
    private static final String PNG_ORANGE =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mP43cPwHx9mGBkKAFvloYEXCdGzAAAAAElFTkSuQmCC";

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static JsonObject json(String text) {
        JsonElement element = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

}
