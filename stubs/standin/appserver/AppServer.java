// Stand-in for the app's own web server: answers the app's API paths on loopback from a data folder (see README, "Stand-in servers").
package standin.appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.io.IOUtils;
import standin.Http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers by path whatever the host: the JVM's http.proxyHost/http.proxyPort send the app's full
 * URLs here, and repeated slashes ("//book/...") count as one. Replies are the app's envelope
 * {"code", "message", "data"}: 200 is success, 401 asks for a user, 101 is unpaid, 50001 a
 * missing parameter and 50002 a refused request. The user is the "username" query parameter or
 * request header. Nothing is ever sold: every purchase, restore, free unlock, point payment and
 * signature answers unpaid, and no user owns a book.
 */
public class AppServer {

    static final int SUCCESS = 200, UNAUTHORIZED = 401, PAY_NONE = 101,
            BAD_PARAMS = 50001, REFUSED = 50002, POINT_NOT_ALLOWED = 2, POINT_NOT_ENOUGH = 3;

    private final HttpServer server;
    private final ExecutorService executor;
    private final DataFolder data;
    private final Gson gson = new Gson();

    /** A server not yet listening; listen() starts it (a test's subclass may change an answer). */
    protected AppServer(File dataFolder, int port) throws IOException {
        data = new DataFolder(dataFolder);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Serves dataFolder on loopback; port 0 takes any free port. */
    public static AppServer start(File dataFolder, int port) throws IOException {
        return new AppServer(dataFolder, port).listen();
    }

    public AppServer listen() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** java standin.appserver.AppServer DATA_FOLDER [PORT] */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: AppServer DATA_FOLDER [PORT]");
            System.exit(2);
        }
        AppServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("App server stand-in on 127.0.0.1:" + s.port() + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }

    /**
     * One request: its path, parameters, user and the base URL of the host it was sent to. It reads
     * each catalogue file at most once, when first needed; the next request reads it again.
     */
    protected static class Call {
        public String path, base, user, body;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        private final DataFolder data;
        private List<JsonObject> books, textbooks, classes, tags;

        Call(DataFolder data) {
            this.data = data;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        List<JsonObject> books() {
            if (books == null) {
                books = objects(data.array("books.json"));
            }
            return books;
        }

        List<JsonObject> textbooks() {
            if (textbooks == null) {
                textbooks = objects(data.array("textbooks.json"));
            }
            return textbooks;
        }

        List<JsonObject> classes() {
            if (classes == null) {
                classes = objects(data.array("classes.json"));
            }
            return classes;
        }

        List<JsonObject> tags() {
            if (tags == null) {
                tags = objects(data.array("tags.json"));
            }
            return tags;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Call c = new Call(data);
            URI uri = ex.getRequestURI();
            c.path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            String host = uri.getHost() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
            c.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    if (!pair.isEmpty()) {
                        int eq = pair.indexOf('=');
                        String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                        c.params.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
            }
            c.user = c.param("username") != null ? c.param("username") : ex.getRequestHeaders().getFirst("username");
            if (c.user != null && c.user.trim().isEmpty()) {
                c.user = null;
            }
            try (InputStream in = ex.getRequestBody()) {
                c.body = IOUtils.toString(in, StandardCharsets.UTF_8);
            }
            if (c.path.startsWith("files/")) {
                File f = data.file(c.path.substring("files/".length()));
                if (f == null) {
                    Http.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    Http.send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
            } else if (c.path.startsWith("download/") && c.path.endsWith(".zip")) {
                byte[] zip = textbookZip(c, c.path.substring("download/".length(), c.path.length() - ".zip".length()));
                Http.send(ex, zip != null ? 200 : 404, "application/zip", zip != null ? zip : new byte[0]);
            } else if (c.path.equals("payNotify/weixinpay") || c.path.equals("pay/unifiedorder")) {
                Http.send(ex, 200, "text/xml", ("<xml><return_code><![CDATA[FAIL]]></return_code>"
                        + "<return_msg><![CDATA[NOTPAY]]></return_msg></xml>").getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply = answer(c);
                if (reply == null) {
                    Http.send(ex, 404, "text/plain", ("no such path: " + c.path).getBytes(StandardCharsets.UTF_8));
                } else {
                    Http.send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            Http.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON reply of an API path, or null for a path the app's server has not. */
    protected Map<String, Object> answer(Call c) {
        switch (c.path) {
            case "tips/getLast": {
                JsonObject last = null;
                for (JsonObject tip : objects(data.array("tips.json"))) {
                    if (last == null || num(tip, "id") > num(last, "id")) {
                        last = tip;
                    }
                }
                if (last == null) {
                    return reply(REFUSED, "no tip", null);
                }
                last = last.deepCopy();
                last.addProperty("bgUrl", DataFolder.url(c.base, str(last, "bgUrl")));
                return reply(SUCCESS, null, last);
            }
            case "keyword/lastKeyword": {
                JsonArray keywords = new JsonArray();
                for (JsonElement k : data.array("keywords.json")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("keyword", k.getAsString());
                    keywords.add(o);
                }
                return reply(SUCCESS, null, keywords);
            }
            case "classify/children": {
                JsonArray children = new JsonArray();
                for (JsonObject cls : children(c, intParam(c, "classifyId"))) {
                    children.add(classify(c, cls));
                }
                return reply(SUCCESS, null, children);
            }
            case "book/classifyList": {
                JsonArray lists = new JsonArray();
                for (JsonObject cls : children(c, intParam(c, "classifyId"))) {
                    JsonObject list = classify(c, cls);
                    list.addProperty("classifyId", num(cls, "id"));
                    JsonArray books = new JsonArray();
                    for (JsonObject b : c.books()) {
                        if (inClass(c, num(b, "classifyId"), num(cls, "id"))) {
                            books.add(moreBook(c, b));
                        }
                    }
                    list.add("bookList", books);
                    lists.add(list);
                }
                return reply(SUCCESS, null, lists);
            }
            case "book/classifyTags": {
                JsonArray tags = new JsonArray();
                for (JsonObject tag : c.tags()) {
                    if (num(tag, "classifyId") == intParam(c, "classifyId")) {
                        tags.add(tag);
                    }
                }
                return reply(SUCCESS, null, tags);
            }
            case "book/classifyMore":
                return reply(SUCCESS, null, classifyMore(c));
            case "book/search":
                return reply(SUCCESS, null, search(c));
            case "book/bookDetail": {
                JsonObject b = book(c, c.param("bookId"), c.param("publishingId"));
                return b == null ? reply(REFUSED, "no such book", null) : reply(SUCCESS, null, details(c, b));
            }
            case "book/readStat": {
                JsonObject b = book(c, c.param("bookId"), c.param("publishingId"));
                if (b == null) {
                    return reply(REFUSED, "no such book", null);
                }
                data.countRead(key(b));
                return reply(SUCCESS, null, null);
            }
            case "book/production":
                return production(c);
            case "book/bookList": {
                JsonArray rows = new JsonArray();
                for (JsonObject t : c.textbooks()) {
                    rows.add(textbookRow(c, t));
                }
                return reply(SUCCESS, null, rows);
            }
            case "book/bookInfo/getBookDownloadUrl":
                return downloadUrl(c);
            case "production/recover": {
                // The app reads the purchase state under "date".
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("purchased", false);
                state.put("validity", "");
                Map<String, Object> r = reply(PAY_NONE, "没有找到对应的交易订单", null);
                r.put("date", state);
                return r;
            }
            case "production/payFree":
                return reply(PAY_NONE, "未支付", null);
            case "production/alipaySign": {
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("sign", "");
                return reply(PAY_NONE, "未支付", sign);
            }
            default:
                return c.path.startsWith("point/") || c.path.startsWith("user/") || c.path.equals("pointPay/book")
                        || c.path.equals("exchangeCode/exchange") || c.path.equals("uploadStudy/studyRecord") ? userAnswer(c) : null;
        }
    }

    /** Paths that keep something per user. */
    private Map<String, Object> userAnswer(Call c) {
        if (c.user == null) {
            return reply(UNAUTHORIZED, "未登录", null);
        }
        DataFolder.User user = data.user(c.user);
        synchronized (data) {
            switch (c.path) {
                case "user/favoriteBookList": {
                    JsonArray books = new JsonArray();
                    for (String key : user.favorites) {
                        String[] ids = key.split("/", 2);
                        JsonObject b = book(c, ids[1], ids[0]);
                        if (b != null) {
                            books.add(moreBook(c, b));
                        }
                    }
                    return reply(SUCCESS, null, books);
                }
                case "user/favoriteBook": {
                    // Saving and deleting a favourite send this same request, so it toggles.
                    JsonObject b = book(c, c.param("bookId"), c.param("publishingId"));
                    if (b == null) {
                        return reply(REFUSED, "no such book", null);
                    }
                    boolean favorite = !user.favorites.remove(key(b));
                    if (favorite) {
                        user.favorites.add(key(b));
                    }
                    data.save();
                    return reply(SUCCESS, null, favorite);
                }
                case "user/postFavoriteBookList":
                case "user/removeFavoriteBookList": {
                    JsonElement list = c.body.isEmpty() ? null : JsonParser.parseString(c.body).getAsJsonObject().get("bookList");
                    if (list == null || !list.isJsonArray()) {
                        return reply(BAD_PARAMS, "bookList missing", null);
                    }
                    for (JsonObject item : objects(list.getAsJsonArray())) {
                        String key = key(item);
                        user.favorites.remove(key);
                        if (c.path.startsWith("user/post")) {
                            user.favorites.add(key);
                        }
                    }
                    data.save();
                    return reply(SUCCESS, null, null);
                }
                case "user/pointTrack": {
                    Map<String, Object> points = new LinkedHashMap<>();
                    points.put("totalPoint", user.points);
                    points.put("tracks", user.tracks);
                    return reply(SUCCESS, null, points);
                }
                case "point/openApp":
                case "point/register":
                case "point/shareApp":
                case "point/completedInfo":
                    return award(user, c.path.substring("point/".length()));
                case "exchangeCode/exchange": {
                    String code = c.param("code");
                    JsonElement value = code == null ? null : data.object("codes.json").get(code);
                    if (value == null || !data.useCode(code)) {
                        return reply(REFUSED, "兑换码无效或已使用", null);
                    }
                    addPoints(user, "兑换码", value.getAsInt());
                    Map<String, Object> r = reply(SUCCESS, "兑换成功，获得" + value.getAsInt() + "积分", null);
                    r.put("totalPoint", user.points);
                    return r;
                }
                case "uploadStudy/studyRecord": {
                    for (JsonObject record : objects(JsonParser.parseString(c.body).getAsJsonArray())) {
                        user.studyRecords.put(key(record), record);
                    }
                    data.save();
                    return reply(SUCCESS, null, null);
                }
                case "user/bookList":
                    // The user's bought books with their expiry: nothing is sold here, so none.
                    return reply(SUCCESS, null, new JsonArray());
                case "pointPay/book": {
                    // Billing: points never buy a book; the answer only says why.
                    JsonObject product = null;
                    for (JsonObject b : objects(data.array("books.json"), data.array("textbooks.json"))) {
                        if (String.valueOf(num(b, "productionId")).equals(c.param("productionId"))) {
                            product = b;
                        }
                    }
                    boolean short_ = product != null && bool(product, "payPoint") && user.points < num(product, "totalPoint");
                    return short_ ? reply(POINT_NOT_ENOUGH, "积分不足", null) : reply(POINT_NOT_ALLOWED, "该书不能使用积分购买", null);
                }
                default:
                    return null;
            }
        }
    }

    /** Points of an action of points.json, once a day ("daily": true) or once ever. */
    private Map<String, Object> award(DataFolder.User user, String action) {
        JsonObject rule = data.object("points.json").getAsJsonObject(action);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String last = user.awarded.get(action);
        int point = 0;
        String name = rule == null ? action : str(rule, "actionName");
        if (rule != null && (last == null || bool(rule, "daily") && !last.equals(today))) {
            point = num(rule, "point");
            user.awarded.put(action, today);
            addPoints(user, name, point);
        }
        Map<String, Object> earned = new LinkedHashMap<>();
        earned.put("totalPoint", user.points);
        earned.put("point", point);
        earned.put("actionName", name);
        return reply(SUCCESS, null, earned);
    }

    private void addPoints(DataFolder.User user, String actionName, int point) {
        user.points += point;
        user.tracks.add(new DataFolder.Track(actionName, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), point));
        data.save();
    }

    private JsonArray classifyMore(Call c) {
        int classifyId = intParam(c, "classifyId");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : c.books()) {
            if (inClass(c, num(b, "classifyId"), classifyId)
                    && (c.param("tagId") == null || hasTag(b, intParam(c, "tagId")))
                    && (c.param("isFree") == null || bool(b, "isFree") == Boolean.parseBoolean(c.param("isFree")))) {
                books.add(b);
            }
        }
        if ("date".equals(c.param("orderBy"))) {
            books.sort(Comparator.comparing((JsonObject b) -> str(b, "date")).reversed());
        } else if ("popularity".equals(c.param("orderBy"))) {
            books.sort(Comparator.comparingInt((JsonObject b) -> readCount(b)).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : books) {
            list.add(moreBook(c, b));
        }
        return list;
    }

    /** Books of the given bookTypeIds whose name, description or a tag holds the keyword, in a classify if one is given. */
    private JsonArray search(Call c) {
        String keyword = c.param("keyword") == null ? "" : c.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<String> types = c.params.get("bookTypeId");
        JsonArray list = new JsonArray();
        for (JsonObject b : c.books()) {
            String text = (str(b, "name") + "\n" + str(b, "description") + "\n" + tagNames(c, b)).toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && text.contains(keyword)
                    && (types == null || types.contains(String.valueOf(num(b, "bookTypeId"))))
                    && (c.param("classifyId") == null || inClass(c, num(b, "classifyId"), intParam(c, "classifyId")))) {
                list.add(moreBook(c, b));
            }
        }
        return list;
    }

    /** A picture book as the store's lists give it (MoreBook, also read as BookEntity). */
    private JsonObject moreBook(Call c, JsonObject b) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"bookId", "publishingId", "name", "description"}) {
            m.addProperty(k, str(b, k));
        }
        m.addProperty("bookTypeId", num(b, "bookTypeId"));
        m.addProperty("coverImageUrl", DataFolder.url(c.base, data.cover("books/" + str(b, "bookId"))));
        m.addProperty("cornerMarkUrl", DataFolder.url(c.base, cornerMark(c, b)));
        m.addProperty("tags", tagNames(c, b));
        m.addProperty("readCount", readCount(b));
        m.addProperty("firstPrice", b.has("firstPrice") ? b.get("firstPrice").getAsDouble() : 0);
        m.addProperty("isFree", bool(b, "isFree"));
        m.addProperty("purchased", false);
        return m;
    }

    /**
     * A picture book's details: its pages are the files of books/ID/pages in name order, with the
     * texts of the book's "pages" entries in the same order; its lessons are the book's "lessons"
     * entries, each with the audio file books/ID/audio/(audio, or lessonId.mp3).
     */
    private JsonObject details(Call c, JsonObject b) {
        String id = str(b, "bookId");
        JsonObject d = new JsonObject();
        d.addProperty("bookId", id);
        d.addProperty("publishingId", str(b, "publishingId"));
        d.addProperty("bookName", str(b, "name"));
        d.addProperty("bookTypeId", num(b, "bookTypeId"));
        d.addProperty("classifyId", num(b, "classifyId"));
        JsonObject cls = classOf(c, num(b, "classifyId"));
        d.addProperty("classifyName", cls == null ? "" : str(cls, "name"));
        d.addProperty("cornerMarkUrl", DataFolder.url(c.base, cornerMark(c, b)));
        d.addProperty("coverImageUrl", DataFolder.url(c.base, data.cover("books/" + id)));
        d.addProperty("freePages", num(b, "freePages"));
        d.addProperty("freeLessons", num(b, "freeLessons"));
        List<JsonObject> lessons = b.has("lessons") ? objects(b.getAsJsonArray("lessons")) : new ArrayList<>();
        List<JsonObject> texts = b.has("pages") ? objects(b.getAsJsonArray("pages")) : new ArrayList<>();
        JsonArray pages = new JsonArray();
        List<File> images = data.list("books/" + id + "/pages");
        for (int i = 0; i < images.size(); i++) {
            int pageNo = i + 1;
            JsonObject page = i < texts.size() ? texts.get(i).deepCopy() : new JsonObject();
            page.addProperty("pageId", id + "-" + pageNo);
            page.addProperty("pageNo", pageNo);
            if (!page.has("lessonId")) {
                for (JsonObject lesson : lessons) {
                    if (num(lesson, "beginPage") <= pageNo) {
                        page.addProperty("lessonId", str(lesson, "lessonId"));
                    }
                }
            }
            page.addProperty("isFree", bool(b, "isFree") || pageNo <= num(b, "freePages"));
            page.addProperty("imageUrl", DataFolder.url(c.base, "books/" + id + "/pages/" + images.get(i).getName()));
            pages.add(page);
        }
        d.add("pages", pages);
        JsonArray lessonList = new JsonArray();
        for (int i = 0; i < lessons.size(); i++) {
            JsonObject lesson = lessons.get(i).deepCopy();
            String audio = lesson.has("audio") ? str(lesson, "audio") : str(lesson, "lessonId") + ".mp3";
            lesson.remove("audio");
            lesson.addProperty("bookId", id);
            lesson.addProperty("publishgingId", str(b, "publishingId"));
            lesson.addProperty("isFree", bool(b, "isFree") || i < num(b, "freeLessons"));
            lesson.addProperty("audioUrl", DataFolder.url(c.base, "books/" + id + "/audio/" + audio));
            lessonList.add(lesson);
        }
        d.add("lessons", lessonList);
        return d;
    }

    /** The products of a book (PurchasingInfo): the book alone, and the collection of collections.json holding it. */
    private Map<String, Object> production(Call c) {
        String bookId = c.param("bookId"), publishingId = c.param("publishingId");
        JsonObject b = book(c, bookId, publishingId);
        if (b == null) {
            b = textbook(c, bookId, publishingId);
        }
        if (b == null) {
            return reply(REFUSED, "no such book", null);
        }
        JsonObject single = new JsonObject();
        single.addProperty("id", bookId);
        single.addProperty("publishingId", publishingId);
        single.addProperty("name", b.has("name") ? str(b, "name") : str(b, "book_name"));
        single.addProperty("productionTypeId", 1);
        for (String k : new String[]{"productionId", "productionCode", "firstPrice", "originalPrice", "isFree", "payPoint",
                "totalPoint", "validityDays", "productionTypeId"}) {
            if (b.has(k)) {
                single.add(k, b.get(k));
            }
        }
        JsonObject products = new JsonObject();
        products.add("book", single);
        for (JsonObject collection : objects(data.array("collections.json"))) {
            for (JsonObject member : objects(collection.getAsJsonArray("bookList"))) {
                if (str(member, "bookId").equals(bookId) && str(member, "publishingId").equals(publishingId)) {
                    products.add("bookCollection", collection);
                }
            }
        }
        return reply(SUCCESS, null, products);
    }

    /** A row of the textbook catalogue in the keys BooksDBOpenHelper.updateBookList reads. */
    private JsonObject textbookRow(Call c, JsonObject t) {
        String id = str(t, "id");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"id", "book_name", "publishing_id", "publishing_name", "publishing_alias", "subject_id", "grade", "description"}) {
            row.addProperty(k, str(t, k));
        }
        for (String k : new String[]{"last_lesson", "last_page", "book_type_id", "sort", "freeLessons"}) {
            row.addProperty(k, num(t, k));
        }
        boolean hasData = new File(data.root, "textbooks/" + id).isDirectory();
        row.addProperty("download_try_url", hasData ? id + "/try" : "");
        row.addProperty("download_completed_url", hasData ? id + "/full" : "");
        row.addProperty("cover_image_url", DataFolder.url(c.base, data.cover("textbooks/" + id)));
        return row;
    }

    /** down_url is a textbook's "ID/try" (its trial package) or "ID/full" (the bought book, never sold here). */
    private Map<String, Object> downloadUrl(Call c) {
        String down = c.param("down_url");
        if (down == null) {
            return reply(BAD_PARAMS, "down_url missing", null);
        }
        String id = down.replaceFirst("/(try|full)$", "");
        if (textbook(c, id, null) == null || !new File(data.root, "textbooks/" + id).isDirectory()) {
            return reply(REFUSED, "no such package", null);
        }
        return down.endsWith("/try") ? reply(SUCCESS, null, c.base + "/download/" + id + ".zip") : reply(PAY_NONE, "未购买", null);
    }

    /**
     * The trial package of textbook ID, laid out as BookUtil and IndependentDbHelper read it once
     * unpacked under files/ID: FOLDER/db/FOLDER.db (textbooks/ID/book.db) and FOLDER/pageImage,
     * unitMP3 and wordMP3 (the same folders of textbooks/ID), FOLDER being publishing id + ID.
     * Page images and audio are stored coded as BookUtil.decryptedByteArray undoes it.
     */
    private byte[] textbookZip(Call c, String id) throws IOException {
        JsonObject t = textbook(c, id, null);
        File db = data.file("textbooks/" + id + "/book.db");
        if (t == null || db == null) {
            return null;
        }
        String folder = str(t, "publishing_id") + id + "/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder + "db/" + str(t, "publishing_id") + id + ".db"));
            zip.write(Files.readAllBytes(db.toPath()));
            for (String media : new String[]{"pageImage", "unitMP3", "wordMP3"}) {
                for (File f : data.list("textbooks/" + id + "/" + media)) {
                    byte[] plain = Files.readAllBytes(f.toPath());
                    for (int i = 0; i < plain.length; i++) {
                        plain[i] = (byte) (plain[i] - (i % 2 == 0 ? 4 : 27));
                    }
                    zip.putNextEntry(new ZipEntry(folder + media + "/" + f.getName()));
                    zip.write(plain);
                }
            }
        }
        return bytes.toByteArray();
    }

    // ---- the data folder's catalogue

    private JsonObject book(Call c, String bookId, String publishingId) {
        for (JsonObject b : c.books()) {
            if (str(b, "bookId").equals(bookId) && str(b, "publishingId").equals(publishingId)) {
                return b;
            }
        }
        return null;
    }

    /** A row of textbooks.json; a null publishingId matches any. */
    private JsonObject textbook(Call c, String id, String publishingId) {
        for (JsonObject t : c.textbooks()) {
            if (str(t, "id").equals(id) && (publishingId == null || str(t, "publishing_id").equals(publishingId))) {
                return t;
            }
        }
        return null;
    }

    private static String key(JsonObject b) {
        return str(b, "publishingId") + "/" + str(b, "bookId");
    }

    private int readCount(JsonObject b) {
        return num(b, "readCount") + data.reads(key(b));
    }

    private JsonObject classOf(Call c, int id) {
        for (JsonObject cls : c.classes()) {
            if (num(cls, "id") == id) {
                return cls;
            }
        }
        return null;
    }

    /** The classes of classes.json whose parentId is the given id, by "sort". */
    private List<JsonObject> children(Call c, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cls : c.classes()) {
            if (num(cls, "parentId") == parentId && num(cls, "id") != parentId) {
                list.add(cls);
            }
        }
        list.sort(Comparator.comparingInt(cls -> num(cls, "sort")));
        return list;
    }

    private JsonObject classify(Call c, JsonObject cls) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(cls, "id"));
        o.addProperty("name", str(cls, "name"));
        o.addProperty("bgUrl", DataFolder.url(c.base, str(cls, "bgUrl")));
        o.addProperty("cornerMarkUrl", DataFolder.url(c.base, str(cls, "cornerMarkUrl")));
        o.addProperty("sort", num(cls, "sort"));
        return o;
    }

    /** True when class id is classifyId or lies under it. */
    private boolean inClass(Call c, int id, int classifyId) {
        for (int depth = 0; depth < 32; depth++) {
            if (id == classifyId) {
                return true;
            }
            JsonObject cls = classOf(c, id);
            if (cls == null || num(cls, "parentId") == id) {
                return false;
            }
            id = num(cls, "parentId");
        }
        return false;
    }

    private String cornerMark(Call c, JsonObject b) {
        JsonObject cls = classOf(c, num(b, "classifyId"));
        return b.has("cornerMarkUrl") ? str(b, "cornerMarkUrl") : cls == null ? "" : str(cls, "cornerMarkUrl");
    }

    private boolean hasTag(JsonObject b, int tagId) {
        for (JsonElement t : b.has("tagIds") ? b.getAsJsonArray("tagIds") : new JsonArray()) {
            if (t.getAsInt() == tagId) {
                return true;
            }
        }
        return false;
    }

    private String tagNames(Call c, JsonObject b) {
        StringBuilder names = new StringBuilder();
        for (JsonObject tag : c.tags()) {
            if (hasTag(b, num(tag, "id"))) {
                names.append(names.length() > 0 ? "," : "").append(str(tag, "name"));
            }
        }
        return names.toString();
    }

    // ---- plumbing

    private static List<JsonObject> objects(JsonArray... arrays) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonArray array : arrays) {
            for (JsonElement e : array == null ? new JsonArray() : array) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int intParam(Call c, String name) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        if (message != null) {
            r.put("message", message);
        }
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
