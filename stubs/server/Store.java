// Data and rules of the replacement for the app's server: an in-memory store seeded from seed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/** All state; every public method runs under the store's lock. Views handed out are fresh maps. */
final class Store {
    /** A failure the app knows: the GraphQL error message is "KeyanError.<name>". */
    static final class KeyanException extends RuntimeException {
        KeyanException(String name) { super("KeyanError." + name); }
    }

    static final class Category { int id; String name; }
    static final class Tag { int id; String name; }
    static final class Post { int id; String title, body, image; long createdAt; List<Integer> categories = new ArrayList<>(), tags = new ArrayList<>(); }
    static final class User { String id, name, avatar, phone, wechat; int gender; long createdAt; boolean blocked; }
    static final class Comment { long seq; int postId; String authorId, body; long createdAt; Set<String> likedBy = new LinkedHashSet<>(); List<String> reportedBy = new ArrayList<>(); }
    static final class Like { long seq; String userId, type, targetId; long createdAt; }
    static final class Code { String code; long issuedAt; int failures; }
    static final class Upload { String contentType; byte[] bytes; }

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    static final long CODE_INTERVAL_S = 60, CODE_TTL_S = 600, CODE_TRIES = 5;
    static final int CATEGORY_PREVIEW = 4, MAX_PAGE = 100;

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Category> categories = new TreeMap<>();
    private final Map<Integer, Tag> tags = new HashMap<>();
    private final Map<Integer, Post> posts = new TreeMap<>(Comparator.reverseOrder());
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new TreeMap<>(Comparator.reverseOrder());
    private final List<Like> likes = new ArrayList<>();
    private final Map<String, String> wechatCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Code> phoneCodes = new HashMap<>();
    private final Map<String, String> pendingUploads = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private long seq = 1, userSeq = 1;

    Store(String base) {
        this.base = base;
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Category c = new Category(); c.id = e.getAsJsonObject().get("_id").getAsInt(); c.name = str(e, "name");
            categories.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            Tag t = new Tag(); t.id = e.getAsJsonObject().get("_id").getAsInt(); t.name = str(e, "name");
            tags.put(t.id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(); u.id = str(e, "_id"); u.name = str(e, "name"); u.avatar = str(e, "avatar");
            u.phone = str(e, "phone"); u.wechat = str(e, "wechat");
            u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            u.createdAt = o.get("createdAt").getAsLong();
            u.blocked = o.has("blocked") && o.get("blocked").getAsBoolean();
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post(); p.id = o.get("_id").getAsInt(); p.title = str(e, "title"); p.body = str(e, "body");
            p.image = str(e, "image"); p.createdAt = o.get("createdAt").getAsLong();
            for (JsonElement c : o.getAsJsonArray("categories")) p.categories.add(c.getAsInt());
            for (JsonElement t : o.getAsJsonArray("tags")) p.tags.add(t.getAsInt());
            posts.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment(); c.seq = seq++; c.postId = o.get("postId").getAsInt(); c.authorId = str(e, "author");
            c.body = str(e, "body"); c.createdAt = o.get("createdAt").getAsLong();
            if (o.has("likedBy")) for (JsonElement l : o.getAsJsonArray("likedBy")) c.likedBy.add(l.getAsString());
            comments.put(c.seq, c);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonObject o = e.getAsJsonObject();
            Like l = new Like(); l.seq = seq++; l.userId = str(e, "user"); l.type = str(e, "type");
            l.targetId = o.get("target").getAsString(); l.createdAt = o.get("createdAt").getAsLong();
            likes.add(l);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wechat_codes").entrySet())
            wechatCodes.put(e.getKey(), e.getValue().getAsString());
        userSeq = users.size() + 1;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private String withBase(String s) { return s == null ? null : s.replace("{base}", base); }
    private static long now() { return System.currentTimeMillis() / 1000; }
    private String randomHex(int bytes) {
        byte[] b = new byte[bytes]; random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
    private static String bookmark(long seq) { return Base64.getUrlEncoder().withoutPadding().encodeToString(("b:" + seq).getBytes(StandardCharsets.UTF_8)); }
    private static long fromBookmark(String bookmark) {
        if (bookmark == null || bookmark.isEmpty()) return Long.MAX_VALUE;
        try {
            String s = new String(Base64.getUrlDecoder().decode(bookmark), StandardCharsets.UTF_8);
            if (s.startsWith("b:")) return Long.parseLong(s.substring(2));
        } catch (IllegalArgumentException ignored) { }
        throw new KeyanException("Query");
    }
    private static int size(Integer size) { return size == null ? 20 : Math.max(1, Math.min(MAX_PAGE, size)); }

    // ---- callers and tokens

    /** The user id a bearer token stands for, or null. */
    synchronized String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    private User caller(String userId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null) throw new KeyanException("UserAuth");
        if (u.blocked) throw new KeyanException("UserBlocked");
        return u;
    }

    // ---- views (maps the GraphQL layer reads)

    private Map<String, Object> postView(Post p, String callerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "Post");
        m.put("_id", p.id);
        m.put("title", p.title);
        m.put("body", withBase(p.body));
        m.put("createdAt", (int) p.createdAt);
        m.put("liked", callerId != null && findLike(callerId, "post", String.valueOf(p.id)) != null);
        m.put("image", withBase(p.image));
        m.put("likeCount", (int) likes.stream().filter(l -> l.type.equals("post") && l.targetId.equals(String.valueOf(p.id))).count());
        m.put("commentCount", (int) comments.values().stream().filter(c -> c.postId == p.id).count());
        List<Map<String, Object>> t = new ArrayList<>();
        for (int id : p.tags) {
            Tag tag = tags.get(id);
            if (tag != null) t.add(new LinkedHashMap<>(Map.of("_id", tag.id, "name", tag.name)));
        }
        m.put("tags", t);
        return m;
    }

    private Map<String, Object> userView(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", u.id);
        m.put("name", u.name);
        m.put("gender", u.gender);
        m.put("avatar", withBase(u.avatar));
        m.put("likeCount", (int) likes.stream().filter(l -> l.userId.equals(u.id) && l.type.equals("post")).count());
        m.put("blocked", u.blocked);
        m.put("createdAt", (int) u.createdAt);
        m.put("token", token);
        List<String> auth = new ArrayList<>();
        if (u.wechat != null) auth.add("wechat");
        if (u.phone != null) auth.add("phone");
        m.put("auth", auth);
        return m;
    }

    private Map<String, Object> commentView(Comment c, String callerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "Comment");
        m.put("_id", String.valueOf(c.seq));
        m.put("postId", c.postId);
        m.put("body", c.body);
        User author = users.get(c.authorId);
        m.put("author", userView(author, null));
        m.put("liked", callerId != null && c.likedBy.contains(callerId));
        m.put("likeCount", c.likedBy.size());
        m.put("createdAt", (int) c.createdAt);
        return m;
    }

    // ---- content

    synchronized List<Map<String, Object>> categories(Boolean ignoreEmpty, String callerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category c : categories.values()) {
            List<Post> in = postsIn(c.id);
            if (Boolean.TRUE.equals(ignoreEmpty) && in.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("_id", c.id);
            m.put("name", c.name);
            m.put("count", in.size());
            List<Map<String, Object>> preview = new ArrayList<>();
            for (Post p : in.subList(0, Math.min(CATEGORY_PREVIEW, in.size()))) preview.add(postView(p, callerId));
            m.put("posts", preview);
            out.add(m);
        }
        return out;
    }

    /** Posts of a category or tag id, newest first (ids grow with time); 0 or null = all. */
    private List<Post> postsIn(Integer category) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values())
            if (category == null || category == 0 || p.categories.contains(category) || p.tags.contains(category)) out.add(p);
        return out;
    }

    synchronized List<Map<String, Object>> posts(Integer category, Integer size, Integer page, Integer fromId, Integer afterId, List<Integer> ids, String callerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (ids != null) {
            for (Integer id : ids) {
                Post p = id == null ? null : posts.get(id);
                if (p != null) out.add(postView(p, callerId));
            }
            return out;
        }
        List<Post> list = postsIn(category);
        list.removeIf(p -> (fromId != null && p.id >= fromId) || (afterId != null && p.id <= afterId));
        int n = size(size), skip = (Math.max(1, page == null ? 1 : page) - 1) * n;
        for (int i = skip; i < list.size() && i < skip + n; i++) out.add(postView(list.get(i), callerId));
        return out;
    }

    synchronized Map<String, Object> commentList(int postId, Integer size, String bookmark, String callerId) {
        long before = fromBookmark(bookmark);
        int n = size(size);
        List<Map<String, Object>> page = new ArrayList<>();
        long last = -1;
        for (Comment c : comments.values()) {   // newest first
            if (c.postId != postId || c.seq >= before) continue;
            if (page.size() == n) break;
            page.add(commentView(c, callerId));
            last = c.seq;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comments", page);
        m.put("bookmark", last < 0 ? null : bookmark(last));
        return m;
    }

    synchronized Map<String, Object> commentCreate(String callerId, String body, int postId) {
        User u = caller(callerId);
        if (!posts.containsKey(postId) || body == null || body.trim().isEmpty()) throw new KeyanException("Query");
        Comment c = new Comment();
        c.seq = seq++; c.postId = postId; c.authorId = u.id; c.body = body.trim(); c.createdAt = now();
        comments.put(c.seq, c);
        return commentView(c, u.id);
    }

    private Comment comment(String id) {
        try {
            Comment c = comments.get(Long.parseLong(id));
            if (c != null) return c;
        } catch (NumberFormatException ignored) { }
        throw new KeyanException("Query");
    }

    synchronized boolean commentUpdate(String callerId, String id, Boolean liked, Boolean delete) {
        User u = caller(callerId);
        Comment c = comment(id);
        if (Boolean.TRUE.equals(delete)) {
            if (!c.authorId.equals(u.id)) throw new KeyanException("UserId");
            comments.remove(c.seq);
            likes.removeIf(l -> l.type.equals("comment") && l.targetId.equals(id));
            return true;
        }
        if (liked != null) setLike(u.id, "comment", id, liked);
        return true;
    }

    synchronized boolean reportComment(String callerId, String id) {
        User u = caller(callerId);
        Comment c = comment(id);
        if (!c.reportedBy.contains(u.id)) c.reportedBy.add(u.id);
        return true;
    }

    /** How many users reported a comment (for tests). */
    synchronized int reports(String commentId) { return comment(commentId).reportedBy.size(); }

    private Like findLike(String userId, String type, String targetId) {
        for (Like l : likes) if (l.userId.equals(userId) && l.type.equals(type) && l.targetId.equals(targetId)) return l;
        return null;
    }

    /** Sets (not toggles) a like; comment likes are also kept on the comment. */
    private void setLike(String userId, String type, String targetId, boolean liked) {
        Like l = findLike(userId, type, targetId);
        if (liked && l == null) {
            l = new Like(); l.seq = seq++; l.userId = userId; l.type = type; l.targetId = targetId; l.createdAt = now();
            likes.add(l);
        } else if (!liked && l != null) {
            likes.remove(l);
        }
        if (type.equals("comment")) {
            Comment c = comment(targetId);
            if (liked) c.likedBy.add(userId); else c.likedBy.remove(userId);
        }
    }

    synchronized boolean like(String callerId, int id, boolean liked, String type) {
        User u = caller(callerId);
        if ("post".equals(type)) {
            if (!posts.containsKey(id)) throw new KeyanException("Query");
        } else if ("comment".equals(type)) {
            comment(String.valueOf(id));
        } else {
            throw new KeyanException("Query");
        }
        setLike(u.id, type, String.valueOf(id), liked);
        return true;
    }

    synchronized Map<String, Object> likeList(String userId, String callerId, Integer size, String bookmark, String type) {
        if (!userId.equals(callerId)) return null;   // likes are private
        long before = fromBookmark(bookmark);
        int n = size(size);
        List<Like> mine = new ArrayList<>();
        for (Like l : likes) if (l.userId.equals(userId) && (type == null || type.equals(l.type)) && l.seq < before) mine.add(l);
        mine.sort((a, b) -> Long.compare(b.seq, a.seq));
        List<Map<String, Object>> page = new ArrayList<>();
        long last = -1;
        for (Like l : mine) {
            if (page.size() == n) break;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("_id", l.userId + ":" + l.type + ":" + l.targetId);
            m.put("createdAt", (int) l.createdAt);
            if (l.type.equals("post")) {
                Post p = posts.get(Integer.parseInt(l.targetId));
                m.put("target", p == null ? null : postView(p, callerId));
            } else {
                Comment c = comments.get(Long.parseLong(l.targetId));
                m.put("target", c == null ? null : commentView(c, callerId));
            }
            page.add(m);
            last = l.seq;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("likes", page);
        m.put("bookmark", last < 0 ? null : bookmark(last));
        return m;
    }

    // ---- users

    synchronized Map<String, Object> user(String id, String callerId, String callerToken) {
        if (id == null || id.equals("@")) return userView(caller(callerId), callerToken);
        User u = users.get(id);
        if (u == null) throw new KeyanException("UserNotFound");
        return userView(u, null);
    }

    /** Issues a 4-digit code for a phone and "sends" it: it is logged to stdout, as an SMS gateway would deliver it. */
    synchronized boolean phoneCode(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) throw new KeyanException("UserPhoneForamt");
        Code old = phoneCodes.get(phone);
        if (old != null && now() - old.issuedAt < CODE_INTERVAL_S) throw new KeyanException("UserPhoneVerifyFrequent");
        Code c = new Code();
        c.code = String.format("%04d", random.nextInt(10000));
        c.issuedAt = now();
        phoneCodes.put(phone, c);
        System.out.println("[server] SMS to " + phone + ": code " + c.code);
        return true;
    }

    /** The last code issued for a phone and not yet used, or null. */
    synchronized String lastCode(String phone) {
        Code c = phoneCodes.get(phone);
        return c == null ? null : c.code;
    }

    private void checkPhoneCode(String phone, String code) {
        if (phone == null || !PHONE.matcher(phone).matches()) throw new KeyanException("UserPhoneForamt");
        Code c = phoneCodes.get(phone);
        if (c == null || c.code == null || now() - c.issuedAt > CODE_TTL_S) throw new KeyanException("UserPhoneCode");
        if (!c.code.equals(code)) {
            if (++c.failures >= CODE_TRIES) c.code = null;   // used up; a new one can be asked for after the interval
            throw new KeyanException("UserPhoneCode");
        }
        phoneCodes.remove(phone);
    }

    private User newUser() {
        User u = new User();
        do { u.id = "u" + userSeq++; } while (users.containsKey(u.id));
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> login(User u) {
        if (u.blocked) throw new KeyanException("UserBlocked");
        String token = randomHex(24);
        tokens.put(token, u.id);
        return userView(u, token);
    }

    synchronized Map<String, Object> loginWithPhone(String phone, String code) {
        checkPhoneCode(phone, code);
        User u = users.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        if (u == null) { u = newUser(); u.phone = phone; }
        return login(u);
    }

    /** A WeChat auth code exchanged for an open id (the seed's wechat_codes stand for WeChat's API). */
    private String openId(String code) {
        String openId = code == null ? null : wechatCodes.get(code);
        if (openId == null) throw new KeyanException("UserWechatCode");
        return openId;
    }

    synchronized Map<String, Object> loginWithThird(String type, String code) {
        if (!"wechat".equals(type)) throw new KeyanException("NotImp");
        String openId = openId(code);
        User u = users.values().stream().filter(x -> openId.equals(x.wechat)).findFirst().orElse(null);
        if (u == null) { u = newUser(); u.wechat = openId; }
        return login(u);
    }

    synchronized boolean bind(String callerId, String phone, String code, String type) {
        User u = caller(callerId);
        if ("phone".equals(type)) {
            checkPhoneCode(phone, code);
            if (users.values().stream().anyMatch(x -> x != u && phone.equals(x.phone))) throw new KeyanException("AlreadyBindCode");
            u.phone = phone;
        } else if ("wechat".equals(type)) {
            String openId = openId(code);
            if (users.values().stream().anyMatch(x -> x != u && openId.equals(x.wechat))) throw new KeyanException("AlreadyBindCode");
            u.wechat = openId;
        } else {
            throw new KeyanException("NotImp");
        }
        return true;
    }

    synchronized boolean updateUser(String callerId, String name, String avatar) {
        User u = caller(callerId);
        if (name != null) {
            if (name.trim().isEmpty()) throw new KeyanException("Query");
            u.name = name.trim();
        }
        if (avatar != null) u.avatar = avatar;
        return true;
    }

    synchronized boolean destroyUser(String callerId) {
        User u = caller(callerId);
        users.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        likes.removeIf(l -> l.userId.equals(u.id));
        comments.values().removeIf(c -> c.authorId.equals(u.id));
        for (Comment c : comments.values()) c.likedBy.remove(u.id);
        return true;
    }

    // ---- uploads

    synchronized Map<String, Object> uploadCredential(String callerId, String zone) {
        User u = caller(callerId);
        if (zone == null || !zone.matches("[a-z]{1,20}")) throw new KeyanException("Query");
        String key = zone + "/" + u.id + "-" + randomHex(6);
        String sig = randomHex(12);
        pendingUploads.put(key, sig);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessURL", base + "/files/" + key);
        m.put("uploadURL", base + "/upload/" + key + "?sig=" + sig);
        return m;
    }

    /** Stores a PUT to an upload URL; false if the URL was not handed out (or is used up). */
    synchronized boolean putUpload(String key, String sig, String contentType, byte[] bytes) {
        String want = pendingUploads.get(key);
        if (want == null || !want.equals(sig)) return false;
        pendingUploads.remove(key);
        Upload up = new Upload();
        up.contentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
        up.bytes = bytes;
        files.put(key, up);
        return true;
    }

    synchronized Upload file(String key) { return files.get(key); }

    // ---- share pages

    /** Title and body of a post for the share page, or null. */
    synchronized String[] sharePage(int id) {
        Post p = posts.get(id);
        return p == null ? null : new String[] {p.title, withBase(p.body)};
    }
}
