// Stand-in for the app's backend: answers POST <host>/sbapi/<Endpoint> and serves GET <host>/upload/<file>,
// on 127.0.0.1 with the JDK's HttpServer; the state and the endpoints are in Backend, the seed data in ../../seed.json.
// Run:   java -cp <classes>:gson.jar com.belranix.mentor.server.MentorServer <port, 0 = free> <seed.json>
// Tests: MentorServer s = MentorServer.start(0, seedPath); ... s.port() ...; s.stop();
package com.belranix.mentor.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class MentorServer {

    private static final Gson GSON = new Gson();
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private final HttpServer http;
    final Backend backend;

    /** Endpoints (lower case) whose next call answers HTTP 500, as a failing backend would; tests add to it. */
    public static final java.util.Set<String> FAIL_NEXT = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private MentorServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
    }

    /** Loads the seed and starts serving on 127.0.0.1:port (0 picks a free port; see port()). */
    public static MentorServer start(int port, Path seed) throws IOException {
        Backend backend = new Backend();
        try (Reader in = Files.newBufferedReader(seed, UTF_8)) {
            backend.seed(new JsonParser().parse(in).getAsJsonObject());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MentorServer server = new MentorServer(http, backend);
        http.createContext("/sbapi/", server::api);
        http.createContext("/upload/", server::file);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: MentorServer <port, 0 = free> <seed.json>");
            System.exit(2);
        }
        MentorServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("MentorServer listening on http://127.0.0.1:" + server.port() + "/sbapi/");
    }

    /** POST /sbapi/<Endpoint>: application errors still go out as HTTP 200 (the app reads err_code). */
    private void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), endpoint = path.substring(path.lastIndexOf('/') + 1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/upload/";
            Backend.Req req = parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()),
                    ex.getRequestURI().getRawQuery(), base);
            if (FAIL_NEXT.remove(endpoint.toLowerCase(Locale.ROOT))) throw new IllegalStateException("failing " + endpoint + " once");
            Map<String, Object> reply = "POST".equals(ex.getRequestMethod()) ? backend.call(endpoint, req) : null;
            int status = 200;
            if (reply == null) {
                status = 404;
                reply = Backend.reply(404, "没有这个接口: " + endpoint, null);
            }
            System.out.println(ex.getRequestMethod() + " /sbapi/" + endpoint + " -> " + reply.get("err_code") + " " + reply.get("msg"));
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Backend.reply(500, "服务器错误", null)).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET /upload/<file>, by the last path segment, so a doubled base (…/upload/http://…/upload/x.png) still finds x.png. */
    private void file(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
            byte[] data = backend.files.get(name);
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(UTF_8));
            } else {
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".aac") ? "audio/aac" : "image/jpeg";
                send(ex, 200, type, data);
            }
        } finally {
            ex.close();
        }
    }

    /** The body as the app sends it: multipart (upload), a JSON object (RequestParam), or form fields. */
    static Backend.Req parse(String contentType, byte[] body, String query, String base) throws UnsupportedEncodingException {
        JsonObject p = new JsonObject();
        byte[] file = null;
        if (query != null) form(query, p);
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) {
            file = multipart(body, b.group(1), p);
        } else {
            String text = new String(body, UTF_8).trim();
            JsonObject json = null;
            if (text.startsWith("{")) {
                try { json = new JsonParser().parse(text).getAsJsonObject(); } catch (JsonParseException | IllegalStateException e) { json = null; }
            }
            if (json != null) json.entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            else form(text, p);
        }
        return new Backend.Req(p, file, base);
    }

    static void form(String text, JsonObject into) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.add(k, new JsonPrimitive(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
        }
    }

    /** Text parts go into the parameters; the filedata part (or any part with a filename) is returned as raw bytes. */
    static byte[] multipart(byte[] body, String boundary, JsonObject into) {
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1), gap = "\r\n\r\n".getBytes(ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int head = indexOf(body, gap, start);
            if (head >= 0 && head < end) {
                String headers = new String(body, start, head - start, UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + gap.length, end);
                Matcher n = PART_NAME.matcher(headers);
                String name = n.find() ? n.group(1) : "";
                if (name.equals("filedata") || headers.toLowerCase(Locale.ROOT).contains("filename=")) file = content;
                else into.addProperty(name, new String(content, UTF_8));
            }
            pos = next;
        }
        return file;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
