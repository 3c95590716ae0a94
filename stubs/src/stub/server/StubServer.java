// Stands in for the app's backend (REST service under /api/v1/, its SMS gateway and its moderators), in memory on a loopback port.
package stub.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Serves the app's JSON API from memory on a loopback port, holding one lock on the server object
 * around every request and every stdin command, so the maps and the id counter are only touched by
 * one thread at a time. handle passes each request to route, which matches the method and up to
 * three path segments to one handler; an HttpError becomes its status code with an error object,
 * and any other runtime or IO failure becomes 400. Volunteers get a token from verification, and
 * dwellers get a new token with each application they send. Moderator commands arrive as POST
 * /admin/... or as stdin lines in main, and they change volunteer and application statuses.
 */
public final class StubServer implements HttpHandler {
    private static final String API = "/api/v1/";
    private static final String ADMIN = "/admin/";
    private static final String DATA_FILE = "stubs/server-data.json";
    private static final long KEY_LIFE_MILLIS = 5 * 60_000L;

    private static final class Code {
        String phone, code;
        long expiresAt;
    }

    private static final class Volunteer {
        String id, phone, givenName, familyName, birthday, district, education, achievements, experience, avatar;
        String status = "Moderation";
    }

    private static final class Dweller {
        String id, phone, givenName, familyName;
    }

    private static final class Application {
        String id, category, details, district, address, date, createdAt;
        Dweller author;
        String status = "Moderation";
        final Map<String, String> participants = new LinkedHashMap<>(); // volunteer id -> Participation, NeedReport, Completed
        final Set<String> hidden = new HashSet<>();
        final Map<String, Object> reports = new HashMap<>();
        List<?> feedbackParticipants = List.of();
        int mark;
        String feedbackDetails;
        YearMonth feedbackMonth;
    }

    private static final class Image {
        String id, contentType, preview = "";
        byte[] bytes;
        int width, height;
    }

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<?, ?> data;
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> volunteerTokens = new HashMap<>();
    private final Map<String, Dweller> dwellerTokens = new HashMap<>();
    private final Map<String, Volunteer> volunteers = new LinkedHashMap<>();
    private final Map<String, Dweller> dwellers = new HashMap<>();
    private final Map<String, Application> applications = new LinkedHashMap<>();
    private final Map<String, Image> images = new HashMap<>();
    private int lastId;

    private StubServer(int port, String dataFile) throws IOException {
        data = (Map<?, ?>) json.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server on a free loopback port, reading stubs/server-data.json from the working directory. */
    public static StubServer start() throws IOException {
        return new StubServer(0, DATA_FILE);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API;
    }

    public String adminUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ADMIN;
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: [port (default 8080) [data file]]. Each stdin line is a moderator's command. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Server stand-in at " + server.baseUrl() + ". Commands: volunteers ID|PHONE activate|reject, "
                + "applications ID|PHONE approve|reject, applications ID|PHONE request_report VOLUNTEER_ID|PHONE");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                synchronized (server) {
                    System.out.println(server.json.toJson(server.admin(line.trim().split("[/\\s]+"))));
                }
            } catch (HttpError e) {
                System.out.println(e.code + " " + e.getMessage());
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = route(exchange);
            }
        } catch (HttpError e) {
            code = e.code;
            answer = map("error", e.getMessage());
        } catch (RuntimeException | IOException e) {
            code = 400;
            answer = map("error", String.valueOf(e));
        }
        byte[] body = answer == null ? new byte[0] : json.toJson(answer).getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        if (answer instanceof Image) {
            body = ((Image) answer).bytes;
            type = ((Image) answer).contentType;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.startsWith(ADMIN) && method.equals("POST")) return admin(path.substring(ADMIN.length()).split("/"));
        String[] p = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[0];
        if (p.length == 0 || p.length > 3) throw new HttpError(404, "no such path " + path);
        String route = method + " " + p[0] + (p.length > 1 ? "/*" : "") + (p.length > 2 ? "/" + p[2] : "");
        switch (route) {
            case "POST authorization": return authorization(body(exchange));
            case "POST verification": return verification(body(exchange));
            case "POST registration": return registration(exchange, body(exchange));
            case "GET profile": return volunteerJson(volunteer(exchange, false));
            case "GET rating": return ranking(volunteer(exchange, true).district).stream().map(this::volunteerJson).collect(Collectors.toList());
            case "GET applications": return applicationList(exchange);
            case "POST applications": return sendApplication(body(exchange));
            case "GET applications/*": return applicationJson(visibleApplication(exchange, p[1]), viewer(exchange));
            case "DELETE applications/*": return cancel(ownApplication(exchange, p[1]));
            case "GET applications/*/responses": return responses(visibleApplication(exchange, p[1]));
            case "POST applications/*/responses": return participate(exchange, application(p[1]));
            case "DELETE applications/*/response": return hide(exchange, application(p[1]));
            case "POST applications/*/report": return report(exchange, application(p[1]), body(exchange));
            case "POST applications/*/feedback": return feedback(ownApplication(exchange, p[1]), body(exchange));
            case "POST upload": return upload(exchange);
            case "GET images/*": return image(p[1]);
            case "GET selectable_values": return values(query(exchange, "type"));
            case "GET legal_info/*": return legalInfo(p[1]);
            default: throw new HttpError(404, "no such path " + method + " " + path);
        }
    }

    // --- authorization by SMS code

    private Object authorization(Map<?, ?> body) {
        String phone = string(body, "phone");
        codes.values().removeIf(c -> c.phone.equals(phone));
        Code code = new Code();
        code.phone = phone;
        code.code = String.format("%04d", random.nextInt(10_000));
        code.expiresAt = System.currentTimeMillis() + KEY_LIFE_MILLIS;
        String key = UUID.randomUUID().toString();
        codes.put(key, code);
        lastCodes.put(phone, code.code);
        // No SMS is sent: the code is printed to standard output and kept in lastCodes, where
        // lastCode can read it.
        System.out.println("SMS to +" + phone + ": your code is " + code.code);
        return map("key", key);
    }

    /** Checks key and code, uses the key up and gives the phone it was sent to. */
    private String verify(Map<?, ?> body) {
        String key = string(body, "key");
        Code code = codes.get(key);
        if (code == null || code.expiresAt < System.currentTimeMillis()) {
            codes.remove(key);
            throw new HttpError(401, "unknown or expired key");
        }
        if (!code.code.equals(string(body, "code"))) throw new HttpError(401, "wrong code");
        codes.remove(key);
        return code.phone;
    }

    private Object verification(Map<?, ?> body) {
        String phone = verify(body);
        String token = UUID.randomUUID().toString();
        volunteerTokens.put(token, phone);
        Volunteer volunteer = volunteers.get(phone);
        return map("token", token, "user", volunteer == null ? null : volunteerJson(volunteer));
    }

    // --- volunteers

    private Object registration(HttpExchange exchange, Map<?, ?> body) {
        String phone = volunteerTokens.get(exchange.getRequestHeaders().getFirst("token"));
        if (phone == null) throw new HttpError(401, "unknown token");
        if (volunteers.containsKey(phone)) throw new HttpError(409, "already registered");
        Volunteer v = new Volunteer();
        v.phone = phone;
        v.givenName = string(body, "given_name");
        v.familyName = string(body, "family_name");
        v.district = string(body, "district");
        v.education = string(body, "education");
        v.achievements = string(body, "achievements");
        v.experience = string(body, "experience");
        v.birthday = LocalDate.parse(string(body, "birthday")).toString();
        v.avatar = image(string(body, "avatar")).id;
        value("District", v.district);
        v.id = nextId("v");
        volunteers.put(phone, v);
        System.out.println("Volunteer " + v.id + " (+" + phone + ") registered, awaiting moderation");
        return volunteerJson(v);
    }

    private Volunteer volunteer(HttpExchange exchange, boolean activated) {
        Volunteer v = volunteers.get(volunteerTokens.get(exchange.getRequestHeaders().getFirst("token")));
        if (v == null) throw new HttpError(401, "no volunteer for this token");
        if (activated && !v.status.equals("Activated")) throw new HttpError(403, "volunteer not activated");
        return v;
    }

    private Volunteer findVolunteer(String idOrPhone) {
        for (Volunteer v : volunteers.values()) if (v.id.equals(idOrPhone) || v.phone.equals(idOrPhone)) return v;
        throw new HttpError(404, "no volunteer " + idOrPhone);
    }

    private Map<String, Object> previewJson(Volunteer v) {
        int age = Period.between(LocalDate.parse(v.birthday), LocalDate.now(ZoneOffset.UTC)).getYears();
        return map("id", v.id, "given_name", v.givenName, "family_name", v.familyName, "age", age, "avatar", imageJson(images.get(v.avatar)));
    }

    private Map<String, Object> volunteerJson(Volunteer v) {
        Map<String, Object> m = previewJson(v);
        m.put("status", v.status);
        m.put("district", value("District", v.district));
        long completed = applications.values().stream().filter(a -> "Completed".equals(a.participants.get(v.id))).count();
        m.put("counters", map("applications", completed, "points", points(v, null), "month_rating", ranking(v.district).indexOf(v) + 1));
        return m;
    }

    /** Marks given by dwellers who named the volunteer in their feedback, in the month or (null) ever. */
    private int points(Volunteer v, YearMonth month) {
        return applications.values().stream()
                .filter(a -> a.feedbackParticipants.contains(v.id) && (month == null || month.equals(a.feedbackMonth)))
                .mapToInt(a -> a.mark).sum();
    }

    /** Activated volunteers of the district, most points this month first. */
    private List<Volunteer> ranking(String district) {
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        return volunteers.values().stream()
                .filter(v -> v.status.equals("Activated") && v.district.equals(district))
                .sorted(Comparator.comparingInt((Volunteer v) -> -points(v, month)))
                .collect(Collectors.toList());
    }

    // --- applications

    private Object sendApplication(Map<?, ?> body) {
        Map<?, ?> fields = (Map<?, ?>) body.get("application");
        Application a = new Application();
        a.category = string(fields, "category");
        a.district = string(fields, "district");
        a.details = string(fields, "details");
        a.address = (String) fields.get("address");
        a.date = fields.get("date") == null ? null : LocalDate.parse((String) fields.get("date")).toString();
        value("Category", a.category);
        value("District", a.district);
        String phone = verify((Map<?, ?>) body.get("verification"));
        Dweller dweller = dwellers.computeIfAbsent(phone, k -> new Dweller());
        if (dweller.id == null) dweller.id = nextId("d");
        dweller.phone = phone;
        dweller.givenName = string(fields, "given_name");
        dweller.familyName = string(fields, "family_name");
        a.author = dweller;
        a.createdAt = LocalDate.now(ZoneOffset.UTC).toString();
        a.id = nextId("a");
        applications.put(a.id, a);
        String token = UUID.randomUUID().toString();
        dwellerTokens.put(token, dweller);
        System.out.println("Application " + a.id + " from +" + phone + " awaiting moderation");
        return map("token", token, "application", applicationJson(a, dweller));
    }

    /** The dweller or the volunteer the token names. */
    private Object viewer(HttpExchange exchange) {
        Dweller dweller = dwellerTokens.get(exchange.getRequestHeaders().getFirst("token"));
        return dweller != null ? dweller : volunteer(exchange, false);
    }

    private Application application(String id) {
        Application a = applications.get(id);
        if (a == null) throw new HttpError(404, "no application " + id);
        return a;
    }

    private Application visibleApplication(HttpExchange exchange, String id) {
        Application a = application(id);
        Object viewer = viewer(exchange);
        if (viewer instanceof Dweller && a.author != viewer) throw new HttpError(404, "no application " + id);
        return a;
    }

    private Application ownApplication(HttpExchange exchange, String id) {
        Application a = application(id);
        if (a.author != dwellerTokens.get(exchange.getRequestHeaders().getFirst("token"))) throw new HttpError(403, "not the author");
        return a;
    }

    private Application findApplication(String idOrPhone) {
        Application found = applications.get(idOrPhone);
        for (Application a : applications.values()) if (a.author.phone.equals(idOrPhone)) found = a;
        if (found == null) throw new HttpError(404, "no application " + idOrPhone);
        return found;
    }

    /** The status is the caller's: a volunteer who answered sees his own stage, and only then the dweller's phone. */
    private Map<String, Object> applicationJson(Application a, Object viewer) {
        String participation = viewer instanceof Volunteer ? a.participants.get(((Volunteer) viewer).id) : null;
        boolean seesPhone = viewer == a.author || participation != null;
        Map<String, Object> author = map("id", a.author.id, "given_name", a.author.givenName, "family_name", a.author.familyName,
                "phone", seesPhone ? a.author.phone : null);
        return map("id", a.id, "author", author, "category", value("Category", a.category), "details", a.details,
                "district", value("District", a.district), "address", a.address, "date", a.date, "created_at", a.createdAt,
                "status", participation != null ? participation : a.status);
    }

    /** status "actual": open ones of the volunteer's district not hidden, and his unfinished ones; "closed": those he reported on. */
    private Object applicationList(HttpExchange exchange) {
        String status = query(exchange, "status");
        if (status != null && !status.equals("actual") && !status.equals("closed")) throw new HttpError(400, "unknown status " + status);
        Object viewer = viewer(exchange);
        List<Object> list = new ArrayList<>();
        for (Application a : applications.values()) {
            if (viewer instanceof Dweller) {
                if (a.author == viewer) list.add(applicationJson(a, viewer));
                continue;
            }
            Volunteer v = (Volunteer) viewer;
            String p = a.participants.get(v.id);
            boolean actual = "Participation".equals(p) || "NeedReport".equals(p)
                    || p == null && a.status.equals("Active") && a.district.equals(v.district) && !a.hidden.contains(v.id);
            boolean closed = "Completed".equals(p);
            if (status == null ? actual || closed : status.equals("actual") ? actual : closed) list.add(applicationJson(a, v));
        }
        return list;
    }

    private Object cancel(Application a) {
        applications.remove(a.id);
        System.out.println("Application " + a.id + " cancelled by its author");
        return null;
    }

    private Object responses(Application a) {
        List<Object> list = new ArrayList<>();
        for (String id : a.participants.keySet()) list.add(previewJson(findVolunteer(id)));
        return list;
    }

    private Object participate(HttpExchange exchange, Application a) {
        Volunteer v = volunteer(exchange, true);
        if (!a.status.equals("Active")) throw new HttpError(409, "application is " + a.status);
        a.participants.putIfAbsent(v.id, "Participation");
        a.hidden.remove(v.id);
        return null;
    }

    /** Hides the application from the volunteer, dropping his response if he gave one. */
    private Object hide(HttpExchange exchange, Application a) {
        Volunteer v = volunteer(exchange, false);
        a.participants.remove(v.id);
        a.hidden.add(v.id);
        return null;
    }

    private Object report(HttpExchange exchange, Application a, Map<?, ?> body) {
        Volunteer v = volunteer(exchange, false);
        if (!"NeedReport".equals(a.participants.get(v.id))) throw new HttpError(409, "no report asked of " + v.id);
        for (Object id : (List<?>) body.get("images")) image((String) id);
        string(body, "details");
        a.reports.put(v.id, body);
        a.participants.put(v.id, "Completed");
        System.out.println("Report of " + v.id + " on " + a.id + ": " + body);
        return null;
    }

    private Object feedback(Application a, Map<?, ?> body) {
        if (!a.status.equals("Active")) throw new HttpError(409, "application is " + a.status);
        List<?> participants = (List<?>) body.get("participants");
        for (Object id : participants) if (!a.participants.containsKey(id)) throw new HttpError(400, id + " did not respond");
        a.feedbackParticipants = participants;
        a.mark = ((Number) body.get("mark")).intValue();
        a.feedbackDetails = string(body, "details");
        a.feedbackMonth = YearMonth.now(ZoneOffset.UTC);
        a.status = "Completed";
        System.out.println("Feedback on " + a.id + ": mark " + a.mark + " for " + participants);
        return null;
    }

    // --- moderators

    private Object admin(String[] command) {
        System.out.println("Moderator: " + String.join(" ", command));
        String what = command[0] + " " + (command.length > 2 ? command[2] : "");
        if (command.length == 4 && what.equals("applications request_report")) {
            Application a = findApplication(command[1]);
            Volunteer v = findVolunteer(command[3]);
            if (!"Participation".equals(a.participants.get(v.id))) throw new HttpError(409, v.id + " has no open participation in " + a.id);
            a.participants.put(v.id, "NeedReport");
            return applicationJson(a, v);
        }
        if (command.length != 3) throw new HttpError(404, "unknown command " + String.join(" ", command));
        switch (what) {
            case "volunteers activate":
            case "volunteers reject": {
                Volunteer v = findVolunteer(command[1]);
                v.status = command[2].equals("activate") ? "Activated" : "Rejected";
                return volunteerJson(v);
            }
            case "applications approve":
            case "applications reject": {
                Application a = findApplication(command[1]);
                a.status = command[2].equals("approve") ? "Active" : "Rejected";
                return applicationJson(a, a.author);
            }
            default: throw new HttpError(404, "unknown command " + String.join(" ", command));
        }
    }

    // --- images

    private Object upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) throw new HttpError(400, "multipart body expected");
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so the part's bytes come out unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"image\"")) continue;
            Image image = new Image();
            image.bytes = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String guessed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image.bytes));
            image.contentType = guessed != null ? guessed : "application/octet-stream";
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.bytes));
            if (picture != null) {
                image.width = picture.getWidth();
                image.height = picture.getHeight();
                BufferedImage small = new BufferedImage(16, Math.max(1, 16 * image.height / image.width), BufferedImage.TYPE_INT_RGB);
                small.createGraphics().drawImage(picture, 0, 0, small.getWidth(), small.getHeight(), null);
                ByteArrayOutputStream preview = new ByteArrayOutputStream();
                ImageIO.write(small, "png", preview);
                image.preview = Base64.getEncoder().encodeToString(preview.toByteArray());
            }
            image.id = nextId("i");
            images.put(image.id, image);
            return imageJson(image);
        }
        throw new HttpError(400, "no part named image");
    }

    private Image image(String id) {
        Image image = images.get(id);
        if (image == null) throw new HttpError(404, "no image " + id);
        return image;
    }

    private Map<String, Object> imageJson(Image image) {
        return map("id", image.id, "preview", image.preview, "original", baseUrl() + "images/" + image.id, "srcset", null,
                "width", image.width, "height", image.height);
    }

    // --- data file

    private Map<String, Object> value(String type, String id) {
        for (Object v : values(type)) if (id.equals(((Map<?, ?>) v).get("id"))) return map("id", id, "value", ((Map<?, ?>) v).get("value"));
        throw new HttpError(400, "no " + type + " " + id);
    }

    private List<?> values(String type) {
        if (!"District".equals(type) && !"Category".equals(type)) throw new HttpError(400, "unknown type " + type);
        return (List<?>) data.get(type);
    }

    private Object legalInfo(String type) {
        Object info = ((Map<?, ?>) data.get("legal_info")).get(type);
        if (info == null) throw new HttpError(404, "no legal info " + type);
        return info;
    }

    // --- helpers

    private String nextId(String prefix) {
        return prefix + ++lastId;
    }

    private Map<?, ?> body(HttpExchange exchange) throws IOException {
        Object body = json.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!(body instanceof Map)) throw new HttpError(400, "JSON object expected");
        return (Map<?, ?>) body;
    }

    private static String string(Map<?, ?> body, String name) {
        Object value = body.get(name);
        if (!(value instanceof String)) throw new HttpError(400, name + " missing");
        return (String) value;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
