/*
 * Backend stand-in: a small HTTP server on 127.0.0.1, own code written for this project from the
 * app's Retrofit interfaces (component/network/api); it is not the real service. It serves every
 * endpoint of that API, the uploads (uploads/images|videos|sounds|files/<name>), a card payment page
 * and a web social-login page, keeping its state in memory, seeded from stubs/backend/seed.json.
 * The chat hub is a plain long poll under signalr/ (not the SignalR wire protocol): signalr/connect and
 * signalr/poll, with the access token as bearer_token in the query, hand each connected user the addMessage,
 * IsTyping and Seen calls of the conversations they are in (stubs/microsoft/aspnet/signalr reads them);
 * chatListeners hear each message, edit, delete, typing and seen event.
 *
 * Start alone (from the project root, where stubs/backend/seed.json is found):
 *   java -cp <classes>:<gson.jar> backend.BackendServer [port [templateType menuType]]
 * In tests: BackendServer.start(0) (a free port), url(), setStyle(...), expireAccessTokens(), stop().
 * Users of the seed: anna@example.com / anna1234 and ben@example.com / ben12345.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BackendServer {

    /**
     * Told of each chat event (the hook for the chat hub): kind is message, edit, delete, typing or seen, payload the
     * message (ChatMessage shape) or {conversation_id, ...}, userIds the conversation's clients. It runs on the request
     * thread while the server holds its lock, so a listener hands the event on rather than calling back in.
     */
    public interface ChatListener {
        void onChatEvent(String kind, JsonObject payload, Set<Integer> userIds);
    }

    /** Path part of the URLs WebPaymentFragment watches for. */
    public static final String PAYMENT_RESULT = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/";
    private static final boolean OPEN = false, AUTH = true;
    private static final int PAGE = 10, BOOKED = 0, CANCELED = 1;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new Gson();

    public final List<ChatListener> chatListeners = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject db;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    private final Map<String, JsonObject> deviceSettings = new HashMap<>();
    private int nextId = 1000;
    private volatile boolean reachable = true;

    public static BackendServer start(int port) {
        return start(port, null);
    }

    /** seed: the data file, or null for stubs/backend/seed.json (system property backend.seed overrides). */
    public static BackendServer start(int port, Path seed) {
        try {
            return new BackendServer(port, seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 2) server.setStyle(args[1], args[2]);
        System.out.println(server.url());
    }

    private BackendServer(int port, Path seed) throws IOException {
        db = resolveDates(normalize(new JsonParser().parse(readSeed(seed)))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.createContext("/signalr", this::hub);
        chatListeners.add(this::toHub);
        registerRoutes();
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Sets every template of the app style (BLUEBERRY, SUBSTANCE, VIOLET_DREAMS) and the menu type (ESSENTIAL, SUBSTANCE, VIOLET_DREAMS).
     * The app has no Violet main template, so in the Violet style the main template stays Blueberry.
     */
    public synchronized BackendServer setStyle(String templateType, String menuType) {
        JsonObject style = db.getAsJsonObject("app_config").getAsJsonObject("app_style");
        for (String key : new ArrayList<>(style.keySet())) {
            if (key.endsWith("_template_type") && !key.startsWith("login")) style.addProperty(key, templateType);
        }
        if (templateType.equals("VIOLET_DREAMS")) style.addProperty("main_template_type", "BLUEBERRY");
        db.getAsJsonObject("menu_config").addProperty("menu_type", menuType);
        return this;
    }

    /** false: every request's connection is dropped unanswered, as when the server can't be reached. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** The whole state, for a look from tests or a debugger. */
    public synchronized JsonObject data() {
        return db;
    }

    private static String readSeed(Path seed) throws IOException {
        List<Path> tries = new ArrayList<>();
        if (seed != null) tries.add(seed);
        if (System.getProperty("backend.seed") != null) tries.add(Paths.get(System.getProperty("backend.seed")));
        tries.add(Paths.get("stubs/backend/seed.json"));
        tries.add(Paths.get("seed.json"));
        tries.add(Paths.get("../stubs/backend/seed.json"));
        for (Path p : tries) {
            if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        throw new IOException("seed.json not found; tried " + tries);
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // AppConfigApi
        on("GET", "Application/AppConfigV2/{appId}", OPEN, r -> {
            if (r.pi("appId") != db.get("app_id").getAsInt()) throw new HttpError(404, "Application not found");
            return db.get("app_config");
        });
        on("GET", "Config/Menu", OPEN, r -> db.get("menu_config"));
        on("PUT", "Client/DeviceToken", AUTH, r -> {
            JsonObject body = r.obj();
            JsonArray devices = arr(r.user, "device_tokens");
            removeWhere(devices, d -> same(d.get("device_id"), body.get("device_id")));
            devices.add(body);
            return null;
        });
        on("POST", "Client/Logout", OPEN, r -> {
            JsonObject body = r.obj();
            if (r.user != null) removeWhere(arr(r.user, "device_tokens"), d -> same(d.get("device_id"), body.get("device_id")));
            if (r.token != null) accessTokens.remove(r.token);
            return null;
        });
        on("PUT", "PushTracker/Location", OPEN, r -> {
            arr(db, "device_locations").add(r.obj());
            return null;
        });
        on("GET", "AppDetails/AppV2/{appId}", OPEN, r -> db.get("app_details"));

        // AddonApi
        on("GET", "AppPage/Config", OPEN, r -> find(arr(db, "addon_pages"), r.qi("pageId")));
        on("POST", "AppPage/Email", OPEN, r -> {
            arr(db, "sent_emails").add(r.obj());
            return null;
        });
        on("GET", "AppPage/Sections", OPEN, r ->
                page(filter(arr(db, "addon_sections"), s -> s.get("tab_id").getAsInt() == r.qi("tabId")), r.q("lastSectionId"), null));

        // BookingApi
        on("GET", "v2/categories", OPEN, r -> arr(db, "booking_categories"));
        on("GET", "v2/appointments", OPEN, r ->
                mapAll(filter(arr(db, "booking_services"), s -> s.get("category_id").getAsInt() == r.qi("categoryId")), this::serviceView));
        on("GET", "v2/appointments/{appointmentId}", OPEN, r -> {
            JsonObject service = service(r.pi("appointmentId"));
            JsonObject appointment = obj("id", id(service), "is_group_appointment", service.get("is_group_appointment"));
            appointment.add("staffs", staffsOf(service));
            appointment.add("services", toArray(List.of(serviceView(service))));
            return appointment;
        });
        on("POST", "v2/calendar/{appointmentId}", OPEN, r -> calendar(r, false));
        on("POST", "v2/calendar/{appointmentId}/suggested", OPEN, r -> calendar(r, true));
        on("POST", "v2/calendar/{appointmentId}/dates", OPEN, this::recommendedDates);
        on("DELETE", "v2/bookings/{referenceNumber}", AUTH, r -> {
            JsonObject booking = firstWhere(arr(db, "bookings"), b -> b.get("reference_number").getAsString().equals(r.p("referenceNumber")));
            if (booking == null || booking.get("client_id").getAsInt() != id(r.user)) throw new HttpError(404, "Booking not found");
            if (!ableToCancel(booking)) throw new HttpError(400, "This booking can no longer be canceled");
            booking.addProperty("status", CANCELED);
            return null;
        });
        on("POST", "v2/bookings/CreateBookingsWithInfo", AUTH, this::createBooking);
        on("POST", "Coupon/booking", OPEN, r -> coupon(r.q("couponCode"), r.json().getAsJsonArray(), "booking"));

        // ChatApi
        on("GET", "Chat/App/Support", AUTH, r -> conversationView(supportConversation(r.user), r.user));
        on("GET", "Chat/App", AUTH, r -> mapAll(myConversations(r.user), c -> conversationView(c, r.user)));
        on("GET", "v2/Chat/App", AUTH, r -> {
            String search = lower(r.q("search"));
            List<JsonObject> found = filter(myConversations(r.user), c -> search == null
                    || lower(conversationView(c, r.user).toString()).contains(search));
            return page(mapAll(found, c -> conversationView(c, r.user)), r.q("conversationId"), r.qi("count"));
        });
        on("GET", "v2/Chat/App/Search", AUTH, r -> {
            String search = lower(r.q("search"));
            List<JsonObject> users = filter(arr(db, "users"), u -> id(u) != id(r.user)
                    && (search == null || lower(fullName(u) + " " + str(u, "email")).contains(search)));
            return page(mapAll(users, this::owner), r.q("clientId"), r.qi("count"));
        });
        on("GET", "v2/Chat/App/{conversationId}", AUTH, r -> {
            JsonObject conversation = myConversation(r.user, r.p("conversationId"));
            List<JsonObject> messages = filter(arr(db, "chat_messages"), m -> str(m, "conversation_id").equals(str(conversation, "id")));
            messages.sort((a, b) -> Integer.compare(id(b), id(a)));
            return page(mapAll(messages, m -> messageView(m, r.user)), r.q("messageId"), null);
        });
        on("POST", "Chat/App", AUTH, this::sendMessage);
        on("PUT", "Chat/App", AUTH, r -> {
            JsonObject edit = r.obj();
            JsonObject message = ownMessage(r.user, edit.get("id").getAsInt());
            message.addProperty("body", str(edit, "body"));
            notifyChat("edit", message);
            return messageView(message, r.user);
        });
        on("DELETE", "Chat/App", AUTH, r -> {
            JsonObject message = ownMessage(r.user, r.qi("messageId"));
            arr(db, "chat_messages").remove(message);
            notifyChat("delete", message);
            return messageView(message, r.user);
        });
        on("PUT", "Chat/IsTyping", AUTH, r -> {
            JsonObject conversation = myConversation(r.user, str(r.obj(), "conversation_id"));
            notifyChat("typing", obj("conversation_id", str(conversation, "id"), "owner", owner(r.user)));
            return null;
        });
        on("PUT", "Chat/Seen", AUTH, r -> {
            JsonObject body = r.obj();
            JsonObject conversation = myConversation(r.user, str(body, "conversation_id"));
            int upTo = body.has("message_id") ? body.get("message_id").getAsInt() : Integer.MAX_VALUE;
            for (JsonObject m : filter(arr(db, "chat_messages"), m -> str(m, "conversation_id").equals(str(conversation, "id"))
                    && id(m) <= upTo && m.get("owner_id").getAsInt() != id(r.user))) {
                m.addProperty("status", 1);
            }
            notifyChat("seen", obj("conversation_id", str(conversation, "id"), "message_id", upTo, "client_id", id(r.user)));
            return null;
        });

        // EventApi
        on("GET", "AppEvent", OPEN, r -> {
            JsonObject p = page(mapAll(events(), e -> eventView(e, r.user)), r.q("appEventId"), null);
            return p;
        });
        on("GET", "AppEvent/ByMonthDay", OPEN, r -> {
            LocalDate day = date(r.ql("dateStamp")).withDayOfMonth(1);
            JsonArray days = new JsonArray();
            for (LocalDate d = day; d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
                LocalDate at = d;
                JsonObject item = obj("day", at.atStartOfDay().format(ISO));
                item.addProperty("is_events_exists", !eventsOn(at).isEmpty());
                days.add(item);
            }
            return days;
        });
        on("GET", "AppEvent/ByDate", OPEN, r -> toArray(mapAll(eventsOn(date(r.ql("dateStamp"))), e -> eventView(e, r.user))));
        on("GET", "AppEvent/{eventId}", OPEN, r -> eventView(find(arr(db, "events"), r.pi("eventId")), r.user));
        on("GET", "AppEvent/{eventId}/Subscribe", AUTH, r -> toggle("event", r.pi("eventId"), r.user, true));
        on("GET", "AppEvent/{eventId}/Unsubscribe", AUTH, r -> toggle("event", r.pi("eventId"), r.user, false));

        // FeedApi
        on("GET", "v2/Feed/App/Pagination", OPEN, r -> page(mapAll(feeds(), f -> feedView(f, r.user)), r.q("feedId"), null));
        on("GET", "Feed/{id}/Likes", OPEN, r -> {
            find(arr(db, "feeds"), r.pi("id"));
            JsonArray out = new JsonArray();
            for (int userId : likes("feed", r.pi("id"))) {
                JsonObject u = user(userId);
                JsonObject like = obj("id", userId, "owner", owner(u));
                like.addProperty("client_id", userId);
                out.add(like);
            }
            return out;
        });
        on("GET", "Feed/{id}/CommentsPaginated", OPEN, r -> commentsPage("feed", r.pi("id"), r.q("commentId"), r.qi("count")));
        on("POST", "v2/Feed/App", AUTH, r -> {
            if (!db.getAsJsonObject("app_config").getAsJsonObject("settings").get("can_user_post_feed").getAsBoolean()) {
                throw new HttpError(403, "Posting is not allowed");
            }
            JsonObject body = r.obj();
            JsonObject feed = obj("id", ++nextId, "created_on", System.currentTimeMillis());
            feed.addProperty("owner_id", id(r.user));
            copy(body, feed, "description", "attachments", "open_graph");
            measure(feed);
            arr(db, "feeds").add(feed);
            return feedView(feed, r.user);
        });
        on("POST", "Feed/App/AddReport", AUTH, r -> {
            JsonObject report = r.obj();
            find(arr(db, "feeds"), report.get("feed_id").getAsInt());
            report.addProperty("client_id", id(r.user));
            arr(db, "feed_reports").add(report);
            return null;
        });
        on("POST", "Feed/App/Like", AUTH, r -> {
            int feedId = r.obj().get("feed_id").getAsInt();
            find(arr(db, "feeds"), feedId);
            return toggle("feed", feedId, r.user, !likes("feed", feedId).contains(id(r.user)));
        });
        on("DELETE", "v2/Feed/Client/{id}", AUTH, r -> {
            arr(db, "feeds").remove(ownFeed(r.user, r.pi("id")));
            return null;
        });
        on("PUT", "v2/Feed/Client", AUTH, r -> {
            JsonObject body = r.obj();
            JsonObject feed = ownFeed(r.user, body.get("id").getAsInt());
            if (!body.has("description") && body.has("text")) body.add("description", body.get("text"));
            copy(body, feed, "description", "attachments", "open_graph");
            measure(feed);
            JsonObject out = obj("id", id(feed));
            copy(feed, out, "description", "attachments", "open_graph");
            return out;
        });
        on("POST", "Feed/App/AddComment", AUTH, r -> {
            JsonObject body = r.obj();
            find(arr(db, "feeds"), body.get("feed_id").getAsInt());
            return addComment("feed", body.get("feed_id").getAsInt(), str(body, "text"), r.user);
        });
        on("DELETE", "Feed/App/DeleteComment/{id}", AUTH, r -> {
            arr(db, "comments").remove(ownComment(r.user, r.pi("id")));
            return null;
        });
        on("PUT", "Comment", AUTH, r -> editComment(r));

        // FeedbackApi
        on("GET", "Feedback/App/{type}", OPEN, r -> toArray(filter(arr(db, "feedback"), f -> f.get("type").getAsInt() == r.pi("type"))));
        on("POST", "Answer/Create", OPEN, r -> {
            JsonObject answer = r.obj();
            if (r.user != null) answer.addProperty("client_id", id(r.user));
            arr(db, "feedback_answers").add(answer);
            return null;
        });

        // FileApi: uploads and what they serve
        on("POST", "Upload", AUTH, r -> upload(r, "images"));
        on("POST", "Upload/Video", AUTH, r -> upload(r, "videos"));
        on("POST", "Upload/Sound", AUTH, r -> upload(r, "sounds"));
        on("POST", "Upload/File", AUTH, r -> upload(r, "files"));
        on("GET", "uploads/{category}/{name}", OPEN, r -> {
            byte[] data = uploads.get(r.p("category") + "/" + r.p("name"));
            if (data == null && r.p("category").equals("images") && arr(db, "seed_images").contains(new JsonPrimitive(r.p("name")))) {
                data = placeholderPng(r.p("name"));
            }
            JsonObject terms = db.getAsJsonObject("app_config").getAsJsonObject("terms_of_use");
            if (data == null && r.p("category").equals("files") && r.p("name").equals(str(terms, "file_name"))) {
                data = onePagePdf(str(terms, "text"));
            }
            if (data == null) throw new HttpError(404, "No such file");
            return new Raw(200, contentType(r.p("name")), data, null);
        });

        // GalleryApi
        on("GET", "v2/Album", OPEN, r -> page(mapAll(arr(db, "albums"), a -> {
            JsonObject out = a.deepCopy();
            out.addProperty("items_count", filter(arr(db, "album_files"), f -> f.get("album_id").getAsInt() == id(a)).size());
            return out;
        }), r.q("id"), r.qi("count")));
        on("GET", "v2/AlbumFiles", OPEN, r -> page(mapAll(filter(arr(db, "album_files"),
                f -> r.qi("albumId") == null || f.get("album_id").getAsInt() == r.qi("albumId")), f -> albumFileView(f, r.user)), r.q("id"), r.qi("count")));
        on("GET", "AlbumFiles/All", OPEN, r -> page(mapAll(arr(db, "album_files"), f -> albumFileView(f, r.user)), r.q("id"), r.qi("count")));
        on("POST", "AlbumFiles/Like", AUTH, r -> {
            int fileId = r.obj().get("id").getAsInt();
            find(arr(db, "album_files"), fileId);
            return toggle("album_file", fileId, r.user, !likes("album_file", fileId).contains(id(r.user)));
        });
        on("DELETE", "AlbumFileComment/{id}", AUTH, r -> {
            arr(db, "comments").remove(ownComment(r.user, r.pi("id")));
            return null;
        });
        on("PUT", "AlbumFileComment", AUTH, r -> editComment(r));
        on("GET", "AlbumFile/Comments/{albumFileId}", OPEN, r -> commentsPage("album_file", r.pi("albumFileId"), r.q("id"), r.qi("count")));
        on("POST", "AlbumFileComment", AUTH, r -> {
            JsonObject body = r.obj();
            int fileId = body.get("album_file_id").getAsInt();
            find(arr(db, "album_files"), fileId);
            return addComment("album_file", fileId, str(body, "text"), r.user);
        });
        on("POST", "AlbumFiles/IncrementAmountOfShares/{albumFileId}", OPEN, r -> {
            JsonObject file = find(arr(db, "album_files"), r.pi("albumFileId"));
            file.addProperty("amount_of_shares", num(file, "amount_of_shares") + 1);
            return null;
        });

        // MyAccountApi and RefreshTokenApi
        on("POST", "Token", OPEN, r -> {
            Map<String, String> form = r.form();
            if ("refresh_token".equals(form.get("grant_type"))) return refresh(form.get("refresh_token"));
            if (!"password".equals(form.get("grant_type"))) throw new HttpError(400, "unsupported_grant_type");
            JsonObject u = userByEmail(form.get("username"));
            if (u == null || !str(u, "password").equals(form.get("password"))) {
                throw new HttpError(400, "The user name or password is incorrect.");
            }
            return issueTokens(u);
        });
        on("POST", "account/register/{uniqueDeviceIdentifier}", OPEN, r -> {
            Map<String, String> form = r.form();
            String email = form.get("email"), password = form.get("password");
            if (email == null || !email.contains("@")) throw new HttpError(400, "The email is invalid");
            if (password == null || password.length() < 6) throw new HttpError(400, "The password must be at least 6 characters long");
            if (userByEmail(email) != null) throw new HttpError(400, "The email is already taken");
            JsonObject u = obj("id", ++nextId, "email", email.trim());
            u.addProperty("password", password);
            u.addProperty("device_id", r.p("uniqueDeviceIdentifier"));
            arr(db, "users").add(u);
            return issueTokens(u);
        });
        on("POST", "account/App/RefreshToken", OPEN, r -> {
            JsonObject body = r.obj();
            String token = str(body, "refresh_token");
            for (String key : body.keySet()) if (token == null && body.get(key).isJsonPrimitive()) token = body.get(key).getAsString();
            return refresh(token);
        });
        on("POST", "account/App/ForgotPassword", OPEN, r -> {
            JsonObject body = r.obj();
            JsonObject u = userByEmail(str(body, "email"));
            if (u == null) throw new HttpError(400, "No user with this email");
            arr(db, "sent_emails").add(obj("email", str(u, "email"), "subject", "Password reset"));
            return null;
        });
        on("GET", "Account/ExternalLoginV2", OPEN, r -> issueTokens(socialUser(r.q("provider"), r.q("accessToken"))));
        on("GET", "account/externalLogin", OPEN, this::socialLoginPage);
        on("GET", "Config/Login", OPEN, r -> db.get("login_types"));
        on("GET", "Client/Profile/{id}", OPEN, r -> {
            JsonObject u = user(r.pi("id"));
            JsonObject out = publicProfile(u);
            if (r.user != null) {
                JsonObject c = firstWhere(myConversations(r.user), x -> !x.get("support").getAsBoolean() && members(x).contains(id(u)));
                if (c != null) out.add("conversation", conversationView(c, r.user));
            }
            return out;
        });
        on("GET", "Client/AppProfile", AUTH, r -> account(r.user));
        on("PUT", "Client/AppProfile", AUTH, r -> {
            JsonObject body = r.obj();
            String email = str(body, "email");
            if (email != null && userByEmail(email) != null && userByEmail(email) != r.user) throw new HttpError(400, "The email is already taken");
            copy(body, r.user, "first_name", "last_name", "email", "phone_number", "gender", "image_name", "cover_image_name",
                    "birthday", "account_address", "account_settings");
            return account(r.user);
        });
        on("PUT", "Client/ChangePassword", AUTH, r -> {
            JsonObject body = r.obj();
            if (!str(r.user, "password").equals(str(body, body.has("current_password") ? "current_password" : "old_password"))) throw new HttpError(400, "The current password is wrong");
            String password = str(body, "new_password");
            if (password == null || password.length() < 6) throw new HttpError(400, "The password must be at least 6 characters long");
            if (body.has("confirm_password") && !password.equals(str(body, "confirm_password"))) throw new HttpError(400, "The passwords don't match");
            r.user.addProperty("password", password);
            return null;
        });
        on("PUT", "Client/ContactInfo", AUTH, r -> {
            JsonObject body = r.obj();
            if (body.has("user_name") && !body.has("first_name")) body.add("first_name", body.get("user_name"));
            copy(body, r.user, "first_name", "last_name", "phone_number", "email");
            return null;
        });
        on("GET", "Settings/Device/{uniqueDeviceIdentifier}", OPEN, r -> deviceSettings(r.p("uniqueDeviceIdentifier")));
        on("PUT", "Settings/Device/{uniqueDeviceIdentifier}", OPEN, r -> {
            JsonObject settings = deviceSettings(r.p("uniqueDeviceIdentifier"));
            copy(r.obj(), settings, "currency_id", "language", "show_notifications");
            return null;
        });
        on("GET", "v2/bookings/Profile", AUTH, r -> page(mapAll(myBookings(r.user), this::appointmentView), r.q("bookingInfoId"), null));
        on("GET", "v2/bookings/{bookingInfoId}", AUTH, r -> {
            JsonObject booking = find(arr(db, "bookings"), r.pi("bookingInfoId"));
            if (booking.get("client_id").getAsInt() != id(r.user)) throw new HttpError(404, "Booking not found");
            return appointmentView(booking);
        });
        on("GET", "v2/Feed/Profile", OPEN, r -> {
            Integer clientId = r.qi("anotherProfileClientId");
            if (clientId == null && r.user == null) throw new HttpError(401, "Authorization has been denied for this request.");
            int owner = clientId != null ? clientId : id(r.user);
            return page(mapAll(filter(feeds(), f -> num(f, "owner_id") == owner), f -> feedView(f, r.user)), r.q("feedId"), null);
        });
        on("GET", "Purchase/MyPurchases", AUTH, r -> page(toArray(myPurchases(r.user)), r.q("purchaseId"), null));
        on("GET", "Purchase/{purchaseId}", AUTH, r -> ownPurchase(r.user, r.pi("purchaseId")));
        on("GET", "Wish/Paginated", AUTH, r -> page(mapAll(myWishes(r.user), w -> {
            JsonObject product = productView(product(w.get("product_id").getAsInt()), r.user);
            JsonObject out = w.deepCopy();
            out.addProperty("wish_id", id(w));
            copy(product, out, "name", "prices", "files");
            return out;
        }), r.q("wishId"), null));
        on("GET", "Wish", AUTH, r -> toArray(mapAll(myWishes(r.user), w -> productView(product(w.get("product_id").getAsInt()), r.user))));

        // ShopApi
        on("POST", "Wish", AUTH, r -> {
            int productId = r.obj().get("product_id").getAsInt();
            product(productId);
            if (firstWhere(myWishes(r.user), w -> w.get("product_id").getAsInt() == productId) == null) {
                JsonObject wish = obj("id", ++nextId, "client_id", id(r.user));
                wish.addProperty("product_id", productId);
                arr(db, "wishes").add(wish);
            }
            return null;
        });
        on("DELETE", "Wish/{id}", AUTH, r -> {
            int id = r.pi("id");
            removeWhere(arr(db, "wishes"), w -> num(w, "client_id") == id(r.user) && (num(w, "product_id") == id || id(w) == id));
            return null;
        });
        on("GET", "CategoryProduct/app/{parentId}", OPEN, r -> {
            String parent = r.p("parentId");
            boolean root = parent.isEmpty() || parent.equals("0") || parent.equalsIgnoreCase("null");
            return toArray(mapAll(filter(arr(db, "shop_categories"), c -> root ? !c.has("parent_id") || c.get("parent_id").isJsonNull()
                    : c.has("parent_id") && c.get("parent_id").getAsString().equals(parent)), c -> {
                JsonObject out = c.deepCopy();
                out.addProperty("sub_categories_count", filter(arr(db, "shop_categories"), x -> same(x.get("parent_id"), c.get("id"))).size());
                out.addProperty("products_count", productsIn(id(c)).size());
                return out;
            }));
        });
        on("GET", "v2/Product/App/ByCategory", OPEN, r -> {
            Integer category = r.qi("categoryId");
            List<JsonObject> products = category == null ? filter(arr(db, "products"), p -> true) : productsIn(category);
            return page(mapAll(products, p -> productView(p, r.user)), r.q("id"), null);
        });
        on("GET", "v2/Product/App/{id}", OPEN, r -> productView(product(r.pi("id")), r.user));
        on("POST", "v2/Purchase/Create", OPEN, this::createPurchase);
        on("DELETE", "Purchase", AUTH, r -> {
            JsonObject purchase = ownPurchase(r.user, r.qi("purchaseId"));
            if (purchase.get("status").getAsInt() != 0) throw new HttpError(400, "The order is already in progress");
            arr(db, "purchases").remove(purchase);
            return null;
        });
        on("POST", "Coupon/shop", OPEN, r -> coupon(r.q("couponCode"), r.json().getAsJsonArray(), "shop"));

        // Card payment page: the redirect URL of a paid purchase or booking
        on("GET", "payment/{kind}/{id}", OPEN, r -> {
            JsonObject order = order(r.p("kind"), r.pi("id"));
            String base = "payment/" + r.p("kind") + "/" + r.p("id");
            return html("Payment", "<h1>Payment</h1><p>Order " + r.p("id") + ": " + order.get("total_price") + " "
                    + str(currency(num(order, "currency_id")), "code") + "</p><p><a id=\"pay\" href=\"/" + base + "/pay\">Pay</a> "
                    + "<a id=\"cancel\" href=\"/" + base + "/cancel\">Cancel</a></p>");
        });
        on("GET", "payment/{kind}/{id}/pay", OPEN, r -> {
            order(r.p("kind"), r.pi("id")).addProperty("paid", true);
            return redirect(url() + PAYMENT_RESULT + "success");
        });
        on("GET", "payment/{kind}/{id}/cancel", OPEN, r -> {
            order(r.p("kind"), r.pi("id"));
            return redirect(url() + PAYMENT_RESULT + "cancel");
        });
        on("GET", PAYMENT_RESULT + "{result}", OPEN, r -> html("Payment", "<h1>Payment " + r.p("result") + "</h1>"));
    }

    // ---------------------------------------------------------------- accounts and tokens

    private JsonObject issueTokens(JsonObject u) {
        String access = UUID.randomUUID().toString().replace("-", ""), refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, id(u));
        refreshTokens.put(refresh, id(u));
        JsonObject out = obj("access_token", access, "refresh_token", refresh);
        out.addProperty("token_type", "bearer");
        out.addProperty("expires_in", 86400);
        out.addProperty("user_name", str(u, "email"));
        return out;
    }

    private JsonObject refresh(String token) {
        Integer userId = token == null ? null : refreshTokens.remove(token);
        if (userId == null) throw new HttpError(400, "invalid_grant");
        accessTokens.values().removeIf(v -> v.equals(userId));
        return issueTokens(user(userId));
    }

    /** Ends every session: access and refresh tokens alike, so the next call answers 401 for good. */
    public synchronized void endSessions() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** Ends every access token, as an expiry would; refresh tokens stay. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    private JsonObject socialUser(String provider, String accessToken) {
        if (provider == null || accessToken == null || accessToken.isEmpty()) throw new HttpError(400, "invalid external login");
        String email = lower(provider) + "-" + Integer.toHexString(accessToken.hashCode()) + "@social.example";
        JsonObject u = userByEmail(email);
        if (u == null) {
            u = obj("id", ++nextId, "email", email);
            u.addProperty("password", UUID.randomUUID().toString());
            u.addProperty("first_name", provider + " user");
            arr(db, "users").add(u);
        }
        return u;
    }

    /** Web social login: a sign-in form; a valid sign-in redirects to redirectUrl with the tokens in the fragment. */
    private Object socialLoginPage(Req r) {
        String provider = r.q("provider"), redirectUrl = r.q("redirectUrl");
        if (redirectUrl == null) throw new HttpError(400, "redirectUrl is missing");
        JsonObject u = r.q("email") == null ? null : userByEmail(r.q("email"));
        if (u != null && str(u, "password").equals(r.q("password"))) {
            JsonObject tokens = issueTokens(u);
            return redirect(redirectUrl + "#access_token=" + str(tokens, "access_token") + "&refresh_token=" + str(tokens, "refresh_token")
                    + "&token_type=bearer&provider=" + enc(provider));
        }
        return html("Sign in with " + provider, "<h1>Sign in with " + provider + "</h1>"
                + (r.q("email") != null ? "<p id=\"error\">The email or password is incorrect.</p>" : "")
                + "<form method=\"get\" action=\"/account/externalLogin\">"
                + "<input type=\"hidden\" name=\"provider\" value=\"" + attr(provider) + "\">"
                + "<input type=\"hidden\" name=\"redirectUrl\" value=\"" + attr(redirectUrl) + "\">"
                + "<input type=\"hidden\" name=\"appId\" value=\"" + attr(r.q("appId")) + "\">"
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    private JsonObject user(int id) {
        return find(arr(db, "users"), id);
    }

    private JsonObject userByEmail(String email) {
        return email == null ? null : firstWhere(arr(db, "users"), u -> str(u, "email").equalsIgnoreCase(email.trim()));
    }

    private static String fullName(JsonObject u) {
        String name = ((u.has("first_name") ? str(u, "first_name") : "") + " " + (u.has("last_name") ? str(u, "last_name") : "")).trim();
        return name.isEmpty() ? str(u, "email").replaceAll("@.*", "") : name;
    }

    private JsonObject owner(JsonObject u) {
        if (u == null) {
            JsonObject business = obj("id", 0, "user_name", str(db.getAsJsonObject("app_details"), "name"));
            business.addProperty("first_name", str(db.getAsJsonObject("app_details"), "name"));
            business.addProperty("image_name", str(db.getAsJsonObject("app_details"), "image_icon_name"));
            business.addProperty("member_type", 0);
            return business;
        }
        JsonObject o = obj("id", id(u), "user_name", fullName(u));
        o.addProperty("full_name", fullName(u));
        copy(u, o, "first_name", "last_name", "image_name");
        if (!o.has("first_name")) o.addProperty("first_name", fullName(u));
        o.addProperty("member_type", 1);
        return o;
    }

    private JsonObject publicProfile(JsonObject u) {
        JsonObject out = owner(u);
        copy(u, out, "first_name", "last_name", "cover_image_name");
        out.addProperty("background_image", str(u, "cover_image_name"));
        return out;
    }

    /** Serves both Account and AppProfile: they read the same GET Client/AppProfile. */
    private JsonObject account(JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("password");
        out.remove("device_tokens");
        out.addProperty("full_name", fullName(u));
        out.addProperty("user_name", fullName(u));
        out.addProperty("background_image", str(u, "cover_image_name"));
        if (u.has("account_address")) out.add("address", u.get("account_address"));
        if (!out.has("account_settings")) out.add("account_settings", defaultSettings());
        out.addProperty("amount_of_feeds", filter(feeds(), f -> num(f, "owner_id") == id(u)).size());
        out.addProperty("amount_of_purchases", myPurchases(u).size());
        out.addProperty("amount_of_bookings", myBookings(u).size());
        out.addProperty("amount_of_wishes", myWishes(u).size());
        return out;
    }

    private JsonObject deviceSettings(String deviceId) {
        return deviceSettings.computeIfAbsent(deviceId, d -> defaultSettings());
    }

    private JsonObject defaultSettings() {
        JsonObject s = obj("currency_id", id(currency(0)), "language", db.get("default_language").deepCopy());
        s.addProperty("show_notifications", true);
        return s;
    }

    // ---------------------------------------------------------------- feed, comments, likes

    private List<JsonObject> feeds() {
        List<JsonObject> all = filter(arr(db, "feeds"), f -> true);
        all.sort((a, b) -> a.get("is_fixed") != null && b.get("is_fixed") != null && a.get("is_fixed").getAsBoolean() != b.get("is_fixed").getAsBoolean()
                ? (a.get("is_fixed").getAsBoolean() ? -1 : 1) : Long.compare(b.get("created_on").getAsLong(), a.get("created_on").getAsLong()));
        return all;
    }

    private JsonObject feedView(JsonObject f, JsonObject me) {
        JsonObject out = f.deepCopy();
        out.add("feed_owner", owner(f.has("owner_id") ? user(num(f, "owner_id")) : null));
        out.addProperty("likes_count", likes("feed", id(f)).size());
        out.addProperty("is_liked", me != null && likes("feed", id(f)).contains(id(me)));
        out.addProperty("comments_count", comments("feed", id(f)).size());
        if (!out.has("is_fixed")) out.addProperty("is_fixed", false);
        if (f.has("product_id")) out.add("product_model", productView(product(num(f, "product_id")), me));
        if (f.has("event_id")) out.add("event_model", eventView(find(arr(db, "events"), num(f, "event_id")), me));
        if (f.has("booking_service_id")) {
            JsonObject service = service(num(f, "booking_service_id"));
            JsonObject booking = obj("id", id(service), "name", str(service, "title"), "duration", num(service, "duration"));
            booking.add("prices", service.get("prices"));
            out.add("booking_model", booking);
        }
        if (f.has("coupon_code")) {
            JsonObject coupon = firstWhere(arr(db, "coupons"), c -> str(c, "code").equals(str(f, "coupon_code"))).deepCopy();
            coupon.remove("kind");
            out.add("coupon_model", coupon);
        }
        return out;
    }

    private JsonObject ownFeed(JsonObject me, int feedId) {
        JsonObject feed = find(arr(db, "feeds"), feedId);
        if (num(feed, "owner_id") != id(me)) throw new HttpError(403, "This post is not yours");
        return feed;
    }

    private List<JsonObject> comments(String target, int targetId) {
        List<JsonObject> list = filter(arr(db, "comments"), c -> str(c, "target").equals(target) && num(c, "target_id") == targetId);
        list.sort((a, b) -> Integer.compare(id(b), id(a)));
        return list;
    }

    private JsonObject commentsPage(String target, int targetId, String lastId, Integer count) {
        return page(mapAll(comments(target, targetId), this::commentView), lastId, count);
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject out = obj("id", id(c), "text", str(c, "text"));
        out.add("created_on", c.get("created_on"));
        out.add("comment_owner", owner(user(num(c, "owner_id"))));
        out.addProperty("is_client", true);
        return out;
    }

    private JsonObject addComment(String target, int targetId, String text, JsonObject me) {
        if (text == null || text.trim().isEmpty()) throw new HttpError(400, "The comment is empty");
        JsonObject c = obj("id", ++nextId, "target", target);
        c.addProperty("target_id", targetId);
        c.addProperty("text", text);
        c.addProperty("created_on", System.currentTimeMillis());
        c.addProperty("owner_id", id(me));
        arr(db, "comments").add(c);
        return commentView(c);
    }

    private JsonObject ownComment(JsonObject me, int commentId) {
        JsonObject c = find(arr(db, "comments"), commentId);
        if (num(c, "owner_id") != id(me)) throw new HttpError(403, "This comment is not yours");
        return c;
    }

    private Object editComment(Req r) {
        JsonObject body = r.obj();
        ownComment(r.user, body.get("id").getAsInt()).addProperty("text", str(body, "text"));
        return null;
    }

    private Set<Integer> likes(String kind, int id) {
        return likes.computeIfAbsent(kind + ":" + id, k -> {
            Set<Integer> seeded = new LinkedHashSet<>();
            JsonObject likers = db.getAsJsonObject("likes");
            if (likers != null && likers.has(k)) likers.getAsJsonArray(k).forEach(e -> seeded.add(e.getAsInt()));
            return seeded;
        });
    }

    private Object toggle(String kind, int id, JsonObject me, boolean on) {
        if (kind.equals("event")) {
            JsonObject event = find(arr(db, "events"), id);
            if (on && !event.get("can_subscribe").getAsBoolean()) throw new HttpError(400, "This event takes no subscriptions");
        }
        if (on) likes(kind, id).add(id(me));
        else likes(kind, id).remove(id(me));
        return null;
    }

    // ---------------------------------------------------------------- gallery, events

    private JsonObject albumFileView(JsonObject f, JsonObject me) {
        JsonObject out = f.deepCopy();
        out.addProperty("is_liked", me != null && likes("album_file", id(f)).contains(id(me)));
        out.addProperty("amount_of_likes", likes("album_file", id(f)).size());
        out.addProperty("amount_of_comments", comments("album_file", id(f)).size());
        if (!out.has("amount_of_shares")) out.addProperty("amount_of_shares", 0);
        return out;
    }

    private List<JsonObject> events() {
        List<JsonObject> all = filter(arr(db, "events"), e -> true);
        all.sort((a, b) -> str(a, "start_date").compareTo(str(b, "start_date")));
        return all;
    }

    private List<JsonObject> eventsOn(LocalDate day) {
        return filter(events(), e -> !LocalDateTime.parse(str(e, "start_date")).toLocalDate().isAfter(day)
                && !LocalDateTime.parse(str(e, "end_date")).toLocalDate().isBefore(day));
    }

    private JsonObject eventView(JsonObject e, JsonObject me) {
        JsonObject out = e.deepCopy();
        boolean subscribed = me != null && likes("event", id(e)).contains(id(me));
        out.addProperty("is_subscribed", subscribed);
        out.addProperty("can_subscribe", e.get("can_subscribe").getAsBoolean() && !subscribed);
        return out;
    }

    private static LocalDate date(Long millis) {
        return millis == null ? LocalDate.now() : Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate();
    }

    // ---------------------------------------------------------------- shop

    private JsonObject product(int id) {
        return find(arr(db, "products"), id);
    }

    private List<JsonObject> productsIn(int categoryId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(categoryId);
        for (int grown = -1; grown != ids.size(); ) {
            grown = ids.size();
            for (JsonObject c : filter(arr(db, "shop_categories"), c -> c.has("parent_id") && !c.get("parent_id").isJsonNull())) {
                if (ids.contains(num(c, "parent_id"))) ids.add(id(c));
            }
        }
        return filter(arr(db, "products"), p -> ids.contains(num(p, "category_id")));
    }

    private JsonObject productView(JsonObject p, JsonObject me) {
        JsonObject out = p.deepCopy();
        out.addProperty("is_wished", me != null && firstWhere(myWishes(me), w -> num(w, "product_id") == id(p)) != null);
        JsonObject category = firstWhere(arr(db, "shop_categories"), c -> id(c) == num(p, "category_id"));
        if (category != null) out.addProperty("category_name", str(category, "name"));
        return out;
    }

    private List<JsonObject> myWishes(JsonObject me) {
        List<JsonObject> list = filter(arr(db, "wishes"), w -> num(w, "client_id") == id(me));
        list.sort((a, b) -> Integer.compare(id(b), id(a)));
        return list;
    }

    private List<JsonObject> myPurchases(JsonObject me) {
        List<JsonObject> list = filter(arr(db, "purchases"), p -> p.has("client_id") && !p.get("client_id").isJsonNull() && num(p, "client_id") == id(me));
        list.sort((a, b) -> Integer.compare(id(b), id(a)));
        return list;
    }

    private JsonObject ownPurchase(JsonObject me, Integer purchaseId) {
        JsonObject p = firstWhere(myPurchases(me), x -> purchaseId != null && id(x) == purchaseId);
        if (p == null) throw new HttpError(404, "Purchase not found");
        return p;
    }

    private JsonObject currency(int id) {
        JsonObject c = firstWhere(db.getAsJsonObject("app_config").getAsJsonArray("currencies"), x -> id(x) == id);
        return c != null ? c : db.getAsJsonObject("app_config").getAsJsonArray("currencies").get(0).getAsJsonObject();
    }

    /** Price of a product, dimension or service in a currency, after its own discount percent. */
    private static double price(JsonObject item, int currencyId) {
        return price(item, currencyId, true);
    }

    private static double price(JsonObject item, int currencyId, boolean withDiscount) {
        double value = 0;
        JsonArray prices = item.has("prices") ? item.getAsJsonArray("prices") : new JsonArray();
        for (JsonElement e : prices) {
            if (num(e.getAsJsonObject(), "currency_id") == currencyId) value = e.getAsJsonObject().get("value").getAsDouble();
        }
        if (value == 0 && prices.size() > 0) value = prices.get(0).getAsJsonObject().get("value").getAsDouble();
        boolean discounted = !item.has("is_discounted") || item.get("is_discounted").getAsBoolean();
        double discount = withDiscount && discounted && item.has("discount") ? item.get("discount").getAsDouble() : 0;
        return round(value * (100 - discount) / 100);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private Object createPurchase(Req r) {
        JsonObject body = r.obj();
        JsonObject settings = db.getAsJsonObject("app_config").getAsJsonObject("settings");
        int currencyId = r.user != null && r.user.has("account_settings") ? num(r.user.getAsJsonObject("account_settings"), "currency_id")
                : num(currency(0), "id");
        JsonArray lines = new JsonArray();
        double total = 0;
        Map<Integer, Double> productTotals = new LinkedHashMap<>();
        Map<JsonObject, Integer> stock = new java.util.IdentityHashMap<>();
        JsonArray ordered = body.has("order_products") ? body.getAsJsonArray("order_products") : new JsonArray();
        if (ordered.size() == 0) throw new HttpError(400, "The cart is empty");
        for (JsonElement e : ordered) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(num(line, "product_id"));
            int quantity = num(line, "quantity");
            if (quantity < 1) throw new HttpError(400, "The quantity of " + str(product, "name") + " must be positive");
            JsonObject priced = product;
            if (line.has("dimension_id") && !line.get("dimension_id").isJsonNull()) {
                priced = firstWhere(product.getAsJsonArray("dimensions"), d -> id(d) == num(line, "dimension_id"));
                if (priced == null) throw new HttpError(400, "No such dimension of " + str(product, "name"));
            }
            if (priced.has("quantity") && !priced.get("quantity").isJsonNull() && num(priced, "quantity") < quantity) {
                throw new HttpError(400, str(product, "name") + " is out of stock");
            }
            stock.put(priced, quantity);
            double unit = price(priced, currencyId);
            JsonArray components = new JsonArray();
            int free = 0;
            if (line.has("components")) for (JsonElement ce : line.getAsJsonArray("components")) {
                JsonObject chosen = ce.getAsJsonObject();
                JsonObject component = firstWhere(product.has("components") ? product.getAsJsonArray("components") : new JsonArray(),
                        x -> id(x) == num(chosen, "component_id"));
                if (component == null) throw new HttpError(400, "No such component of " + str(product, "name"));
                int count = num(chosen, "quantity") + num(chosen, "free_quantity");
                if (component.has("component_quantity") && count > num(component, "component_quantity")) {
                    throw new HttpError(400, "Too many of " + str(component, "product_name"));
                }
                free += num(chosen, "free_quantity");
                unit += price(component, currencyId) * num(chosen, "quantity");
                components.add(purchasedProduct(str(component, "product_name"), component, price(component, currencyId) * num(chosen, "quantity"), count, currencyId));
            }
            if (free > num(product, "number_of_free_components")) throw new HttpError(400, "Too many free components for " + str(product, "name"));
            JsonObject out = purchasedProduct(str(product, "name"), product, round(unit * quantity), quantity, currencyId);
            if (components.size() > 0) out.add("product_components", components);
            lines.add(out);
            total += unit * quantity;
            productTotals.merge(id(product), unit * quantity, Double::sum);
        }
        double discount = 0;
        String code = str(body, "coupon_code");
        if (code != null && !code.isEmpty()) {
            JsonArray ids = new JsonArray();
            productTotals.keySet().forEach(ids::add);
            JsonObject coupon = coupon(code, ids, "shop");
            for (JsonElement applicant : coupon.getAsJsonArray("applicant_ids")) {
                double lineTotal = productTotals.get(applicant.getAsInt());
                discount += coupon.has("percent_discount_amount") ? lineTotal * coupon.get("percent_discount_amount").getAsDouble() / 100
                        : Math.min(lineTotal, price(obj("prices", coupon.get("discounts")), currencyId));
            }
        }
        double shipping = 0;
        JsonObject delivery = body.has("delivery") && body.get("delivery").isJsonObject() ? body.getAsJsonObject("delivery") : null;
        if (delivery != null && "1".equals(str(delivery, "delivery_type"))) {
            JsonObject provider = find(db.getAsJsonObject("app_config").getAsJsonArray("delivery_providers"), num(delivery, "shipment_provider_id"));
            JsonObject prices = firstWhere(provider.getAsJsonArray("prices"), x -> num(x, "currency_id") == currencyId);
            if (prices != null) {
                boolean free = provider.get("is_minimum_price_enabled").getAsBoolean()
                        && total - discount >= prices.get("min_price_for_free_shipping").getAsDouble();
                shipping = free ? 0 : prices.get("shipping_price").getAsDouble();
            }
        }
        int paymentType = body.has("payment_type") ? body.get("payment_type").getAsInt() : 0;
        if (paymentType == 0 && !settings.get("is_credit_card_payment_available").getAsBoolean()
                || paymentType == 1 && !settings.get("is_cash_payment_available").getAsBoolean()) {
            throw new HttpError(400, "This payment type is not available");
        }
        JsonObject purchase = obj("id", ++nextId, "ordered_date", LocalDateTime.now().format(ISO));
        purchase.add("client_id", r.user == null ? JsonNull.INSTANCE : new JsonPrimitive(id(r.user)));
        purchase.addProperty("status", 0);
        purchase.add("products", lines);
        purchase.addProperty("amount", lines.size());
        purchase.addProperty("price", round(total));
        purchase.addProperty("discount", round(discount));
        purchase.addProperty("shipment_price", round(shipping));
        purchase.addProperty("price_with_discount", round(total - discount + shipping));
        purchase.addProperty("total_price", round(total - discount + shipping));
        purchase.addProperty("currency_id", currencyId);
        purchase.add("currency", currency(currencyId));
        purchase.addProperty("payment_type", paymentType);
        purchase.addProperty("paid", false);
        copy(body, purchase, "delivery", "comment", "coupon_code", "payment_provider");
        stock.forEach((item, quantity) -> {
            if (item.has("quantity") && !item.get("quantity").isJsonNull()) item.addProperty("quantity", num(item, "quantity") - quantity);
        });
        arr(db, "purchases").add(purchase);
        return purchaseResponse("purchase", id(purchase), paymentType == 0, num(body, "payment_provider"));
    }

    /** PurchaseAppProduct: what a purchase holds of a product or component. */
    private JsonObject purchasedProduct(String name, JsonObject item, double price, int amount, int currencyId) {
        JsonObject out = obj("name", name, "price", round(price));
        JsonArray files = item.has("files") ? item.getAsJsonArray("files") : new JsonArray();
        if (files.size() > 0) out.addProperty("image_name", str(files.get(0).getAsJsonObject(), "image_name"));
        out.add("currency", currency(currencyId));
        out.addProperty("amount", amount);
        return out;
    }

    private JsonObject purchaseResponse(String kind, int id, boolean card, int provider) {
        JsonObject out = obj("purchase_id", id);
        if (card) {
            out.addProperty("redirect_url", url() + "payment/" + kind + "/" + id);
            JsonArray providers = db.getAsJsonObject("app_config").getAsJsonObject("settings").getAsJsonArray("payment_providers");
            JsonObject chosen = firstWhere(providers, p -> num(p, "type") == provider);
            out.addProperty("payment_provider_type", num(chosen != null ? chosen : providers.get(0).getAsJsonObject(), "type"));
        }
        return out;
    }

    private JsonObject order(String kind, int id) {
        if (kind.equals("purchase")) return find(arr(db, "purchases"), id);
        if (kind.equals("booking")) return find(arr(db, "bookings"), id);
        throw new HttpError(404, "No such order");
    }

    /** CouponModel: which of the given product or service ids the code applies to, and by how much. */
    private JsonObject coupon(String code, JsonArray ids, String kind) {
        JsonObject coupon = firstWhere(arr(db, "coupons"), c -> str(c, "code").equalsIgnoreCase(code == null ? "" : code.trim())
                && str(c, "kind").equals(kind));
        if (coupon == null) throw new HttpError(400, "The coupon code is invalid");
        if (coupon.has("valid_until") && LocalDate.parse(str(coupon, "valid_until")).isBefore(LocalDate.now())) {
            throw new HttpError(400, "The coupon has expired");
        }
        JsonArray applicants = new JsonArray();
        for (JsonElement id : ids) {
            if (!coupon.has("applicant_ids") || coupon.getAsJsonArray("applicant_ids").contains(id)) applicants.add(id);
        }
        if (applicants.size() == 0) throw new HttpError(400, "The coupon doesn't apply to these items");
        JsonObject out = obj("code", str(coupon, "code"), "applicant_ids", applicants);
        out.addProperty("type", num(coupon, "type"));
        copy(coupon, out, "percent_discount_amount", "discounts");
        if (!out.has("discounts")) out.add("discounts", new JsonArray());
        return out;
    }

    // ---------------------------------------------------------------- booking

    private JsonObject service(int id) {
        return find(arr(db, "booking_services"), id);
    }

    /** BookingService: the seeded service with its additional services spelled out. */
    private JsonObject serviceView(JsonObject s) {
        JsonObject out = s.deepCopy();
        JsonArray additional = new JsonArray();
        if (s.has("additional_service_ids")) for (JsonElement e : s.getAsJsonArray("additional_service_ids")) {
            JsonObject a = service(e.getAsInt());
            JsonObject item = obj("id", id(a), "name", str(a, "title"));
            copy(a, item, "image", "duration", "prices");
            additional.add(item);
        }
        out.add("additional_services", additional);
        return out;
    }

    private JsonArray staffsOf(JsonObject service) {
        JsonArray staffs = new JsonArray();
        for (JsonElement id : service.getAsJsonArray("staff_ids")) staffs.add(find(arr(db, "booking_staff"), id.getAsInt()));
        return staffs;
    }

    /** Dates of a request body, in order: the calendar models carry their range and the bookings their start as dates. */
    private static List<LocalDateTime> datesIn(JsonElement e, List<LocalDateTime> out) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> datesIn(x.getValue(), out));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            try {
                out.add(s.length() >= 19 ? LocalDateTime.parse(s.substring(0, 19)) : LocalDate.parse(s.substring(0, 10)).atStartOfDay());
            } catch (RuntimeException ignored) {
                // not a date
            }
        }
        return out;
    }

    private List<JsonObject> withAdditional(JsonObject main, JsonObject body) {
        List<JsonObject> services = new ArrayList<>();
        services.add(main);
        if (body.has("additional_service_ids")) body.getAsJsonArray("additional_service_ids").forEach(id -> services.add(service(id.getAsInt())));
        return services;
    }

    private boolean staffFree(int staffId, LocalDateTime start, LocalDateTime end) {
        if (start.isBefore(LocalDateTime.now())) return false;
        for (JsonObject b : filter(arr(db, "bookings"), x -> num(x, "status") != CANCELED)) {
            for (JsonElement i : b.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (num(item, "staff_id") == staffId && LocalDateTime.parse(str(item, "start")).isBefore(end)
                        && LocalDateTime.parse(str(item, "end")).isAfter(start)) return false;
            }
        }
        return true;
    }

    /** Start times of a day within the opening hours, for services lasting minutes in all. */
    private List<LocalDateTime> slots(LocalDate day, int minutes) {
        JsonObject hours = db.getAsJsonObject("booking_calendar");
        List<LocalDateTime> out = new ArrayList<>();
        if (!hours.getAsJsonArray("working_days").contains(new JsonPrimitive(day.getDayOfWeek().getValue()))) return out;
        LocalDateTime close = day.atTime(LocalTime.parse(str(hours, "close")));
        for (LocalDateTime t = day.atTime(LocalTime.parse(str(hours, "open"))); !t.plusMinutes(minutes).isAfter(close);
             t = t.plusMinutes(num(hours, "step_minutes"))) out.add(t);
        return out;
    }

    private JsonArray freeStaff(JsonObject service, LocalDateTime start) {
        JsonArray ids = new JsonArray();
        for (JsonElement st : staffsOf(service)) {
            if (staffFree(id(st.getAsJsonObject()), start, start.plusMinutes(num(service, "duration")))) ids.add(st.getAsJsonObject().get("id"));
        }
        return ids;
    }

    /** A day's free times: DefaultCalendarSession (start and free staff) each, or, chained, SuggestedCalendarSession lists (the services one after another). */
    private JsonArray sessions(List<JsonObject> services, LocalDate day, boolean chained) {
        JsonArray out = new JsonArray();
        for (LocalDateTime t : slots(day, services.stream().mapToInt(s -> num(s, "duration")).sum())) {
            if (!chained) {
                JsonArray staff = freeStaff(services.get(0), t);
                if (staff.size() == 0) continue;
                JsonObject session = obj("start_date", t.format(ISO), "staff_ids", staff);
                session.addProperty("is_free", true);
                out.add(session);
                continue;
            }
            JsonArray chain = new JsonArray();
            LocalDateTime at = t;
            for (JsonObject s : services) {
                JsonArray staff = freeStaff(s, at);
                if (staff.size() == 0) break;
                JsonObject session = obj("service_id", id(s), "staff_id", staff.get(0));
                session.addProperty("start_date", at.format(ISO));
                chain.add(session);
                at = at.plusMinutes(num(s, "duration"));
            }
            if (chain.size() == services.size()) out.add(chain);
        }
        return out;
    }

    private Object calendar(Req r, boolean suggested) {
        JsonObject body = r.obj();
        List<JsonObject> services = suggested ? withAdditional(service(r.pi("appointmentId")), body) : List.of(service(r.pi("appointmentId")));
        List<LocalDateTime> range = datesIn(body, new ArrayList<>());
        LocalDate from = range.isEmpty() ? LocalDate.now() : range.get(0).toLocalDate();
        LocalDate to = range.size() < 2 ? from.plusMonths(1) : range.get(1).toLocalDate();
        if (from.isBefore(LocalDate.now())) from = LocalDate.now();
        if (to.isAfter(from.plusDays(62))) to = from.plusDays(62);
        JsonArray days = new JsonArray();
        for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1)) {
            JsonArray free = sessions(services, d, suggested);
            if (free.size() == 0) continue;
            JsonObject day = obj("date", d.atStartOfDay().format(ISO));
            day.add(suggested ? "combinations" : "sessions", free);
            days.add(day);
        }
        return obj("days", days);
    }

    /** RecommendedDate list: the first days of the asked month with a free time. */
    private Object recommendedDates(Req r) {
        JsonObject body = r.obj();
        List<JsonObject> services = withAdditional(service(r.pi("appointmentId")), body);
        List<LocalDateTime> dates = datesIn(body, new ArrayList<>());
        LocalDate month = dates.isEmpty() ? LocalDate.now() : dates.get(0).toLocalDate();
        JsonArray out = new JsonArray();
        for (LocalDate d = month.isBefore(LocalDate.now()) ? LocalDate.now() : month; d.getMonth() == month.getMonth() && out.size() < 5; d = d.plusDays(1)) {
            if (sessions(services, d, services.size() > 1).size() > 0) out.add(obj("date", d.atStartOfDay().format(ISO)));
        }
        return out;
    }

    private Object createBooking(Req r) {
        JsonObject body = r.obj();
        JsonObject payment = body.has("payment_info") ? body.getAsJsonObject("payment_info") : new JsonObject();
        JsonArray requested = body.has("bookings") ? body.getAsJsonArray("bookings") : new JsonArray();
        if (requested.size() == 0) throw new HttpError(400, "No services to book");
        int currencyId = payment.has("currency_id") ? num(payment, "currency_id") : id(currency(0));
        int id = ++nextId;
        String reference = "BK" + id;
        JsonArray items = new JsonArray(), services = new JsonArray(), staffs = new JsonArray(), info = new JsonArray();
        double total = 0, deposit = 0;
        int duration = 0;
        for (JsonElement e : requested) {
            JsonObject c = e.getAsJsonObject();
            JsonObject service = service(num(c, "service_id"));
            List<LocalDateTime> when = datesIn(c, new ArrayList<>());
            if (when.isEmpty()) throw new HttpError(400, "No time for " + str(service, "title"));
            LocalDateTime start = when.get(0), end = start.plusMinutes(num(service, "duration"));
            JsonObject staff = c.has("staff_id") && !c.get("staff_id").isJsonNull() ? find(arr(db, "booking_staff"), num(c, "staff_id"))
                    : firstWhere(staffsOf(service), st -> staffFree(id(st), start, end));
            if (staff == null || !service.getAsJsonArray("staff_ids").contains(staff.get("id")) || !staffFree(id(staff), start, end)) {
                throw new HttpError(400, "The time " + start.format(ISO) + " is no longer free");
            }
            JsonObject item = obj("service_id", id(service), "staff_id", id(staff));
            item.addProperty("start", start.format(ISO));
            item.addProperty("end", end.format(ISO));
            items.add(item);
            JsonObject bought = obj("name", str(service, "title"), "duration", num(service, "duration"));
            bought.add("price", obj("value", price(service, currencyId), "currency", currency(currencyId)));
            bought.addProperty("start_date", start.format(ISO));
            bought.addProperty("end_date", end.format(ISO));
            services.add(bought);
            staffs.add(obj("name", str(staff, "name"), "image_name", str(staff, "image")));
            JsonObject confirmed = obj("title", str(service, "title"), "reference_number", reference);
            confirmed.addProperty("start_date", start.format(ISO));
            confirmed.addProperty("end_date", end.format(ISO));
            info.add(confirmed);
            total += price(service, currencyId);
            if (service.has("deposits")) deposit += price(obj("prices", service.get("deposits")), currencyId);
            duration += num(service, "duration");
        }
        double discount = 0;
        String code = str(body, "coupon_code");
        if (code != null && !code.isEmpty()) {
            JsonArray ids = new JsonArray();
            items.forEach(i -> ids.add(i.getAsJsonObject().get("service_id")));
            JsonObject coupon = coupon(code, ids, "booking");
            for (JsonElement i : items) {
                JsonObject service = service(num(i.getAsJsonObject(), "service_id"));
                if (!coupon.getAsJsonArray("applicant_ids").contains(service.get("id"))) continue;
                double full = price(service, currencyId);
                discount += coupon.has("percent_discount_amount") ? full * coupon.get("percent_discount_amount").getAsDouble() / 100
                        : Math.min(full, price(obj("prices", coupon.get("discounts")), currencyId));
            }
        }
        boolean card = payment.has("payment_type") && payment.get("payment_type").getAsString().equals("0");
        boolean full = !payment.has("is_full") || payment.get("is_full").getAsBoolean();
        JsonObject booking = obj("id", id, "booking_info_id", id);
        booking.addProperty("booking_id", id);
        booking.addProperty("reference_number", reference);
        booking.addProperty("client_id", id(r.user));
        booking.addProperty("status", BOOKED);
        booking.add("items", items);
        booking.add("appointment_services", services);
        booking.add("appointment_staffs", staffs);
        booking.addProperty("booking_date", str(items.get(0).getAsJsonObject(), "start"));
        booking.addProperty("duration", duration);
        booking.addProperty("price", round(total - discount));
        booking.addProperty("discount", round(discount));
        booking.addProperty("deposit", card && !full ? round(deposit) : 0);
        booking.addProperty("total_price", card && !full ? round(deposit) : round(total - discount));
        booking.addProperty("currency_id", currencyId);
        booking.add("currency", currency(currencyId));
        booking.addProperty("paid", false);
        copy(body, booking, "comment", "coupon_code", "appointment_type");
        arr(db, "bookings").add(booking);
        JsonObject out = obj("booking_confirm_info", info);
        if (card) out.add("purchase_response", purchaseResponse("booking", id, true, num(payment, "payment_provider")));
        return out;
    }

    private List<JsonObject> myBookings(JsonObject me) {
        List<JsonObject> list = filter(arr(db, "bookings"), b -> num(b, "client_id") == id(me));
        list.sort((a, b) -> Integer.compare(id(b), id(a)));
        return list;
    }

    private boolean ableToCancel(JsonObject booking) {
        long window = db.getAsJsonObject("app_config").getAsJsonObject("settings").get("booking_cancellation_time_ms").getAsLong();
        return num(booking, "status") == BOOKED
                && LocalDateTime.parse(str(booking, "booking_date")).isAfter(LocalDateTime.now().plus(java.time.Duration.ofMillis(window)));
    }

    /** AppointmentModel. */
    private JsonObject appointmentView(JsonObject b) {
        JsonObject out = b.deepCopy();
        out.addProperty("is_able_to_cancel", ableToCancel(b));
        return out;
    }

    // ---------------------------------------------------------------- chat

    private Set<Integer> members(JsonObject conversation) {
        Set<Integer> ids = new LinkedHashSet<>();
        conversation.getAsJsonArray("client_ids").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    private List<JsonObject> myConversations(JsonObject me) {
        List<JsonObject> list = filter(arr(db, "chat_conversations"), c -> members(c).contains(id(me)));
        list.sort((a, b) -> Long.compare(num(b, "updated_on"), num(a, "updated_on")));
        return list;
    }

    private JsonObject myConversation(JsonObject me, String conversationId) {
        JsonObject c = firstWhere(myConversations(me), x -> str(x, "id").equals(conversationId));
        if (c == null) throw new HttpError(404, "Conversation not found");
        return c;
    }

    private JsonObject supportConversation(JsonObject me) {
        JsonObject c = firstWhere(myConversations(me), x -> x.get("support").getAsBoolean());
        return c != null ? c : newConversation(List.of(id(me)), true);
    }

    private JsonObject newConversation(List<Integer> clients, boolean support) {
        JsonObject c = obj("id", UUID.randomUUID().toString(), "support", support);
        JsonArray ids = new JsonArray();
        clients.forEach(ids::add);
        c.add("client_ids", ids);
        c.addProperty("updated_on", System.currentTimeMillis());
        arr(db, "chat_conversations").add(c);
        return c;
    }

    private JsonObject conversationView(JsonObject c, JsonObject me) {
        JsonObject out = obj("id", str(c, "id"), "type", c.get("support").getAsBoolean() ? 0 : 1);
        JsonArray members = new JsonArray();
        if (c.get("support").getAsBoolean()) members.add(owner(null));
        for (int id : members(c)) members.add(owner(user(id)));
        out.add("members", members);
        List<JsonObject> messages = filter(arr(db, "chat_messages"), m -> str(m, "conversation_id").equals(str(c, "id")));
        if (!messages.isEmpty()) out.add("last_message", messageView(messages.get(messages.size() - 1), me));
        out.addProperty("unread_messages_count", filter(messages, m -> num(m, "owner_id") != id(me) && num(m, "status") == 0).size());
        return out;
    }

    private JsonObject messageView(JsonObject m, JsonObject me) {
        JsonObject out = m.deepCopy();
        out.add("owner", owner(user(num(m, "owner_id"))));
        out.addProperty("is_own", me != null && num(m, "owner_id") == id(me));
        return out;
    }

    private Object sendMessage(Req r) {
        JsonObject body = r.obj();
        JsonObject conversation;
        String conversationId = str(body, "conversation_id");
        if (conversationId != null && !conversationId.isEmpty()) {
            conversation = myConversation(r.user, conversationId);
        } else {
            List<Integer> clients = new ArrayList<>();
            clients.add(id(r.user));
            boolean support = false;
            if (body.has("members")) for (JsonElement e : body.getAsJsonArray("members")) {
                JsonObject member = e.getAsJsonObject();
                if (num(member, "member_type") == 1 && member.has("id") && !member.get("id").isJsonNull()) {
                    if (!clients.contains(num(member, "id"))) clients.add(user(num(member, "id")).get("id").getAsInt());
                } else support = true;
            }
            if (clients.size() == 1) support = true;
            if (support) {
                conversation = supportConversation(r.user);
            } else {
                conversation = firstWhere(myConversations(r.user), x -> !x.get("support").getAsBoolean() && members(x).equals(new LinkedHashSet<>(clients)));
                if (conversation == null) conversation = newConversation(clients, false);
            }
        }
        boolean location = body.has("location") && body.get("location").isJsonObject();
        boolean attachments = body.has("attachments") && body.get("attachments").isJsonArray() && body.getAsJsonArray("attachments").size() > 0;
        if (!location && !attachments && (str(body, "body") == null || str(body, "body").trim().isEmpty())) {
            throw new HttpError(400, "The message is empty");
        }
        JsonObject message = obj("id", ++nextId, "conversation_id", str(conversation, "id"));
        copy(body, message, "random_id", "body", "attachments", "location", "members");
        message.addProperty("created_on", System.currentTimeMillis());
        message.addProperty("status", 0);
        message.addProperty("message_type", location ? 1 : 0);
        message.addProperty("owner_id", id(r.user));
        arr(db, "chat_messages").add(message);
        conversation.addProperty("updated_on", System.currentTimeMillis());
        notifyChat("message", message);
        return messageView(message, r.user);
    }

    private JsonObject ownMessage(JsonObject me, Integer messageId) {
        JsonObject m = firstWhere(arr(db, "chat_messages"), x -> messageId != null && id(x) == messageId);
        if (m == null || num(m, "owner_id") != id(me)) throw new HttpError(404, "Message not found");
        return m;
    }

    private void notifyChat(String kind, JsonObject payload) {
        JsonObject conversation = firstWhere(arr(db, "chat_conversations"), c -> str(c, "id").equals(str(payload, "conversation_id")));
        Set<Integer> userIds = conversation == null ? Set.of() : members(conversation);
        JsonObject event = payload.has("owner_id") ? messageView(payload, null) : payload;
        for (ChatListener l : chatListeners) l.onChatEvent(kind, event, userIds);
    }

    // ---------------------------------------------------------------- chat hub (long poll)

    private static final Map<String, String> HUB_METHODS = Map.of("message", "addMessage", "typing", "IsTyping", "seen", "Seen");
    private final Map<String, Integer> hubUsers = new ConcurrentHashMap<>();
    private final Map<String, LinkedBlockingQueue<JsonObject>> hubQueues = new ConcurrentHashMap<>();

    /** Queues the hub call for every other member of the conversation that is connected. */
    private void toHub(String kind, JsonObject payload, Set<Integer> userIds) {
        String method = HUB_METHODS.get(kind);
        if (method == null) return;
        int sender = payload.has("owner_id") ? num(payload, "owner_id") : payload.has("client_id") ? num(payload, "client_id")
                : payload.has("owner") && payload.get("owner").isJsonObject() ? id(payload.getAsJsonObject("owner")) : -1;
        JsonArray args = new JsonArray();
        args.add(dual(payload));
        JsonObject call = obj("H", "ChatHub", "M", method, "A", args);
        hubUsers.forEach((connection, user) -> {
            if (user != sender && userIds.contains(user)) hubQueues.get(connection).offer(call);
        });
    }

    /** signalr/connect answers a connection id, signalr/poll?connection_id= waits up to 20 s for calls, signalr/abort ends it. */
    private void hub(HttpExchange ex) throws IOException {
        Map<String, String> q = decodeForm(ex.getRequestURI().getRawQuery());
        Integer user = accessTokens.get(q.getOrDefault("bearer_token", ""));
        String op = ex.getRequestURI().getPath().replaceAll("^/signalr/?|/+$", ""), connection = q.get("connection_id");
        int code = 200;
        JsonElement out = new JsonObject();
        if (user == null) {
            code = 401;
        } else if (op.equals("connect")) {
            connection = UUID.randomUUID().toString();
            hubQueues.put(connection, new LinkedBlockingQueue<>());
            hubUsers.put(connection, user);
            out = obj("connection_id", connection);
        } else if (connection == null || !user.equals(hubUsers.get(connection))) {
            code = 404;
        } else if (op.equals("abort")) {
            hubUsers.remove(connection);
            hubQueues.remove(connection);
        } else {
            // A poll here answers a bare JSON array of {H, M, A} hub calls. ASP.NET SignalR's
            // long-polling transport instead wraps the calls for a client in a message object: a
            // cursor under C and the calls under M. SignalR also begins a connection with a
            // negotiate request, whereas this stub's connect hands out a connection id straight
            // away.
            JsonArray calls = new JsonArray();
            LinkedBlockingQueue<JsonObject> queue = hubQueues.get(connection);
            try {
                JsonObject first = queue.poll(20, TimeUnit.SECONDS);
                if (first != null) calls.add(first);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            List<JsonObject> rest = new ArrayList<>();
            queue.drainTo(rest);
            rest.forEach(calls::add);
            out = calls;
        }
        byte[] data = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    // ---------------------------------------------------------------- uploads

    /** The server measures what is posted: each attachment gets the size of its image or thumbnail (0 x 0 if unreadable). */
    private void measure(JsonObject feed) {
        if (!feed.has("attachments") || !feed.get("attachments").isJsonArray()) return;
        for (JsonElement e : feed.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("media_size") && a.get("media_size").isJsonObject()) continue;
            byte[] data = uploads.get("images/" + (str(a, "thumbnail") != null ? str(a, "thumbnail") : str(a, "file_name")));
            BufferedImage image = null;
            try {
                if (data != null) image = ImageIO.read(new ByteArrayInputStream(data));
            } catch (IOException ignored) {
                // not an image: no size
            }
            a.add("media_size", obj("width", image == null ? 0 : image.getWidth(), "height", image == null ? 0 : image.getHeight()));
        }
    }

    private Object upload(Req r, String category) throws IOException {
        String type = r.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new HttpError(400, "A multipart body is expected");
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        JsonArray out = new JsonArray();
        for (Part part : multipart(r.body, boundary)) {
            if (part.fileName == null) continue;
            String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
            String name = UUID.randomUUID() + ext.toLowerCase();
            uploads.put(category + "/" + name, part.data);
            String thumbnail = name;
            if (!category.equals("images")) {
                thumbnail = UUID.randomUUID() + ".png";
                uploads.put("images/" + thumbnail, placeholderPng(thumbnail));
            }
            out.add(obj("file_name", name, "thumbnail", thumbnail, "display_name", part.fileName));
        }
        if (out.size() == 0) throw new HttpError(400, "No file in the request");
        return out;
    }

    private static final class Part {
        String fileName;
        byte[] data;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int headersStart = at + marker.length + 2;
            int next = indexOf(body, marker, headersStart);
            if (next < 0 || headersStart >= body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (m.find()) part.fileName = m.group(1);
            int dataEnd = next - 2;
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain solid image, its colour taken from the name, for seeded image names and video thumbnails. */
    private static byte[] placeholderPng(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF that shows this text, for the seeded terms of use. */
    private static byte[] onePagePdf(String text) {
        String content = "BT /F1 12 Tf 40 780 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    private void on(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Raw {
        final int code;
        final String type;
        final byte[] data;
        final String location;

        Raw(int code, String type, byte[] data, String location) {
            this.code = code;
            this.type = type;
            this.data = data;
            this.location = location;
        }
    }

    private static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Raw redirect(String location) {
        return new Raw(302, "text/plain", new byte[0], location);
    }

    private final class Req {
        final com.sun.net.httpserver.Headers headers;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query;
        final byte[] body;
        JsonObject user;
        String token;

        Req(HttpExchange ex, byte[] body) {
            this.headers = ex.getRequestHeaders();
            this.body = body;
            this.query = decodeForm(ex.getRequestURI().getRawQuery());
        }

        String p(String key) {
            return path.get(key);
        }

        int pi(String key) {
            try {
                return Integer.parseInt(path.get(key));
            } catch (NumberFormatException e) {
                throw new HttpError(400, key + " is not a number");
            }
        }

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        Integer qi(String key) {
            return q(key) == null ? null : Integer.valueOf(q(key));
        }

        Long ql(String key) {
            return q(key) == null ? null : Long.valueOf(q(key));
        }

        JsonElement json() {
            if (body.length == 0) return new JsonObject();
            try {
                return normalize(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                throw new HttpError(400, "The body is not JSON");
            }
        }

        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new HttpError(400, "A JSON object is expected");
            return e.getAsJsonObject();
        }

        /** Form fields by snake_case name, so "Password" and "AppId" read as "password" and "app_id". */
        Map<String, String> form() {
            Map<String, String> raw = decodeForm(new String(body, StandardCharsets.UTF_8)), out = new HashMap<>();
            raw.forEach((k, v) -> out.put(snake(k), v));
            return out;
        }
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> out = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (!reachable) {
            ex.close();
            return;
        }
        int code;
        String type = "application/json; charset=utf-8";
        byte[] data;
        String location = null;
        try {
            Object result = dispatch(ex);
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                code = raw.code;
                type = raw.type;
                data = raw.data;
                location = raw.location;
            } else {
                code = 200;
                data = result == null ? new byte[0] : GSON.toJson(dual((JsonElement) result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            JsonObject error = obj("message", e.getMessage(), "error_description", e.getMessage());
            error.addProperty("error", code == 400 && "invalid_grant".equals(e.getMessage()) ? "invalid_grant" : e.getMessage());
            data = GSON.toJson(dual(error)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            data = GSON.toJson(dual(obj("message", String.valueOf(e), "error", "server_error"))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, data.length == 0 || head ? -1 : data.length);
        if (data.length > 0 && !head) ex.getResponseBody().write(data);
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        String raw = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
        // an empty last path parameter (CategoryProduct/app/ for the top level) stays a segment
        String[] segments = raw.isEmpty() ? new String[0] : raw.split("/", -1);
        for (int i = 0; i < segments.length; i++) segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        String appId = ex.getRequestHeaders().getFirst("appId");
        if (appId != null && !appId.equals(db.get("app_id").getAsString())) throw new HttpError(404, "Application not found");
        boolean pathMatched = false;
        synchronized (this) {
            for (Route route : routes) {
                Map<String, String> params = match(route.parts, segments);
                if (params == null) continue;
                pathMatched = true;
                if (!route.method.equals(ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod())) continue;
                Req r = new Req(ex, body);
                r.path.putAll(params);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.trim().toLowerCase().startsWith("bearer")) {
                    r.token = auth.trim().substring(6).trim();
                    Integer userId = accessTokens.get(r.token);
                    if (userId != null) r.user = user(userId);
                }
                if (route.auth && r.user == null) throw new HttpError(401, "Authorization has been denied for this request.");
                return route.handler.handle(r);
            }
        }
        throw new HttpError(pathMatched ? 405 : 404, "No " + ex.getRequestMethod() + " /" + raw);
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            else if (!pattern[i].equalsIgnoreCase(segments[i])) return null;
        }
        return params;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Seed dates written as +N or -N days from today, e.g. "+3T18:00:00", become ISO dates. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolveDates(x.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("[+-]\\d+T\\d\\d:\\d\\d:\\d\\d")) {
            String[] parts = e.getAsString().split("T");
            return new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(parts[0])).atTime(LocalTime.parse(parts[1])).format(ISO));
        }
        return e;
    }

    /** Gson's LOWER_CASE_WITH_UNDERSCORES form of a field name. */
    static String snake(String key) {
        StringBuilder b = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isUpperCase(c) && b.length() != 0) b.append('_');
            b.append(Character.toLowerCase(c));
        }
        return b.toString();
    }

    static String camel(String key) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : key.toCharArray()) {
            if (c == '_' && b.length() != 0) up = true;
            else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return b.toString();
    }

    /** Request bodies arrive in either key form (the app's Gson policy, or @SerializedName camelCase): state keeps snake_case. */
    static JsonElement normalize(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(normalize(x)));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(x -> out.add(snake(x.getKey()), normalize(x.getValue())));
        return out;
    }

    /** Replies carry each key in both forms, so models read them by the naming policy or by a camelCase @SerializedName. */
    static JsonElement dual(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(dual(x)));
            return out;
        }
        if (!e.isJsonObject()) return e;
        Map<String, JsonElement> keys = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = dual(x.getValue());
            keys.put(x.getKey(), v);
            keys.putIfAbsent(camel(x.getKey()), v);
        }
        JsonObject out = new JsonObject();
        keys.forEach(out::add);
        return out;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a == null || a.isJsonNull() ? b == null || b.isJsonNull() : a.equals(b);
    }

    private static JsonObject find(JsonArray list, Integer id) {
        JsonObject found = id == null ? null : firstWhere(list, x -> x.has("id") && x.get("id").getAsString().equals(String.valueOf(id)));
        if (found == null) throw new HttpError(404, "Not found: " + id);
        return found;
    }

    private static JsonObject firstWhere(Iterable<JsonElement> list, java.util.function.Predicate<JsonObject> p) {
        for (JsonElement e : list) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject firstWhere(List<JsonObject> list, java.util.function.Predicate<JsonObject> p) {
        for (JsonObject o : list) if (p.test(o)) return o;
        return null;
    }

    private static List<JsonObject> filter(JsonArray list, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> list, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (p.test(o)) out.add(o);
        return out;
    }

    private static void removeWhere(JsonArray list, java.util.function.Predicate<JsonObject> p) {
        for (int i = list.size() - 1; i >= 0; i--) if (p.test(list.get(i).getAsJsonObject())) list.remove(i);
    }

    private static JsonArray mapAll(JsonArray list, java.util.function.Function<JsonObject, JsonObject> f) {
        return mapAll(filter(list, x -> true), f);
    }

    private static JsonArray mapAll(List<JsonObject> list, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(f.apply(o));
        return out;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonArray toArray(JsonArray list) {
        return list;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    /** PaginationResponse: the items after the one whose id is lastId (the first page without it), and whether it is the last page. */
    private static JsonObject page(JsonArray items, String lastId, Integer count) {
        int start = 0;
        if (lastId != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAsJsonObject().get("id").getAsString().equals(lastId)) start = i + 1;
            }
        }
        int n = count == null || count <= 0 ? PAGE : count;
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(items.size(), start + n); i++) data.add(items.get(i));
        JsonObject out = obj("data", data);
        out.addProperty("is_last", start + n >= items.size());
        return out;
    }

    private static JsonObject page(List<JsonObject> items, String lastId, Integer count) {
        return page(toArray(items), lastId, count);
    }

    private static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String attr(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static {
        System.setProperty("java.awt.headless", "true");
    }
}
