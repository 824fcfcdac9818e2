// Data folder of the app-server stand-in: reads its catalogue files and keeps each user's favourites, points and study records in state.json.
package standin.appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files are read again on every request, so a try may change them while the server runs.
 * books.json, textbooks.json, classes.json, tags.json, collections.json, tips.json and
 * keywords.json are JSON arrays; points.json and codes.json are JSON objects. A missing file
 * reads as empty.
 */
class DataFolder {

    final File root;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final File stateFile;
    private final State state;

    /** What the server keeps: per user, and the reads counted per book. */
    static class State {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, Integer> reads = new LinkedHashMap<>();
        List<String> usedCodes = new ArrayList<>();
    }

    static class User {
        /** "publishingId/bookId", in the order they were added. */
        List<String> favorites = new ArrayList<>();
        int points;
        List<Track> tracks = new ArrayList<>();
        /** Point action -> the day it last earned points (yyyy-MM-dd). */
        Map<String, String> awarded = new LinkedHashMap<>();
        /** "publishingId/bookId" -> the last study record sent for the book. */
        Map<String, JsonElement> studyRecords = new LinkedHashMap<>();
    }

    static class Track {
        String actionName;
        String date;
        int point;

        Track(String actionName, String date, int point) {
            this.actionName = actionName;
            this.date = date;
            this.point = point;
        }
    }

    DataFolder(File root) throws IOException {
        this.root = root.getCanonicalFile();
        this.stateFile = new File(this.root, "state.json");
        this.state = stateFile.exists()
                ? gson.fromJson(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8), State.class)
                : new State();
    }

    JsonArray array(String name) {
        JsonElement e = read(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = read(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonElement read(String name) {
        File f = new File(root, name);
        if (!f.isFile()) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + f, e);
        }
    }

    /** A file of the folder, or null when the path leaves it or names no file. */
    File file(String relative) throws IOException {
        File f = new File(root, relative).getCanonicalFile();
        return f.getPath().startsWith(root.getPath() + File.separator) && f.isFile() ? f : null;
    }

    /** The files of a folder of the data folder, sorted by name; empty when there is none. */
    List<File> list(String relative) {
        File[] files = new File(root, relative).listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    /** The URL of a data-folder file on the host the request came to; "" for no file. */
    static String url(String base, String relative) {
        if (relative == null || relative.isEmpty()) {
            return "";
        }
        if (relative.startsWith("http://") || relative.startsWith("https://")) {
            return relative;
        }
        StringBuilder url = new StringBuilder(base).append("/files");
        try {
            for (String part : relative.split("/")) {
                url.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    /** The folder's file named cover.* (e.g. books/b1/cover.jpg), relative to the data folder, or "". */
    String cover(String folder) {
        for (File f : list(folder)) {
            if (f.getName().startsWith("cover.")) {
                return folder + "/" + f.getName();
            }
        }
        return "";
    }

    synchronized User user(String name) {
        User user = state.users.get(name);
        if (user == null) {
            user = new User();
            state.users.put(name, user);
        }
        return user;
    }

    synchronized int reads(String key) {
        Integer n = state.reads.get(key);
        return n == null ? 0 : n;
    }

    synchronized void countRead(String key) {
        state.reads.put(key, reads(key) + 1);
        save();
    }

    /** Marks an exchange code used; false when it was used before. */
    synchronized boolean useCode(String code) {
        if (state.usedCodes.contains(code)) {
            return false;
        }
        state.usedCodes.add(code);
        save();
        return true;
    }

    synchronized void save() {
        try {
            Files.write(stateFile.toPath(), gson.toJson(state).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + stateFile, e);
        }
    }
}
