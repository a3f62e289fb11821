// Replacement for the app's server (GraphQL API, remote config, images and avatar uploads), on loopback only.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphqlErrorBuilder;
import graphql.execution.DataFetcherExceptionHandlerResult;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * POST /graphql (and POST /): the app's GraphQL operations, caller identified by "Authorization: Bearer <token>".
 * GET /: remote config (RemoteBean) pointing the app back at this server. GET /img/NAME.png: a solid-colour PNG.
 * PUT /upload/KEY?sig=S: the upload URL handed out by getUploadURL; GET /files/KEY serves it back.
 * GET /site/posts/ID.html: the page a shared link opens.
 */
public final class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Pattern POST_PAGE = Pattern.compile("/site/posts/(\\d+)\\.html");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Store store;
    private final GraphQL graphQL;

    private ReplacementServer(HttpServer http, ExecutorService pool) throws IOException {
        this.http = http;
        this.pool = pool;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = new Store(base);
        this.graphQL = GraphQL.newGraphQL(schema()).defaultDataFetcherExceptionHandler(params -> {
            Throwable e = params.getException();
            Map<String, Object> ext = new LinkedHashMap<>();
            String message = e.getMessage();
            if (!(e instanceof Store.KeyanException)) {
                e.printStackTrace();
                ext.put("detail", String.valueOf(e));
                message = "KeyanError.UNKNOWN";
            }
            return CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult()
                    .error(GraphqlErrorBuilder.newError(params.getDataFetchingEnvironment()).message(message).extensions(ext).build()).build());
        }).build();
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
            http.setExecutor(pool);
            ReplacementServer server = new ReplacementServer(http, pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server on port " + port, e);
        }
    }

    public String baseUrl() { return base; }

    public String graphqlUrl() { return base + "/graphql"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for a phone by phoneCode and not yet used (null if none): what the user would read on the phone. */
    public String lastCode(String phone) { return store.lastCode(phone); }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server running");
        System.out.println("  gateway (remote config, GET /): " + server.baseUrl() + "/");
        System.out.println("  GraphQL (apollo_gateway):       " + server.graphqlUrl());
    }

    // ---- GraphQL

    private GraphQLSchema schema() throws IOException {
        String sdl;
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/server/schema.graphqls")) {
            sdl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", b -> b
                        .dataFetcher("categories", env -> store.categories(env.getArgument("ignoreEmpty"), caller(env)))
                        .dataFetcher("posts", env -> store.posts(env.getArgument("category"), env.getArgument("size"), env.getArgument("page"),
                                env.getArgument("fromId"), env.getArgument("afterId"), env.getArgument("ids"), caller(env)))
                        .dataFetcher("user", env -> store.user(env.getArgument("_id"), caller(env), env.getGraphQlContext().get("token")))
                        .dataFetcher("phoneCode", env -> store.phoneCode(env.getArgument("phone")))
                        .dataFetcher("loginWithPhone", env -> store.loginWithPhone(env.getArgument("phone"), env.getArgument("code")))
                        .dataFetcher("loginWithThird", env -> store.loginWithThird(env.getArgument("type"), env.getArgument("code")))
                        .dataFetcher("getUploadURL", env -> store.uploadCredential(caller(env), env.getArgument("zone"))))
                .type("Mutation", b -> b
                        .dataFetcher("commentCreate", env -> store.commentCreate(caller(env), env.getArgument("body"), env.<Integer>getArgument("postId")))
                        .dataFetcher("commentUpdate", env -> store.commentUpdate(caller(env), env.getArgument("_id"), env.getArgument("liked"), env.getArgument("delete")))
                        .dataFetcher("reportComment", env -> store.reportComment(caller(env), env.getArgument("_id")))
                        .dataFetcher("like", env -> store.like(caller(env), env.<Integer>getArgument("_id"), env.<Boolean>getArgument("liked"), env.getArgument("type")))
                        .dataFetcher("bind", env -> store.bind(caller(env), env.getArgument("phone"), env.getArgument("code"), env.getArgument("type")))
                        .dataFetcher("user", env -> store.updateUser(caller(env), env.getArgument("name"), env.getArgument("avatar")))
                        .dataFetcher("destroyUser", env -> store.destroyUser(caller(env))))
                .type("Post", b -> b.dataFetcher("comments", env ->
                        store.commentList((Integer) source(env).get("_id"), env.getArgument("size"), env.getArgument("bookmark"), caller(env))))
                .type("User", b -> b.dataFetcher("likes", env ->
                        store.likeList((String) source(env).get("_id"), caller(env), env.getArgument("size"), env.getArgument("bookmark"), env.getArgument("type"))))
                .type("LikeTarget", b -> b.typeResolver(env -> env.getSchema().getObjectType((String) ((Map<?, ?>) env.getObject()).get("__typename"))))
                .build();
        return new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring);
    }

    private static String caller(DataFetchingEnvironment env) { return env.getGraphQlContext().get("caller"); }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> source(DataFetchingEnvironment env) { return (Map<String, Object>) env.getSource(); }

    @SuppressWarnings("unchecked")
    private void graphql(HttpExchange ex) throws IOException {
        Map<String, Object> request;
        try {
            request = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null || !(request.get("query") instanceof String)) {
            send(ex, 400, "application/json", json(Map.of("errors", List.of(Map.of("message", "KeyanError.Query")))));
            return;
        }
        Map<String, Object> context = new HashMap<>();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        String caller = store.userForToken(token);
        if (caller != null) {
            context.put("caller", caller);
            context.put("token", token);
        }
        Object variables = request.get("variables");
        ExecutionResult result = graphQL.execute(ExecutionInput.newExecutionInput()
                .query((String) request.get("query"))
                .operationName((String) request.get("operationName"))
                .variables(variables instanceof Map ? (Map<String, Object>) variables : Map.of())
                .graphQLContext(context)
                .build());
        Map<String, Object> spec = new LinkedHashMap<>(result.toSpecification());
        if (spec.get("errors") instanceof List) {
            // errors the app does not know (invalid documents, bad variables) read as KeyanError.Query
            List<Map<String, Object>> errors = new ArrayList<>();
            for (Map<String, Object> e : (List<Map<String, Object>>) spec.get("errors")) {
                Map<String, Object> err = new LinkedHashMap<>(e);
                String message = String.valueOf(err.get("message"));
                if (!message.startsWith("KeyanError.")) {
                    Map<String, Object> ext = new LinkedHashMap<>(err.get("extensions") instanceof Map ? (Map<String, Object>) err.get("extensions") : Map.of());
                    ext.put("detail", message);
                    err.put("message", "KeyanError.Query");
                    err.put("extensions", ext);
                }
                errors.add(err);
            }
            spec.put("errors", errors);
        }
        send(ex, 200, "application/json; charset=utf-8", json(spec));
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Matcher page = POST_PAGE.matcher(path);
            if (method.equals("POST") && (path.equals("/graphql") || path.equals("/"))) {
                graphql(ex);
            } else if (method.equals("GET") && path.equals("/")) {
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                send(ex, 200, "application/json; charset=utf-8", json(remoteConfig()));
            } else if (method.equals("GET") && path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (method.equals("PUT") && path.startsWith("/upload/")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String sig = query(ex, "sig");
                boolean ok = store.putUpload(path.substring(8), sig, ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, ok ? 200 : 403, "text/plain", new byte[0]);
            } else if (method.equals("GET") && path.startsWith("/files/") && store.file(path.substring(7)) != null) {
                Store.Upload up = store.file(path.substring(7));
                send(ex, 200, up.contentType, up.bytes);
            } else if (method.equals("GET") && page.matches() && store.sharePage(Integer.parseInt(page.group(1))) != null) {
                String[] post = store.sharePage(Integer.parseInt(page.group(1)));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(post[0]) + "</title></head><body><h1>"
                        + escape(post[0]) + "</h1>" + post[1] + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** JSON of maps and lists; they are copied first, since Gson cannot take the JDK's immutable collections apart. */
    private static byte[] json(Object value) { return GSON.toJson(plain(value)).getBytes(StandardCharsets.UTF_8); }

    private static Object plain(Object value) {
        if (value instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> m.put(String.valueOf(k), plain(v)));
            return m;
        }
        if (value instanceof Iterable) {
            List<Object> l = new ArrayList<>();
            for (Object v : (Iterable<?>) value) l.add(plain(v));
            return l;
        }
        return value;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String escape(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** RemoteBean JSON: gateway and clientConfig.api.service lead back here; version 1.0.1 = no update. */
    private Map<String, Object> remoteConfig() {
        Map<String, Object> api = new LinkedHashMap<>();
        api.put("content", base);
        api.put("service", graphqlUrl());
        Map<String, Object> android = new LinkedHashMap<>();
        android.put("version", "1.0.1");
        android.put("changelog", "");
        android.put("forceUpdate", false);
        android.put("url", base + "/download/keyan.apk");
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("version", "1.0.1");
        client.put("site", base + "/site");
        client.put("api", api);
        client.put("android", android);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", "1.0.1");
        m.put("env", "local");
        m.put("node", "127.0.0.1");
        m.put("gateway", base);
        m.put("clientConfig", client);
        m.put("aa", null);
        return m;
    }

    /** A 96x64 PNG of one colour picked from the name (8-bit RGB, no filter). */
    static byte[] png(String name) {
        int w = 96, h = 64, rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
