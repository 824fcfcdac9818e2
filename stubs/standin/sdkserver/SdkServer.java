// Stand-in for the textbook SDK's server: serves module lists, versions and zipped packs from a data folder; its licence side always refuses.
package standin.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.io.IOUtils;
import standin.Http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Listens on loopback; the SDK reaches it through the JVM's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=port), so any host in the SDK's URLs is answered here. The data folder holds:
 * <pre>
 *   BOOK/version.json          versions by file type: {"text":{"MODULE 1 - Unit 1":2,"base":1}}
 *   BOOK/book/...              the whole-book pack (type=book)
 *   BOOK/MODULE/TYPE/...       a module's pack of one file type; the module list is made of these
 *   dict/..., grammers/...     the dictionary and grammar packs
 * </pre>
 * BOOK is the book id without its version suffix. A pack is the folder's files zipped, entry names
 * as they lie in the folder (the SDK's on-disk names). Given a sign key, requests whose sign is not
 * the MD5 of their sorted "name=value" pairs and the key are refused with code 9002.
 */
public class SdkServer {

    private static final String LICENCE_REFUSAL = "{\"success\":false,\"code\":\"302\",\"data\":\"授权服务拒绝了请求\"}";
    private static final String ORDER_UNPAID = "{\"success\":false,\"code\":\"1\",\"data\":\"订单未支付\"}";
    /** Fixed entry time, so a pack's bytes are the same on every request and a download can resume. */
    private static final long ENTRY_TIME = 946684800000L;

    private final File dataDir;
    private final String signKey;
    private HttpServer server;

    /**
     * signKey null serves requests without checking their sign.
     */
    public SdkServer(File dataDir, String signKey) {
        this.dataDir = dataDir;
        this.signKey = signKey;
    }

    /**
     * Starts listening on 127.0.0.1 (port 0 takes a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (RuntimeException e) {
                    Http.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8)));

        if (path.startsWith("/api/v1/user/")) {
            json(exchange, LICENCE_REFUSAL);
        } else if (path.startsWith("/api/v1/order/")) {
            json(exchange, ORDER_UNPAID);
        } else if (path.equals("/api/v1/downloads/dict")) {
            pack(exchange, new File(dataDir, "dict"));
        } else if (path.equals("/api/v1/downloads/grammers")) {
            pack(exchange, new File(dataDir, "grammers"));
        } else if (path.startsWith("/api/v1/offline/")) {
            if (signKey != null && !sign(params).equals(params.get("sign"))) {
                json(exchange, refusal(9002, "Bad sign"));
                return;
            }
            String id = params.get("id");
            File book = new File(dataDir, id == null || id.isEmpty() ? "?" : id);
            switch (path.substring("/api/v1/offline/".length())) {
                case "modules":
                    modules(exchange, book);
                    break;
                case "version":
                    File version = new File(book, "version.json");
                    json(exchange, version.isFile() ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8) : "{}");
                    break;
                case "data":
                case "update":
                    String type = params.get("type");
                    pack(exchange, "book".equals(type) ? new File(book, "book") : new File(new File(book, params.get("module")), type));
                    break;
                case "report":
                    json(exchange, "{\"success\":true,\"data\":\"\"}");
                    break;
                default:
                    Http.send(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            Http.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The book's module folders, each with its file-type folders. */
    private void modules(HttpExchange exchange, File book) throws IOException {
        String[] modules = book.list();
        if (!book.isDirectory() || modules == null) {
            json(exchange, refusal(203, "没有该书"));
            return;
        }
        Arrays.sort(modules);
        StringBuilder data = new StringBuilder();
        for (String module : modules) {
            String[] types = new File(book, module).list();
            if (module.equals("book") || types == null || types.length == 0) {
                continue;
            }
            Arrays.sort(types);
            data.append(data.length() == 0 ? "" : ",").append("{\"moduleName\":\"").append(module)
                    .append("\",\"fileType\":\"").append(String.join(",", types)).append("\"}");
        }
        json(exchange, "{\"success\":true,\"data\":[" + data + "]}");
    }

    /** The folder zipped; a Range request gets the rest from its start (416 past the end). */
    private void pack(HttpExchange exchange, File folder) throws IOException {
        if (!folder.isDirectory()) {
            json(exchange, refusal(203, "没有该文件"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        addFiles(zip, folder, "");
        zip.close();
        byte[] data = bytes.toByteArray();
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= data.length) {
                Http.send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            Http.send(exchange, 206, "application/zip", Arrays.copyOfRange(data, from, data.length));
        } else {
            Http.send(exchange, 200, "application/zip", data);
        }
    }

    private static void addFiles(ZipOutputStream zip, File folder, String prefix) throws IOException {
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            File file = new File(folder, name);
            if (file.isDirectory()) {
                addFiles(zip, file, prefix + name + "/");
            } else {
                ZipEntry entry = new ZipEntry(prefix + name);
                entry.setTime(ENTRY_TIME);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** MD5 of the sorted "name=value" pairs (sign left out) joined, then the key. */
    private String sign(Map<String, String> params) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("sign")) {
                pairs.add(param.getKey() + "=" + param.getValue());
            }
        }
        Collections.sort(pairs);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((String.join("", pairs) + signKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static String refusal(int code, String message) {
        return "{\"success\":false,\"code\":" + code + ",\"data\":\"" + message + "\"}";
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        Http.send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * args: data folder, port (0 = any), and optionally the sign key. Runs until stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: SdkServer DATA_FOLDER PORT [SIGN_KEY]");
            System.exit(2);
        }
        int port = new SdkServer(new File(args[0]), args.length > 2 ? args[2] : null).start(Integer.parseInt(args[1]));
        System.out.println("SDK server stand-in on 127.0.0.1:" + port + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }
}
