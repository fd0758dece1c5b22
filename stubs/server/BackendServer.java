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
import java.util.*;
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
    public static final String REST_PREFIX = "api/", LEVELS_PREFIX = "levels/", POLY_PREFIX = "poly/",
            IMAGES_PREFIX = "images/", SLIDERADS_PATH = "sliderads", MOREAPP_PATH = "moreapps", MUSIC_PATH = "music";
    /** Level categories of category/; the levels of "daily" and "exclusive" are listed on their own. */
    public static final String[] CATEGORIES = {"animals", "flowers", "shapes"};
    static final String[] POLY_NAMES = {"cat", "fish"}, GIFS = {"promo1", "promo2"}, SONGS = {"calm.mp3", "happy.mp3"};
    static final int PAGE = 10;
    static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00};
    static final Gson GSON = new Gson();

    final HttpServer http;
    final Map<String, byte[]> files = new HashMap<>(), drawn = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>(), posts = new LinkedHashMap<>();
    /** post id -> uids who like it; user id -> uids who follow that user. */
    final Map<String, Set<String>> likes = new HashMap<>(), followers = new HashMap<>();
    /** post id -> uids who reported it. */
    public final Map<String, Set<String>> reports = new HashMap<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>(), timeline = new HashMap<>();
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
        BackendServer s = start("127.0.0.1", Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath().substring(1), q = ex.getRequestURI().getQuery();
        int code = 200;
        Object r;
        try {
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            int next = q != null && q.startsWith("next=") ? Integer.parseInt(q.substring(5)) : 0;
            byte[] body = ex.getRequestBody().readAllBytes();
            if (p.startsWith(REST_PREFIX)) r = rest(ex, p.substring(REST_PREFIX.length()).split("/"), body, next);
            else if (p.equals(LEVELS_PREFIX + "category/")) r = obj("categories", GSON.toJsonTree(CATEGORIES));
            else if (p.startsWith(LEVELS_PREFIX + "gimg/c/")) r = levels(p.substring(LEVELS_PREFIX.length() + 7), next);
            else if (p.equals(POLY_PREFIX + "polys")) r = polys();
            else if (p.startsWith(POLY_PREFIX + "key/")) {
                int k = Arrays.asList(POLY_NAMES).indexOf(p.substring(POLY_PREFIX.length() + 4)) + 1;
                r = k == 0 ? null : JsonParser.parseString("[{\"key\":" + k + "}]");
            } else if (p.equals(SLIDERADS_PATH) || p.equals(MOREAPP_PATH)) r = apps();
            else if (p.equals(MUSIC_PATH))
                r = obj("data", GSON.toJsonTree(Stream.of(SONGS).map(s -> base + "music/" + s).toArray()));
            else r = files.get(p);
            if (r == null) throw new Fail(404);
        } catch (Fail f) {
            code = f.code;
            r = obj("error", code);
        } catch (RuntimeException e) {
            code = 400;
            r = obj("error", String.valueOf(e));
        }
        boolean raw = r instanceof byte[];
        byte[] out = raw ? (byte[]) r : GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        String type = raw ? URLConnection.guessContentTypeFromName(p) : "application/json; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** REST calls (restBaseUrl + path), split at "/". */
    Object rest(HttpExchange ex, String[] s, byte[] body, int next) {
        String auth = ex.getRequestHeaders().getFirst("Authorization"), m = ex.getRequestMethod();
        String me = auth != null && auth.startsWith("Bearer token-") && auth.length() > 13 ? auth.substring(13) : null;
        JsonObject in = s[0].startsWith("pi") ? null : json(body);
        switch (s[0]) {
            case "fsUser": {
                JsonObject u = user(s[2]);
                u.addProperty("user_id", s[2]);
                return u;
            }
            case "cUser": {
                JsonObject u = addUser(s[2], str(in, "userDisplayName", "User " + s[2]), str(in, "Email", null));
                if (in.has("userProfilePicture")) u.add("userProfilePicture", in.get("userProfilePicture"));
                return ok();
            }
            case "uUser": { // token
                JsonObject u = need(users, must(me, s[2]));
                if (in.has("userDisplayName")) u.add("userDisplayName", in.get("userDisplayName"));
                u.add("userDescription", in.get("userDescription"));
                u.add("userStyle", in.get("userStyle"));
                return user(s[2]);
            }
            case "piUser":
                files.put("c_img/profile/" + s[2] + "_profile.jpeg", body);
                return ok();
            case "piPost":
                return obj("xxxx", image(s[2], body));
            case "cPost": // token
                return obj("id", addPost(must(me, s[2]), str(in, "thumbUrl", null), str(in, "libraryItem", null),
                        in.has("created_date") ? in.get("created_date").getAsLong() : System.currentTimeMillis()));
            case "dPost": {
                if (!s[2].equals(str(need(posts, s[4]), "entryAuthorUID", null))) throw new Fail(403);
                posts.remove(s[4]);
                likes.remove(s[4]);
                comments.remove(s[4]);
                return obj("status", "ok");
            }
            case "gspost":
                return post(need(posts, s[4]), me);
            case "ldPost": // token
                like(must(me, s[2]), s[4], m.equals("POST"));
                return obj("count", set(likes, s[4]).size());
            case "rPost": // token
                need(posts, s[4]);
                set(reports, s[4]).add(must(me, s[2]));
                return ok();
            case "authtoken":
            case "pushLike":
            case "pushcomment": // token; no push service here
                must(me, null);
                return ok();
            case "cComment": // token
                return obj("id", comment(must(me, s[2]), s[4], str(in, "text", "")));
            case "eComment": { // token, comment author only
                JsonObject c = findComment(s[2], s[4]);
                if (!must(me, null).equals(str(c, "commentAuthorUID", null))) throw new Fail(403);
                c.add("commentText", in.get("text"));
                return obj("id", s[4]);
            }
            case "dComment": { // token, comment or post author
                JsonObject c = findComment(s[2], s[4]);
                if (!must(me, null).equals(str(c, "commentAuthorUID", null))
                        && !me.equals(str(posts.get(s[2]), "entryAuthorUID", null))) throw new Fail(403);
                list(comments, s[2]).remove(c);
                return obj("count", list(comments, s[2]).size());
            }
            case "follow": // token; count = the target's followers
                need(users, s[2]);
                follow(must(me, s[4]), s[2], m.equals("POST"));
                return obj("count", set(followers, s[2]).size());
            case "getgif": // names of gif/<name>.gif
                return obj("data", GSON.toJsonTree(GIFS));
            case "gfollow":
                if (s[3].equals("fpost")) // token
                    return page(allPosts(must(me, s[2])).filter(p -> set(followers, str(p, "entryAuthorUID", null)).contains(s[2])), next);
                if (s[3].equals("followers")) return page(set(followers, s[2]).stream().filter(users::containsKey).map(this::user), next);
                Stream<JsonObject> following = users.keySet().stream().filter(u -> set(followers, u).contains(s[2])).map(this::user);
                return s.length > 4 ? obj("data", GSON.toJsonTree(following.collect(Collectors.toList()))) : page(following, next);
            case "gActivity": { // token
                List<JsonObject> l = new ArrayList<>(list(timeline, must(me, s[2])));
                Collections.reverse(l);
                return page(l.stream().map(e -> abs(e.deepCopy(), "entryFromProfilePicture")), next);
            }
            case "gComment":
                return page(list(comments, s[2]).stream(), next);
            case "liked":
                return page(set(likes, s[2]).stream().filter(users::containsKey).map(this::user), next);
            case "search":
                return page(users.keySet().stream().filter(u -> str(users.get(u), "userDisplayName", "").toLowerCase(Locale.ROOT)
                        .startsWith(s[2].toLowerCase(Locale.ROOT))).map(this::user), next);
            case "fsPost":
                return page(allPosts(me).filter(p -> s[2].equals(str(p, "entryAuthorUID", null))), next);
            case "faPost":
                return page(trending(me), next);
            case "colors":
            case "imports":
            case "dailies":
            case "debut": // every post is in each of the four feeds
                if (s[1].equals("recent")) return page(allPosts(me), next);
                if (!s[2].equals("users")) return page(trending(me), next);
                return page(users.keySet().stream().map(this::user).sorted(Comparator.comparingLong(
                        (JsonObject u) -> u.get("userPublishedTotalLikes").getAsLong()).reversed()), next);
            default:
                throw new Fail(404);
        }
    }

    /** gimg/c/<type>: a category's levels, "daily", "exclusive", or the app's own tabs "New" and "Popular". */
    JsonObject levels(String type, int next) {
        Stream<JsonObject> l = levels.stream();
        if (type.equals("New") || type.equals("Popular"))
            return page(l.filter(v -> Arrays.asList(CATEGORIES).contains(str(v, "category", null))).sorted(Comparator.comparing(
                    (JsonObject v) -> str(v, type.equals("New") ? "timeStamp" : "fileName", "")).reversed()), next);
        return page(l.filter(v -> type.equals(str(v, "category", null))), next);
    }

    JsonArray polys() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < POLY_NAMES.length; i++) {
            String link = base + POLY_PREFIX + POLY_NAMES[i];
            a.add(JsonParser.parseString("{\"key\":\"" + (i + 1) + "\",\"art_image_link\":\"" + link + ".png\",\"art_data_link\":\""
                    + link + ".json\",\"categories\":\"animal\",\"is_new_polyArt\":" + (i == 0) + ",\"is_art_locked_ad\":false,"
                    + "\"content_test\":false,\"list_position\":" + (POLY_NAMES.length - i) + ",\"key_unlock\":0,\"is_ad\":false}"));
        }
        return a;
    }

    JsonArray apps() {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 3; i++)
            a.add(JsonParser.parseString("{\"id\":" + i + ",\"name\":\"Sample app " + i + "\",\"packege\":\"com.example.sample" + i
                    + "\",\"icon\":\"" + base + "thumb/shapes/t/shapes_" + i + ".png\"}"));
        return a;
    }

    // ---- state changes (used by the endpoints and by the sample data)

    JsonObject addUser(String uid, String name, String email) {
        JsonObject u = new JsonObject();
        u.addProperty("userDisplayName", name);
        u.addProperty("Email", email);
        u.addProperty("userProfilePicture", "c_img/profile/" + uid + "_profile.jpeg");
        u.addProperty("created_date", System.currentTimeMillis());
        users.put(uid, u);
        return u;
    }

    /** Stores a published picture, served at c_img/publish/<uid>/<id>_image.jpeg; returns its id. */
    String image(String uid, byte[] b) {
        String id = id("img");
        files.put("c_img/publish/" + uid + "/" + id + "_image.jpeg", b);
        return id;
    }

    String addPost(String uid, String art, String item, long time) {
        JsonObject p = new JsonObject();
        String k = id("p");
        p.addProperty("key", k);
        p.addProperty("entryAuthorUID", uid);
        p.addProperty("entryGalleryArtURL", art);
        p.addProperty("entryGalleryTimestamp", time);
        p.addProperty("entryLibraryItem", item);
        posts.put(k, p);
        return k;
    }

    void like(String uid, String postId, boolean on) {
        JsonObject p = need(posts, postId);
        if (!on) set(likes, postId).remove(uid);
        else if (set(likes, postId).add(uid)) note(str(p, "entryAuthorUID", ""), uid, "Liked", p, null);
    }

    String comment(String uid, String postId, String text) {
        JsonObject p = need(posts, postId), c = new JsonObject();
        String k = id("c");
        c.addProperty("key", k);
        c.addProperty("commentAuthor", name(uid));
        c.addProperty("commentAuthorUID", uid);
        c.addProperty("commentText", text);
        c.addProperty("commentTimestamp", System.currentTimeMillis());
        list(comments, postId).add(c);
        note(str(p, "entryAuthorUID", ""), uid, "Comment", p, text);
        return k;
    }

    void follow(String uid, String target, boolean on) {
        if (!on) set(followers, target).remove(uid);
        else if (!uid.equals(target) && set(followers, target).add(uid)) note(target, uid, "kTimelineTypeFollowed", null, null);
    }

    /** Adds an entry to the timeline of user "to", unless "to" acted on their own post. */
    void note(String to, String from, String type, JsonObject post, String message) {
        if (to.equals(from)) return;
        JsonObject e = new JsonObject();
        e.addProperty("key", id("e"));
        e.addProperty("entryFromDisplayName", name(from));
        e.add("entryFromProfilePicture", users.getOrDefault(from, new JsonObject()).get("userProfilePicture"));
        e.addProperty("entryFromUID", from);
        e.addProperty("entryMessage", message);
        e.addProperty("entryType", type);
        e.addProperty("entryTimestamp", System.currentTimeMillis());
        if (post != null) {
            e.add("entryTargetPostID", post.get("key"));
            e.add("entryTargetPostThumb", post.get("entryGalleryArtURL"));
            e.add("entryTargetPostAuthorUID", post.get("entryAuthorUID"));
        }
        list(timeline, to).add(e);
    }

    // ---- replies

    /** A user record as the app reads it, with "key" and the counts worked out from the state. */
    JsonObject user(String uid) {
        JsonObject u = abs(need(users, uid).deepCopy(), "userProfilePicture");
        u.addProperty("key", uid);
        u.addProperty("userFollowerCount", set(followers, uid).size());
        u.addProperty("userFollowingCount", followers.values().stream().filter(f -> f.contains(uid)).count());
        List<String> own = posts.values().stream().filter(p -> uid.equals(str(p, "entryAuthorUID", null)))
                .map(p -> str(p, "key", null)).collect(Collectors.toList());
        u.addProperty("userPublishedCount", own.size());
        u.addProperty("userPublishedTotalLikes", own.stream().mapToInt(k -> set(likes, k).size()).sum());
        return u;
    }

    /** A post as the app reads it; "liked" only when the caller is known. */
    JsonObject post(JsonObject p, String me) {
        JsonObject o = p.deepCopy(), u = users.getOrDefault(str(p, "entryAuthorUID", ""), new JsonObject());
        String k = str(p, "key", null);
        o.add("entryAuthorDisplayName", u.get("userDisplayName"));
        o.add("entryAuthorProfilePicture", u.get("userProfilePicture"));
        o.addProperty("entryGalleryLikeCount", set(likes, k).size());
        o.addProperty("commentCount", list(comments, k).size());
        if (me != null) o.addProperty("liked", set(likes, k).contains(me));
        return abs(o, "entryAuthorProfilePicture");
    }

    /** Newest first. */
    Stream<JsonObject> allPosts(String me) {
        return posts.values().stream().sorted(Comparator.comparingLong((JsonObject p) -> p.get("entryGalleryTimestamp").getAsLong())
                .reversed()).map(p -> post(p, me));
    }

    Stream<JsonObject> trending(String me) {
        return allPosts(me).sorted(Comparator.comparingLong((JsonObject p) -> p.get("entryGalleryLikeCount").getAsLong()).reversed());
    }

    /** {"next": "<offset>" (left out on the last page), "data": [...]}, PAGE items from offset next. */
    static JsonObject page(Stream<JsonObject> items, int next) {
        List<JsonObject> l = items.collect(Collectors.toList());
        JsonObject r = new JsonObject();
        if (l.size() - next > PAGE) r.addProperty("next", String.valueOf(next + PAGE));
        r.add("data", GSON.toJsonTree(l.subList(Math.min(next, l.size()), Math.min(next + PAGE, l.size()))));
        return r;
    }

    JsonObject findComment(String postId, String commentId) {
        return list(comments, postId).stream().filter(c -> commentId.equals(str(c, "key", null))).findFirst().orElseThrow(() -> new Fail(404));
    }

    /** Makes a stored relative file path absolute (baseUrl + path). */
    JsonObject abs(JsonObject o, String field) {
        String v = str(o, field, null);
        if (v != null && !v.startsWith("http")) o.addProperty(field, base + v);
        return o;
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

    static <T> T need(Map<String, T> m, String key) {
        T v = m.get(key);
        if (v == null) throw new Fail(404);
        return v;
    }

    static Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    static List<JsonObject> list(Map<String, List<JsonObject>> m, String key) {
        return m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    static JsonObject ok() {
        return obj("status", "ok");
    }

    static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---- sample data and pictures

    void sample() {
        String[] cats = {"animals", "flowers", "shapes", "daily", "exclusive"};
        int[] counts = {12, 4, 4, 4, 3};
        for (int c = 0; c < cats.length; c++)
            for (int i = 1; i <= counts[c]; i++) {
                String f = cats[c] + "_" + i, dir = IMAGES_PREFIX + cats[c] + "/" + f;
                int t = (i + c) % 4;
                JsonObject l = new JsonObject();
                l.addProperty("key", f);
                l.addProperty("fileName", f);
                l.addProperty("category", cats[c]);
                l.addProperty("timeStamp", LocalDate.now().minusDays(i) + " 08:00:00");
                l.addProperty("isNewToday", i == 1);
                levels.add(l);
                // the Number game reads <file>.png (line art) and <file>.colored.png (colour of every area), same size
                files.put(dir + ".png", picture(t, 64, 64, 0, "png"));
                files.put(dir + ".colored.png", picture(t, 64, 64, 1, "png"));
                files.put(dir + ".small.png", picture(t, 32, 32, 0, "png"));
                files.put(dir + ".small.colored.png", picture(t, 32, 32, 1, "png"));
                files.put("thumb/" + cats[c] + "/t/" + f + ".png", picture(t, 64, 64, 0, "png"));
            }
        for (int i = 0; i < POLY_NAMES.length; i++) {
            files.put(POLY_PREFIX + POLY_NAMES[i] + ".png", picture(4 + i, 90, 160, 2, "png"));
            files.put(POLY_PREFIX + POLY_NAMES[i] + "_thumb.png", picture(4 + i, 90, 160, 2, "png"));
            files.put(POLY_PREFIX + POLY_NAMES[i] + ".json", polyData(4 + i).getBytes(StandardCharsets.UTF_8));
        }
        for (int i = 0; i < GIFS.length; i++) files.put("gif/" + GIFS[i] + ".gif", picture(i, 64, 64, 2, "gif"));
        byte[] mp3 = new byte[417 * 20]; // silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono
        for (int i = 0; i < mp3.length; i += 417) System.arraycopy(new byte[]{-1, -5, -112, -64}, 0, mp3, i, 4);
        for (String s : SONGS) files.put("music/" + s, mp3);

        String[][] people = {{"user1", "Anna", "Loves bright colours"}, {"user2", "Ben", null}, {"user3", "Cleo", null}};
        for (int i = 0; i < people.length; i++) {
            addUser(people[i][0], people[i][1], people[i][0] + "@example.com").addProperty("userDescription", people[i][2]);
            files.put("c_img/profile/" + people[i][0] + "_profile.jpeg", picture(i, 48, 48, 1, "jpg"));
        }
        long now = System.currentTimeMillis(), hour = 3600_000;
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
     * Area of point (u, v) (0..1) of picture t. 0-3: Number pictures with 4, 3, 3 and 4 areas. 4 and up: the polyart
     * square of 4 triangles in a 720x1280 frame (see polyData); 4 = background.
     */
    static int area(int t, double u, double v) {
        double du = u - .5, dv = v - .5, x = du * 720, y = dv * 1280;
        switch (t) {
            case 0: return (u < .5 ? 0 : 1) + (v < .5 ? 0 : 2);
            case 1: return du * du + dv * dv < .09 ? 0 : v < .5 ? 1 : 2;
            case 2: return Math.abs(du) + Math.abs(dv) < .3 ? 0 : u < .5 ? 1 : 2;
            case 3: return (int) (u * 4);
            default: return Math.abs(x) > 200 || Math.abs(y) > 200 ? 4 : Math.abs(y) > Math.abs(x) ? (y < 0 ? 0 : 2) : (x > 0 ? 1 : 3);
        }
    }

    /**
     * Picture t at w x h. mode 0: line art, black lines between areas on transparent; 1: every pixel in its area's colour
     * (distinct opaque colours, no lines); 2: colours with lines (a finished picture). fmt: an ImageIO format name.
     */
    byte[] picture(int t, int w, int h, int mode, String fmt) {
        return drawn.computeIfAbsent(t + " " + w + " " + h + " " + mode + fmt, key -> {
            BufferedImage img = new BufferedImage(w, h, fmt.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int a = area(t, (x + .5) / w, (y + .5) / h);
                    boolean line = a != area(t, (Math.min(x + 1, w - 1) + .5) / w, (y + .5) / h)
                            || a != area(t, (x + .5) / w, (Math.min(y + 1, h - 1) + .5) / h);
                    img.setRGB(x, y, line && mode != 1 ? 0xFF000000 : mode == 0 ? 0 : a > 3 ? -1 : COLORS[(a + t) % 6]);
                }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, fmt, o);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return o.toByteArray();
        });
    }

    /** Polyart triangle data (libGDX Json of DT_PolyArtData) matching picture t's areas and colours. */
    static String polyData(int t) {
        int[][] p = {{160, 440}, {560, 440}, {560, 840}, {160, 840}};
        StringBuilder b = new StringBuilder("{\"id\":" + t + ",\"backgroundColorInt\":-1,\"editor_ver\":\"1\",\"triangleData\":[");
        for (int i = 0; i < 4; i++) {
            int[] a = p[i], c = p[(i + 1) % 4];
            int col = COLORS[(i + t) % 6];
            b.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "{\"point1\":{\"x\":%d,\"y\":%d},\"point2\":{\"x\":%d,\"y\":%d},"
                            + "\"point3\":{\"x\":360,\"y\":640},\"centerPoint\":{\"x\":%.2f,\"y\":%.2f},\"color\":{\"r\":%.4f,\"g\":%.4f,\"b\":%.4f,\"a\":1}}",
                    a[0], a[1], c[0], c[1], (a[0] + c[0] + 360) / 3.0, (a[1] + c[1] + 640) / 3.0,
                    (col >> 16 & 255) / 255.0, (col >> 8 & 255) / 255.0, (col & 255) / 255.0));
        }
        return b.append("]}").toString();
    }
}
