/*
 * Stands in for the app's REST backend (the server behind the Retrofit base URL): a small HTTP server on
 * 127.0.0.1 that serves every path the app's Retrofit clients declare, keeping accounts, tokens, cards,
 * reservations, charges, receipts, promotions, incidences and reviews in memory. It also stands in for the
 * bank's payment page (/tpv/pago), which records the card and redirects to /tpv/pagook.
 * Errors answer the ErrorDTO body the app parses: {"errorData": "<text>"}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStandIn {

    /** Token lifetime (ms); the token login2 issues is refused with 401 after it. */
    public long tokenTtl = 3_600_000L;
    /** A reservation holds its connector this long (the app tells the user "now + 15 min"). */
    public long reservationTime = 15 * 60_000L;
    public float reservationRate = 1f, pricePerKWh = 0.35f;
    /** Power every charge draws, in W (meter and curve). */
    public int chargePowerW = 7400;
    /** The role every account logs in with (18703 Info+). */
    public int role = 18703;
    /** Terminal id -> emplacement id, for RechargeDTO.idEmplazamiento, from the Firebase data the app reads. */
    public final Map<Integer, Integer> emplacementOfTerminal = new HashMap<>();
    /** Last mail "sent" to each address (the temporary password of solicitarresetpassword). */
    public final Map<String, String> mails = new HashMap<>();
    /** Push token -> user id. */
    public final Map<String, String> pushTokens = new HashMap<>();
    public final List<JsonObject> incidences = new ArrayList<>(), reviews = new ArrayList<>();
    /** Every request served, as "METHOD /path". */
    public final List<String> requests = new ArrayList<>();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String errorData) {
            super(errorData);
            this.code = code;
        }
    }

    static class Account {
        int id;
        String password;
        boolean changePassword;
        JsonObject data;
        final List<JsonObject> cards = new ArrayList<>(), bankCards = new ArrayList<>(),
                reservations = new ArrayList<>(), charges = new ArrayList<>(), receipts = new ArrayList<>();
        final Set<String> promotionsUsed = new HashSet<>();
    }

    private final Gson gson = new Gson();
    private HttpServer server;
    private int ids = 1;
    private final Map<String, Account> accounts = new HashMap<>();     // by lower-case e-mail
    private final Map<String, Account> sessions = new HashMap<>();     // by token
    private final Map<String, Long> expiry = new HashMap<>();          // by token
    private final Map<String, Object[]> references = new HashMap<>(); // payment reference -> {account, RFID code}
    private final Map<String, long[]> promotions = new HashMap<>();    // code -> {expires at, credit in cents}

    public BackendStandIn() throws IOException {
        addPromotion("WELCOME5", Long.MAX_VALUE, 500);
        addPromotion("SUMMER2020", 1593561600000L, 500);
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/firebase-data.json")) {
            for (Map.Entry<String, JsonElement> cpo : JsonParser.parseString(read(in)).getAsJsonObject()
                    .getAsJsonObject("emplazamientosv2").entrySet()) {
                JsonObject terminals = cpo.getValue().getAsJsonObject().getAsJsonObject("terminal");
                if (terminals != null) for (Map.Entry<String, JsonElement> t : terminals.entrySet())
                    emplacementOfTerminal.put(Integer.valueOf(t.getKey()), t.getValue().getAsJsonObject().get("emplacementId").getAsInt());
            }
        }
    }

    public synchronized void addPromotion(String code, long expiresAt, long creditCents) {
        promotions.put(code, new long[]{expiresAt, creditCents});
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Backend stand-in at " + new BackendStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        try {
            out = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()),
                    read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("X-IBIL-TOKEN"));
        } catch (Fail f) {
            code = f.code;
            out = obj("errorData", f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = obj("errorData", "Bad request: " + e);
        }
        byte[] bytes = out == null || out instanceof URI ? new byte[0]
                : (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        if (out instanceof URI) {
            ex.getResponseHeaders().set("Location", out.toString());
            code = 302;
        }
        ex.getResponseHeaders().set("Content-Type", !(out instanceof String) ? "application/json; charset=utf-8"
                : ((String) out).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** null = 200 without body; String = text as is; URI = redirect; anything else = JSON. */
    private Object route(String m, String p, Map<String, String> q, String text, String token) {
        JsonObject b = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        switch (m + " " + p) {
            case "POST /ibilapp/user/solicitaralta":
                return signUp(b);
            case "POST /ibilapp/user/politicaaceptada":
                return obj("aceptada", accounts.containsKey(lower(str(b, "email"))));
            case "POST /ibilapp/user/login2":
                return login(b);
            case "POST /ibilapp/user/solicitarresetpassword":
                return resetPassword(b);
            case "POST /ibilapp/user/renewtoken":
                return renew(token);
            case "POST /notifications/token":
                pushTokens.put(str(b, "token"), str(b, "user"));
                return null;
            case "DELETE /notifications/token":
                pushTokens.remove(str(b, "token"));
                return null;
            case "POST /tpv/pago": // a form, or one sent as a JSON string (CardsClient.requestnewCardToTPV)
                return pay(form(text.startsWith("\"") ? JsonParser.parseString(text).getAsString() : text));
            case "GET /tpv/pagook":
            case "GET /tpv/pagoerr":
                return "<html><body>" + p.substring(5) + "</body></html>";
        }
        Account a = account(token);
        switch (m + " " + p) {
            case "GET /ibilapp/user/datosusuario":
                return a.data;
            case "POST /ibilapp/user/datosusuario":
                return modifyUser(a, b);
            case "POST /ibilapp/user/changepassword":
                if (!a.password.equals(str(b, "oldPassword"))) throw new Fail(400, "The current password is wrong");
                if (str(b, "newPassword").isEmpty()) throw new Fail(400, "The new password is empty");
                a.password = str(b, "newPassword");
                a.changePassword = false;
                return null;
            case "POST /ibilapp/promociones/activar":
                return promotion(a, b);
            case "GET /ibilapp/user/cards":
                return obj("cards", a.cards);
            case "GET /ibilapp/user/cardsbanco":
                return obj("cardsbanco", a.bankCards);
            case "GET /ibilapp/tpv/solicitudreferencia":
                return reference(a, null);
            case "POST /ibilapp/tpv/solicitudreferencia":
                return reference(a, str(b, "codigotarjetaibil"));
            case "POST /ibilapp/tpv/modificartarjeta":
                JsonObject card = card(a, str(b, "idtarjetabanco"));
                card.addProperty(card.has("idtarjetabancaria") ? "descripcion" : "etiquetaibil", str(b, "descripcion"));
                return null;
            case "POST /ibilapp/reservations/reserve":
                return reserve(a, b, false);
            case "POST /ibilapp/reservations/reservetarjetabanco":
                return reserve(a, b, true);
            case "GET /ibilapp/reservations":
                return obj("reservations", reservations(a));
            case "POST /ibilapp/recargas/consultatarifa":
            case "POST /ibilapp/recargas/consultatarifatarjetabanco":
                if (cardOf(a, b, p.endsWith("banco")) == null) throw new Fail(400, "Unknown card");
                return obj("tarifaReserva", reservationRate);
            case "POST /ibilapp/facturas":
                List<JsonObject> receipts = new ArrayList<>();
                for (JsonObject r : a.receipts) {
                    long t = r.get("ms").getAsLong();
                    if ((!b.has("fechaInicio") || t >= b.get("fechaInicio").getAsLong())
                            && (!b.has("fechaFin") || t <= b.get("fechaFin").getAsLong())) receipts.add(r);
                }
                return obj("facturas", receipts);
            case "GET /ibilapp/facturas/factura":
                JsonObject r = find(a.receipts, "codigo", q.get("codigo"));
                if (r == null) throw new Fail(404, "Unknown receipt");
                return pdf("Receipt " + str(r, "codigo") + "  " + str(r, "fecha") + "  " + str(r, "importe") + " EUR");
            case "POST /ibilapp/incidencias/crear":
                if (str(b, "titulo").isEmpty() || str(b, "categoria").isEmpty()) throw new Fail(400, "Title and category are required");
                b.addProperty("user", a.id);
                incidences.add(b);
                return null;
            case "POST /ibilapp/incidencias/valoracion/":
                reviews.add(obj("user", a.id, "text", JsonParser.parseString(text).getAsString()));
                return null;
            // Charges (ChargeClient)
            case "GET /ibilapp/recargas":
                for (JsonObject c : a.charges) meter(c);
                List<JsonObject> newestFirst = new ArrayList<>(a.charges);
                Collections.reverse(newestFirst);
                return obj("recargas", newestFirst);
            case "POST /ibilapp/recargas/iniciar":
                return startCharge(a, b, false);
            case "POST /ibilapp/recargas/iniciartarjetabanco":
                return startCharge(a, b, true);
        }
        String id = p.substring(p.lastIndexOf('/') + 1);
        if (m.equals("GET") && p.startsWith("/ibilapp/tpv/borrartarjeta/")) {
            JsonObject card = card(a, id);
            a.cards.remove(card);
            a.bankCards.remove(card);
            return null;
        }
        if (m.equals("GET") && p.startsWith("/ibilapp/tpv/establecertarjetadefecto/")) {
            JsonObject card = find(a.bankCards, "idtarjetabancaria", id);
            if (card == null) throw new Fail(404, "Unknown card");
            for (JsonObject c : a.bankCards) c.addProperty("defecto", c == card ? 1 : 0);
            return null;
        }
        if (m.equals("GET") && p.startsWith("/ibilapp/recargas/detener/")) return stopCharge(a, id);
        if (m.equals("GET") && p.startsWith("/ibilapp/recargas/curva/")) return curve(a, id);
        throw new Fail(404, "No such service: " + m + " " + p);
    }

    // Account and session

    private Object signUp(JsonObject b) {
        String email = lower(str(b, "email"));
        if (email.isEmpty() || str(b, "password").isEmpty()) throw new Fail(400, "E-mail and password are required");
        if (accounts.containsKey(email)) throw new Fail(400, "An account with this e-mail already exists");
        Account a = new Account();
        a.id = ids++;
        a.password = str(b, "password");
        b.remove("password");
        a.data = b;
        accounts.put(email, a);
        return null;
    }

    private Object login(JsonObject b) {
        Account a = accounts.get(lower(str(b, "idUsuario")));
        if (a == null || !a.password.equals(str(b, "password"))) throw new Fail(400, "Wrong e-mail or password");
        String token = newToken(a);
        JsonObject user = obj("userId", a.id, "emailAddress", str(a.data, "email"), "firstName", str(a.data, "nombre"),
                "middleName", str(a.data, "apellido1"), "typeUser", a.data.get("tipoUsuario"),
                "userRoles", Collections.singletonList(obj("roleId", role)), "reservations", reservations(a));
        return obj("valid", true, "user", user, "changePassword", a.changePassword, "token", token,
                "tokenexp", expiry.get(token));
    }

    private Object resetPassword(JsonObject b) {
        Account a = accounts.get(lower(str(b, "email")));
        if (a == null) throw new Fail(400, "No account with this e-mail");
        a.password = UUID.randomUUID().toString().substring(0, 8);
        a.changePassword = true;
        mails.put(str(b, "email"), "Your temporary password: " + a.password);
        return null;
    }

    private Object modifyUser(Account a, JsonObject b) {
        Account other = accounts.get(lower(str(b, "email")));
        if (other != null && other != a) throw new Fail(400, "An account with this e-mail already exists");
        accounts.remove(lower(str(a.data, "email")));
        b.remove("password");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) a.data.add(e.getKey(), e.getValue());
        accounts.put(lower(str(a.data, "email")), a);
        return null;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        expiry.put(token, System.currentTimeMillis() + tokenTtl);
        return token;
    }

    /** The token of the request, valid and unexpired, else 401 (the app then calls renewtoken). */
    private Account account(String token) {
        Account a = token == null ? null : sessions.get(token);
        if (a == null || expiry.get(token) < System.currentTimeMillis()) throw new Fail(401, "Session expired");
        return a;
    }

    /** A token this server issued, even expired, is exchanged for a new one. */
    private Object renew(String token) {
        Account a = token == null ? null : sessions.remove(token);
        if (a == null) throw new Fail(401, "Unknown session");
        expiry.remove(token);
        String t = newToken(a);
        return obj("token", t, "tokenexp", expiry.get(t));
    }

    /** resultado: 0 applied, 1 already used by this user, 2 expired, 3 not one of the user's RFID cards, 4 unknown. */
    private Object promotion(Account a, JsonObject b) {
        String code = str(b, "codigo");
        long[] pr = promotions.get(code);
        JsonObject card = find(a.cards, "idtarjetarfid", str(b, "idtarjetarfid"));
        int result = pr == null ? 4 : a.promotionsUsed.contains(code) ? 1 : pr[0] < System.currentTimeMillis() ? 2 : card == null ? 3 : 0;
        if (result == 0) {
            a.promotionsUsed.add(code);
            card.addProperty("saldo", card.get("saldo").getAsFloat() + pr[1] / 100f);
        }
        return obj("resultado", result);
    }

    // Cards and the bank's payment page

    private Object reference(Account a, String rfid) {
        if (rfid != null) {
            if (!rfid.matches("[A-F0-9]{8}")) throw new Fail(400, "Invalid card number");
            for (Account o : accounts.values())
                if (find(o.cards, "codigotarjetaibil", rfid) != null) throw new Fail(400, "This card is already linked");
        }
        String ref = UUID.randomUUID().toString().replace("-", "");
        references.put(ref, new Object[]{a, rfid});
        return obj("url", url() + "/tpv/pago", "params", Collections.singletonList(obj("nombre", "referencia", "valor", ref)));
    }

    /** The payment form: records the bank card (and links the RFID card the reference names, of type tipoTarjeta, 2 by default). */
    private Object pay(Map<String, String> form) {
        Object[] ref = references.remove(form.get("referencia"));
        if (ref == null) return URI.create(url() + "/tpv/pagoerr");
        Account a = (Account) ref[0];
        String pan = form.getOrDefault("pan", "0000");
        a.bankCards.add(obj("idtarjetabancaria", ids++, "descripciontpv", "**** **** **** " + pan.substring(pan.length() - 4),
                "descripcion", "", "caducidad", form.getOrDefault("caducidad", "203012"), "defecto", a.bankCards.isEmpty() ? 1 : 0));
        if (ref[1] != null) a.cards.add(obj("idtarjetarfid", ids++, "codigotarjetarfid", ref[1], "codigotarjetaibil", ref[1],
                "etiquetaibil", "", "tipoTarjeta", Integer.valueOf(form.getOrDefault("tipoTarjeta", "2")), "saldo", 0f, "rolmapas", 0, "rolinfoplus", 0, "rolprofesional", 0));
        return URI.create(url() + "/tpv/pagook");
    }

    private JsonObject card(Account a, String id) {
        JsonObject card = find(a.bankCards, "idtarjetabancaria", id);
        if (card == null) card = find(a.cards, "idtarjetarfid", id);
        if (card == null) throw new Fail(404, "Unknown card");
        return card;
    }

    /** The user's card named by a RequestRatePost / RequestReservationCharge*Post. */
    private JsonObject cardOf(Account a, JsonObject b, boolean bank) {
        return bank ? find(a.bankCards, "idtarjetabancaria", str(b, "idtarjetabanco"))
                : find(a.cards, "idtarjetarfid", str(b, "idtarjetarfid"));
    }

    // Reservations: estado 1 in progress, 2 used by a charge, 3 expired

    private Object reserve(Account a, JsonObject b, boolean bank) {
        int t = b.get("terminal").getAsInt(), c = b.get("conector").getAsInt();
        if (cardOf(a, b, bank) == null) return obj("idReserva", 0, "status", 4);
        if (busy(null, t, c)) return obj("idReserva", 0, "status", 1);
        long now = System.currentTimeMillis();
        JsonObject r = obj("idReserva", ids++, "interoperable", false, "conector", c, "terminal", t,
                "fechaReservaDesde", now, "getFechaReservaHasta", now + reservationTime, "estado", 1);
        a.reservations.add(r);
        return obj("idReserva", r.get("idReserva"), "status", 0);
    }

    private List<JsonObject> reservations(Account a) {
        for (JsonObject r : a.reservations)
            if (r.get("estado").getAsInt() == 1 && r.get("getFechaReservaHasta").getAsLong() < System.currentTimeMillis())
                r.addProperty("estado", 3);
        return a.reservations;
    }

    /** A connector is busy while charging, or while reserved by anyone but `self`. */
    private boolean busy(Account self, int t, int c) {
        for (Account o : accounts.values()) {
            for (JsonObject r : reservations(o))
                if (o != self && r.get("estado").getAsInt() == 1 && at(r, "terminal", t, c)) return true;
            for (JsonObject ch : o.charges) if (ch.get("fechaFin").getAsLong() == 0 && at(ch, "idTerminal", t, c)) return true;
        }
        return false;
    }

    private static boolean at(JsonObject o, String terminalKey, int t, int c) {
        return o.get(terminalKey).getAsInt() == t && o.get("conector").getAsInt() == c;
    }

    // Charges (ChargeClient): GET /ibilapp/recargas -> RechargesDTO, GET /ibilapp/recargas/curva/{id} -> CurveChargeDTO,
    // GET /ibilapp/recargas/detener/{id} -> 200, POST /ibilapp/recargas/iniciar (RequestReservationChargeRFIDPost) and
    // /ibilapp/recargas/iniciartarjetabanco (RequestReservationChargeCreditPost) -> InitChargeResponse.
    // A charging point is another machine: starting and stopping only record the state here.

    /** motivoRechazo: 4 CARD_NOT_VALID, 10 CARD_ALREADY_IN_USE, 2 INIT_CHARGE_CANCEL (connector busy). */
    private Object startCharge(Account a, JsonObject b, boolean bank) {
        int t = b.get("terminal").getAsInt(), c = b.get("conector").getAsInt();
        JsonObject card = cardOf(a, b, bank);
        String cardId = bank ? str(b, "idtarjetabanco") : str(b, "idtarjetarfid");
        boolean inUse = false;
        for (JsonObject ch : a.charges) inUse |= ch.get("fechaFin").getAsLong() == 0 && str(ch, "idTarjeta").equals(cardId);
        int reason = card == null ? 4 : inUse ? 10 : busy(a, t, c) ? 2 : -1;
        if (reason >= 0) return obj("iniciada", false, "motivoRechazo", reason, "credito", 0f);
        for (JsonObject r : reservations(a)) if (r.get("estado").getAsInt() == 1 && at(r, "terminal", t, c)) r.addProperty("estado", 2);
        a.charges.add(obj("idRecarga", ids++, "idEmplazamiento", emplacementOfTerminal.getOrDefault(t, 0), "idTerminal", t,
                "idTarjeta", Integer.parseInt(cardId), "fechaInicio", System.currentTimeMillis(), "fechaFin", 0L,
                "consumo", 0, "importe", 0f, "conector", c));
        return obj("iniciada", true, "motivoRechazo", 0, "credito", bank ? 0f : card.get("saldo").getAsFloat());
    }

    /** Ends the user's active charge, prices it and issues its receipt. */
    private Object stopCharge(Account a, String id) {
        JsonObject ch = find(a.charges, "idRecarga", id);
        if (ch == null || ch.get("fechaFin").getAsLong() != 0) throw new Fail(404, "No active charge " + id);
        meter(ch);
        long now = System.currentTimeMillis();
        ch.addProperty("fechaFin", now);
        float amount = Math.round(ch.get("consumo").getAsInt() * pricePerKWh / 10f) / 100f;
        ch.addProperty("importe", amount);
        a.receipts.add(obj("codigo", "F" + id, "fecha", new SimpleDateFormat("dd/MM/yyyy").format(new Date(now)),
                "importe", String.format(Locale.ROOT, "%.2f", amount),
                "periodo", new SimpleDateFormat("MM/yyyy").format(new Date(now)), "ms", now));
        return null;
    }

    /** consumo (Wh) of an active charge so far. */
    private void meter(JsonObject ch) {
        if (ch.get("fechaFin").getAsLong() == 0) ch.addProperty("consumo", metered(ch, System.currentTimeMillis()));
    }

    /** The charge meter's reading (Wh) at time t. */
    private long metered(JsonObject ch, long t) {
        return (t - ch.get("fechaInicio").getAsLong()) * chargePowerW / 3_600_000L;
    }

    /** The meter's reading (Wh) once a minute from the start, and at the end (or now), where it reads consumo. */
    private Object curve(Account a, String id) {
        JsonObject ch = find(a.charges, "idRecarga", id);
        if (ch == null) throw new Fail(404, "Unknown charge " + id);
        long end = ch.get("fechaFin").getAsLong(), last = end == 0 ? System.currentTimeMillis() : end;
        List<JsonObject> points = new ArrayList<>();
        for (long t = ch.get("fechaInicio").getAsLong(); t < last + 60_000; t += 60_000)
            points.add(obj("date", Math.min(t, last), "lecture", metered(ch, Math.min(t, last))));
        return obj("charges", points, "isCharging", end == 0);
    }

    // Helpers

    /** A one-page PDF showing `line`, as base64. */
    static String pdf(String line) {
        String stream = "BT /F1 12 Tf 72 770 Td (" + line + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = s.length();
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(s.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
    }
}
