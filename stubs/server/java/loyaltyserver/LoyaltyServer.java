/*
 * Stand-in for the loyalty server, which cannot be had here. It serves every request the SDK
 * makes over TLS on loopback, keeps its state in memory seeded from
 * stubs/server/data.json, and computes its answers from the requests and that state.
 */
package loyaltyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The loyalty server stand-in. Tests start it in-process with {@link #start(int, Path)}; the
 * README starts it with {@link #main(String[])}. All state changes go through one lock (this).
 */
public class LoyaltyServer {

    /** Keystore with the self-signed certificate for localhost and 127.0.0.1. */
    public static final String KEYSTORE = "stubs/server/localhost.p12";
    public static final String KEYSTORE_PASSWORD = "stand-in";
    public static final int DEFAULT_PORT = 8443;
    public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";

    /** The SDK's date format (ClassJsonAdapter.DATE_FORMAT). */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String FAQ_PATH = "faq";
    private static final Pattern VERSION = Pattern.compile("/(\\d+(?:\\.\\d+)*)");
    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Comparator<JsonObject> BY_DATE =
            Comparator.comparing(tx -> parseDate(tx.get("date").getAsString()));

    private final HttpsServer server;
    /** While true, every request is answered by closing the connection. */
    private volatile boolean unreachable;
    private final SecureRandom random = new SecureRandom();

    // Program and content, as seeded
    private String minimumAppVersion;
    private final int tokenLifetimeSeconds;
    private final int giftCodeLifetimeDays;
    private final JsonObject currentProgram;
    private final JsonObject contents;
    private final JsonObject pages;
    private final JsonObject faq;
    private final JsonArray actionPeriods;
    private final JsonArray rewards;
    private final JsonArray bsos;
    private final JsonObject images;

    // Member state
    private final List<Member> members = new ArrayList<>();
    private final Map<String, GiftCode> giftCodes = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Member> refreshTokens = new HashMap<>();
    private final List<JsonObject> analyticsEvents = new ArrayList<>();
    private final List<JsonObject> deviceRegistrations = new ArrayList<>();

    private static final class Member {
        String medium;
        String loyaltyIdentity;
        String pin;
        String status;
        int balance;
        /** Oldest first. */
        final List<JsonObject> transactions = new ArrayList<>();
    }

    private static final class GiftCode {
        String code;
        int amount;
        Date createdOn;
        Date expiresOn;
        boolean redeemed;
        Member giver;
    }

    private static final class Token {
        Member member;
        long expiresAt;
    }

    /** An error answer: {"code":..,"message":..} with an HTTP status. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private LoyaltyServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        minimumAppVersion = data.get("minimumAppVersion").getAsString();
        tokenLifetimeSeconds = data.get("tokenLifetimeSeconds").getAsInt();
        giftCodeLifetimeDays = data.get("giftCodeLifetimeDays").getAsInt();
        currentProgram = data.getAsJsonObject("currentProgram");
        contents = data.getAsJsonObject("contents");
        pages = data.getAsJsonObject("pages");
        faq = data.getAsJsonObject("faq");
        actionPeriods = data.getAsJsonArray("actionPeriods");
        rewards = data.getAsJsonArray("rewards");
        bsos = data.getAsJsonArray("bsos");
        images = data.getAsJsonObject("images");
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject seed = element.getAsJsonObject();
            Member member = new Member();
            member.medium = seed.get("medium").getAsString();
            member.loyaltyIdentity = seed.get("loyaltyIdentity").getAsString();
            member.pin = seed.get("pin").getAsString();
            member.status = seed.get("status").getAsString();
            member.balance = seed.get("balance").getAsInt();
            for (JsonElement tx : seed.getAsJsonArray("transactions")) {
                member.transactions.add(tx.getAsJsonObject());
            }
            member.transactions.sort(BY_DATE);
            members.add(member);
        }

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverSslContext()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts a server on loopback.
     * @param port the port, 0 for a free one
     * @param dataFile the seed data (stubs/server/data.json)
     */
    public static LoyaltyServer start(int port, Path dataFile) throws IOException {
        LoyaltyServer loyaltyServer = new LoyaltyServer(port, dataFile);
        loyaltyServer.server.start();
        return loyaltyServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Arguments: [port] [dataFile]; defaults 8443 and stubs/server/data.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        LoyaltyServer loyaltyServer = start(port, dataFile);
        System.out.println("Loyalty server stand-in on https://localhost:" + loyaltyServer.getPort()
                + " with " + dataFile);
    }

    // ---------------------------------------------------------------- TLS

    private static KeyStore loadKeystore() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            return keyStore;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static SSLContext serverSslContext() throws IOException {
        try {
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(loadKeystore(), KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * An SSLContext that trusts the stand-in's certificate, for
     * HttpsURLConnection.setDefaultSSLSocketFactory(clientSslContext().getSocketFactory()).
     */
    public static SSLContext clientSslContext() {
        try {
            KeyStore keyStore = loadKeystore();
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("localhost",
                    keyStore.getCertificate(keyStore.aliases().nextElement()));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers.getTrustManagers(), null);
            return context;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- Java API for tests

    public synchronized void setMinimumAppVersion(String version) {
        minimumAppVersion = version;
    }

    /** Sets the program and commercial periods of the current program. */
    public synchronized void setProgramDates(Date programStart, Date programEnd,
            Date commercialStart, Date commercialEnd) {
        currentProgram.addProperty("programStartDateTime", formatDate(programStart));
        currentProgram.addProperty("programEndDateTime", formatDate(programEnd));
        currentProgram.addProperty("commercialStartDateTime", formatDate(commercialStart));
        currentProgram.addProperty("commercialEndDateTime", formatDate(commercialEnd));
    }

    /** Makes every access token issued so far expired. */
    public synchronized void expireTokens() {
        for (Token token : accessTokens.values()) {
            token.expiresAt = System.currentTimeMillis() - 1000;
        }
    }

    /** Sets the title of the promotion with this id, in a period's list or in a group. */
    public synchronized void setPromotionTitle(int promotionId, String title) {
        for (JsonElement period : actionPeriods) {
            for (JsonObject promotion : promotionsOf(period.getAsJsonObject())) {
                if (promotion.get("id").getAsInt() == promotionId) {
                    promotion.addProperty("title", title);
                }
            }
        }
    }

    /**
     * The action periods my/stamps shows now, with or without preview, in their order; unlike
     * my/stamps, with the promotions of their groups.
     */
    public synchronized List<JsonObject> shownActionPeriods(boolean preview) {
        return copies(shownPeriods(preview));
    }

    /** Unreachable: every request is answered by closing the connection, as a lost network. */
    public void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    /** Sets the status of the member with this card number ("active" or an error code). */
    public synchronized void setMemberStatus(String cardNumber, String status) {
        memberByMedium(cardNumber).status = status;
    }

    /** Adds a transaction of that date to the member with this card number; the balance stays. */
    public synchronized void addTransaction(String cardNumber, String type, int amount, Date date) {
        Member member = memberByMedium(cardNumber);
        addTransaction(member, type, amount, date, type);
        member.transactions.sort(BY_DATE);
    }

    /** A copy of the current program. */
    public synchronized JsonObject currentProgram() {
        return currentProgram.deepCopy();
    }

    /** The balance of the member with this card number. */
    public synchronized int balance(String cardNumber) {
        return memberByMedium(cardNumber).balance;
    }

    /** The transactions of the member with this card number, newest first. */
    public synchronized List<JsonObject> transactions(String cardNumber) {
        return newestFirst(memberByMedium(cardNumber).transactions);
    }

    /** Titles of the bonus offers my/stamps shows now, with or without preview. */
    public synchronized List<String> bsoTitles(boolean preview) {
        List<String> titles = new ArrayList<>();
        shown(bsos, preview).forEach(bso -> titles.add(bso.get("title").getAsString()));
        return titles;
    }

    /** Ids of the action periods my/stamps shows now, with or without preview, in their order. */
    public synchronized List<Integer> actionPeriodIds(boolean preview) {
        List<Integer> ids = new ArrayList<>();
        shownPeriods(preview).forEach(period -> ids.add(period.get("id").getAsInt()));
        return ids;
    }

    /** The analytics events received (AnalyticsBI JSON), oldest first. */
    public synchronized List<JsonObject> analyticsEvents() {
        return copies(analyticsEvents);
    }

    /** The device registrations received (push data JSON), oldest first. */
    public synchronized List<JsonObject> deviceRegistrations() {
        return copies(deviceRegistrations);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        if (unreachable) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(exchange, body);
            }
        } catch (ApiError e) {
            reply = error(e.status, e.code, e.getMessage());
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            reply = error(400, "invalid_request", "Unreadable request: " + e.getMessage());
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange, byte[] body) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        List<String> s = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                s.add(segment);
            }
        }

        if (s.size() == 1 && s.get(0).equals("images") && method.equals("GET")) {
            return image(rawQuery);
        }
        checkAppVersion(exchange.getRequestHeaders().getFirst("User-Agent"));

        Map<String, String> query = parseQuery(rawQuery);
        String identity = exchange.getRequestHeaders().getFirst("bright-loyalty-id");
        boolean preview = "true".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("BRIGHT-PREVIEW"));
        String language = language(exchange.getRequestHeaders().getFirst("Accept-Language"));

        if (s.size() == 2 && s.get(0).equals("my") && s.get(1).equals("stamps") && method.equals("GET")) {
            return json(200, myStamps(identity, query.get("fields"), preview));
        }
        if (s.size() == 5 && s.get(0).equals("my") && s.get(1).equals("stamps")
                && s.get(2).equals("promotions") && s.get(3).equals("group") && method.equals("GET")) {
            return json(200, groupPromotions(Integer.parseInt(s.get(4))));
        }
        if (s.size() == 1 && s.get(0).equals("contents") && method.equals("GET")) {
            return json(200, content(query.get("path"), language));
        }
        if (s.size() >= 5 && s.get(0).equals("loyalties") && s.get(2).equals("programs")
                && s.get(3).equals("current")) {
            List<String> rest = s.subList(4, s.size());
            if (rest.size() == 1 && rest.get(0).equals("devices") && method.equals("POST")) {
                deviceRegistrations.add(parseBody(body));
                return new Reply(204, null, null);
            }
            if (s.get(1).equals("stamps")) {
                Reply reply = routeProgram(method, rest, body, query, identity,
                        exchange.getRequestHeaders().getFirst("Authorization"));
                if (reply != null) {
                    return reply;
                }
            }
        }
        throw new ApiError(404, "not_found", "No such resource: " + method + " " + path);
    }

    /** Requests under loyalties/stamps/programs/current/. */
    private Reply routeProgram(String method, List<String> rest, byte[] body,
            Map<String, String> query, String identity, String authorization) {
        String first = rest.get(0);
        if (first.equals("analytics") && rest.size() == 1 && method.equals("POST")) {
            analyticsEvents.add(parseBody(body));
            return new Reply(204, null, null);
        }
        if (first.equals("participations")) {
            if (rest.size() == 1 && method.equals("POST")) {
                return json(201, createParticipation(parseBody(body)));
            }
            if (rest.size() == 2 && method.equals("GET")) {
                return json(200, participation(rest.get(1)));
            }
        }
        if (first.equals("identities") && method.equals("GET")) {
            if (rest.size() == 2) {
                return json(200, medium(rest.get(1)));
            }
            if (rest.size() == 3 && rest.get(2).equals("transactions")) {
                return json(200, transactionPage(rest.get(1), query.get("limit"), query.get("offset")));
            }
        }
        if (first.equals("gifts")) {
            if (rest.size() == 2 && rest.get(1).equals("authenticate") && method.equals("POST")) {
                return json(200, authenticate(parseBody(body)));
            }
            Member member = giftingMember(identity, authorization);
            if (rest.size() == 2 && rest.get(1).equals("home") && method.equals("GET")) {
                JsonObject home = new JsonObject();
                home.addProperty("maxGiftable", member.balance);
                return json(200, home);
            }
            if (rest.size() == 1 && method.equals("POST")) {
                return json(201, createGiftCode(member, parseBody(body)));
            }
            if (rest.size() == 1 && method.equals("GET")) {
                return json(200, giftingHistory(member));
            }
            if (rest.size() == 2 && rest.get(1).equals("redeem") && method.equals("POST")) {
                return json(200, redeemGiftCode(member, parseBody(body)));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- my/stamps, contents

    private JsonObject myStamps(String identity, String fields, boolean preview) {
        List<String> wanted = fields == null ? null : Arrays.asList(fields.split(","));
        JsonObject result = new JsonObject();
        if (wanted == null || wanted.contains("currentProgram")) {
            result.add("currentProgram", currentProgram.deepCopy());
        }
        if (wanted == null || wanted.contains("balance")) {
            Member member = memberByIdentity(identity);
            if (member != null) {
                result.add("balance", balance(member, wanted == null || wanted.contains("lastTransaction"),
                        wanted == null || wanted.contains("lastRedeem")));
            } else if (wanted != null) {
                throw new ApiError(404, "not_found", "Unknown loyalty identity: " + identity);
            }
        }
        if (wanted == null || wanted.contains("rewards")) {
            result.add("rewards", rewards.deepCopy());
        }
        if (wanted == null || wanted.contains("bsos")) {
            JsonArray list = new JsonArray();
            shown(bsos, preview).forEach(bso -> list.add(bso.deepCopy()));
            result.add("bsos", list);
        }
        if (wanted == null || wanted.contains("contents")) {
            result.add("contents", contents.deepCopy());
        }
        if (wanted == null || wanted.contains("promotions")) {
            JsonObject promotions = new JsonObject();
            promotions.add("actionPeriods", actionPeriods(preview));
            result.add("promotions", promotions);
        }
        return result;
    }

    private JsonObject balance(Member member, boolean withLastTransaction, boolean withLastRedeem) {
        JsonObject balance = new JsonObject();
        balance.addProperty("value", member.balance);
        List<JsonObject> transactions = newestFirst(member.transactions);
        if (!transactions.isEmpty()) {
            balance.add("lastModified", transactions.get(0).get("date"));
            if (withLastTransaction) {
                balance.add("lastTX", transactions.get(0));
            }
        }
        if (withLastRedeem) {
            for (JsonObject tx : transactions) {
                if (tx.get("type").getAsString().equals("REDEEM")) {
                    balance.add("lastRedeem", tx);
                    break;
                }
            }
        }
        return balance;
    }

    /** Started and not ended; with preview also the ones not started yet. */
    private static boolean isShown(JsonObject item, boolean preview) {
        Date now = new Date();
        return (preview || !parseDate(item.get("startDate").getAsString()).after(now))
                && !parseDate(item.get("endDate").getAsString()).before(now);
    }

    /** The items of list that are shown now. */
    private static List<JsonObject> shown(JsonArray list, boolean preview) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement item : list) {
            if (isShown(item.getAsJsonObject(), preview)) {
                shown.add(item.getAsJsonObject());
            }
        }
        return shown;
    }

    /** The action periods shown now, in their order. */
    private List<JsonObject> shownPeriods(boolean preview) {
        List<JsonObject> shown = shown(actionPeriods, preview);
        shown.sort(Comparator.comparingInt(period -> period.get("order").getAsInt()));
        return shown;
    }

    private JsonArray actionPeriods(boolean preview) {
        JsonArray result = new JsonArray();
        for (JsonObject period : shownPeriods(preview)) {
            JsonObject copy = period.deepCopy();
            if (copy.has("groups")) {
                // A group's promotions are served by my/stamps/promotions/group/{id}
                for (JsonElement group : copy.getAsJsonArray("groups")) {
                    group.getAsJsonObject().remove("promotions");
                }
            }
            result.add(copy);
        }
        return result;
    }

    private JsonObject groupPromotions(int groupId) {
        for (JsonElement period : actionPeriods) {
            JsonArray groups = period.getAsJsonObject().getAsJsonArray("groups");
            if (groups == null) {
                continue;
            }
            for (JsonElement group : groups) {
                if (group.getAsJsonObject().get("id").getAsInt() == groupId) {
                    JsonObject result = new JsonObject();
                    result.add("promotions", group.getAsJsonObject().getAsJsonArray("promotions").deepCopy());
                    return result;
                }
            }
        }
        throw new ApiError(404, "not_found", "Unknown promotion group: " + groupId);
    }

    private static List<JsonObject> promotionsOf(JsonObject period) {
        List<JsonObject> result = new ArrayList<>();
        if (period.has("promotions")) {
            period.getAsJsonArray("promotions").forEach(p -> result.add(p.getAsJsonObject()));
        }
        if (period.has("groups")) {
            for (JsonElement group : period.getAsJsonArray("groups")) {
                group.getAsJsonObject().getAsJsonArray("promotions").forEach(p -> result.add(p.getAsJsonObject()));
            }
        }
        return result;
    }

    /** The FAQ ({"sections":[..]}) or a content page ({"content":"markdown"}) in the language. */
    private JsonObject content(String path, String language) {
        JsonObject result = new JsonObject();
        if (FAQ_PATH.equals(path)) {
            JsonElement sections = faq.has(language) ? faq.get(language) : faq.get("en");
            result.add("sections", sections.deepCopy());
            return result;
        }
        JsonObject localized = pages.has(language) ? pages.getAsJsonObject(language) : null;
        JsonElement text = localized != null && localized.has(path) ? localized.get(path)
                : path != null ? pages.getAsJsonObject("en").get(path) : null;
        if (text == null) {
            throw new ApiError(404, "not_found", "Unknown content page: " + path);
        }
        result.add("content", text);
        return result;
    }

    /** "nl-NL,nl;q=0.9" gives "nl"; none gives "en". */
    private static String language(String acceptLanguage) {
        if (acceptLanguage == null || acceptLanguage.isEmpty()) {
            return "en";
        }
        return acceptLanguage.split("[-_,;]")[0].trim().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- participations, identities

    private JsonObject createParticipation(JsonObject request) {
        String medium = request.has("medium") ? request.get("medium").getAsString() : "";
        if (medium.isEmpty()) {
            throw new ApiError(400, "invalid_request", "A medium is needed");
        }
        if (memberByMedium(medium) != null) {
            throw new ApiError(409, "medium_already_exists", "The medium " + medium + " already has a participation");
        }
        Member member = new Member();
        member.medium = medium;
        member.loyaltyIdentity = "LID-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
        member.status = "active";
        members.add(member);
        return participationJson(member);
    }

    private JsonObject participation(String medium) {
        Member member = memberByMedium(medium);
        if (member == null) {
            throw new ApiError(404, "not_found", "Unknown medium: " + medium);
        }
        checkStatus(member);
        return participationJson(member);
    }

    private static JsonObject participationJson(Member member) {
        JsonObject participation = new JsonObject();
        participation.addProperty("loyaltyIdentity", member.loyaltyIdentity);
        participation.addProperty("medium", member.medium);
        return participation;
    }

    /** The card number of a loyalty identity or of a card number. */
    private JsonObject medium(String identityOrMedium) {
        Member member = memberByIdentity(identityOrMedium);
        if (member == null) {
            member = memberByMedium(identityOrMedium);
        }
        if (member == null) {
            throw new ApiError(404, "not_found", "Unknown identity: " + identityOrMedium);
        }
        JsonObject medium = new JsonObject();
        medium.addProperty("medium", member.medium);
        return medium;
    }

    private static void checkStatus(Member member) {
        if (!member.status.equals("active")) {
            throw new ApiError(403, member.status, "Member status: " + member.status);
        }
    }

    private JsonArray transactionPage(String identity, String limit, String offset) {
        Member member = memberByIdentity(identity);
        if (member == null) {
            throw new ApiError(404, "not_found", "Unknown loyalty identity: " + identity);
        }
        List<JsonObject> all = newestFirst(member.transactions);
        int from = Math.min(offset == null ? 0 : Integer.parseInt(offset), all.size());
        int to = limit == null ? all.size() : Math.min(from + Integer.parseInt(limit), all.size());
        JsonArray page = new JsonArray();
        all.subList(from, to).forEach(page::add);
        return page;
    }

    // ---------------------------------------------------------------- authentication, gifting

    private JsonObject authenticate(JsonObject credentials) {
        String grantType = credentials.has("grant_type") ? credentials.get("grant_type").getAsString() : "password";
        Member member;
        if (grantType.equals("refresh_token")) {
            String refreshToken = credentials.has("refresh_token") ? credentials.get("refresh_token").getAsString() : null;
            member = refreshTokens.remove(refreshToken);
            if (member == null) {
                throw new ApiError(400, "invalid_request", "Unknown refresh token");
            }
        } else {
            String username = credentials.has("username") ? credentials.get("username").getAsString() : null;
            String password = credentials.has("password") ? credentials.get("password").getAsString() : null;
            member = memberByMedium(username);
            if (member == null || member.pin == null || !member.pin.equals(password)) {
                throw new ApiError(401, "invalid_pin", "Wrong card number or PIN");
            }
            checkStatus(member);
        }
        Token token = new Token();
        token.member = member;
        token.expiresAt = System.currentTimeMillis() + tokenLifetimeSeconds * 1000L;
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, token);
        refreshTokens.put(refreshToken, member);

        JsonObject authentication = new JsonObject();
        authentication.addProperty("access_token", accessToken);
        authentication.addProperty("token_type", "Bearer");
        authentication.addProperty("expires_in", tokenLifetimeSeconds);
        authentication.addProperty("refresh_token", refreshToken);
        return authentication;
    }

    /** The member of the Bearer token; without an Authorization header, of the loyalty id. */
    private Member giftingMember(String identity, String authorization) {
        if (authorization != null) {
            Token token = accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
            if (token == null || token.expiresAt <= System.currentTimeMillis()) {
                throw new ApiError(401, "expired_token", "The access token is expired or unknown");
            }
            return token.member;
        }
        Member member = memberByIdentity(identity);
        if (member == null) {
            throw new ApiError(404, "not_found", "Unknown loyalty identity: " + identity);
        }
        return member;
    }

    private JsonObject createGiftCode(Member giver, JsonObject request) {
        int amount = request.get("amount").getAsInt();
        if (amount <= 0) {
            throw new ApiError(400, "invalid_request", "The amount must be positive");
        }
        if (amount > giver.balance) {
            throw new ApiError(400, "insufficient_balance", "At most " + giver.balance + " stamps can be gifted");
        }
        GiftCode giftCode = new GiftCode();
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
            }
            giftCode.code = code.toString();
        } while (giftCodes.containsKey(giftCode.code));
        giftCode.amount = amount;
        giftCode.giver = giver;
        giftCode.createdOn = new Date();
        giftCode.expiresOn = new Date(giftCode.createdOn.getTime() + giftCodeLifetimeDays * 24L * 3600 * 1000);
        giftCodes.put(giftCode.code, giftCode);

        giver.balance -= amount;
        addTransaction(giver, "GIFT_CREATED", -amount, new Date(), "Gift code " + giftCode.code);
        return giftCodeJson(giftCode);
    }

    private JsonObject giftingHistory(Member member) {
        List<JsonObject> codes = new ArrayList<>();
        for (GiftCode giftCode : giftCodes.values()) {
            if (giftCode.giver == member) {
                codes.add(0, giftCodeJson(giftCode));
            }
        }
        JsonArray history = new JsonArray();
        codes.forEach(history::add);
        JsonObject result = new JsonObject();
        result.add("history", history);
        return result;
    }

    private JsonObject redeemGiftCode(Member receiver, JsonObject request) {
        String code = request.has("code") ? request.get("code").getAsString().trim().toUpperCase(Locale.ROOT) : "";
        GiftCode giftCode = giftCodes.get(code);
        if (giftCode == null) {
            throw new ApiError(404, "gift_code_unknown", "Unknown gift code: " + code);
        }
        if (giftCode.redeemed) {
            throw new ApiError(400, "gift_code_used", "The gift code " + code + " has been redeemed already");
        }
        if (giftCode.expiresOn.before(new Date())) {
            throw new ApiError(410, "gift_code_expired", "The gift code " + code + " has expired");
        }
        giftCode.redeemed = true;
        receiver.balance += giftCode.amount;
        addTransaction(receiver, "GIFT_REDEEMED", giftCode.amount, new Date(), "Gift code " + code);
        return giftCodeJson(giftCode);
    }

    private static JsonObject giftCodeJson(GiftCode giftCode) {
        JsonObject json = new JsonObject();
        json.addProperty("code", giftCode.code);
        json.addProperty("amount", giftCode.amount);
        json.addProperty("createdOn", formatDate(giftCode.createdOn));
        json.addProperty("expiresOn", formatDate(giftCode.expiresOn));
        json.addProperty("redeemed", giftCode.redeemed);
        return json;
    }

    private static void addTransaction(Member member, String type, int amount, Date date,
            String description) {
        JsonObject tx = new JsonObject();
        tx.addProperty("type", type);
        tx.addProperty("amount", amount);
        tx.addProperty("date", formatDate(date));
        tx.addProperty("description", description);
        member.transactions.add(tx);
    }

    // ---------------------------------------------------------------- images, version

    /** A solid-colour PNG for a known image path (the query is "path=" and the path, unencoded). */
    private Reply image(String rawQuery) {
        String path = rawQuery != null && rawQuery.startsWith("path=")
                ? URLDecoder.decode(rawQuery.substring(5), StandardCharsets.UTF_8) : null;
        if (path == null || !images.has(path)) {
            return error(404, "not_found", "Unknown image: " + path);
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(images.get(path).getAsString()).getRGB();
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", png.toByteArray());
    }

    /** Refuses a User-Agent "Name/1.2.3 (..)" whose version is below the minimum; no version passes. */
    private void checkAppVersion(String userAgent) {
        Matcher matcher = VERSION.matcher(userAgent == null ? "" : userAgent);
        if (matcher.find() && compareVersions(matcher.group(1), minimumAppVersion) < 0) {
            throw new ApiError(426, "update_required",
                    "App version " + matcher.group(1) + " is below the minimum " + minimumAppVersion);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- helpers

    private Member memberByMedium(String medium) {
        for (Member member : members) {
            if (member.medium.equals(medium)) {
                return member;
            }
        }
        return null;
    }

    private Member memberByIdentity(String identity) {
        for (Member member : members) {
            if (member.loyaltyIdentity.equals(identity)) {
                return member;
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> oldestFirst) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject tx : oldestFirst) {
            result.add(0, tx.deepCopy());
        }
        return result;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> result = new ArrayList<>();
        list.forEach(item -> result.add(item.deepCopy()));
        return result;
    }

    private static JsonObject parseBody(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return json(status, body);
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String formatDate(Date date) {
        return dateFormat().format(date);
    }

    public static Date parseDate(String text) {
        try {
            return dateFormat().parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("Bad date: " + text, e);
        }
    }
}
