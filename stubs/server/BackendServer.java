// Stand-in for the app's backend (the game's server, which cannot be had): serves what the app calls from in-memory state.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * The native stand-in returns baseUrl = http://host:port/ and these prefixes: restBaseUrl = baseUrl + REST_PREFIX,
 * burlUrl = baseUrl + LEVELS_PREFIX, polyUrl = baseUrl + POLY_PREFIX, imagesUrl = baseUrl + IMAGES_PREFIX,
 * SLIDERADS/MOREAPP/SERVERMUSIC = baseUrl + the paths below. Other files sit right under baseUrl (c_img/, thumb/,
 * gif/, music/). Calls marked "token" need {@code Authorization: Bearer token-<uid>}, as the sign-in stand-in issues.
 */
public class BackendServer {
    public static final String REST_PREFIX = "api/";
    public static final String LEVELS_PREFIX = "levels/";
    public static final String POLY_PREFIX = "poly/";
    public static final String IMAGES_PREFIX = "images/";
    public static final String SLIDERADS_PATH = "sliderads";
    public static final String MOREAPP_PATH = "moreapps";
    public static final String MUSIC_PATH = "music";
    /** Level categories of category/; the levels of "daily" and "exclusive" are listed on their own. */
    public static final String[] CATEGORIES = {"animals", "flowers", "shapes"};
    static final String[] POLY_NAMES = {"cat", "fish"};
    static final String[] GIFS = {"promo1", "promo2"};
    static final String[] SONGS = {"calm.mp3", "happy.mp3"};
    static final int PAGE = 10;
    static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00};
    static final Gson GSON = new Gson();

    final HttpServer http;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, byte[]> drawn = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    /** post id -> uids who like it. */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** user id -> uids who follow that user. */
    final Map<String, Set<String>> followers = new HashMap<>();
    /** post id -> uids who reported it. */
    public final Map<String, Set<String>> reports = new HashMap<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final Map<String, List<JsonObject>> timeline = new HashMap<>();
    final List<JsonObject> levels = new ArrayList<>();
    /** "http://<Host header>/" of the request being served, for the absolute URLs in replies. */
    String base = "";
    final Map<String, Integer> ids = new HashMap<>();

    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super("HTTP " + code, null, false, false);
            this.code = code;
        }
    }

    BackendServer(String host, int port) throws IOException {
        sample();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Port 0 takes a free port. */
    public static BackendServer start(String host, int port) throws IOException {
        return new BackendServer(host, port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start("127.0.0.1", Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getQuery();
        int code = 200;
        Object reply;
        try {
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            int next = query != null && query.startsWith("next=") ? Integer.parseInt(query.substring(5)) : 0;
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith(REST_PREFIX)) reply = rest(exchange, path.substring(REST_PREFIX.length()).split("/"), body, next);
            else if (path.equals(LEVELS_PREFIX + "category/")) reply = obj("categories", GSON.toJsonTree(CATEGORIES));
            else if (path.startsWith(LEVELS_PREFIX + "gimg/c/")) reply = levels(path.substring(LEVELS_PREFIX.length() + 7), next);
            else if (path.equals(POLY_PREFIX + "polys")) reply = polys();
            else if (path.startsWith(POLY_PREFIX + "key/")) {
                int polyKey = Arrays.asList(POLY_NAMES).indexOf(path.substring(POLY_PREFIX.length() + 4)) + 1;
                reply = polyKey == 0 ? null : JsonParser.parseString("[{\"key\":" + polyKey + "}]");
            } else if (path.equals(SLIDERADS_PATH) || path.equals(MOREAPP_PATH)) reply = apps();
            else if (path.equals(MUSIC_PATH))
                reply = obj("data", GSON.toJsonTree(Stream.of(SONGS).map(song -> base + "music/" + song).toArray()));
            else reply = files.get(path);
            if (reply == null) throw new Fail(404);
        } catch (Fail fail) {
            code = fail.code;
            reply = obj("error", code);
        } catch (RuntimeException error) {
            code = 400;
            reply = obj("error", String.valueOf(error));
        }
        boolean raw = reply instanceof byte[];
        byte[] out = raw ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        String type = raw ? URLConnection.guessContentTypeFromName(path) : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream responseBody = exchange.getResponseBody()) {
            responseBody.write(out);
        }
    }

    /** REST calls (restBaseUrl + path), split at "/". */
    Object rest(HttpExchange exchange, String[] parts, byte[] body, int next) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String method = exchange.getRequestMethod();
        String me = auth != null && auth.startsWith("Bearer token-") && auth.length() > 13 ? auth.substring(13) : null;
        JsonObject in = parts[0].startsWith("pi") ? null : json(body);
        switch (parts[0]) {
            case "fsUser": {
                JsonObject user = user(parts[2]);
                user.addProperty("user_id", parts[2]);
                return user;
            }
            case "cUser": {
                JsonObject user = addUser(parts[2], str(in, "userDisplayName", "User " + parts[2]), str(in, "Email", null));
                if (in.has("userProfilePicture")) user.add("userProfilePicture", in.get("userProfilePicture"));
                return ok();
            }
            case "uUser": { // token
                JsonObject user = need(users, must(me, parts[2]));
                if (in.has("userDisplayName")) user.add("userDisplayName", in.get("userDisplayName"));
                user.add("userDescription", in.get("userDescription"));
                user.add("userStyle", in.get("userStyle"));
                return user(parts[2]);
            }
            case "piUser":
                files.put("c_img/profile/" + parts[2] + "_profile.jpeg", body);
                return ok();
            case "piPost":
                return obj("xxxx", image(parts[2], body));
            case "cPost": // token
                return obj("id", addPost(must(me, parts[2]), str(in, "thumbUrl", null), str(in, "libraryItem", null),
                        in.has("created_date") ? in.get("created_date").getAsLong() : System.currentTimeMillis()));
            case "dPost": {
                if (!parts[2].equals(str(need(posts, parts[4]), "entryAuthorUID", null))) throw new Fail(403);
                posts.remove(parts[4]);
                likes.remove(parts[4]);
                comments.remove(parts[4]);
                return obj("status", "ok");
            }
            case "gspost":
                return post(need(posts, parts[4]), me);
            case "ldPost": // token
                like(must(me, parts[2]), parts[4], method.equals("POST"));
                return obj("count", set(likes, parts[4]).size());
            case "rPost": // token
                need(posts, parts[4]);
                set(reports, parts[4]).add(must(me, parts[2]));
                return ok();
            case "authtoken":
            case "pushLike":
            case "pushcomment": // token; no push service here
                must(me, null);
                return ok();
            case "cComment": // token
                return obj("id", comment(must(me, parts[2]), parts[4], str(in, "text", "")));
            case "eComment": { // token, comment author only
                JsonObject comment = findComment(parts[2], parts[4]);
                if (!must(me, null).equals(str(comment, "commentAuthorUID", null))) throw new Fail(403);
                comment.add("commentText", in.get("text"));
                return obj("id", parts[4]);
            }
            case "dComment": { // token, comment or post author
                JsonObject comment = findComment(parts[2], parts[4]);
                if (!must(me, null).equals(str(comment, "commentAuthorUID", null))
                        && !me.equals(str(posts.get(parts[2]), "entryAuthorUID", null))) throw new Fail(403);
                list(comments, parts[2]).remove(comment);
                return obj("count", list(comments, parts[2]).size());
            }
            case "follow": // token; count = the target's followers
                need(users, parts[2]);
                follow(must(me, parts[4]), parts[2], method.equals("POST"));
                return obj("count", set(followers, parts[2]).size());
            case "getgif": // names of gif/<name>.gif
                return obj("data", GSON.toJsonTree(GIFS));
            case "gfollow":
                if (parts[3].equals("fpost")) // token
                    return page(allPosts(must(me, parts[2])).filter(post -> set(followers, str(post, "entryAuthorUID", null)).contains(parts[2])), next);
                if (parts[3].equals("followers")) return page(set(followers, parts[2]).stream().filter(users::containsKey).map(this::user), next);
                Stream<JsonObject> following = users.keySet().stream().filter(uid -> set(followers, uid).contains(parts[2])).map(this::user);
                return parts.length > 4 ? obj("data", GSON.toJsonTree(following.collect(Collectors.toList()))) : page(following, next);
            case "gActivity": { // token
                List<JsonObject> entries = new ArrayList<>(list(timeline, must(me, parts[2])));
                Collections.reverse(entries);
                return page(entries.stream().map(entry -> abs(entry.deepCopy(), "entryFromProfilePicture")), next);
            }
            case "gComment":
                return page(list(comments, parts[2]).stream(), next);
            case "liked":
                return page(set(likes, parts[2]).stream().filter(users::containsKey).map(this::user), next);
            case "search":
                return page(users.keySet().stream().filter(uid -> str(users.get(uid), "userDisplayName", "").toLowerCase(Locale.ROOT)
                        .startsWith(parts[2].toLowerCase(Locale.ROOT))).map(this::user), next);
            case "fsPost":
                return page(allPosts(me).filter(post -> parts[2].equals(str(post, "entryAuthorUID", null))), next);
            case "faPost":
                return page(trending(me), next);
            case "colors":
            case "imports":
            case "dailies":
            case "debut": // every post is in each of the four feeds
                if (parts[1].equals("recent")) return page(allPosts(me), next);
                if (!parts[2].equals("users")) return page(trending(me), next);
                return page(users.keySet().stream().map(this::user).sorted(Comparator.comparingLong(
                        (JsonObject user) -> user.get("userPublishedTotalLikes").getAsLong()).reversed()), next);
            default:
                throw new Fail(404);
        }
    }

    /** gimg/c/<type>: a category's levels, "daily", "exclusive", or the app's own tabs "New" and "Popular". */
    JsonObject levels(String type, int next) {
        Stream<JsonObject> all = levels.stream();
        if (type.equals("New") || type.equals("Popular"))
            return page(all.filter(level -> Arrays.asList(CATEGORIES).contains(str(level, "category", null))).sorted(Comparator.comparing(
                    (JsonObject level) -> str(level, type.equals("New") ? "timeStamp" : "fileName", "")).reversed()), next);
        return page(all.filter(level -> type.equals(str(level, "category", null))), next);
    }

    JsonArray polys() {
        JsonArray array = new JsonArray();
        for (int i = 0; i < POLY_NAMES.length; i++) {
            String link = base + POLY_PREFIX + POLY_NAMES[i];
            array.add(JsonParser.parseString("{\"key\":\"" + (i + 1) + "\",\"art_image_link\":\"" + link + ".png\",\"art_data_link\":\""
                    + link + ".json\",\"categories\":\"animal\",\"is_new_polyArt\":" + (i == 0) + ",\"is_art_locked_ad\":false,"
                    + "\"content_test\":false,\"list_position\":" + (POLY_NAMES.length - i) + ",\"key_unlock\":0,\"is_ad\":false}"));
        }
        return array;
    }

    JsonArray apps() {
        JsonArray array = new JsonArray();
        for (int i = 1; i <= 3; i++)
            array.add(JsonParser.parseString("{\"id\":" + i + ",\"name\":\"Sample app " + i + "\",\"packege\":\"com.example.sample" + i
                    + "\",\"icon\":\"" + base + "thumb/shapes/t/shapes_" + i + ".png\"}"));
        return array;
    }

    // ---- state changes (used by the endpoints and by the sample data)

    JsonObject addUser(String uid, String name, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("userDisplayName", name);
        user.addProperty("Email", email);
        user.addProperty("userProfilePicture", "c_img/profile/" + uid + "_profile.jpeg");
        user.addProperty("created_date", System.currentTimeMillis());
        users.put(uid, user);
        return user;
    }

    /** Stores a published picture, served at c_img/publish/<uid>/<id>_image.jpeg; returns its id. */
    String image(String uid, byte[] bytes) {
        String id = id("img");
        files.put("c_img/publish/" + uid + "/" + id + "_image.jpeg", bytes);
        return id;
    }

    String addPost(String uid, String art, String item, long time) {
        JsonObject post = new JsonObject();
        String key = id("p");
        post.addProperty("key", key);
        post.addProperty("entryAuthorUID", uid);
        post.addProperty("entryGalleryArtURL", art);
        post.addProperty("entryGalleryTimestamp", time);
        post.addProperty("entryLibraryItem", item);
        posts.put(key, post);
        return key;
    }

    void like(String uid, String postId, boolean on) {
        JsonObject post = need(posts, postId);
        if (!on) set(likes, postId).remove(uid);
        else if (set(likes, postId).add(uid)) note(str(post, "entryAuthorUID", ""), uid, "Liked", post, null);
    }

    String comment(String uid, String postId, String text) {
        JsonObject post = need(posts, postId);
        JsonObject comment = new JsonObject();
        String key = id("c");
        comment.addProperty("key", key);
        comment.addProperty("commentAuthor", name(uid));
        comment.addProperty("commentAuthorUID", uid);
        comment.addProperty("commentText", text);
        comment.addProperty("commentTimestamp", System.currentTimeMillis());
        list(comments, postId).add(comment);
        note(str(post, "entryAuthorUID", ""), uid, "Comment", post, text);
        return key;
    }

    void follow(String uid, String target, boolean on) {
        if (!on) set(followers, target).remove(uid);
        else if (!uid.equals(target) && set(followers, target).add(uid)) note(target, uid, "kTimelineTypeFollowed", null, null);
    }

    /** Adds an entry to the timeline of user "to", unless "to" acted on their own post. */
    void note(String to, String from, String type, JsonObject post, String message) {
        if (to.equals(from)) return;
        JsonObject entry = new JsonObject();
        entry.addProperty("key", id("e"));
        entry.addProperty("entryFromDisplayName", name(from));
        entry.add("entryFromProfilePicture", users.getOrDefault(from, new JsonObject()).get("userProfilePicture"));
        entry.addProperty("entryFromUID", from);
        entry.addProperty("entryMessage", message);
        entry.addProperty("entryType", type);
        entry.addProperty("entryTimestamp", System.currentTimeMillis());
        if (post != null) {
            entry.add("entryTargetPostID", post.get("key"));
            entry.add("entryTargetPostThumb", post.get("entryGalleryArtURL"));
            entry.add("entryTargetPostAuthorUID", post.get("entryAuthorUID"));
        }
        list(timeline, to).add(entry);
    }

    // ---- replies

    /** A user record as the app reads it, with "key" and the counts worked out from the state. */
    JsonObject user(String uid) {
        JsonObject user = abs(need(users, uid).deepCopy(), "userProfilePicture");
        user.addProperty("key", uid);
        user.addProperty("userFollowerCount", set(followers, uid).size());
        user.addProperty("userFollowingCount", followers.values().stream().filter(followed -> followed.contains(uid)).count());
        List<String> own = posts.values().stream().filter(post -> uid.equals(str(post, "entryAuthorUID", null)))
                .map(post -> str(post, "key", null)).collect(Collectors.toList());
        user.addProperty("userPublishedCount", own.size());
        user.addProperty("userPublishedTotalLikes", own.stream().mapToInt(postId -> set(likes, postId).size()).sum());
        return user;
    }

    /** A post as the app reads it; "liked" only when the caller is known. */
    JsonObject post(JsonObject stored, String me) {
        JsonObject post = stored.deepCopy();
        JsonObject author = users.getOrDefault(str(stored, "entryAuthorUID", ""), new JsonObject());
        String key = str(stored, "key", null);
        post.add("entryAuthorDisplayName", author.get("userDisplayName"));
        post.add("entryAuthorProfilePicture", author.get("userProfilePicture"));
        post.addProperty("entryGalleryLikeCount", set(likes, key).size());
        post.addProperty("commentCount", list(comments, key).size());
        if (me != null) post.addProperty("liked", set(likes, key).contains(me));
        return abs(post, "entryAuthorProfilePicture");
    }

    /** Newest first. */
    Stream<JsonObject> allPosts(String me) {
        return posts.values().stream().sorted(Comparator.comparingLong((JsonObject post) -> post.get("entryGalleryTimestamp").getAsLong())
                .reversed()).map(post -> post(post, me));
    }

    Stream<JsonObject> trending(String me) {
        return allPosts(me).sorted(Comparator.comparingLong((JsonObject post) -> post.get("entryGalleryLikeCount").getAsLong()).reversed());
    }

    /** {"next": "<offset>" (left out on the last page), "data": [...]}, PAGE items from offset next. */
    static JsonObject page(Stream<JsonObject> items, int next) {
        List<JsonObject> all = items.collect(Collectors.toList());
        JsonObject reply = new JsonObject();
        if (all.size() - next > PAGE) reply.addProperty("next", String.valueOf(next + PAGE));
        reply.add("data", GSON.toJsonTree(all.subList(Math.min(next, all.size()), Math.min(next + PAGE, all.size()))));
        return reply;
    }

    JsonObject findComment(String postId, String commentId) {
        return list(comments, postId).stream().filter(comment -> commentId.equals(str(comment, "key", null))).findFirst().orElseThrow(() -> new Fail(404));
    }

    /** Makes a stored relative file path absolute (baseUrl + path). */
    JsonObject abs(JsonObject object, String field) {
        String value = str(object, field, null);
        if (value != null && !value.startsWith("http")) object.addProperty(field, base + value);
        return object;
    }

    /** The next id of a kind: p1, p2 ... for posts, c1 ... comments, e1 ... timeline entries, img1 ... pictures. */
    String id(String prefix) {
        return prefix + ids.merge(prefix, 1, Integer::sum);
    }

    String name(String uid) {
        return str(users.getOrDefault(uid, new JsonObject()), "userDisplayName", uid);
    }

    /** The caller's uid from the token (401 without one); 403 when it is not the uid the path names. */
    static String must(String me, String uid) {
        if (me == null) throw new Fail(401);
        if (uid != null && !uid.equals(me)) throw new Fail(403);
        return me;
    }

    static <T> T need(Map<String, T> map, String key) {
        T value = map.get(key);
        if (value == null) throw new Fail(404);
        return value;
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, absent -> new LinkedHashSet<>());
    }

    static List<JsonObject> list(Map<String, List<JsonObject>> map, String key) {
        return map.computeIfAbsent(key, absent -> new ArrayList<>());
    }

    static String str(JsonObject object, String key, String def) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? def : element.getAsString();
    }

    static JsonObject obj(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, GSON.toJsonTree(value));
        return object;
    }

    static JsonObject ok() {
        return obj("status", "ok");
    }

    static JsonObject json(byte[] body) {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException error) {
            return new JsonObject();
        }
    }

    // ---- sample data and pictures

    void sample() {
        String[] categories = {"animals", "flowers", "shapes", "daily", "exclusive"};
        int[] counts = {12, 4, 4, 4, 3};
        for (int category = 0; category < categories.length; category++)
            for (int i = 1; i <= counts[category]; i++) {
                String file = categories[category] + "_" + i;
                String dir = IMAGES_PREFIX + categories[category] + "/" + file;
                int type = (i + category) % 4;
                JsonObject level = new JsonObject();
                level.addProperty("key", file);
                level.addProperty("fileName", file);
                level.addProperty("category", categories[category]);
                level.addProperty("timeStamp", LocalDate.now().minusDays(i) + " 08:00:00");
                level.addProperty("isNewToday", i == 1);
                levels.add(level);
                // the Number game reads <file>.png (line art) and <file>.colored.png (colour of every area), same size
                files.put(dir + ".png", picture(type, 64, 64, 0, "png"));
                files.put(dir + ".colored.png", picture(type, 64, 64, 1, "png"));
                files.put(dir + ".small.png", picture(type, 32, 32, 0, "png"));
                files.put(dir + ".small.colored.png", picture(type, 32, 32, 1, "png"));
                files.put("thumb/" + categories[category] + "/t/" + file + ".png", picture(type, 64, 64, 0, "png"));
            }
        for (int i = 0; i < POLY_NAMES.length; i++) {
            files.put(POLY_PREFIX + POLY_NAMES[i] + ".png", picture(4 + i, 90, 160, 2, "png"));
            files.put(POLY_PREFIX + POLY_NAMES[i] + "_thumb.png", picture(4 + i, 90, 160, 2, "png"));
            files.put(POLY_PREFIX + POLY_NAMES[i] + ".json", polyData(4 + i).getBytes(StandardCharsets.UTF_8));
        }
        for (int i = 0; i < GIFS.length; i++) files.put("gif/" + GIFS[i] + ".gif", picture(i, 64, 64, 2, "gif"));
        byte[] mp3 = new byte[417 * 20]; // silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono
        for (int i = 0; i < mp3.length; i += 417) System.arraycopy(new byte[]{-1, -5, -112, -64}, 0, mp3, i, 4);
        for (String song : SONGS) files.put("music/" + song, mp3);

        String[][] people = {{"user1", "Anna", "Loves bright colours"}, {"user2", "Ben", null}, {"user3", "Cleo", null}};
        for (int i = 0; i < people.length; i++) {
            addUser(people[i][0], people[i][1], people[i][0] + "@example.com").addProperty("userDescription", people[i][2]);
            files.put("c_img/profile/" + people[i][0] + "_profile.jpeg", picture(i, 48, 48, 1, "jpg"));
        }
        long now = System.currentTimeMillis();
        long hour = 3600_000;
        String p1 = addPost("user1", image("user1", picture(2, 64, 64, 2, "jpg")) + "_image.jpeg", "animals_1", now - 5 * hour);
        addPost("user1", image("user1", picture(3, 64, 64, 2, "jpg")) + "_image.jpeg", "flowers_1", now - 3 * hour);
        String p3 = addPost("user2", image("user2", picture(0, 64, 64, 2, "jpg")) + "_image.jpeg", "shapes_1", now - hour);
        like("user2", p1, true);
        like("user3", p1, true);
        like("user1", p3, true);
        comment("user2", p1, "Lovely colours!");
        comment("user1", p1, "Thank you!");
        follow("user2", "user1", true);
        follow("user3", "user1", true);
        follow("user1", "user2", true);
    }

    /**
     * Area of point (u, v) (0..1) of picture type. 0-3: Number pictures with 4, 3, 3 and 4 areas. 4 and up: the polyart
     * square of 4 triangles in a 720x1280 frame (see polyData); 4 = background.
     */
    static int area(int type, double u, double v) {
        double du = u - .5;
        double dv = v - .5;
        double x = du * 720;
        double y = dv * 1280;
        switch (type) {
            case 0: return (u < .5 ? 0 : 1) + (v < .5 ? 0 : 2);
            case 1: return du * du + dv * dv < .09 ? 0 : v < .5 ? 1 : 2;
            case 2: return Math.abs(du) + Math.abs(dv) < .3 ? 0 : u < .5 ? 1 : 2;
            case 3: return (int) (u * 4);
            default: return Math.abs(x) > 200 || Math.abs(y) > 200 ? 4 : Math.abs(y) > Math.abs(x) ? (y < 0 ? 0 : 2) : (x > 0 ? 1 : 3);
        }
    }

    /**
     * Picture type at w x h. mode 0: line art, black lines between areas on transparent; 1: every pixel in its area's colour
     * (distinct opaque colours, no lines); 2: colours with lines (a finished picture). format: an ImageIO format name.
     */
    byte[] picture(int type, int w, int h, int mode, String format) {
        return drawn.computeIfAbsent(type + " " + w + " " + h + " " + mode + format, key -> {
            BufferedImage img = new BufferedImage(w, h, format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int pixelArea = area(type, (x + .5) / w, (y + .5) / h);
                    boolean line = pixelArea != area(type, (Math.min(x + 1, w - 1) + .5) / w, (y + .5) / h)
                            || pixelArea != area(type, (x + .5) / w, (Math.min(y + 1, h - 1) + .5) / h);
                    img.setRGB(x, y, line && mode != 1 ? 0xFF000000 : mode == 0 ? 0 : pixelArea > 3 ? -1 : COLORS[(pixelArea + type) % 6]);
                }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, format, out);
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            return out.toByteArray();
        });
    }

    /** Polyart triangle data (libGDX Json of DT_PolyArtData) matching picture type's areas and colours. */
    static String polyData(int type) {
        int[][] corners = {{160, 440}, {560, 440}, {560, 840}, {160, 840}};
        StringBuilder json = new StringBuilder("{\"id\":" + type + ",\"backgroundColorInt\":-1,\"editor_ver\":\"1\",\"triangleData\":[");
        for (int i = 0; i < 4; i++) {
            int[] corner = corners[i];
            int[] nextCorner = corners[(i + 1) % 4];
            int color = COLORS[(i + type) % 6];
            json.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "{\"point1\":{\"x\":%d,\"y\":%d},\"point2\":{\"x\":%d,\"y\":%d},"
                            + "\"point3\":{\"x\":360,\"y\":640},\"centerPoint\":{\"x\":%.2f,\"y\":%.2f},\"color\":{\"r\":%.4f,\"g\":%.4f,\"b\":%.4f,\"a\":1}}",
                    corner[0], corner[1], nextCorner[0], nextCorner[1], (corner[0] + nextCorner[0] + 360) / 3.0, (corner[1] + nextCorner[1] + 640) / 3.0,
                    (color >> 16 & 255) / 255.0, (color >> 8 & 255) / 255.0, (color & 255) / 255.0));
        }
        return json.append("]}").toString();
    }
}
