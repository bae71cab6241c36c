/*
 * Stand-in for the app's server (it cannot be had): a small HTTP server on loopback that keeps its
 * state in memory (ServerState, filled by whoever starts it) and answers the endpoints the app's
 * network layer calls from that state. Point the app at it with
 *     SmartVendingClient.setBaseUrl(server.url(Configurations.SERVER_PATH));
 * To add an endpoint: write one handler method below (Request in, Reply out) and register it in
 * registerEndpoints(), with userRoute when the path names a user (the handler then gets that user).
 * Paths are relative to the server root; "{name}" parts are path parameters.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrafen.vending.config.Configurations;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SmartVendingServer implements Closeable {

    /** The app-service root on the server (Configurations.SERVER_PATH without its host). */
    public static final String APP_SERVICE = "/smart-vending-webapp/rest/app-service/";
    /** The OAuth2 token endpoint (Configurations.LOGIN_SERVER_PATH without its host). */
    public static final String LOGIN = "/smart-vending-webapp/oauth/token";

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private interface UserHandler {
        Reply handle(Request request, ServerState.User user) throws Exception;
    }

    public final ServerState state;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private SmartVendingServer(ServerState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::dispatch);
        registerEndpoints();
        http.start();
    }

    /** Starts the server on a free loopback port with the given state. */
    public static SmartVendingServer start(ServerState state) throws IOException {
        return new SmartVendingServer(state);
    }

    /**
     * Try-out: starts the server with the users and wallets given as arguments, each
     * "userId:walletBrand:credit:currencyCode:hasCardNfc", and prints its app-service URL.
     */
    public static void main(String[] args) throws IOException {
        ServerState state = new ServerState();
        for (String arg : args) {
            String[] part = arg.split(":");
            ServerState.User user = state.users.containsKey(part[0]) ? state.users.get(part[0]) : state.addUser(part[0]);
            user.addWallet(part[1], part[2], part[3], Boolean.parseBoolean(part[4]));
        }
        System.out.println(start(state).rootUrl() + APP_SERVICE);
    }

    // ---- endpoints: one handler per endpoint, registered here ----

    private void registerEndpoints() {
        userRoute("POST", APP_SERVICE + "users/{userId}/transactions/recovery", this::sendRecoveryTransactions);
        route("POST", APP_SERVICE + "logs/session", this::saveSessionLog);
        route("GET", "/short/{code}", this::openShortLink);
        userRoute("GET", APP_SERVICE + "users/{userId}/wallets/{walletBrand}/promo", this::getPromo);
        userRoute("GET", APP_SERVICE + "users/{userId}/registration", this::getUserInfo);
        userRoute("POST", APP_SERVICE + "users/{userId}/email", this::setEmailToConfirm);
        userRoute("POST", APP_SERVICE + "users/{userId}/email/confirm", this::confirmEmail);
        route("GET", APP_SERVICE + "wallets/{walletBrand}/break-areas/{breakAreaId}/time-slots", this::retrieveBreakAreaTimeSlot);
        route("POST", APP_SERVICE + "recaptcha/status", this::getRecaptchaStatus);
        route("POST", LOGIN, this::login);
        route("POST", APP_SERVICE + "users/{userId}/additional-result", this::checkAdditionalResult);
        route("POST", APP_SERVICE + "users/pin-code", this::sendNewPin);
        userRoute("POST", APP_SERVICE + "users/{userId}/push-token", this::savePushToken);
        userRoute("POST", APP_SERVICE + "users/{userId}/db-backup", this::saveDBBackUp);
        userRoute("POST", APP_SERVICE + "users/{userId}/faults", this::sendFaultReport);
    }

    /**
     * Records the pending transactions a phone sends and applies them to the user's wallets (by
     * brand): purchases take their amount off, CREDIT adds its signed amount, every other type adds
     * it. Replies with the user's wallets.
     */
    private Reply sendRecoveryTransactions(Request request, ServerState.User user) {
        for (JsonElement element : request.json().getAsJsonArray()) {
            JsonObject transaction = element.getAsJsonObject();
            user.transactions.add(transaction);
            ServerState.Wallet wallet = user.wallet(transaction.get("walletBrand").getAsString());
            if (wallet == null) {
                continue;
            }
            String type = transaction.get("transactionType").getAsString();
            BigDecimal amount = new BigDecimal(transaction.get("transactionAmount").getAsString());
            if (type.equals("PURCHASE") || type.equals("E_COMMERCE_PURCHASE")) {
                amount = amount.negate();
            }
            wallet.walletCredit = wallet.walletCredit.add(amount);
        }
        JsonObject reply = new JsonObject();
        reply.add("userWallets", gson.toJsonTree(user.wallets));
        return Reply.json(reply);
    }

    /** Keeps the session log entries a phone sends. */
    private Reply saveSessionLog(Request request) {
        JsonArray logs = request.json().getAsJsonArray();
        logs.forEach(log -> state.sessionLogs.add(log.getAsJsonObject()));
        return Reply.status(204);
    }

    /** Redirects a short link to the address it stands for. */
    private Reply openShortLink(Request request) {
        String target = state.shortLinks.get(request.pathParam("code"));
        return target == null ? Reply.status(404) : Reply.status(302).header("Location", target);
    }

    /** Lists the promotions stored for the wallet brand to a known user. */
    private Reply getPromo(Request request, ServerState.User user) {
        JsonObject reply = new JsonObject();
        reply.add("promo", gson.toJsonTree(state.promos.getOrDefault(request.pathParam("walletBrand"), List.of())));
        return Reply.json(reply);
    }

    /** The user's registration data; 204 while the user has given no e-mail. */
    private Reply getUserInfo(Request request, ServerState.User user) {
        if (user.email == null) {
            return Reply.status(204);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("email", user.email);
        reply.addProperty("registrationStatus", user.registrationStatus);
        reply.addProperty("emailConfirmed", user.emailConfirmed);
        reply.add("additionalData", gson.toJsonTree(state.blockedPackages));
        return Reply.json(reply);
    }

    /** Stores the user's new e-mail and names and "sends" it a new confirmation code (kept in emailCode). */
    private Reply setEmailToConfirm(Request request, ServerState.User user) {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("email") || body.get("email").getAsString().isBlank()) {
            return Reply.status(400);
        }
        user.email = body.get("email").getAsString();
        user.firstName = body.has("firstName") ? body.get("firstName").getAsString() : null;
        user.surname = body.has("surname") ? body.get("surname").getAsString() : null;
        user.emailConfirmed = false;
        user.emailCode = String.format("%06d", random.nextInt(1_000_000));
        return Reply.status(204);
    }

    /**
     * Confirms the user's e-mail when the code is the one last sent (400 otherwise); a user who
     * was confirming the sign-up data moves on to creating a wallet.
     */
    private Reply confirmEmail(Request request, ServerState.User user) {
        JsonObject body = request.json().getAsJsonObject();
        if (user.emailCode == null || !body.has("code") || !user.emailCode.equals(body.get("code").getAsString())) {
            return Reply.status(400);
        }
        user.emailConfirmed = true;
        user.emailCode = null;
        if ("USER_INFO_NOT_CONFIRMED".equals(user.registrationStatus)) {
            user.registrationStatus = "ONBOARDING_CREATE_WALLET";
        }
        return Reply.status(204);
    }

    /** Lists the time slots stored for a break area; an unknown area is not found. */
    private Reply retrieveBreakAreaTimeSlot(Request request) {
        List<ServerState.BreakTimeSlot> slots = state.breakAreaSlots.get(request.pathParam("breakAreaId"));
        if (slots == null) {
            return Reply.status(404);
        }
        JsonObject reply = new JsonObject();
        reply.add("breakAreaTimeSlotList", gson.toJsonTree(slots));
        return Reply.json(reply);
    }

    /** Whether reCAPTCHA guards the actions (state.recaptchaActive); a malformed number is refused. */
    private Reply getRecaptchaStatus(Request request) {
        if (!validPhoneNumber(request.json().getAsJsonObject().get("phoneNumber").getAsString())) {
            return invalidPhoneNumber();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", state.recaptchaActive ? "ACTIVE" : "INACTIVE");
        if (state.recaptchaActive) {
            reply.addProperty("recaptchaSiteKey", state.recaptchaSiteKey);
            reply.addProperty("recaptchaUrl", rootUrl() + "/recaptcha/challenge");
        }
        return Reply.json(reply);
    }

    /**
     * The OAuth2 password grant: phone number (username), PIN (password) and the region of the
     * number (countryCode) must match a stored user, else 400 invalid_grant. Answers new tokens,
     * the user's profile and state.blockedPackages; additionalResult asks for the integrity check
     * when its first two decoded digits are even (state.integrityCheck; none when unset).
     * state.loginStatus, when set, is answered instead (the service down).
     */
    private Reply login(Request request) {
        if (state.loginStatus != null) {
            return Reply.status(state.loginStatus);
        }
        Map<String, String> form = request.form();
        ServerState.User user = state.userByMobile(form.get("username"));
        if (user == null || !form.get("password").equals(user.pinCode) || !form.get("countryCode").equals(user.countryCode)) {
            return error(400, "invalid_grant", "BAD_CREDENTIALS");
        }
        user.accessToken = UUID.randomUUID().toString();
        JsonObject privacy = new JsonObject();
        privacy.addProperty("isPersonalDataElaboration", user.personalDataElaboration);
        privacy.addProperty("isPromotionalCommunication", user.promotionalCommunication);
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", Integer.parseInt(user.userId));
        profile.addProperty("mobile", user.mobile);
        profile.addProperty("walletPrefixesRegex", user.walletPrefixesRegex);
        profile.addProperty("forceSendLocalDb", user.forceSendLocalDb);
        profile.add("wallets", gson.toJsonTree(user.wallets));
        profile.add("userPrivacy", privacy);
        profile.addProperty("registrationStatus", user.registrationStatus);
        profile.addProperty("newUser", user.newUser);
        profile.addProperty("hasToInsertCustomPinCode", user.hasToInsertCustomPinCode);
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", user.accessToken);
        reply.addProperty("refreshToken", UUID.randomUUID().toString());
        reply.addProperty("expiresIn", 3600);
        reply.add("additionalData", gson.toJsonTree(state.blockedPackages));
        if (state.integrityCheck != null) {
            int first = 10 + 2 * random.nextInt(45) + (state.integrityCheck ? 0 : 1);
            String digits = first + String.format("%06d", random.nextInt(1_000_000));
            reply.addProperty("additionalResult", Base64.getEncoder().encodeToString(digits.getBytes(StandardCharsets.UTF_8)));
            reply.addProperty("sequence", String.valueOf(++state.loginSequence));
        }
        reply.add("userProfile", profile);
        return Reply.json(reply);
    }

    /**
     * The verdict on a login's integrity token, for that login's session (401 otherwise). No
     * integrity service can be reached here to verify a token, so none is accepted: "ko".
     */
    private Reply checkAdditionalResult(Request request) {
        ServerState.User user = state.users.get(request.pathParam("userId"));
        if (user == null || user.accessToken == null || !("Bearer " + user.accessToken).equals(request.authorization)) {
            return Reply.status(401);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "ko");
        return Reply.json(reply);
    }

    /**
     * A new PIN for the user of the number (404 for none). Refused with a "ko" while reCAPTCHA is
     * active (no token can be verified here) or when the user is blocked; a user with an e-mail
     * chooses the channel first; nothing is sent (204) once the user has no requests left.
     * Otherwise a new PIN replaces the old one (to be changed at the next login) and is sent by
     * e-mail (the masked address is answered) or by SMS (with state.pinCodeValidityHours).
     */
    private Reply sendNewPin(Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String phoneNumber = body.get("phoneNumber").getAsString();
        if (!validPhoneNumber(phoneNumber)) {
            return invalidPhoneNumber();
        }
        ServerState.User user = state.userByMobile(phoneNumber);
        if (user == null) {
            return Reply.status(404);
        }
        JsonObject reply = new JsonObject();
        if (state.recaptchaActive || user.blocked) {
            reply.addProperty("result", "ko");
            reply.addProperty("message", state.recaptchaActive ? "RECAPTCHA_ERROR" : "This account is blocked. Contact the support.");
            reply.addProperty("errorCode", state.recaptchaActive ? null : "1023");
            return Reply.json(reply);
        }
        String channel = body.has("pinCodeSendChannel") ? body.get("pinCodeSendChannel").getAsString() : null;
        if (channel == null && user.email != null) {
            reply.addProperty("result", "PIN_SELECT_SEND_CHANNEL");
            reply.add("pinCodeSendChannels", gson.toJsonTree(List.of(
                    Map.of("channelValue", "SMS", "channelMessage", "We will send a new PIN by SMS to " + phoneNumber + "."),
                    Map.of("channelValue", "EMAIL", "channelMessage", "We will send a new PIN to " + maskEmail(user.email) + "."))));
            return Reply.json(reply);
        }
        if (user.pinRequestsLeft == 0) {
            return Reply.status(204);
        }
        user.pinRequestsLeft--;
        user.pinCode = String.format("%06d", random.nextInt(1_000_000));
        user.hasToInsertCustomPinCode = true;
        reply.addProperty("result", "ok");
        reply.addProperty("isPinCodeSentByEmail", "EMAIL".equals(channel));
        if ("EMAIL".equals(channel)) {
            reply.addProperty("userEmail", maskEmail(user.email));
        } else {
            reply.addProperty("pinCodeValidityHours", state.pinCodeValidityHours);
        }
        return Reply.json(reply);
    }

    /** Keeps the push token of a known user's device. */
    private Reply savePushToken(Request request, ServerState.User user) {
        user.pushToken = request.json().getAsJsonObject().get("token").getAsString();
        return Reply.status(204);
    }

    /** Keeps the copy of the local data a known user's device sends. */
    private Reply saveDBBackUp(Request request, ServerState.User user) {
        user.dbBackUp = request.json().getAsJsonObject();
        user.forceSendLocalDb = false;
        return Reply.status(204);
    }

    /** Keeps a fault report (faultType, walletBrand, description) for a known user. */
    private Reply sendFaultReport(Request request, ServerState.User user) {
        user.faultReports.add(request.json().getAsJsonObject());
        return Reply.status(204);
    }

    private static boolean validPhoneNumber(String phoneNumber) {
        return phoneNumber.matches("\\+[0-9]{8,15}");
    }

    private static Reply invalidPhoneNumber() {
        return error(400, "invalid_request", "INVALID_PHONE_NUMBER");
    }

    private static Reply error(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return Reply.json(body).withStatus(status);
    }

    private static String maskEmail(String email) {
        return email.charAt(0) + "***" + email.substring(email.indexOf('@'));
    }

    // ---- plumbing ----

    /** Adds an endpoint of one user ({userId} in its path): an unknown user is not found (404). */
    private void userRoute(String method, String path, UserHandler handler) {
        route(method, path, request -> {
            ServerState.User user = state.users.get(request.pathParam("userId"));
            return user == null ? Reply.status(404) : handler.handle(request, user);
        });
    }

    /** Adds or replaces the handler of an endpoint. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The URL of the server root, e.g. http://127.0.0.1:40123 */
    public String rootUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** A configured server URL (e.g. Configurations.SERVER_PATH) moved onto this server. */
    public String url(String configuredUrl) {
        return configuredUrl.replace(Configurations.BASE_SERVER_PATH, rootUrl());
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = Reply.status(404);
            String path = exchange.getRequestURI().getRawPath();
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                String[] key = route.getKey().split(" ", 2);
                Map<String, String> params = match(key[1], path);
                if (key[0].equals(exchange.getRequestMethod()) && params != null) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    synchronized (state) {
                        reply = route.getValue().handle(new Request(params, exchange.getRequestHeaders().getFirst("Authorization"), body));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500);
        }
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        if (reply.body != null) {
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> match(String template, String path) {
        String[] want = template.split("/", -1);
        String[] got = path.split("/", -1);
        if (want.length != got.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                params.put(want[i].substring(1, want[i].length() - 1), got[i]);
            } else if (!want[i].equals(got[i])) {
                return null;
            }
        }
        return params;
    }

    /** What a handler gets: path parameters, the Authorization header and the body. */
    public static class Request {
        private final Map<String, String> pathParams;
        public final String authorization;
        public final String body;

        Request(Map<String, String> pathParams, String authorization, String body) {
            this.pathParams = pathParams;
            this.authorization = authorization;
            this.body = body;
        }

        public String pathParam(String name) {
            return pathParams.get(name);
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }

        /** The body as form fields (application/x-www-form-urlencoded). */
        public Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                String[] part = pair.split("=", 2);
                fields.put(URLDecoder.decode(part[0], StandardCharsets.UTF_8), URLDecoder.decode(part[1], StandardCharsets.UTF_8));
            }
            return fields;
        }
    }

    /** What a handler answers: a status, an optional body (sent as JSON) and headers. */
    public static class Reply {
        int status;
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public static Reply status(int status) {
            return new Reply(status, null);
        }

        public static Reply json(Object body) {
            return new Reply(200, body);
        }

        public Reply withStatus(int status) {
            this.status = status;
            return this;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
