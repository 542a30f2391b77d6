/*
 * Stand-in for the app's recipe server, which can't be had here.
 * It serves the category tree, recipe search and recipe detail from
 * stubs/recipe-data.json (system property "recipe.data" overrides the path),
 * plus a placeholder image (placeholder.png next to the data file) for /img/...
 */
package com.cynelin.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecipeServer {
    private static final int PAGE_SIZE = 10;

    private HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private JSONObject root;
    private JSONArray recipes;
    private final Map<String, JSONObject> byId = new HashMap<String, JSONObject>();
    private byte[] placeholder;

    public static RecipeServer start(int port) throws IOException {
        final RecipeServer rs = new RecipeServer();
        Path dataFile = Paths.get(System.getProperty("recipe.data", "stubs/recipe-data.json")).toAbsolutePath();
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        JSONObject data = (JSONObject) JSON.parse(text, Feature.OrderedField);
        rs.root = data.getJSONObject("root");
        rs.recipes = data.getJSONArray("recipes");
        for (int i = 0; i < rs.recipes.size(); i++) {
            rs.byId.put(rs.recipes.getJSONObject(i).getString("menuId"), rs.recipes.getJSONObject(i));
        }
        rs.placeholder = Files.readAllBytes(dataFile.getParent().resolve("placeholder.png"));
        rs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        rs.server.createContext("/", ex -> {
            try {
                rs.handle(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        rs.server.setExecutor(rs.pool);
        rs.server.start();
        return rs;
    }

    /** The port actually listened on (useful when started with port 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        RecipeServer rs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("RecipeServer listening on http://127.0.0.1:" + rs.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean get = "GET".equals(ex.getRequestMethod());
        if (get && path.startsWith("/img/")) {
            send(ex, 200, "image/png", placeholder);
        } else if (get && path.equals("/category/query")) {
            answer(ex, 200, "success", root);
        } else if (get && path.equals("/recipe/search")) {
            answer(ex, 200, "success", search(query(ex)));
        } else if (get && path.equals("/recipe/query")) {
            JSONObject recipe = byId.get(query(ex).get("menuId"));
            answer(ex, recipe == null ? 404 : 200, recipe == null ? "not found" : "success", recipe);
        } else {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject search(Map<String, String> q) {
        String cid = q.get("cid");
        String name = q.get("name");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (RuntimeException missingOrInvalid) {
            page = 1;
        }
        JSONArray matches = new JSONArray();
        for (int i = 0; i < recipes.size(); i++) {
            JSONObject r = recipes.getJSONObject(i);
            boolean ok = cid == null || cid.isEmpty() || r.getJSONArray("ctgIds").contains(cid);
            ok = ok && (name == null || name.isEmpty() || r.getString("name").contains(name));
            if (ok) matches.add(r);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < matches.size() && i < page * PAGE_SIZE; i++) {
            list.add(matches.get(i));
        }
        JSONObject result = new JSONObject(true);
        result.put("curPage", page);
        result.put("total", (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        result.put("list", list);
        return result;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    /** Copies the value, turning every "/img/..." string (also inside "method" JSON text) into an absolute URL. */
    private static Object absolute(Object v, String base) {
        if (v instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                copy.put(e.getKey(), absolute(e.getValue(), base));
            }
            return copy;
        }
        if (v instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object o : (JSONArray) v) {
                copy.add(absolute(o, base));
            }
            return copy;
        }
        String s = v instanceof String ? (String) v : "";
        if (s.startsWith("/img/")) return base + s;
        if (s.startsWith("[{")) return JSON.toJSONString(absolute(JSON.parse(s, Feature.OrderedField), base));
        return v;
    }

    private void answer(HttpExchange ex, int code, String msg, Object result) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + getPort();
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        body.put("result", absolute(result, "http://" + host));
        String json = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue);
        send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
