/*
 * Stand-in for the app's ticket server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 (port chosen at start) that does the server's work for the calls of this part, in
 * memory. It answers as the app's DataResponse: {"status": "ok" | "error" | "warn", "statusText",
 * "data"}.
 *
 * TAN: openTransaction(phone) opens a transaction, as the real server does before it sends the
 * app to the TAN screens. POST tan/request {transactionId} creates a fresh random TAN and "sends"
 * it by SMS into outbox(); POST tan/validate {transactionId, tan} compares it with the last TAN
 * sent: ok, or error, and from the third wrong try of a transaction on warn with
 * data {retryAllowed: false}.
 *
 * Ticket sharing: POST share/token {order data} stores a share and answers {token, link}; POST
 * share/start {token} answers the share section (redeemUrl, redeemParams, cancelUrl,
 * cancelParams); POST share/redeem {token} gives the share to the receiver and answers a section
 * with myEventsUrl; POST share/decline {token} marks the share declined; GET myevents lists the
 * orders of the redeemed shares; GET macro/send_share_start_dialog answers the dialog section.
 * An unknown transaction or token is an error; an unknown path is HTTP 404.
 */
package de.dravirix.app.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TicketServer {

    public static final int MAX_WRONG_TANS = 3;

    public enum ShareState { OPEN, REDEEMED, DECLINED }

    public record Sms(String phoneNumber, String tan) { }

    private static final class Transaction {
        final String phoneNumber;
        String lastTan;
        int wrongTries;

        Transaction(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    private static final class Share {
        final Map<String, Object> order;
        ShareState state = ShareState.OPEN;

        Share(Map<String, Object> order) {
            this.order = order;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Transaction> transactions = new HashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final List<Sms> outbox = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final HttpServer server;

    private TicketServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static TicketServer start() throws IOException {
        TicketServer ticketServer = new TicketServer();
        ticketServer.server.start();
        return ticketServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String openTransaction(String phoneNumber) {
        String id = UUID.randomUUID().toString();
        transactions.put(id, new Transaction(phoneNumber));
        return id;
    }

    /**
     * The SMS sent so far, oldest first.
     */
    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    /**
     * The paths asked for so far, oldest first.
     */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized ShareState shareState(String token) {
        Share share = shares.get(token);
        return share == null ? null : share.state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = gson.fromJson(reader, Map.class);
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, Object> answer;
        synchronized (this) {
            requests.add(path);
            answer = answer(path, body != null ? body : new HashMap<>());
        }
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String path, Map<String, Object> body) {
        switch (path) {
            case "tan/request":
                return requestTan(transactions.get(body.get("transactionId")));
            case "tan/validate":
                return validateTan(transactions.get(body.get("transactionId")), (String) body.get("tan"));
            case "share/token":
                return createShare(body);
            case "share/start":
                return startShare(shares.get(body.get("token")), (String) body.get("token"));
            case "share/redeem":
                return redeemShare(shares.get(body.get("token")));
            case "share/decline":
                return declineShare(shares.get(body.get("token")));
            case "myevents":
                return myEvents();
            case "macro/send_share_start_dialog":
                return ok(map("text", "Send this ticket to someone else?", "buttonList", Arrays.asList("Cancel", "Continue")));
            default:
                return null;
        }
    }

    private Map<String, Object> requestTan(Transaction transaction) {
        if (transaction == null) {
            return status("error", "Unknown transaction", null);
        }
        transaction.lastTan = String.format("%06d", random.nextInt(1_000_000));
        outbox.add(new Sms(transaction.phoneNumber, transaction.lastTan));
        return ok(null);
    }

    private Map<String, Object> validateTan(Transaction transaction, String tan) {
        if (transaction == null) {
            return status("error", "Unknown transaction", null);
        }
        if (transaction.wrongTries < MAX_WRONG_TANS && transaction.lastTan != null && transaction.lastTan.equals(tan)) {
            return ok(null);
        }
        transaction.wrongTries++;
        if (transaction.wrongTries >= MAX_WRONG_TANS) {
            return status("warn", "Too many wrong TANs", map("retryAllowed", false));
        }
        return status("error", "Wrong TAN", null);
    }

    private Map<String, Object> createShare(Map<String, Object> order) {
        String token = UUID.randomUUID().toString();
        shares.put(token, new Share(order));
        return ok(map("token", token, "link", baseUrl() + "share/start?token=" + token));
    }

    private Map<String, Object> startShare(Share share, String token) {
        if (share == null || share.state != ShareState.OPEN) {
            return status("error", "Unknown share", null);
        }
        Map<String, Object> params = map("token", token);
        return ok(map("order", share.order,
                "redeemUrl", baseUrl() + "share/redeem", "redeemParams", params,
                "cancelUrl", baseUrl() + "share/decline", "cancelParams", params));
    }

    private Map<String, Object> redeemShare(Share share) {
        if (share == null || share.state != ShareState.OPEN) {
            return status("error", "Unknown share", null);
        }
        share.state = ShareState.REDEEMED;
        return ok(map("text", "The ticket is yours.", "myEventsUrl", baseUrl() + "myevents"));
    }

    private Map<String, Object> declineShare(Share share) {
        if (share == null || share.state != ShareState.OPEN) {
            return status("error", "Unknown share", null);
        }
        share.state = ShareState.DECLINED;
        return ok(null);
    }

    private Map<String, Object> myEvents() {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Share share : shares.values()) {
            if (share.state == ShareState.REDEEMED) {
                events.add(share.order);
            }
        }
        return ok(map("events", events));
    }

    private static Map<String, Object> ok(Object data) {
        return status("ok", null, data);
    }

    private static Map<String, Object> status(String status, String statusText, Object data) {
        return map("status", status, "statusText", statusText, "data", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
